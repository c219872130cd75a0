package app.ads.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.adsdk.bridge.SdkManager;
import app.core.registry.DownloadStatus;
import app.game.config.GameConfig;
import app.sdk.base.module.service.spi.SdkApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashServiceTest {

    // GameConfig reads every field under a hidden (empty) key: this gives one unit and one item,
    // both named "40"; the test then sets the values it looks at.
    private static GameConfig config() throws Exception {
        GameConfig config = new GameConfig(new JSONObject("{\"\": [{\"\": 40}]}"));
        config.getGroups().unitsByName.get("40").range = 30;
        config.getGroups().unitsByName.get("40").level = 5;
        config.itemsByName.get("40").slot = -1;
        config.itemsByName.get("40").rarity = 2;
        return config;
    }

    @Test
    public void theLocatorsSplashServiceChecksTheSwitchThenTheCaps() throws Exception {
        // The locator builds the splash service from its SdkApi interface. The instance check ties
        // that mapping to SdkServiceImpl.
        SdkApi splash = DownloadStatus.currentActivity.create(SdkApi.class);
        assertTrue(splash instanceof SdkServiceImpl);
        // init reads the remote switch (empty, so on), then stops at the day counter: KvStore's
        // store name is a hidden string
        assertThrows(LinkageError.class, splash::init);
        // init threw, yet the service counts as initialized, so the flag is set before the day
        // counter is read.
        assertTrue(splash.isInitialized());

        // no splash config: no splash, forced or weighed
        SplashGlobals.adConfig = null;
        assertFalse(splash.isEnabled(true, "40", "40"));
        assertFalse(splash.isEnabled(false, "40", "40"));

        // with a config the daily and weekly counts are read from KvStore, so the decision stops there
        SplashGlobals.adConfig = config();
        assertThrows(LinkageError.class, () -> splash.isEnabled(true, "40", "40"));
        assertThrows(LinkageError.class, () -> splash.isEnabled(false, "40", "40"));

        // switched off: no splash, and the counts are not read
        StrategyManager.enabled = false;
        assertFalse(splash.isEnabled(true, "40", "40"));
        assertFalse(splash.isEnabled(false, "40", "40"));
        // the SDK's init tells the splash part, which reads the switch again
        SdkManager.getInstance().init();
        assertTrue(splash.isInitialized());
    }

    @Test
    public void itemsWithoutTheirOwnValuesTakeTheirUnitsByName() throws Exception {
        SplashGlobals.adConfig = config();
        // Unit "40" has range 30. Item "other" has no values of its own and takes unit 40's range.
        // An unknown unit gives 0.
        assertEquals(30, StrategyManager.getWeight("40", "40"));
        assertEquals(30, StrategyManager.getWeight("other", "40"));
        assertEquals(0, StrategyManager.getWeight("40", "none"));
        SdkApi splash = new SdkServiceImpl();
        // Item "40" answers its own rarity, 2. Item "other" answers unit 40's level, 5.
        assertEquals(2, splash.compareVersion("40", "40"));
        assertEquals(5, splash.compareVersion("other", "40"));
    }
}
