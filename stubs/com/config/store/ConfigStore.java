// Stand-in for the store of the game's remote switches, which its config server fills; that server
// is not rebuilt, so every switch reads empty.
package com.config.store;

public final class ConfigStore {

    private ConfigStore() {
    }

    public static String getConfigJson(String key) {
        return "";
    }

    public static String getConfigValue(String key) {
        return "";
    }
}
