package app.lifecycle;

import app.adsdk.bridge.SdkManager;

import com.talmetec.plugin.loader.AnalyticsHub;

import java.util.HashMap;

/**
 * The analytics calls that come without a Context (from the game's native code through
 * com.velvovik.EventBridge): each goes to the hub with the application's context, and the hub hands
 * it to every platform SDK and provider it loaded.
 */
public class PluginManager {

    /**
     * getInstance creates the instance on first use. The hub needs a Context, and these calls
     * bring none, so each takes the one SdkManager holds at the time of the call.
     */
    public static PluginManager instance;

    public static PluginManager getInstance() {
        if (instance == null) instance = new PluginManager();
        return instance;
    }

    public void event(String name, String value) {
        AnalyticsHub.getInstance().event(SdkManager.getInstance().getContext(), name, value);
    }

    public void event(String name, HashMap<String, String> params) {
        AnalyticsHub.getInstance().event(SdkManager.getInstance().getContext(), name, params);
    }

    /**
     * Payments reach the hub without any Context.
     */
    public void pay(double money, double coin, int source) {
        AnalyticsHub.getInstance().pay(money, coin, source);
    }

    public void pay(double money, String item, int count, double price, int source) {
        AnalyticsHub.getInstance().pay(money, item, count, price, source);
    }
}
