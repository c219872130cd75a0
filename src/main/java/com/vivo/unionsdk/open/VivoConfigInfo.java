package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.Map;

/**
 * How the game sets the SDK up: the kind of app (0, 1 or 2; -1 until set), whether the player has
 * already agreed to the privacy terms, the process the SDK runs in and whether it checks its own
 * manifest entries. Travels to the client as a map of strings.
 */
public class VivoConfigInfo {

    private static final String KEY_APP_TYPE = "config.appType";
    private static final String KEY_PASS_PRIVACY = "config.passPrivacy";
    private static final String KEY_PROCESS_NAME = "config.processName";
    private static final String KEY_SELF_CHECK = "config.selfCheck";

    /**
     * -1 means not set. selfCheck is on unless it is turned off.
     */
    private int appType = -1;
    private boolean passPrivacy;
    private String processName;
    private boolean selfCheck = true;
    /**
     * Not written by appendToMap, so it stays with this object.
     */
    private InitCallback initCallback;

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public String getProcessName() {
        return processName;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    /**
     * The type and both flags are always written, -1 included. processName is written only when
     * not empty; fromMap then keeps the one it has.
     */
    public void appendToMap(Map<String, String> map) {
        map.put(KEY_APP_TYPE, String.valueOf(appType));
        map.put(KEY_PASS_PRIVACY, String.valueOf(passPrivacy));
        map.put(KEY_SELF_CHECK, String.valueOf(selfCheck));
        if (!TextUtils.isEmpty(processName)) {
            map.put(KEY_PROCESS_NAME, processName);
        }
    }

    /**
     * Only keys that are present change a field; a null map changes nothing. A key present with a
     * null value sets processName to null.
     */
    public void fromMap(Map<String, String> map) {
        if (map == null) {
            return;
        }
        // Integer.parseInt throws NumberFormatException for null as well as for text that is not a
        // number.
        try {
            if (map.containsKey(KEY_APP_TYPE)) {
                appType = Integer.parseInt(map.get(KEY_APP_TYPE));
            }
        } catch (NumberFormatException ignored) {
            // keeps the type it has
        }
        if (map.containsKey(KEY_PASS_PRIVACY)) {
            // Anything but "true" (case ignored), null included, reads as false.
            passPrivacy = Boolean.parseBoolean(map.get(KEY_PASS_PRIVACY));
        }
        if (map.containsKey(KEY_SELF_CHECK)) {
            selfCheck = Boolean.parseBoolean(map.get(KEY_SELF_CHECK));
        }
        if (map.containsKey(KEY_PROCESS_NAME)) {
            processName = map.get(KEY_PROCESS_NAME);
        }
    }
}
