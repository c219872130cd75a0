package com.vivo.unionsdk.module.update;

import protect.runtime.text.codec.impl.TextDecoder;
import protect.runtime.text.codec.impl.TextDecryptor;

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
                    LOG.d(TextDecryptor.decryptToString(new byte[]{}, 238), TextDecryptor.decryptToString(new byte[]{}, 176));
                    return;
                }
                LOG.d(TextDecoder.decode(new byte[]{}, 208), TextDecryptor.decryptToString(new byte[]{}, 89) + apkTaskInfo.downloadUrl);
                // Updates are only downloaded over Wi-Fi
                if (NetworkUnit.isWifiConnected(context)) {
                    LOG.d(TextDecryptor.decryptToString(new byte[]{}, 54), TextDecryptor.decryptToString(new byte[]{}, 115));
                    ModuleUpdater.applyUpdate(context, apkTaskInfo);
                }
            }
        });
    }

    private static void installModules(Context context, ApkTaskInfo apkTaskInfo) {
        ApkInstaller.downloadAndInstall(context, apkTaskInfo);
    }
}
