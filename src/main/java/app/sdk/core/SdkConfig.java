/*
 * Holds a code, an app id and a string map of extras; code and app id have only getters, extras
 * only a setter.
 */
package app.sdk.core;

import java.util.HashMap;

public class SdkConfig {
    private int code;
    private String appId;
    private HashMap<String, String> extras;

    public int getCode() {
        return code;
    }

    public String getAppId() {
        return appId;
    }

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }
}
