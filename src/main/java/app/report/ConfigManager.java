package app.report;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * The stats server's rules for events: the trusted ones, sent at once instead of queued; the ones
 * let through when the store asks for an allow list; and the ones only counted, each under its list
 * type. The rules come with that server's config, which is not rebuilt, so none are loaded: every
 * event is allowed, none is trusted or only counted.
 */
public class ConfigManager {

    public static ConfigManager instance;

    public final HashSet<String> trustList = new HashSet<>();
    public final HashSet<String> allowList = new HashSet<>();
    public final HashMap<String, Integer> listTypes = new HashMap<>();
    /**
     * Only counts are kept, not the params. Nothing in this class clears them.
     */
    public final HashMap<String, Integer> counts = new HashMap<>();

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    // The rules saved from the server's last config: none here.
    public void loadConfig() {
    }

    // Asks the stats server for its rules: that server is not rebuilt.
    public void fetchRemoteConfig() {
    }

    public boolean isInTrustList(String eventName) {
        return trustList.contains(eventName);
    }

    public boolean isAllowed(String eventName) {
        // An empty allow list means no restriction, so every event passes until a list is loaded.
        return allowList.isEmpty() || allowList.contains(eventName);
    }

    // The list an event is only counted in, or -1 when it is reported.
    public int getListType(String eventName) {
        Integer type = listTypes.get(eventName);
        return type == null ? -1 : type;
    }

    public void countEvent(int listType, String eventName, Map<String, Object> params) {
        // Example: type 2 and "level_end" give the key "2:level_end".
        String key = listType + ":" + eventName;
        Integer count = counts.get(key);
        counts.put(key, count == null ? 1 : count + 1);
    }
}
