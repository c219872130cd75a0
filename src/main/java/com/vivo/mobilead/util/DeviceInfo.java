/*
 * Creates one process-wide instance on first request and captures app and device values once, in
 * its constructor. These include the package name, cached version data, values from IntentUtils
 * and DisplayUtils, a joined resolution string, the creation time and a locale tag. Other getters
 * read live on every call from Context resources, Build, SystemClock, DisplayUtils or
 * PrivacyInfoManager. Any failure during construction is caught and logged, so the instance still
 * exists with some fields unset.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public class DeviceInfo {
    /**
     * The first instance created is kept, together with the Context it captured, for the life of
     * the process.
     */
    private static DeviceInfo sInstance = null;
    private int versionCode;
    private String versionName;
    private String packageName;
    private int density;
    private int screenDensity;
    private long totalStorage;
    private String resolution;
    private long startTime;
    private String deviceId;
    private String locale;
    private Context context;

    /**
     * All steps share one try block, so an exception leaves that field and every later one at null
     * or 0. For example, a failing locale lookup leaves locale and deviceId null and totalStorage
     * 0.
     */
    private DeviceInfo(Context context) {
        this.context = context;

        try {
            this.packageName = context.getPackageName();
            this.versionCode = DisplayUtils.PackageVersionCache.getCachedVersionCode();
            this.versionName = DisplayUtils.PackageVersionCache.getCachedVersionName();
            this.density = IntentUtils.getAppVersionCode(this.context, StringDecryptor.decryptToString(new byte[]{}, 79));
            this.screenDensity = IntentUtils.getAppVersionCode(this.context, StringDecoder.decode(new byte[]{}, 27));
            String connectionType = String.valueOf(DisplayUtils.getConnectionType());
            String statusBarHeight = String.valueOf(DisplayUtils.getStatusBarHeight());
            // The connection type and the status bar height are joined with a decoded string
            // between them.
            this.resolution = connectionType + StringDecoder.decode(new byte[]{}, 119) + statusBarHeight;
            // This records the time of the first getInstance call, since construction happens only
            // once.
            this.startTime = System.currentTimeMillis();
            Locale currentLocale = this.context.getResources().getConfiguration().locale;
            String language = currentLocale.getLanguage();
            String country = currentLocale.getCountry();
            // When the country is empty, the tag is just the language. Otherwise the language, a
            // decoded string and the country are joined.
            if (!TextUtils.isEmpty(country)) {
                language = language + StringDecoder.decode(new byte[]{}, 70) + country;
            }

            this.locale = language;
            // This result is not stored, and getNetworkStatus calls the same method again on each
            // read.
            DisplayUtils.getSystemIntSetting(context);
            this.deviceId = DisplayUtils.getDeviceRomInfo();
            DisplayUtils.getBatteryLevel(context);
            // totalStorage holds the value DisplayUtils.getElapsedRealtime returns at
            // construction, and it is never refreshed.
            this.totalStorage = DisplayUtils.getElapsedRealtime();
        } catch (Exception e) {
            DebugLog.logError(StringDecoder.decode(new byte[]{}, 59), StringDecryptor.decryptToString(new byte[]{}, 225), e);
        }

    }

    /**
     * Synchronization ensures concurrent first calls build only one instance. After the first call
     * the context argument is ignored.
     */
    public static synchronized DeviceInfo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceInfo(context);
        }

        return sInstance;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public int getDensity() {
        return this.density;
    }

    /**
     * This is computed on every call from the stored context rather than cached.
     */
    public String getOperatorName() {
        return DisplayUtils.getBatteryLevel(this.context);
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getTotalStorage() {
        return this.totalStorage;
    }

    public int getScreenDensity() {
        return this.screenDensity;
    }

    public int getNetworkStatus() {
        return DisplayUtils.getSystemIntSetting(this.context);
    }

    public String getResolution() {
        return this.resolution;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getLocale() {
        return this.locale;
    }

    public String getPackageName() {
        return this.packageName;
    }

    /**
     * Width, height and dpi are read from current display metrics, so they can change, for example
     * after a rotation.
     */
    public int getScreenWidth() {
        return this.context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return this.context.getResources().getDisplayMetrics().heightPixels;
    }

    public String getModel() {
        return android.os.Build.MODEL;
    }

    public int getDpi() {
        return this.context.getResources().getDisplayMetrics().densityDpi;
    }

    /** The user agent, as the privacy masks allow. */
    public String getUserAgent() {
        // Nothing is cached here, so each call reflects PrivacyInfoManager's current answer.
        return PrivacyInfoManager.getInstance().getValue12();
    }

    /** The MAC address, as the privacy masks allow. */
    public String getMacAddress() {
        return PrivacyInfoManager.getInstance().getMacValue();
    }

    /** The carrier, as the privacy masks allow. */
    public String getCarrier() {
        return PrivacyInfoManager.getInstance().getValue14();
    }

    public int getOrientation() {
        return this.context.getResources().getConfiguration().orientation;
    }

    public long getBootElapsedTime() {
        return android.os.SystemClock.elapsedRealtime();
    }

    /**
     * This returns the same stored string as getLocale, including the country part when one was
     * present.
     */
    public String getLanguage() {
        return this.locale;
    }

    /** The accuracy of the location sent with a request; the SDK keeps none, so 0. */
    public int getLocationAccuracy() {
        return 0;
    }
}
