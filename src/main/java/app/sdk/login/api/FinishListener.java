/*
 * Listener with a single no-argument onFinish method, signalling completion.
 */
package app.sdk.login.api;

public interface FinishListener {
    void onFinish();
}
