/*
 * Computes a message digest of a file's contents or of a byte array and returns it as uppercase
 * hexadecimal text. Both digest methods share toHexString and report every failure through
 * SecBoxLogger, returning an empty string instead of throwing checked exceptions. The digest
 * algorithm names come from encoded strings resolved at run time. The class also has two emptiness
 * checks and a helper that pulls path entries out of the class loader's text description.
 */
package com.vivo.secboxsdk.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
    // Splits part of the class loader's description into entries; null when the marker is absent.
    public static String[] getClassPathEntries() {
        // The class loader can be null for classes loaded by the bootstrap loader, so that case
        // returns null before toString is called.
        ClassLoader classLoader = DigestUtil.class.getClassLoader();
        if (classLoader == null) {
            return null;
        }
        String classLoader2 = classLoader.toString();
        int indexOf = classLoader2.indexOf(StringDecryptor.decryptToString(new byte[0], 66));
        if (indexOf != -1) {
            // Keeps the description from the marker onward, removes one literal token and one
            // regex pattern, and splits what is left into entries.
            return classLoader2.substring(indexOf).replace(StringDecoder.decode(new byte[0], 16), "").replaceAll(StringDecoder.decode(new byte[0], 71), "").split(StringDecryptor.decryptToString(new byte[0], 239));
        }
        return null;
    }

    public static boolean isEmptyString(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmptyBytes(byte[] bArr) {
        return bArr == null || bArr.length == 0;
    }

    /**
     * Masking with 255 turns each signed byte into 0..255, so byte -1 becomes 255 and prints as
     * "ff" rather than a negative value. A value such as 10 prints as the single character "a" and
     * gets the prefix string first, so each byte takes a fixed-width slot. The whole result is
     * upper-cased at the end.
     */
    private static String toHexString(byte[] bArr) {
        StringBuffer stringBuffer = new StringBuffer();
        for (byte b : bArr) {
            String toHexString = Integer.toHexString(b & 255);
            if (toHexString.length() == 1) {
                stringBuffer.append(StringDecoder.decode(new byte[0], 34));
            }
            stringBuffer.append(toHexString);
        }
        return stringBuffer.toString().toUpperCase();
    }

    /**
     * Returns an empty string for directories and missing paths, and also when the algorithm
     * lookup, opening or reading fails.
     */
    public static String fileDigest(File file) {
        if (file.isFile()) {
            // Reads in 20480-byte chunks, so the whole file never has to fit in memory.
            byte[] bArr = new byte[20480];
            FileInputStream fileInputStream = null;
            MessageDigest instance;
            try {
                try {
                    instance = MessageDigest.getInstance(StringDecoder.decode(new byte[0], 254));
                    fileInputStream = new FileInputStream(file);
                    while (true) {
                        int read = fileInputStream.read(bArr);
                        if (-1 == read) {
                            break;
                        }
                        // Only the bytes that read reported are hashed, so a short last chunk does
                        // not bring stale buffer contents into the digest.
                        instance.update(bArr, 0, read);
                    }
                } catch (Exception e) {
                    String str = StringDecoder.decode(new byte[0], 110);
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(StringDecoder.decode(new byte[0], 152));
                    stringBuilder.append(e.getMessage());
                    SecBoxLogger.errorWithCause(str, stringBuilder.toString(), e);
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e4) {
                            str = StringDecryptor.decryptToString(new byte[0], 227);
                            StringBuilder stringBuilder2 = new StringBuilder();
                            stringBuilder2.append(StringDecryptor.decryptToString(new byte[0], 44));
                            stringBuilder2.append(e4.getMessage());
                            SecBoxLogger.errorWithCause(str, stringBuilder2.toString(), e4);
                        }
                    }
                    return "";
                }
            } catch (Throwable th) {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e5) {
                        StringBuilder stringBuilder3 = new StringBuilder();
                        stringBuilder3.append(StringDecoder.decode(new byte[0], 59));
                        stringBuilder3.append(e5.getMessage());
                        SecBoxLogger.errorWithCause(StringDecoder.decode(new byte[0], 87), stringBuilder3.toString(), e5);
                    }
                }
                throw th;
            }
            // Runs only after the read loop ends normally, so the stream is open and non-null
            // here.
            try {
                fileInputStream.close();
            } catch (IOException e6) {
                StringBuilder stringBuilder4 = new StringBuilder();
                stringBuilder4.append(StringDecoder.decode(new byte[0], 192));
                stringBuilder4.append(e6.getMessage());
                SecBoxLogger.errorWithCause(StringDecoder.decode(new byte[0], 18), stringBuilder4.toString(), e6);
            }
            return toHexString(instance.digest());
        }
        return "";
    }

    /**
     * A null array makes update fail with a NullPointerException, which the generic catch turns
     * into an empty string.
     */
    public static String bytesDigest(byte[] bArr) {
        try {
            MessageDigest instance = MessageDigest.getInstance(StringDecoder.decode(new byte[0], 168));
            instance.update(bArr);
            return toHexString(instance.digest());
        } catch (NoSuchAlgorithmException e) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(StringDecoder.decode(new byte[0], 224));
            stringBuilder.append(e.getMessage());
            SecBoxLogger.errorWithCause(StringDecoder.decode(new byte[0], 77), stringBuilder.toString(), e);
            return "";
        } catch (Exception e2) {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(StringDecryptor.decryptToString(new byte[0], 114));
            stringBuilder2.append(e2.getMessage());
            SecBoxLogger.errorWithCause(StringDecryptor.decryptToString(new byte[0], 0), stringBuilder2.toString(), e2);
            return "";
        }
    }
}
