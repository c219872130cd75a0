/*
 * Listens for package broadcasts. When the action equals a string from StringDecryptor and the
 * intent has data, it forwards the package name to ActivityMonitor.onPageShown.
 */
package com.vivo.mobilead.lifecycle;

import app.crypto.util.StringDecryptor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageChangeReceiver extends BroadcastReceiver {
    public PackageChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null) {
            String packageAction = StringDecryptor.decryptToString(new byte[] {}, 240);

            if (intent.getAction().equals(packageAction)) {
                String packageName;

                if (intent.getData() != null) {
                    // For package: URIs, the scheme-specific part is the bare package name.
                    packageName = intent.getData().getSchemeSpecificPart();

                    ActivityMonitor.getInstance().onPageShown(packageName);
                }
            }
        }
    }
}
