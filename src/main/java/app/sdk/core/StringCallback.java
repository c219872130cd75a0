/*
 * Callback that receives one String result through onResult.
 */
package app.sdk.core;

public interface StringCallback {
    void onResult(String str);
}
