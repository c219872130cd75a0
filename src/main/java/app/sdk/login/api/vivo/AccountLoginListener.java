/*
 * Receives account login outcomes: a login with openId, extra and sig strings, a cancel, or a
 * logout with an error code.
 */
package app.sdk.login.api.vivo;

public interface AccountLoginListener {
    void onVivoAccountLogin(String openId, String extra, String sig);

    void onVivoAccountLoginCancel();

    void onVivoAccountLogout(int errorcode);
}
