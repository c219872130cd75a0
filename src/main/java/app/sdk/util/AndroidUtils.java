/*
 * Static Android helpers: immersive full screen, reading manifest meta-data and resource ids,
 * describing or checking the active network, screen size, and a rounded division. The methods are
 * independent except getChannelName, which delegates to getResourceId. Most of them return an
 * empty string or 0 instead of throwing when the context is null or a lookup fails.
 */
package app.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.Window;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import java.math.BigDecimal;

public final class AndroidUtils {

    public static void setFullScreenImmersive(Activity activity) {
        Window w = activity.getWindow();
        // The flags apply only on API 19 and above. They lay content out behind the system bars
        // and hide both the status and navigation bars. Sticky immersive mode lets a swipe show
        // the bars for a moment before they hide again.
        if (Build.VERSION.SDK_INT >= 19) {
            //沉浸式
            View decorView = w.getDecorView();
            decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏虚拟按键
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static String getMetaDataString(Context ctx, String key) {
        // The result is an empty string, never null, when the key is absent or the lookup throws.
        // A null meta-data bundle also throws inside the try and ends up empty. Any non-null value
        // is made into text by concatenation, so an int 5 becomes "5".
        String result = "";
        try {
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Object value = appInfo.metaData.get(key);
            if (value != null) {
                result += value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据名称获取资源id
     */
    public static int getResourceId(Context applicationContext, String name,
                                    String typeName) {
        // A null context and an unknown package both give 0. getIdentifier also returns 0 for a
        // name it cannot find, so callers can treat 0 as "no such resource".
        if (applicationContext != null) {
            PackageManager pManager = applicationContext.getPackageManager();
            try {
                Resources resources = pManager
                    .getResourcesForApplication(applicationContext
                        .getPackageName());
                return resources.getIdentifier(name, typeName,
                    applicationContext.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    public static String getNetworkType(Context context) {
        String netType = "";
        if (context != null) {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decodeString(new byte[]{}, 40));
            NetworkInfo networkinfo = connMgr.getActiveNetworkInfo();
            // Returns an empty string when there is no active network or it is neither connected
            // nor connecting. Otherwise the lowercased type name is compared with one label; a
            // match gives a fixed result and anything else falls through to the mobile subtype
            // switch.
            if (networkinfo != null && networkinfo.isConnectedOrConnecting()) {
                if (networkinfo.getTypeName().toLowerCase()
                        .equals(StringDecryptor.decryptToString(new byte[]{}, 33))) {
                    netType = StringDecryptor.decryptToString(new byte[]{}, 190);
                } else {
                    // Map the mobile network subtype to its label
                    int nSubType = networkinfo.getSubtype();
                    // The subtype values are TelephonyManager network-type codes. Any code not
                    // listed, 2 included, falls to the default label.
                    switch (nSubType) {
                        case 3:
                        netType = StringDecoder.decodeString(new byte[]{}, 16);
                        break;
                        case 5:
                        netType = StringDecoder.decodeString(new byte[]{}, 54);
                        break;
                        case 6:
                        netType = StringDecoder.decodeString(new byte[]{}, 9);
                        break;
                        case 7:
                        netType = StringDecoder.decodeString(new byte[]{}, 51);
                        break;
                        case 8:
                        netType = StringDecoder.decodeString(new byte[]{}, 78);
                        break;
                        case 9:
                        netType = StringDecoder.decodeString(new byte[]{}, 38);
                        break;
                        case 10:
                        netType = StringDecryptor.decryptToString(new byte[]{}, 161);
                        break;
                        case 12:
                        netType = StringDecoder.decodeString(new byte[]{}, 166);
                        break;
                        case 13:
                        netType = StringDecoder.decodeString(new byte[]{}, 251);
                        break;
                        case 14:
                        netType = StringDecoder.decodeString(new byte[]{}, 113);
                        break;
                        case 15:
                        netType = StringDecryptor.decryptToString(new byte[]{}, 162);
                        break;
                        case 2:
                        default:
                        netType = StringDecoder.decodeString(new byte[]{}, 22);
                        break;
                    }
                }
            } else {
                netType = "";
            }
        }


        return netType;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connMgr == null ? null : connMgr.getActiveNetworkInfo();
        // Unlike getNetworkType, this requires a fully connected network rather than one still
        // connecting, and it compares the numeric type instead of the name. A null manager gives
        // false.
        return networkinfo != null && networkinfo.isConnected()
                && networkinfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits of screenLayout. The size constants rise from small to
        // xlarge, so ">= LARGE" accepts both large and xlarge screens.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getChannelName(Context context) {
        int channelItemId = 0;
        if (context != null) {
            // The result is whatever id getResourceId finds for a decoded name and type, or 0 when
            // nothing matches.
            channelItemId = AndroidUtils.getResourceId(context, StringDecryptor.decryptToString(new byte[]{}, 170), StringDecoder.decodeString(new byte[]{}, 230));
        }
        return channelItemId;
    }

    public static double divide2(double v1, double v2, int scale) {
        // Going through Double.toString gives BigDecimal the short decimal form, so 0.1 stays 0.1
        // instead of its long binary expansion.
        BigDecimal bd1 = new BigDecimal(Double.toString(v1));
        BigDecimal bd2 = new BigDecimal(Double.toString(v2));
        // The quotient is rounded half up to scale digits: divide2(2, 3, 2) gives 0.67 and
        // divide2(1, 3, 2) gives 0.33. A zero divisor throws ArithmeticException.
        BigDecimal result = bd1.divide(bd2, scale, BigDecimal.ROUND_HALF_UP);
        return result.doubleValue();
    }
}
