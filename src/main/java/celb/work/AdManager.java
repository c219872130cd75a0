package celb.work;

import celb.utils.Constants;
import celb.utils.MLog;

/**
 * The game's ad manager: the game asks for ads by position name. The reward video and the banner
 * have their own positions; every other position (named after its screen, e.g.
 * intervalmainmenu) is an interstitial.
 */
public class AdManager {

    private static final String TAG = "AdManager";

    private static AdManager instance;

    private final Adpos defaultSKU = new Adpos();

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized AdManager instance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public Adpos getDefaultSKU() {
        return defaultSKU;
    }

    public void showPosAds(String pos, String tag) {
        MLog.info(TAG, "showPosAds " + pos + " " + tag);
        defaultSKU.getAdTypeImpl(typeOf(pos)).show();
    }

    /**
     * Works for any position, not only the reward video.
     */
    public boolean isVideoReady(String pos) {
        return defaultSKU.getAdTypeImpl(typeOf(pos)).isReady();
    }

    /**
     * The match is exact and case-sensitive, so null, "Banner" or any unknown position maps to
     * Inter.
     */
    static ADType typeOf(String pos) {
        if (Constants.AD_REWARD_VIDEO.equals(pos)) {
            return ADType.Video;
        }
        return "banner".equals(pos) ? ADType.Banner : ADType.Inter;
    }
}
