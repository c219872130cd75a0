package app.sdk.base.runtime.state;

/**
 * The states SdkManager reports for each SdkType: SUCCESS once the SDK is initialised (after the
 * player's consent), READY once it is started and the remote switches can be read.
 */
public enum SdkStatus {
    SUCCESS,
    READY
}
