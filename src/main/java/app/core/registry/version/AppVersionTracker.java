/*
 * Reads the installed package's version code and name, caches them in static fields, and saves
 * them in preferences so that a later launch can tell whether the app was updated. getVersionCode
 * fills both caches, reportVersion saves them, and isVersionChanged compares them with the saved
 * pair.
 */
package app.core.registry.version;

import app.sdk.util.PrefsStore;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 存储App版本变化信息
 */
public class AppVersionTracker {

    /**
     * -1 means the version has not been read yet; getVersionCode queries the PackageManager only
     * while this holds -1.
     */
    public static long versionCode = -1;
    public static String versionName = "";

    /**
     * 记录当前版本
     */
    public static void reportVersion(Context context) {
        long versionCode = getVersionCode(context);

        // 记录版本号
        PrefsStore.putLong2(StringDecryptor.decryptToString(new byte[]{}, 86), "", versionCode);
        // versionName here is the static field, set as a side effect of the getVersionCode call
        // above.
        PrefsStore.putString2(StringDecryptor.decryptToString(new byte[]{}, 101), "", versionName);
    }

    /**
     * 返回当前版本与上一次的版本是否变化
     */
    public static boolean isVersionChanged(Context context) {
        // Without both saved entries, as on a first launch, the method reports a change.
        if (PrefsStore.contains(StringDecoder.decode(new byte[]{}, 75), "") && PrefsStore.contains(StringDecryptor.decryptToString(new byte[]{}, 87), "")) {
            long nowVersion = getVersionCode(context);

            long lastVersionCode = PrefsStore.getLong(StringDecryptor.decryptToString(new byte[]{}, 183), "", -1);
            String lastVersionName = PrefsStore.getString(StringDecryptor.decryptToString(new byte[]{}, 101), "", "");
            return nowVersion != lastVersionCode || !versionName.equals(lastVersionName);
        }
        return true;
    }

    /**
     * 返回当前的版本号
     */
    public static long getVersionCode(Context context) {
        // After a NameNotFoundException the cache stays -1, so the next call queries again.
        if (versionCode == -1) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                // From API 28 the long version code is read; older releases offer only the int
                // field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = pi.getLongVersionCode();
                } else {
                    versionCode = pi.versionCode;
                }
                versionName = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return versionCode;
    }
}
