// Stand-in for the store of the game's remote switches, which its config server fills; that server
// is not rebuilt, so every switch reads empty.
package com.config.store;

import android.content.Context;

public final class ConfigStore {

    private static final ConfigStore INSTANCE = new ConfigStore();

    private ConfigStore() {
    }

    public static ConfigStore getInstance(Context context) {
        return INSTANCE;
    }

    public String resolveKey(String key) {
        return "";
    }

    public static String getConfigJson(String key) {
        return "";
    }

    public static String getConfigValue(String key) {
        return "";
    }
}
