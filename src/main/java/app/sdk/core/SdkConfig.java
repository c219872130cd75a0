package app.sdk.core;

import java.util.HashMap;

public class SdkConfig {
    public int getCode() {
        throw null;
    }

    public String getAppId() {
        throw null;
    }

    public void setExtras(HashMap<String, String> extras) {
        throw null;
    }
}
