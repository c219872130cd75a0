package app.adsdk.bridge;

/**
 * The ad config's switches (getString(key, default)), which the game's remote-config server sends;
 * that server is not rebuilt, so there is no config.
 */
public final class AdConfigManager {

    private static final AdConfigManager INSTANCE = new AdConfigManager();

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Always null here, so callers must check for null before reading a switch.
     */
    public Config getConfig() {
        return null;
    }

    public interface Config {
        String getString(String key, String defaultValue);
    }
}
