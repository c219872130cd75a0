package app.ads.splash;

import android.text.TextUtils;

import app.game.config.GameConfig;
import app.sdk.util.AppLog2;

import com.config.store.ConfigStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the splash config (caps, weights, finish delays) from the remote switches the SDK keeps,
 * for StrategyManager to read.
 */
public class SplashAdManager {

    public static final String TAG = "SplashAdManager";

    public static final String CONFIG_KEY = "splash_config";

    public void loadCachedConfig() {
        String cfg = ConfigStore.getConfigJson(CONFIG_KEY);
        // With no stored config, adConfig keeps its earlier value, which is null if nothing was
        // loaded.
        if (TextUtils.isEmpty(cfg)) {
            AppLog2.logDebugPair(TAG, "no splash config");
            return;
        }
        try {
            SplashGlobals.adConfig = new GameConfig(new JSONObject(cfg));
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the previous config stays in place.
            e.printStackTrace();
        }
    }
}
