/*
 * Three account outcomes: login with user name, open id and token; logout; cancel.
 */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String userName, String openId, String authToken);

    void onVivoAccountLogout(int errorCode);

    void onVivoAccountLoginCancel();
}
