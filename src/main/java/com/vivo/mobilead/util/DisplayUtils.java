/*
 * Screen, package and device details are read once into static fields and handed out through plain
 * getters. init fills the screen sides, density, diagonal and package fields in that order, while
 * getDensity can run the screen-metrics step on its own when it has not yet succeeded. Screen data
 * comes from the context held by AdManager2, and package data from the context passed to init. The
 * other helpers query a View, Context, system service, setting or shell command on each call, and
 * most of them fall back to defaults or empty values instead of throwing.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.unified.base.annotation.Nullable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class DisplayUtils {

    /**
     * The long and short sides are stored by length, not by orientation, so they stay the same
     * when the device rotates; they keep their zero defaults until initScreenMetrics runs.
     */
    private static double          screenDiagonalInches;
    private static int             screenLongSide;
    private static int             screenShortSide;
    private static float           density;
    private static long            diagonalDp;

    /**
     * These defaults are returned until init or cachePackageInfo overwrite them.
     */
    private static String          packageName   = "";
    private static String          versionName   = "0";
    private static int             versionCode   = -1;

    /**
     * Returns its argument, so a caller can store the code and use it in the same expression.
     */
    public static int setVersionCode(int code) {
        versionCode = code;
        return code;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String setVersionName(String name) {
        versionName = name;
        return name;
    }

    public static String getVersionName() {
        return versionName;
    }

    /**
     * Its getters share the outer class's version fields, so a value set through
     * DisplayUtils.setVersionCode is what getCachedVersionCode returns.
     */
    public static class PackageVersionCache {
        private static volatile long first_install_time;
        private static volatile long last_update_time;

        public static long getFirstInstallTime() {
            return first_install_time;
        }

        public static long getLastUpdateTime() {
            return last_update_time;
        }

        public static int getCachedVersionCode() {
            return versionCode;
        }

        public static String getCachedVersionName() {
            return versionName;
        }

        /**
         * The version code, name and both timestamps are written only when the lookup returns a
         * PackageInfo. Otherwise all four keep their earlier values. A lookup exception is logged
         * and swallowed, but a null context throws from its first line and reaches the caller.
         */
        public static void cachePackageInfo(Context context) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            if (null != packageManager) {
                try {
                    packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    if (null != packageInfo) {
                        DisplayUtils.setVersionCode(packageInfo.versionCode);
                        DisplayUtils.setVersionName(packageInfo.versionName);
                        first_install_time = packageInfo.firstInstallTime;
                        last_update_time = packageInfo.lastUpdateTime;
                    }
                } catch (Exception e) {
                    String string = new StringBuilder(StringDecoder.decode(new byte[]{}, 88)).append(e).toString();
                    DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 177), string);
                }
            }
        }
    }

    public static String getPackageName() {
        return packageName;
    }

    public static long getDiagonalDp() {
        return diagonalDp;
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Reads one integer from Settings.System and returns -1 if the setting is absent or any
     * exception is thrown.
     */
    public static int getSystemIntSetting(Context context) {
        ContentResolver cr = context.getContentResolver();
        try {
            return Settings.System.getInt(cr,
                    StringDecoder.decode(new byte[]{}, 0));
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Returns the preset default below API 21 or when an exception occurs. It returns "-1" when
     * the BatteryManager service is null.
     */
    public static String getBatteryLevel(Context context) {
        String batteryLevel = StringDecoder.decode(new byte[]{}, 203);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                BatteryManager batteryManager = (BatteryManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 145));
                int level = -1;
                if (batteryManager != null) {
                    // Property id 4 is passed straight to getIntProperty, and the resulting int is
                    // turned into a String.
                    level = batteryManager.getIntProperty(4);
                }
                batteryLevel = String.valueOf(level);
            } catch (Exception e) {
                String msg = "" + e.getMessage();
                VOpenLog.w(StringDecoder.decode(new byte[]{}, 248), msg);
            }
        }
        return batteryLevel;
    }

    public static int[] getViewLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * The metrics are rebuilt whenever the last attempt did not mark them ready. If the AdManager2
     * context is null, each call sets the 3.0 default again and retries next time.
     */
    public static float getDensity() {
        if (density <= 0 || !screenInfoReady) {
            initScreenMetrics();
        }
        return density;
    }

    /**
     * Set true only when both sides and the density come back positive, and never set back to
     * false.
     */
    private static boolean screenInfoReady;

    private static void initScreenMetrics() {
        try {
            // With no context the 1080x1920 at 3.0 defaults are used, but screenInfoReady stays
            // false, so getDensity will try again.
            if (AdManager2.getInstance().getContext() == null) {
                screenShortSide = 1080;
                screenLongSide = 1920;
                density = 3.0f;
                return;
            }
            int screenwidth = AdManager2.getInstance().getContext().getResources().getDisplayMetrics().widthPixels; // get width by pixel
            int screenheight = AdManager2.getInstance().getContext().getResources().getDisplayMetrics().heightPixels; // get the height by pixel
            // Example: a landscape 2400x1080 display gives screenLongSide 2400 and screenShortSide
            // 1080, the same as in portrait.
            if (screenheight < screenwidth) {
                screenLongSide = screenwidth;
                screenShortSide = screenheight;
            } else {
                screenLongSide = screenheight;
                screenShortSide = screenwidth;
            }
            density = AdManager2.getInstance().getContext().getResources().getDisplayMetrics().density;
            if (screenShortSide > 0 && screenLongSide > 0 && density > 0) {
                screenInfoReady = true;
            }
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 77),
                    StringDecoder.decode(new byte[]{}, 30), e);
            // The defaults are applied only when an exception is thrown; values already written
            // before the failure are overwritten.
            screenShortSide = 1080;
            screenLongSide = 1920;
            density = 3.0f;
        }
        String msg = StringDecoder.decode(new byte[]{}, 148) + screenShortSide + StringDecoder.decode(new byte[]{}, 81) + screenLongSide + StringDecoder.decode(new byte[]{}, 45) + density;
        DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 29), msg);
    }

    /**
     * Returns an empty string unless SystemUtils.isVivoPhone() is true. String concatenation turns
     * a null line from either reader into the text "null".
     */
    public static String getDeviceRomInfo() {
        String romInfo = "";
        if (SystemUtils.isVivoPhone()) {
            romInfo = readShellOutputSecond() + readShellOutputFirst();
        }
        return romInfo;
    }

    @Nullable
    private static String readShellOutputFirst() {
        Process command;
        BufferedReader br = null;
        String result = "";
        try {
            command = Runtime.getRuntime().exec(StringDecoder.decode(new byte[]{}, 239));
            br = new BufferedReader(new InputStreamReader(command.getInputStream()), 1024);
            result = br.readLine();
            br.close();
        } catch (Exception e) {
            result = "";
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ignore) {
                }
            }
        }
        return result;
    }

    @Nullable
    private static String readShellOutputSecond() {
        Process command;
        BufferedReader br = null;
        String result = "";
        try {
            command = Runtime.getRuntime().exec(StringDecoder.decode(new byte[]{}, 149));
            br = new BufferedReader(new InputStreamReader(command.getInputStream()), 1024);
            result = br.readLine();
            br.close();
        } catch (Exception e) {
            result = "";
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ignore) {
                }
            }
        }
        return result;
    }

    /**
     * Returns false for a null context, resources or configuration, and for any orientation other
     * than landscape.
     */
    public static boolean isLandscape(Context context) {
        boolean isLandscape = false;
        if (context == null) {
            return false;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return false;
        }
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        }
        return isLandscape;
    }

    /**
     * The fallback is computed before the null checks and is returned when the context, resources,
     * metrics or configuration is missing. Otherwise the current widthPixels is returned, and this
     * value changes with rotation.
     */
    public static int getScreenWidthPx(Context context) {
        int screenWidthPx = DensityUtil2.dpToPx(context, 1080);
        if (null == context) {
            return screenWidthPx;
        }
        Resources resources = context.getResources();
        if (null == resources) {
            return screenWidthPx;
        }
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (null == dm) {
            return screenWidthPx;
        }
        Configuration configuration = resources.getConfiguration();
        if (null == configuration) {
            return screenWidthPx;
        }
        return dm.widthPixels;
    }

    /**
     * Uses the same fallback and null checks as getScreenWidthPx, then picks a side based on
     * orientation.
     */
    public static int getScreenLongSidePx(Context context) {
        int fallbackPx = DensityUtil2.dpToPx(context, 1080);
        if (null == context) {
            return fallbackPx;
        }
        Resources resources = context.getResources();
        if (null == resources) {
            return fallbackPx;
        }
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (null == dm) {
            return fallbackPx;
        }
        Configuration configuration = resources.getConfiguration();
        if (null == configuration) {
            return fallbackPx;
        }
        // Example: a 1080x2400 phone held in landscape reports widthPixels 2400 and heightPixels
        // 1080, so this branch returns 1080. In portrait it returns widthPixels, which is also
        // 1080.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return dm.heightPixels;
        } else {
            return dm.widthPixels;
        }
    }

    public static int getViewLocationY(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * Returns the right and bottom edges, in screen coordinates, of whatever part of the view is
     * visible.
     */
    public static int[] getVisibleRectCorner(View target) {
        Rect rectBar = new Rect();
        target.getGlobalVisibleRect(rectBar);
        return new int[]{rectBar.right, rectBar.bottom};
    }

    /**
     * Returns false unless the version-specific check succeeds. Any Exception is logged, and any
     * other Throwable is dropped silently.
     */
    public static boolean hasNotch(Activity activity) {
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Looks up the methods by name through reflection on the window's superclass and its result
                Window window = activity.getWindow();
                Method getDecorView = null;
                if (null != window.getClass() && null != window.getClass().getSuperclass()) {
                    Method[] superMethods = window.getClass().getSuperclass().getDeclaredMethods();
                    int superMethodCount = superMethods.length;

                    // If more than one declared method has the matching name, the last one in the
                    // array is used.
                    for (int index = 0; index < superMethodCount; ++index) {
                        Method ms = superMethods[index];
                        if (null != ms && StringDecoder.decode(new byte[]{}, 182).equals(ms.getName())) {
                            getDecorView = ms;
                        }
                    }
                }
                if (null == getDecorView) {
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 103),
                            StringDecryptor.decrypt(new byte[]{}, 97));
                } else {
                    // The method is called with no arguments on the window, and the second name
                    // lookup searches the declared methods of the returned object's class.
                    Object o = getDecorView.invoke(window);
                    if (o != null) {
                        Method[] decorMethods = o.getClass().getDeclaredMethods();
                        int decorMethodCount = decorMethods.length;
                        for (int index = 0; index < decorMethodCount; ++index) {
                            Method ms = decorMethods[index];
                            if (null != ms && StringDecryptor.decrypt(new byte[]{}, 76).equals(ms.getName())) {
                                getDecorView = ms;
                            }
                        }

                        // Unboxing the result as boolean throws ClassCastException or
                        // NullPointerException when the call returns another type or null, and the
                        // Exception handler below catches both.
                        result = (boolean) getDecorView.invoke(o);
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28 to 29 the reflective call returns null on any failure, and in that
                // case result stays false.
                Object o = invokeMethodByName(activity, StringDecryptor.decrypt(new byte[]{}, 147),
                        StringDecryptor.decrypt(new byte[]{}, 46));
                if (o != null) {
                    result = (boolean) o;
                }
            } else {
                Object o = invokeMethodByName(activity, StringDecoder.decode(new byte[]{}, 149),
                        StringDecryptor.decrypt(new byte[]{}, 12));
                if (o != null) {
                    // Below API 28 the returned int is compared with 2, and only that value counts
                    // as true.
                    result = (int) o == 2;
                }
            }
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(StringDecryptor.decrypt(new byte[]{}, 22),
                    StringDecryptor.decrypt(new byte[]{}, 179), e);
        } catch (Throwable ignore) {
        }
        // The outcome is logged on every path, including after a failure, where it is false.
        String msg = StringDecryptor.decrypt(new byte[]{}, 33) + result;
        DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 83), msg);
        return result;
    }

    /**
     * Loads a class by name, looks up a public no-argument method on it, and invokes that method
     * on classObj. It returns null if the class or method cannot be found, if classObj is not an
     * instance of the class, or if the call throws.
     */
    private static Object invokeMethodByName(Object classObj, String className, String methodName) {
        try {
            Class<?> dexClazz = Class.forName(className);
            Method method = dexClazz.getMethod(methodName);
            if (method != null) {
                method.setAccessible(true);
                return method.invoke(classObj);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * Both helpers use the global AdManager2 context, not a context supplied by the caller.
     */
    public static int getStatusBarHeight() {
        return DensityUtil2.getStatusBarHeight(AdManager2.getInstance().getContext());
    }

    public static int getConnectionType() {
        return NetworkUtils.getNetworkType2(AdManager2.getInstance().getContext());
    }

    /**
     * Returns 5.0 below API 17, when there is no context, or after any exception. Otherwise it
     * divides the real pixel size by the physical dpi on each axis.
     */
    private static double computeScreenDiagonalInches() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Context context = AdManager2.getInstance().getContext();
            if (context == null) {
                return 5.0;
            }
            try {
                WindowManager windowManager = (WindowManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, 13));
                Point realSize = new Point();
                windowManager.getDefaultDisplay().getRealSize(realSize);
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                // Example: a real size of 1080x2400 at 400 dpi gives 2.7 and 6.0 inches, and
                // sqrt(7.29 + 36) is about 6.58 inches. The int is divided by a float, so the
                // result is not truncated.
                return Math.sqrt(Math.pow(realSize.x / displayMetrics.xdpi, 2) + Math.pow(realSize.y / displayMetrics.ydpi, 2));
            } catch (Exception e) {
                String msg = "" + e.getMessage();
                VOpenLog.w(StringDecryptor.decrypt(new byte[]{}, 113), msg);
            }
        }
        return 5.0;
    }

    /**
     * Screen metrics must be filled before the diagonal is computed, because the pixel diagonal
     * uses screenShortSide and screenLongSide. Example: 1080x1920 gives sqrt(1166400 + 3686400),
     * which is about 2202.9; divided by 5.0 inches that is about 440.6, rounded to 441.
     */
    public static void init(Context context) {
        try {
            initScreenMetrics();
            screenDiagonalInches = computeScreenDiagonalInches();
            // diagonal length in pixels divided by the diagonal in inches
            diagonalDp = Math.round(
                    Math.sqrt(Math.pow(screenShortSide, 2) + Math.pow(screenLongSide, 2))
                            / screenDiagonalInches);
            String phoneType = Build.MANUFACTURER;
            // cachePackageInfo itself throws on a null context, so packageName would then stay at
            // its default.
            PackageVersionCache.cachePackageInfo(context);
            packageName = context.getPackageName();
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 123),
                    StringDecoder.decode(new byte[]{}, 251), e);
            // Only the diagonal is reset here; diagonalDp and the screen fields keep whatever was
            // written before the failure.
            screenDiagonalInches = 5.0;
        }
    }
}
