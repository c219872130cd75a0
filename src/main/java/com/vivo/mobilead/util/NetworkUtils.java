/*
 * Reports the active connection as an integer code that callers use both as a connection type and
 * as an online/offline test. getNetworkType2 guards against a null context and delegates to
 * resolveNetworkType. resolveNetworkType asks the connectivity service for the active connected
 * network. For mobile links it buckets the telephony network type into a generation, falling back
 * to the subtype name. isNetworkAvailable and isNetworkUnavailable only compare that code with 0.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络类型工具类
 */
public class NetworkUtils {

    /**
     * 100：WIFI,101:ETHERNET,102:BLUETOOTH,2:2G,3:3G,4:4G,5:5G,1:其他网络
     *
     * @return 0无网络，1其它网络，2 2G，3 3G，4 4G，5 5G，100 Wifi，101 Ethernet，102 蓝牙
     */
    public static int getNetworkType2(Context context) {
        // A null context yields 0, the same code as having no network.
        if (context != null)
            return resolveNetworkType(context);
        return 0;
    }

    /**
     * 100：WIFI,101:ETHERNET,102:BLUETOOTH,2:2G,3:3G,4:4G,5:5G,1:其他网络
     */
    private static int resolveNetworkType(Context context) {
        // Stays 0 when the service lookup returns null, when there is no active network, or when
        // the active network is not connected.
        int result = 0;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(StringDecryptor.decryptToString(new byte[]{}, 95));
            if (cm == null)
                return result;
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // A connected network whose type is not wifi, ethernet, bluetooth or mobile falls
            // through to 1.
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    result = 100;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    result = 101;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                    result = 102;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    TelephonyManager manager = (TelephonyManager) context
                            .getSystemService(StringDecryptor.decryptToString(new byte[]{}, 107));
                    // Each telephony network type lands in exactly one generation bucket: 2, 3, 4
                    // or 5.
                    switch (manager.getNetworkType()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_GSM:
                            result = 2;
                            break;
                        //3G
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            result = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                        // The raw type value 19 is grouped with LTE and IWLAN into code 4.
                        case 19:
                            result = 4;
                            break;
                        case TelephonyManager.NETWORK_TYPE_NR:
                            result = 5;
                            break;
                        default:
                            // For unlisted telephony types the subtype name is compared
                            // case-insensitively with three names; any match gives 3, anything
                            // else gives 1.
                            String subtypeName = networkInfo.getSubtypeName();
                            if (subtypeName
                                    .equalsIgnoreCase(StringDecryptor.decryptToString(new byte[]{}, 211)) || subtypeName
                                    .equalsIgnoreCase(StringDecoder.decryptToString(new byte[]{}, 227))
                                    || subtypeName.equalsIgnoreCase(StringDecoder.decryptToString(new byte[]{}, 181))
                                    ) {
                                result = 3;
                            } else {
                                result = 1;
                            }
                    }
                } else {
                    result = 1;
                }
            }

        } catch (Exception e) {
            // Any exception thrown during the lookup, including one from a null service, ends here
            // and yields 1. A failed lookup therefore counts as connected, not as no network.
            VOpenLog.w(StringDecoder.decryptToString(new byte[]{}, 240), "" + e.getMessage());
            result = 1;
        }
        return result;
    }

    /**
     * True only for code 0; every other code, including 1 for other networks and failed lookups,
     * counts as available.
     */
    public static boolean isNetworkUnavailable(Context context) {
        return getNetworkType2(context) == 0;
    }

    /**
     * Exact inverse of isNetworkUnavailable; for example wifi (100) and a 2G link (2) both return
     * true.
     */
    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType2(context) != 0;
    }
}
