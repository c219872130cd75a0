package app.device.info;

import app.download.model.ErrorInfo;
import app.sdk.util.AppLog2;

/**
 * Hands the pay channel's account events (login, cancel, logout) on to the game: the last one is
 * kept for the game to pick up.
 */
public class CallbackDispatcher {

    private static final CallbackDispatcher INSTANCE = new CallbackDispatcher();

    private ErrorInfo pending;

    private ErrorInfo lastResult;

    public static CallbackDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void onRequestStarted(ErrorInfo info) {
        pending = info;
    }

    public synchronized void dispatchResult(ErrorInfo info) {
        if (pending == info) {
            pending = null;
        }
        lastResult = info;
        AppLog2.logDebug("CallbackDispatcher", String.valueOf(info));
    }

    public synchronized ErrorInfo getLastResult() {
        return lastResult;
    }
}
