/*
 * Callback that receives an SdkConfig result through a single method.
 */
package app.sdk.core;

public interface ServiceCallback {
    void onResult(SdkConfig sdkConfig);
}
