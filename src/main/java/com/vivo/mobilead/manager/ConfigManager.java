/*
 * Reads and writes the SDK's persisted settings in one private SharedPreferences file, opened
 * through the context AdManager2 holds. Until that context exists, every getter returns its
 * default and every setter does nothing. The typed helpers catch ClassCastException, so a key
 * stored under another type reads as the default. Writes use apply(), so they reach disk in the
 * background but later reads in this process see them at once. The mediation AdConfig is not
 * persisted: it lives only in a volatile field.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.model.AdConfig;

/**
 * The ad SDK's settings: values the server sends (switches, privacy masks, the mediation config)
 * kept in SharedPreferences, so they survive a restart.
 */
public class ConfigManager {

    private static final String PREFS_NAME = "mobilead_config";

    private static final String KEY_SWITCHES = "report_switches";

    private static final String KEY_HTTPDNS = "httpdns_switch";

    private static final String KEY_DEVICE_ID = "saved_device_id";

    private static final String KEY_APPLIST_TIME = "applist_collect_time";

    private static final String KEY_SDK_ENABLED = "sdk_enabled";

    private static final String KEY_PAUSE_TIME = "pause_time";

    private static final String KEY_MEDIA_WIDTH = "media_width";

    private static final String KEY_CONFIG_TIME = "config_timestamp";

    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * Kept in memory only, so it is null after a restart until setConfig is called again, unlike
     * the preference values.
     */
    private volatile AdConfig config;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on each call rather than cached, so settings start working as soon as AdManager2
     * receives its context.
     */
    private SharedPreferences prefs() {
        Context context = AdManager2.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        SharedPreferences sp = prefs();
        try {
            return sp == null ? defaultValue : sp.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public void putInt(String key, int value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    private long getLong(String key, long defaultValue) {
        SharedPreferences sp = prefs();
        try {
            return sp == null ? defaultValue : sp.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    private void putLong(String key, long value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    /** The report switches, one bit per report kind (bit n for kind n); all on until the server says otherwise. */
    public int getSwitches() {
        // -1 has all 32 bits set, so every kind counts as on until the server sends a mask; for
        // example, 5 (binary 101) keeps kinds 0 and 2 only.
        return getInt(KEY_SWITCHES, -1);
    }

    public void setSwitches(int switches) {
        putInt(KEY_SWITCHES, switches);
    }

    /** 1 when requests may resolve their host through HttpDNS. */
    public int getHttpDnsSwitch() {
        return getInt(KEY_HTTPDNS, 1);
    }

    public void setHttpDnsSwitch(int value) {
        putInt(KEY_HTTPDNS, value);
    }

    public String getSavedDeviceId() {
        SharedPreferences sp = prefs();
        return sp == null ? "" : sp.getString(KEY_DEVICE_ID, "");
    }

    public void setSavedDeviceId(String deviceId) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
    }

    public long getAppListCollectTime() {
        return getLong(KEY_APPLIST_TIME, 0L);
    }

    public void setAppListCollectTime(long time) {
        putLong(KEY_APPLIST_TIME, time);
    }

    public boolean isSdkEnabled() {
        // Stored as an int flag, and only 1 counts as enabled: an absent key defaults to 1 and so
        // reads as enabled, while 0 or any other stored value reads as disabled.
        return getInt(KEY_SDK_ENABLED, 1) == 1;
    }

    public void setSdkEnabled(boolean enabled) {
        putInt(KEY_SDK_ENABLED, enabled ? 1 : 0);
    }

    public int getPauseTime() {
        return getInt(KEY_PAUSE_TIME, 0);
    }

    public void setPauseTime(int pauseTime) {
        putInt(KEY_PAUSE_TIME, pauseTime);
    }

    public int getMediaWidth() {
        return getInt(KEY_MEDIA_WIDTH, 0);
    }

    public void setMediaWidth(int mediaWidth) {
        putInt(KEY_MEDIA_WIDTH, mediaWidth);
    }

    public long getConfigTimestamp() {
        // -1 marks that no config time has been saved yet.
        return getLong(KEY_CONFIG_TIME, -1L);
    }

    public void setConfigTimestamp(long timestamp) {
        putLong(KEY_CONFIG_TIME, timestamp);
    }

    /** The mediation config (platforms, per-position strategies, timeouts), once one was fetched. */
    public AdConfig getConfig() {
        return config;
    }

    public void setConfig(AdConfig config) {
        this.config = config;
    }
}
