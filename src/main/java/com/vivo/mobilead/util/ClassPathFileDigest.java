/*
 * Finds a named file inside one of the directories listed in the class loader's string form and
 * reports a hex digest of its bytes or its length. getClassPathEntries parses that text into
 * entries, findClassPathFile probes them, and both public methods share that lookup. Every failure
 * is absorbed: the digest method gives "" and the size method gives -1.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * Locates a file under the class loader's path entries and computes a digest
 * of its contents.
 **/
public class ClassPathFileDigest {
    private ClassPathFileDigest() {
    }

    /**
     * Entries are tried in listed order, blank ones skipped and each trimmed; the first entry
     * holding the file wins. Any throwable ends the scan with null.
     */
    private static File findClassPathFile() {
        try {
            String[] paths = getClassPathEntries();
            if (paths == null) {
                return null;
            }

            for (String path : paths) {
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path.trim(), StringDecryptor.decryptToString(new byte[]{}, 245));
                    if (file.exists()) {
                        return file;
                    }
                }
            }
        } catch (Throwable e) {

        }
        return null;
    }

    /**
     * Splits the class loader's classpath into its entry list.
     */
    private static String[] getClassPathEntries() {
        ClassLoader classLoader = ClassPathFileDigest.class.getClassLoader();
        if (classLoader == null) {
            return null;
        }

        // The path list comes from the loader's toString() text: from the decoded marker onward,
        // two decoded pieces are stripped and the rest is split on a decoded separator. Without
        // the marker the result is null.
        String classloader = classLoader.toString();
        int index = classloader.indexOf(StringDecryptor.decryptToString(new byte[]{}, 3));
        if (index != -1) {
            return classloader.substring(index).replace(StringDecryptor.decryptToString(new byte[]{}, 78), "")
                    .replaceAll(StringDecoder.decode(new byte[]{-47}, 140), "")
                    .split(StringDecryptor.decryptToString(new byte[]{}, 228));
        }
        return null;
    }

    public static String getLibraryMd5() {
        try {
            File file = findClassPathFile();
            if (file != null) {
                return computeMd5(file);
            }
        } catch (Throwable e) {

        }
        return "";
    }

    public static long getLibraryFileSize() {
        try {
            File file = findClassPathFile();
            if (file != null) {
                return file.length();
            }
        } catch (Throwable e) {

        }
        return -1;
    }

    /**
     * Streams the file through a 20480-byte buffer, feeding only the readBytes filled by each
     * read, which matters on the last partial chunk. A read error returns "", and the finally
     * block closes the stream on both paths.
     */
    private static String computeMd5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }

        int readBytes;
        MessageDigest md5Digest;
        FileInputStream fileStream = null;
        byte[] data = new byte[20480];
        try {
            md5Digest = MessageDigest.getInstance(StringDecryptor.decryptToString(new byte[]{}, 13));
            fileStream = new FileInputStream(file);
            while ((readBytes = fileStream.read(data)) != -1) {
                md5Digest.update(data, 0, readBytes);
            }
        } catch (Exception e) {
            return "";
        } finally {
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (Exception e) {
                }
            }
        }
        return toHexString(md5Digest.digest());
    }

    /**
     * Masking with 0xFF keeps negative bytes from sign-extending; a one-digit result gets a
     * decoded prefix. For byte 0x0A, toHexString gives "a", which is prefixed, and the whole
     * string is upper-cased at the end.
     */
    private static String toHexString(byte[] byteArray) {
        if (byteArray == null || byteArray.length <= 0) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            String s = Integer.toHexString(byteArray[i] & 0xFF);
            if (s.length() == 1) {
                stringBuffer.append(StringDecryptor.decryptToString(new byte[]{}, 11));
            }
            stringBuffer.append(s);
        }
        return stringBuffer.toString().toUpperCase();
    }

}
