package app.ads.splash;

import app.game.config.GameConfig;

/**
 * State the splash classes share: the splash config SplashAdManager loads (null until one is
 * loaded) and the log tag.
 */
public final class SplashGlobals {

    /**
     * Replaced whole on each successful load; readers must handle null.
     */
    public static GameConfig adConfig;

    public static String logTag = SplashAdManager.TAG;

    private SplashGlobals() {
    }
}
