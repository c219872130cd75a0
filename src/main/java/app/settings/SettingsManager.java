package app.settings;

import app.adsdk.bridge.SdkManager;
import app.core.singleton.SingletonHolder;
import app.sdk.util.AndroidUtils;

/**
 * The game's settings as the application's meta-data holds them: a setting's value is read as
 * text, as it stands there (e.g. the name of the asset that lists the modules to load).
 */
public final class SettingsManager extends SingletonHolder {

    public static SettingsManager getInstance() {
        // The cast holds only if SingletonHolder keeps one instance of the class it is given.
        return (SettingsManager) getInstance(SettingsManager.class);
    }

    public static SettingsManager getInstance2() {
        // Returns the same instance as getInstance().
        return getInstance();
    }

    // The setting's value as text, or "" when it is not set.
    public String getRaw(String key) {
        // Nothing is cached here; every call reads the meta-data again through the SDK's context.
        return AndroidUtils.getMetaDataString(SdkManager.getInstance().getContext(), key);
    }
}
