/*
 * Downloads a plugin apk, checks it and hands it to PluginLoader. downloadAndInstall fetches the
 * task's download URL through DataLoader and writes the stream into the app's files directory
 * under the task name. It then calls verifyApk, which requires a nonzero priority in the apk meta
 * data and a matching digest before loading. Each outcome after the download is sent to
 * StabilityReporter2 with the task's version code, and a failed check also triggers
 * PluginLoader.clean. The class keeps no state; everything flows through arguments and the task
 * object.
 */
package com.vivo.unionsdk.apk;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter2;
import com.vivo.unionsdk.m.b.plugin.PluginLoader;
import com.vivo.unionsdk.module.model.ModuleInfo;
import com.vivo.unionsdk.module.model.update.entity.ApkTaskInfo;
import com.vivo.unionsdk.network.DataLoadCallback;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

/**
 * Apk utility class
 */
public class ApkInstaller {
    /**
     * Verifies the apk and loads it as a plugin
     *
     * @param context  context
     * @param filePath path of the apk file
     * @param taskInfo task
     * @return result code: 0 success, -1 bad arguments, 2 no priority in meta data,
     *         3 unparsable apk, 4 digest mismatch, 5 load failed
     */
    public static int verifyApk(Context context, String filePath, ApkTaskInfo taskInfo) {
        // Delegates unchanged, so the codes listed above are exactly those of validateAndInstall.
        int result = validateAndInstall(context, filePath, taskInfo);
        return result;
    }

    private static int validateAndInstall(Context context, String filePath, ApkTaskInfo taskInfo) {
        boolean ok;
        // Only context and task are checked here; filePath is passed to the package manager
        // without a null check.
        if (context == null || taskInfo == null) {
            LOG.d(StringDecoder.decryptToString(new byte[]{}, 44),
                    StringDecoder.decryptToString(new byte[]{}, 19));
            return -1;
        }
        int priority = 0;
        try {
            // Parses the archive without installing it; GET_META_DATA is needed or
            // applicationInfo.metaData is not filled in.
            PackageInfo pkgInfo = context.getPackageManager().getPackageArchiveInfo(filePath,
                    PackageManager.GET_META_DATA);
            if (pkgInfo == null) {
                LOG.d(StringDecryptor.decryptToString(new byte[]{}, 33),
                        StringDecryptor.decryptToString(new byte[]{}, 193));
                return 3;
            }

            // A missing applicationInfo or metaData throws here and lands in the catch, which sets
            // priority 0 and so gives result 2 rather than 3.
            Object obj = pkgInfo.applicationInfo.metaData.get(
                    StringDecryptor.decryptToString(new byte[]{}, 180));
            priority = 0;
            if (obj != null) {
                // A value that does not parse falls back to 0, so a meta value of "abc" returns 2
                // just like an absent key; negative values still pass.
                priority = Helpers.stringToInt(obj.toString(), 0);
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decryptToString(new byte[]{}, 144),
                    StringDecoder.decryptToString(new byte[]{}, 84), e);
            priority = 0;
        }
        if (priority == 0) {
            LOG.e(StringDecoder.decryptToString(new byte[]{}, 230),
                    StringDecryptor.decryptToString(new byte[]{}, 153));
            return 2;
        }

        File taskFile = new File(filePath);
        String fileDigest = FileUtils.digest(taskFile, StringDecoder.decryptToString(new byte[]{}, 160));
        // Both the expected checksum and the computed digest must be non-empty. The comparison
        // ignores case, so "AB12" matches "ab12"; any other outcome falls through to result 4.
        if (!TextUtils.isEmpty(taskInfo.checksum) && !TextUtils.isEmpty(fileDigest)
                && taskInfo.checksum.equalsIgnoreCase(fileDigest)) {
            ModuleInfo moduleInfo = new ModuleInfo();
            moduleInfo.size = -1;
            // The stored checksum comes from its own digest call with its own argument, not from
            // fileDigest.
            moduleInfo.checksum = FileUtils.digest(taskFile, StringDecoder.decryptToString(new byte[]{}, 167));
            moduleInfo.name = taskInfo.name;
            moduleInfo.versionCode = taskInfo.versionCode;
            moduleInfo.priority = priority;
            moduleInfo.filePath = filePath;
            // Loading happens only after both checks pass; the boolean result maps to 0 or 5.
            ok = PluginLoader.load(context, moduleInfo);
            String decryptToString2 = StringDecryptor.decryptToString(new byte[]{}, 147) + ok;
            LOG.d(StringDecryptor.decryptToString(new byte[]{}, 164), decryptToString2);
            if (!ok) {
                return 5;
            }

            return 0;
        }

        LOG.e(StringDecryptor.decryptToString(new byte[]{}, 186),
                StringDecryptor.decryptToString(new byte[]{}, 14));
        return 4;
    }

    public static void downloadAndInstall(final Context context, final ApkTaskInfo taskInfo) {
        // Without a task there is no URL or name, so nothing is fetched or reported.
        if (taskInfo == null) {
            LOG.d(StringDecoder.decryptToString(new byte[]{}, 228),
                    StringDecryptor.decryptToString(new byte[]{}, 42));
            return;
        }
        String name = StringDecoder.decryptToString(new byte[]{}, 160) + taskInfo.name;
        LOG.d(StringDecryptor.decryptToString(new byte[]{}, 35), name);
        // The outcome reaches nobody through the return value; it is handled only in the callback
        // below.
        DataLoader.load(taskInfo.downloadUrl, 1, null, new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError loadError) {
                // A failed download is only logged; unlike the other failures it sends no
                // stability report.
                LOG.e(StringDecryptor.decryptToString(new byte[]{}, 50),
                        StringDecryptor.decryptToString(new byte[]{}, 11));
            }

            @Override
            public void onDataLoaded(InputStream stream) {
                // This ModuleInfo carries only name and version and is used for cleanup, while
                // verifyApk builds its own for loading.
                ModuleInfo moduleInfo = new ModuleInfo();
                ApkTaskInfo info = taskInfo;
                int versionCode = moduleInfo.versionCode = info.versionCode;
                moduleInfo.name = info.name;
                moduleInfo.size = -1;
                String version = String.valueOf(versionCode);
                StabilityReporter2.recordVersion(context, String.valueOf(moduleInfo.versionCode));
                // Each task name maps to one fixed path in the files directory, and that same path
                // is handed to verifyApk.
                String apkPath = context.getFilesDir().getAbsolutePath()
                        + StringDecoder.decryptToString(new byte[]{}, 199) + taskInfo.name;
                if (FileUtils.copyToFile(stream, new File(apkPath), false)) {
                    int code = ApkInstaller.verifyApk(context, apkPath, taskInfo);
                    if (code != 0) {
                        LOG.e(StringDecoder.decryptToString(new byte[]{}, 77),
                                StringDecryptor.decryptToString(new byte[]{}, 176));
                        try {
                            // Cleanup errors are caught so that the failure report below is still
                            // sent.
                            PluginLoader.clean(context, moduleInfo);
                        } catch (Exception e) {
                            LOG.e(StringDecoder.decryptToString(new byte[]{}, 224),
                                    StringDecoder.decryptToString(new byte[]{}, 174));
                        }
                        // Reports status 1 with the verifyApk code (for example 4 on a digest
                        // mismatch) plus the version string.
                        StabilityReporter2.report(context, 1, code, version);
                    } else {
                        LOG.d(StringDecoder.decryptToString(new byte[]{}, 111),
                                StringDecoder.decryptToString(new byte[]{}, 189));
                        // The code here is always 0.
                        StabilityReporter2.report(context, 0, code, version);
                    }
                } else {
                    // verifyApk never returns code 1, so a copy failure stays distinguishable from
                    // check failures in reports.
                    StabilityReporter2.report(context, 1, 1, version);
                    LOG.e(StringDecryptor.decryptToString(new byte[]{}, 238),
                            StringDecryptor.decryptToString(new byte[]{}, 33));
                }
            }
        }, null);
    }
}
