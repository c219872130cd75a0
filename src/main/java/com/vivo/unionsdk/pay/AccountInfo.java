package com.vivo.unionsdk.pay;

/**
 * The account the web pay pages charge: open id, uid and auth token.
 */
public class AccountInfo {

    /**
     * All fields are final and set once, so a holder never sees a partly changed account.
     */
    private final String openId;
    private final String uid;
    private final String authToken;

    public AccountInfo(String openId, String uid, String authToken) {
        this.openId = openId;
        this.uid = uid;
        this.authToken = authToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUid() {
        return uid;
    }

    public String getAuthToken() {
        return authToken;
    }
}
