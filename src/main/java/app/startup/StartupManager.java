package app.startup;

import app.challenge.StringCallback;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registry of the game's tracked events (through app.lifecycle.SdkManager): each callback
 * registered here is handed the name of every event tracked, e.g. the tracking adapter, which passes
 * it on to its SDK.
 */
public final class StartupManager {

    private static final StartupManager INSTANCE = new StartupManager();

    /**
     * Iteration runs over a snapshot, so a callback registered during trackEvent is not called for
     * that event.
     */
    private final CopyOnWriteArrayList<StringCallback> callbacks = new CopyOnWriteArrayList<>();

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(StringCallback callback) {
        if (callback != null) {
            // A callback registered twice is still called once per event.
            callbacks.addIfAbsent(callback);
        }
    }

    public void trackEvent(String tracker, HashMap<String, String> params) {
        for (StringCallback callback : callbacks) {
            // Callbacks receive only the event name; the params go no further than this method.
            callback.onString(tracker);
        }
    }

    // The registry needs no set-up of its own.
    public void initializeSdk() {
    }
}
