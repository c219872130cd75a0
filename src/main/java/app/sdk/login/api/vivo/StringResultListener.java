/*
 * Listener that receives a single String result through onResult.
 */
package app.sdk.login.api.vivo;

public interface StringResultListener {
    void onResult(String result);
}
