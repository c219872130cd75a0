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
        if (context != null)
            return resolveNetworkType(context);
        return 0;
    }

    /**
     * 100：WIFI,101:ETHERNET,102:BLUETOOTH,2:2G,3:3G,4:4G,5:5G,1:其他网络
     */
    private static int resolveNetworkType(Context context) {
        int result = 0;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(StringDecryptor.decryptToString(new byte[]{}, 95));
            if (cm == null)
                return result;
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getType() == 1) {//判定是Wi-Fi网络
                    result = 100;
                } else if (networkInfo.getType() == 9) {//判定是Ethernet网络
                    result = 101;
                } else if (networkInfo.getType() == 7) {//判定是蓝牙网络
                    result = 102;
                } else if (networkInfo.getType() == 0) {//判定的是移动网络
                    TelephonyManager manager = (TelephonyManager) context
                            .getSystemService(StringDecryptor.decryptToString(new byte[]{}, 107));
                    switch (manager.getNetworkType()) {
                        case 1:// GPRS:
                        case 2:// EDGE:
                        case 4:// CDMA:
                        case 7:// 1xRTT:
                        case 11:// IDEN:
                        case 16:// GSM:
                            result = 2;
                            break;
                        //3G
                        case 3:// UMTS:
                        case 5:// EVDO_0:
                        case 6:// EVDO_A:
                        case 8:// HSDPA:
                        case 9:// HSUPA:
                        case 10:// HSPA:
                        case 12:// EVDO_B:
                        case 14:// eHRPD:
                        case 15:// HSPAP:
                            result = 3;
                            break;
                        case 13:// LTE:
                        case 18:// IWLAN:
                        case 19:
                            result = 4;
                            break;
                        case 20://NR
                            result = 5;
                            break;
                        default:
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
            VOpenLog.w(StringDecoder.decryptToString(new byte[]{}, 240), "" + e.getMessage());
            result = 1;
        }
        return result;
    }

    public static boolean isNetworkUnavailable(Context context) {
        return getNetworkType2(context) == 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType2(context) != 0;
    }
}
