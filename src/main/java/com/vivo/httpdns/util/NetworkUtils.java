package com.vivo.httpdns.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The current network, for the cache keys: an answer is kept per network.
 */
public final class NetworkUtils {

    /**
     * Set by init; until then getNetworkDescription always returns "".
     */
    private static volatile Context context;

    private NetworkUtils() {
    }

    public static void init(Context appContext) {
        context = appContext;
    }

    /**
     * @return the active network's type name, or "" when there is none (or no context yet)
     */
    public static String getNetworkDescription() {
        // Read once into a local, so a concurrent init cannot change it between the null check and
        // its use.
        Context c = context;
        if (c == null) {
            return "";
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info == null ? "" : info.getTypeName();
        } catch (Exception e) {
            // Any failure of the system service, such as a missing permission, gives "" just as
            // having no network does.
            return "";
        }
    }
}
