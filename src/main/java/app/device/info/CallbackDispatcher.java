package app.device.info;

import app.download.model.ErrorInfo;
import app.sdk.util.AppLog2;

/**
 * Hands the pay channel's account events (login, cancel, logout) on to the game, which reads them
 * from the log (the game's own receiver is not part of this program).
 */
public class CallbackDispatcher {

    private static final CallbackDispatcher INSTANCE = new CallbackDispatcher();

    private ErrorInfo pending;

    public static CallbackDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * The request whose result is awaited; a later call replaces it.
     */
    public synchronized void onRequestStarted(ErrorInfo info) {
        pending = info;
    }

    public synchronized void dispatchResult(ErrorInfo info) {
        // Identity compare: only the awaited request clears the slot, and every result is still
        // logged.
        if (pending == info) {
            pending = null;
        }
        AppLog2.logDebug("CallbackDispatcher", String.valueOf(info));
    }
}
