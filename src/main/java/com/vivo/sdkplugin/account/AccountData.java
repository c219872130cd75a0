package com.vivo.sdkplugin.account;

/**
 * An account as the service's pages hand it over.
 */
public class AccountData {

    private final String openId;
    private final String authToken;

    /**
     * Either value may be null; nothing is checked.
     */
    public AccountData(String openId, String authToken) {
        this.openId = openId;
        this.authToken = authToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAuthToken() {
        return authToken;
    }
}
