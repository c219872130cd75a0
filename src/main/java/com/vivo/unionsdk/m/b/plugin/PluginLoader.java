/*
 * Checks a downloaded module file, extracts its native libraries once and records the module as
 * enabled. It also builds a class loader for the module and deletes the module's files. The
 * working folders are built under the app's files directory from the module name's hashCode. The
 * class loader setup also copies selected manifest meta-data and the module checksum into the SDK
 * config.
 */
package com.vivo.unionsdk.m.b.plugin;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.module.model.ModuleInfo;
import com.vivo.unionsdk.module.model.ModuleStore;
import com.vivo.unionsdk.sdkclient.PluginClassLoader;
import com.vivo.unionsdk.sdkclient.SdkClientManager;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;

public class PluginLoader {
    public static boolean load(Context context, ModuleInfo moduleInfo) {
        // Verification runs before the enabled shortcut, so a file that no longer matches is
        // rejected even if the module was enabled earlier.
        if (!verify(moduleInfo)) {
            return false;
        }
        try {
            // The enabled flag skips extraction on later loads. It is set and persisted only after
            // extractLibs finishes without an exception.
            if (moduleInfo.enabled) {
                return true;
            }
            String libPath = context.getFilesDir().getAbsolutePath() + StringDecryptor.decryptToString(new byte[0], 181) + moduleInfo.name.hashCode() + StringDecryptor.decryptToString(new byte[0], 122);
            NativeLibExtractor.extractLibs(context, moduleInfo.filePath, libPath);
            moduleInfo.enabled = true;
            ModuleStore.getInstance(context).save(moduleInfo);
            return true;
        } catch (Exception e) {
            // Any failure, including IO errors from extraction, is reported as non-fatal, and the
            // stored module is not marked enabled.
            StabilityReporter.getInstance().report(e, false);
            return false;
        }
    }

    public static ClassLoader createClassLoader(Context context, ModuleInfo moduleInfo) {
        // Flag 128 is PackageManager.GET_META_DATA, which is needed for applicationInfo.metaData
        // to be filled in.
        Bundle data = context.getPackageManager().getPackageArchiveInfo(moduleInfo.filePath, 128).applicationInfo.metaData;
        if (data != null) {
            for (String key : data.keySet()) {
                // Only non-empty keys with a given prefix are copied into the config. Values are
                // read with getString, which yields null for values that are not strings.
                if (TextUtils.isEmpty(key) || !key.startsWith(StringDecryptor.decryptToString(new byte[0], 166))) continue;
                SdkClientManager.getInstance().putConfigParam(key, data.getString(key));
            }
        }
        SdkClientManager.getInstance().putConfigParam(StringDecoder.decode(new byte[0], 38), moduleInfo.checksum);
        String dataPath = context.getFilesDir().getAbsolutePath() + StringDecryptor.decryptToString(new byte[0], 207) + moduleInfo.name.hashCode() + StringDecryptor.decryptToString(new byte[0], 242);
        String libPath = context.getFilesDir().getAbsolutePath() + StringDecryptor.decryptToString(new byte[0], 207) + moduleInfo.name.hashCode() + StringDecryptor.decryptToString(new byte[0], 125);
        new File(libPath).mkdirs();
        // The parent is the framework class loader taken from Context.class, so app classes are
        // not reached through the parent. The SDK's own loader is set as the fallback.
        PluginClassLoader classLoader = new PluginClassLoader(moduleInfo.filePath, libPath, dataPath, Context.class.getClassLoader());
        classLoader.setFallbackLoader(PluginLoader.class.getClassLoader());
        return classLoader;
    }

    public static void clean(Context context, ModuleInfo moduleInfo) {
        String libPath = context.getFilesDir().getAbsolutePath() + StringDecryptor.decryptToString(new byte[0], 46) + moduleInfo.name.hashCode();
        FileUtils.delete(new File(libPath));
        FileUtils.delete(new File(moduleInfo.filePath));
    }

    // Accepts the module only if its file digest and signing certificate match the expected values
    private static boolean verify(ModuleInfo moduleInfo) {
        if (moduleInfo == null) {
            return false;
        }
        File moduleFile = new File(moduleInfo.filePath);
        // Only modules with priority 1 and versionCode above 4771 can pass. For example,
        // versionCode 4771 or priority 2 falls through to the error log and returns false.
        if (1 == moduleInfo.priority && 4771 < moduleInfo.versionCode) {
            String sha256 = FileUtils.digest(moduleFile, StringDecoder.decode(new byte[0], 35));
            // The file digest must equal the stored checksum exactly. TextUtils.equals treats two
            // nulls as equal.
            if (!TextUtils.equals(sha256, moduleInfo.checksum)) {
                String logContent = StringDecoder.decode(new byte[0], 199) + moduleInfo.checksum + StringDecoder.decode(new byte[0], 47) + sha256;
                LOG.e(StringDecoder.decode(new byte[0], 62), logContent);
                return false;
            }
            String signSha256 = Helpers.getSignatureSha256(moduleInfo.filePath);
            // The signing certificate digest must equal one fixed expected value.
            if (!StringDecoder.decode(new byte[0], 26).equals(signSha256)) {
                String logContent = StringDecryptor.decryptToString(new byte[0], 253) + signSha256;
                LOG.e(StringDecryptor.decryptToString(new byte[0], 167), logContent);
                return false;
            }
            return true;
        }
        LOG.e(StringDecryptor.decryptToString(new byte[0], 205), StringDecryptor.decryptToString(new byte[0], 104));
        return false;
    }
}
