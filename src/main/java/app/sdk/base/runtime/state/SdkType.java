package app.sdk.base.runtime.state;

/**
 * The part of the SDK whose state SdkManager.StateCallback reports: the SDK as a whole, or its
 * splash part.
 */
public enum SdkType {
    SDK,
    SPLASH
}
