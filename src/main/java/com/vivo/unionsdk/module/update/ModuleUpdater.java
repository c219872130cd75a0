/*
 * Starts a module update check and, when a suitable task arrives while Wi-Fi is connected, passes
 * it to ApkInstaller for download and installation. checkUpdate leaves the request and filtering
 * to ModuleRequest, and its callback adds only a null check and a Wi-Fi check. applyUpdate is a
 * public entry for installing a task directly through installModules, and that path has no network
 * check.
 */
package com.vivo.unionsdk.module.update;

import app.crypto.util.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.apk.ApkInstaller;
import com.vivo.unionsdk.apk.ModuleRequest;
import com.vivo.unionsdk.module.model.update.entity.ApkTaskInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

public class ModuleUpdater {
    public static void applyUpdate(Context context, ApkTaskInfo apkTaskInfo) {
        installModules(context, apkTaskInfo);
    }

    public static void checkUpdate(final Context context) {
        ModuleRequest.fetchModuleInfo(context, new ModuleRequest.Callback() {
            @Override
            public void onResult(ApkTaskInfo apkTaskInfo) {
                if (apkTaskInfo == null) {
                    LOG.d(StringDecoder.decryptToString(new byte[]{}, 238), StringDecoder.decryptToString(new byte[]{}, 176));
                    return;
                }
                LOG.d(StringDecoder.decode(new byte[]{}, 208), StringDecoder.decryptToString(new byte[]{}, 89) + apkTaskInfo.downloadUrl);
                // Updates are only downloaded over Wi-Fi
                if (NetworkUnit.isWifiConnected(context)) {
                    LOG.d(StringDecoder.decryptToString(new byte[]{}, 54), StringDecoder.decryptToString(new byte[]{}, 115));
                    ModuleUpdater.applyUpdate(context, apkTaskInfo);
                }
            }
        });
    }

    private static void installModules(Context context, ApkTaskInfo apkTaskInfo) {
        ApkInstaller.downloadAndInstall(context, apkTaskInfo);
    }
}
