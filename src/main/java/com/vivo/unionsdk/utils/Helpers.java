package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.WindowManager;

import com.vivo.unionsdk.sdkclient.PluginClassLoader;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Facts about the device, the installed apps and this process.
 */
public class Helpers {

    // The versionCode of an installed package, or -1 when it is not installed.
    public static int getAppVersionCode(Context context, String packageName) {
        try {
            // versionCode is the int field, deprecated from API 28. It holds only the low 32 bits
            // of the long version code.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getAppVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    // This app's version as the reports carry it: name and code.
    public static String formatPackageVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // For example, name 2.1.0 and code 210 give "2.1.0_210".
            return info.versionName + "_" + info.versionCode;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isVivoMobile() {
        // Matches on either manufacturer or brand, ignoring case.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }

    // The SDK runs built into a third-party game here, not inside one of the vendor's own apps.
    public static boolean isThirdApp() {
        return true;
    }

    // Whether this code was loaded from a downloaded plugin rather than built into the game.
    public static boolean isDynamicEnv() {
        return Helpers.class.getClassLoader() instanceof PluginClassLoader;
    }

    public static String getCurrentProcessNameNew(Context context) {
        // From API 28 the framework gives the name directly. Before that, it is looked up by this
        // pid among the running processes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // Falls back to the package name, the default process name, when the pid is not found.
        return context.getPackageName();
    }

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
        // killProcess normally ends the process at once. System.exit covers the case where it
        // returns.
        System.exit(0);
    }

    public static void openByBrowser(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LOG.e("Helpers", "no browser for " + url, e);
        }
    }

    public static boolean stringToBoolean(String value, boolean defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        // Anything but "true", ignoring case and surrounding spaces, is false. Only null or empty
        // input gets the default.
        return Boolean.parseBoolean(value.trim());
    }

    public static int stringToInt(String value, int defaultValue) {
        try {
            // Null, non-numeric or out-of-range input gives the default.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    // SHA-256 (hex) of the certificate the APK at the path is signed with, or null when it has none.
    public static String getSignatureSha256(String apkPath) {
        try (JarFile jarFile = new JarFile(apkPath)) {
            byte[] buffer = new byte[8192];
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                // META-INF holds the signature files themselves, which carry no certificates of
                // their own.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                try (InputStream in = jarFile.getInputStream(entry)) {
                    while (in.read(buffer) != -1) {
                        // the certificates are known once the entry is read to its end
                    }
                }
                Certificate[] certificates = entry.getCertificates();
                if (certificates != null && certificates.length > 0) {
                    // Hashes only the first certificate of the first signed entry. A 32-byte
                    // digest gives 64 hex characters.
                    return FileUtils.toHex(MessageDigest.getInstance("SHA-256").digest(certificates[0].getEncoded()));
                }
            }
        } catch (Exception e) {
            LOG.e("Helpers", "signature of " + apkPath, e);
        }
        // Also null when the file cannot be opened or no entry is signed.
        return null;
    }
}
