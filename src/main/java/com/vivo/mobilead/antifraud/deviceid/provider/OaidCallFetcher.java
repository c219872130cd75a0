/*
 * Asks a content provider for the OAID through a provider call() on a URI decrypted at runtime,
 * and returns the id from the result bundle only when the bundle's status int is 0. Otherwise, or
 * when any exception is thrown, it returns an empty string.
 */
package com.vivo.mobilead.antifraud.deviceid.provider;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public final class OaidCallFetcher extends OaidFetcher {
    private final Context context;

    public OaidCallFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final String getOaid() {
        String oaid = "";
        Uri uri = Uri.parse(StringDecryptor.decryptToString(new byte[]{}, 226));
        Bundle bundle;
        try {
            // Above API 17 the call goes through a client that is freed right after use. If no
            // client can be acquired, the bundle stays null and the result stays empty.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
                if (client != null) {
                    bundle = client.call(StringDecryptor.decryptToString(new byte[]{}, 237), null, null);
                    // close() replaces release() from API 24 on
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        client.close();
                    } else {
                        client.release();
                    }
                } else {
                    bundle = null;
                }
            } else {
                bundle = context.getContentResolver().call(uri, StringDecryptor.decryptToString(new byte[]{}, 184), null, null);
            }
            // A null bundle or a missing status key both count as -1, so only an explicit 0 leads
            // to reading the id string.
            if ((bundle != null ? bundle.getInt(StringDecoder.decryptToString(new byte[]{}, 58), -1) : -1) == 0) {
                oaid = bundle.getString(StringDecoder.decryptToString(new byte[]{}, 175));
            }
        } catch (Exception e) {
        }
        return oaid;
    }
}
