/*
 * Copies the native libraries of one ABI from an APK into a destination folder. The candidate ABIs
 * come from the running application's own APK, narrowed to those the device supports and kept in
 * device preference order, with a fixed fallback when nothing matches. extractFromApk then opens
 * the given APK and tries the candidates one by one, stopping at the first that extractAbi reports
 * as done. Libraries are written flat into the destination under their base file names.
 */
package com.vivo.unionsdk.m.b.plugin;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibExtractor {
    public static void extractLibs(Context context, String apkPath, String destDir) throws IOException {
        File destDirFile = new File(destDir);
        destDirFile.mkdirs();
        // The ABI list is read from the host application's sourceDir, not from apkPath, so the
        // plugin's libraries are matched against the ABIs the host itself ships.
        ArrayList<String> abiList = NativeLibExtractor.listSupportedAbis(context);
        NativeLibExtractor.extractFromApk(apkPath, destDirFile, abiList);
    }

    // Tries the ABIs in order and stops at the first one that was extracted
    private static void extractFromApk(String apkPath, File destDir, ArrayList<String> abiList) throws IOException {
        try (ZipFile zipFile = new ZipFile(apkPath);){
            for (String abi : abiList) {
                // A false result means nothing was copied for this ABI and the next candidate is
                // tried. If every candidate fails, the method still returns normally with nothing
                // copied.
                if (!NativeLibExtractor.extractAbi(zipFile, abi, destDir)) continue;
                LOG.d(StringDecoder.decode(new byte[0], 120), StringDecryptor.decryptToString(new byte[0], 85) + abi);
                break;
            }
        }
    }

    // ABIs supported by both the host APK and the device, in device preference order
    private static ArrayList<String> listSupportedAbis(Context context) throws IOException {
        Enumeration<? extends ZipEntry> entries;
        ArrayList<String> apkAbiList = new ArrayList<>();
        try (ZipFile apkZipFile = new ZipFile(context.getApplicationInfo().sourceDir);){
            entries = apkZipFile.entries();
            while (entries.hasMoreElements()) {
                String name;
                ZipEntry entry;
                // Only entries passing a fixed prefix and suffix test are counted.
                if (!(name = (entry = entries.nextElement()).getName()).startsWith(StringDecoder.decode(new byte[0], 209)) || !name.endsWith(StringDecryptor.decryptToString(new byte[0], 227))) continue;
                // Each counted name is split into segments, and only names with exactly three
                // segments count. The middle one is taken as the ABI, and duplicates are skipped
                // so each ABI appears once, in first-seen order.
                String[] path = name.split(StringDecryptor.decryptToString(new byte[0], 179));
                if (path.length != 3 || apkAbiList.contains(path[1])) continue;
                apkAbiList.add(path[1]);
            }
        }
        String logContent4 = StringDecryptor.decryptToString(new byte[0], 101) + apkAbiList;
        LOG.d(StringDecryptor.decryptToString(new byte[0], 59), logContent4);
        ArrayList<String> sysAbiList = new ArrayList<>();
        // From API 21, SUPPORTED_ABIS gives the full preference-ordered list. Older devices expose
        // at most two ABIs, CPU_ABI and CPU_ABI2, and the second is added only when non-empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sysAbiList.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            sysAbiList.add(Build.CPU_ABI);
            String abi2 = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(abi2)) {
                sysAbiList.add(abi2);
            }
        }
        String logContent3 = StringDecryptor.decryptToString(new byte[0], 254) + sysAbiList;
        LOG.d(StringDecryptor.decryptToString(new byte[0], 30), logContent3);
        ArrayList<String> useAbiList = new ArrayList<>();
        // Looping over the device list keeps device order. For example, device [arm64-v8a,
        // armeabi-v7a] with APK [armeabi-v7a, arm64-v8a] gives [arm64-v8a, armeabi-v7a].
        for (String abi : sysAbiList) {
            if (!apkAbiList.contains(abi)) continue;
            useAbiList.add(abi);
        }
        // The fallback guarantees extractFromApk always gets at least one candidate, even when the
        // host APK has no ABI folders at all.
        if (useAbiList.isEmpty()) {
            useAbiList.add(StringDecryptor.decryptToString(new byte[0], 89));
        }
        String logContent2 = StringDecryptor.decryptToString(new byte[0], 57) + useAbiList;
        LOG.d(StringDecryptor.decryptToString(new byte[0], 148), logContent2);
        return useAbiList;
    }

    /**
     * Returns true if at least one entry matching this ABI's prefix and suffix was copied, or if
     * no entry ever passed the first-prefix test. It returns false when such entries exist but
     * none belong to this ABI.
     */
    private static boolean extractAbi(ZipFile apkZipFile, String abi, File destDir) throws IOException {
        boolean isCopy = false;
        String logContent2 = StringDecoder.decode(new byte[0], 171) + abi;
        LOG.d(StringDecoder.decode(new byte[0], 41), logContent2);
        String libPrefix = StringDecryptor.decryptToString(new byte[0], 12) + abi + StringDecoder.decode(new byte[0], 93);
        Enumeration<? extends ZipEntry> entries = apkZipFile.entries();
        byte[] buffer = null;
        boolean isFirstLibSo = false;
        while (entries.hasMoreElements()) {
            ZipEntry apkEntry = entries.nextElement();
            String entryName = apkEntry.getName();
            // Entries come in any order: skip those outside 'l'
            if (entryName.charAt(0) < 'l') continue;
            if (entryName.charAt(0) > 'l') continue;
            // Entries are skipped until one starts with the first prefix. From then on
            // isFirstLibSo stays true, and every later entry starting with 'l' goes on to the ABI
            // prefix and suffix test.
            if (!isFirstLibSo && !entryName.startsWith(StringDecoder.decode(new byte[0], 205))) continue;
            isFirstLibSo = true;
            if (!entryName.endsWith(StringDecryptor.decryptToString(new byte[0], 77)) || !entryName.startsWith(libPrefix)) continue;
            // Only the first matching entry for this ABI sets isCopy and logs the start of
            // copying.
            if (buffer == null) {
                isCopy = true;
                String logContent = StringDecryptor.decryptToString(new byte[0], 239) + abi;
                LOG.d(StringDecoder.decode(new byte[0], 135), logContent);
                buffer = new byte[8192];
            }
            // Char 47 is '/', so only the part after the last slash is kept. Files in subfolders
            // under the ABI folder are flattened, and equal base names map to the same destination
            // file.
            String fileName = entryName.substring(entryName.lastIndexOf(47) + 1);
            File libFile = new File(destDir, fileName);
            String logContent3 = StringDecoder.decode(new byte[0], 132) + apkEntry.getName() + StringDecoder.decode(new byte[0], 151) + abi;
            LOG.d(StringDecryptor.decryptToString(new byte[0], 170), logContent3);
            FileUtils.copyToFile(apkZipFile.getInputStream(apkEntry), libFile, false);
        }
        // No native library entries at all counts as success
        if (!isFirstLibSo) {
            LOG.d(StringDecoder.decode(new byte[0], 123), StringDecoder.decode(new byte[0], 127));
            return true;
        }
        return isCopy;
    }
}
