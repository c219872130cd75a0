/*
 * Stores the SDK's small persistent values in one private shared-preferences file, through a
 * lazily made singleton. Each getter returns a fixed default when its key was never written: empty
 * strings, 0, 0L or false.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's small persistent values: the channel the game was installed from and how its check
 * went, the device's generated id, the last config update, the support flags the config sets.
 */
public class ChannelStore {

    private static ChannelStore instance;

    private final SharedPreferences prefs;

    private ChannelStore(Context context) {
        // Taking the application context keeps the singleton from holding an activity alive.
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_channel", Context.MODE_PRIVATE);
    }

    /**
     * Synchronised so that threads racing on first use still share one instance.
     */
    public static synchronized ChannelStore getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelStore(context);
        }
        return instance;
    }

    public String getCachedChannelInfo() {
        return prefs.getString("channelInfo", "");
    }

    public void saveChannelInfo(String channelInfo) {
        prefs.edit().putString("channelInfo", channelInfo).apply();
    }

    public int getCachedStatus() {
        return prefs.getInt("loadStatus", 0);
    }

    public void setLoadStatus(int status) {
        prefs.edit().putInt("loadStatus", status).apply();
    }

    public String getSavedUuid() {
        return prefs.getString("uuid", "");
    }

    public void saveUuid(String uuid) {
        prefs.edit().putString("uuid", uuid).apply();
    }

    public long getLastUpdateTime() {
        return prefs.getLong("lastUpdateTime", 0L);
    }

    public void setLastUpdateTime(long time) {
        // Like every writer here, this uses apply: the value is visible at once in memory, and the
        // disk write happens later.
        prefs.edit().putLong("lastUpdateTime", time).apply();
    }

    public String getAccountToken() {
        return prefs.getString("accountToken", "");
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void saveFlag(String key, boolean value) {
        // Writes the same key and value that putBoolean does.
        putBoolean(key, value);
    }

    public boolean isSupported(String key) {
        // A flag that was never set counts as unsupported.
        return prefs.getBoolean(key, false);
    }
}
