package app.payload;

import ad.nativead.bridge.NativeAdController;

import java.util.HashMap;

/**
 * Holds the parameters the game was opened with through a deeplink (LifecycleTracker passes them
 * on), whether they ask for ads to be hidden, and closes the game's ad of a slot by name.
 */
public class AdLoadController {

    // the deeplink parameter that hides the ads when it is 1
    public static final String HIDE_AD = "hide_ad";

    private static AdLoadController instance;

    private final HashMap<String, String> deeplinkParams = new HashMap<>();

    public static synchronized AdLoadController getInstance() {
        if (instance == null) {
            instance = new AdLoadController();
        }
        return instance;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        // This replaces rather than merges, so an earlier deeplink's parameters are dropped. null
        // leaves the map empty.
        deeplinkParams.clear();
        if (params != null) {
            deeplinkParams.putAll(params);
        }
    }

    public int getHideAdFlag() {
        // A missing or non-integer value gives 0. Surrounding spaces are trimmed, so " 1 " gives
        // 1.
        String value = deeplinkParams.get(HIDE_AD);
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void closeAd(String slot) {
        NativeAdController.getSharedInstance().closeSlotAd(slot);
    }
}
