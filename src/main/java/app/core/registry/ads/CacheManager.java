package app.core.registry.ads;

import android.content.Context;

import java.util.HashMap;

/**
 * Only storePayload has a default, which does nothing; both reportEvent overloads must be
 * implemented.
 */
public interface CacheManager extends ServiceLifecycle {

    void reportEvent(String eventName, HashMap<String, Object> params);

    void reportEvent(Context context, String eventName, HashMap<String, String> params);

    // Keeps a stats record (its name and values) for a later upload.
    default void storePayload(Context context, String name, HashMap<String, String> payload) {
    }
}
