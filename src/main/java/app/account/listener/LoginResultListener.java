/*
 * Two no-argument callbacks reporting whether a login attempt succeeded or failed.
 */
package app.account.listener;

public interface LoginResultListener {
    void onSuccess();
    void onFailure();
}
