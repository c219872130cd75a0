/*
 * Builds a delimited list of installed non-system package names, keeps track of when that list was
 * last collected, and answers whether a single package is installed. The collect time lives in a
 * static field and in ConfigManager. getLastCollectTime prefers the field and falls back to the
 * stored value while the field is still 0, such as in a fresh process. Install checks go through a
 * static cache, created when first needed, so repeated lookups of the same package skip
 * PackageManager.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.vivo.mobilead.manager.ConfigManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InstalledAppUtil {

    private static PackageExistsCache packageCache = null;

    private static long lastCollectTime = 0;

    /**
     * A field value of 0 means no time has been set in this process, so the value stored in
     * ConfigManager is read instead.
     */
    private static long getLastCollectTime() {
        long collectTime = lastCollectTime;
        return collectTime != 0 ? collectTime : ConfigManager.getInstance().getAppListCollectTime();
    }

    public static boolean isAppListAllowed() {
        return PrivacyInfoManager.getInstance().isApplistAllowed();
    }

    // True when the last collection is more than an hour old
    public static boolean isAppListExpired() {
        // If both sources give 0, the difference is the whole current time, so the list always
        // counts as expired.
        return System.currentTimeMillis() - getLastCollectTime() > DateUtils.HOUR_IN_MILLIS;
    }

    // Lists up to 300 non-system packages
    public static String getInstalledAppList(Context context) {
        if (context == null || context.getPackageManager() == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(5);
            if (installedPackages != null && installedPackages.size() > 0) {
                int count = 0;
                // count rises only for accepted packages, so null, system or nameless entries do
                // not use up the 300-name limit.
                for (int i = 0; i < installedPackages.size() && count < 300; i++) {
                    PackageInfo packageInfo = installedPackages.get(i);
                    if (!(packageInfo == null || (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0 || TextUtils.isEmpty(packageInfo.packageName))) {
                        count++;
                        // The leading text is added only once, before the first accepted name; an
                        // empty builder means no name has been added yet.
                        if (sb.length() == 0) {
                            sb.append(StringDecryptor.decryptToString(new byte[]{}, 47));
                        }
                        sb.append(packageInfo.packageName);
                        sb.append(StringDecoder.decode(new byte[]{49}, 29));
                    }
                }
            }
        } catch (Exception e) {
        }
        // An exception while listing still returns whatever was built so far; the last character,
        // the separator after the final name, is swapped out.
        if (sb.length() > 1) {
            // Replace the trailing separator
            sb.replace(sb.length() - 1, sb.length(), StringDecryptor.decryptToString(new byte[]{}, 126));
        }
        return sb.toString();
    }

    /**
     * Sets both the in-memory value and the stored value, so later reads agree in this process and
     * after a restart.
     */
    public static void setLastCollectTime(long time) {
        lastCollectTime = time;
        ConfigManager.getInstance().setAppListCollectTime(time);
    }

    // Returns 1 if the package is installed, else 0
    public static int checkAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName) || context == null) {
            return 0;
        }
        // Entries stay for the life of the process unless evicted, so a cached state does not
        // follow later installs or removals.
        if (packageCache == null) {
            packageCache = new PackageExistsCache();
        }
        return packageCache.checkInstalled(context, packageName);
    }

    // Access-ordered cache of install states, holding at most 10 entries
    public static class PackageExistsCache extends LinkedHashMap<String, Integer> {
        public PackageExistsCache() {
            // Capacity 11 with load factor 1.0 fits 10 entries without rehashing; true selects
            // access order, so get moves an entry to the end and the eldest is the least recently
            // used.
            super(11, 1.0f, true);
        }

        @Override
        public boolean removeEldestEntry(Map.Entry<String, Integer> entry) {
            // Checked after each put: inserting an 11th key makes size 11, so the eldest entry is
            // dropped and 10 remain.
            return size() > 10;
        }

        public int checkInstalled(Context context, String packageName) {
            if (containsKey(packageName)) {
                // get also refreshes access order, so a cache hit counts as recent use and delays
                // eviction.
                return get(packageName).intValue();
            }
            PackageInfo packageInfo = null;
            PackageManager packageManager = context.getPackageManager();
            int installed = 0;
            if (packageManager != null) {
                try {
                    // getPackageInfo throws for an unknown package; the catch leaves packageInfo
                    // null, which gives 0.
                    packageInfo = packageManager.getPackageInfo(packageName, 0);
                } catch (Exception e) {
                }
            }
            if (packageInfo != null) {
                installed = 1;
            }
            // Misses are cached too, so a package found absent keeps reporting 0 until its entry
            // is evicted.
            put(packageName, installed);
            return installed;
        }
    }
}
