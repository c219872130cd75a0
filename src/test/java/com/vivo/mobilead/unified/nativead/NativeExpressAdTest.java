package com.vivo.mobilead.unified.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.adinfo.AdInfoView;
import com.vivo.mobilead.unified.express.NativeExpressAdImpl;
import com.vivo.mobilead.unified.express.VivoNativeExpressAdProxy;
import com.vivo.mobilead.util.AdResultBuilder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * vivo's native express ad as the mediation drives it (VivoNativeExpressAdProxy): its load, and
 * the express view it makes from won ad data.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeExpressAdTest {

    static class GameListener implements UnifiedVivoNativeExpressAdListener {
        final List<String> events = new ArrayList<>();
        final List<VivoAdError> errors = new ArrayList<>();

        public void onAdReady(VivoNativeExpressView view) {
            events.add("ready");
        }

        public void onAdFailed(VivoAdError error) {
            errors.add(error);
        }

        public void onAdShow(VivoNativeExpressView view) {
            events.add("show");
        }

        public void onAdClose(VivoNativeExpressView view) {
            events.add("close");
        }

        public void onAdClick(VivoNativeExpressView view) {
            events.add("click");
        }
    }

    Application app;
    GameListener game = new GameListener();
    List<AdResultBuilder> results = new ArrayList<>();

    @Before
    public void startTheSdk() {
        app = RuntimeEnvironment.getApplication();
        AdManager2.getInstance().init(app, "media-1", null);
    }

    VivoNativeExpressAdProxy expressAd(String positionId) {
        VivoNativeExpressAdProxy ad = new VivoNativeExpressAdProxy(app, new AdParams.Builder(positionId).build());
        ad.setAdCallback(game);
        ad.setAdListener(results::add);
        return ad;
    }

    // an ad whose play info (all keys are the hidden "") names the app "Star Farm"
    static AdData starFarm() throws Exception {
        return new AdData(new JSONObject().put("", new JSONObject().put("", "Star Farm")));
    }

    // The load goes through the SDK's request path; the ad server's address is hidden, so it ends
    // in the SDK's network error, which reaches the game's onAdFailed and the mediation's result.
    @Test
    public void expressLoadEndsInTheSdksNetworkErrorOnOnAdFailed() throws Exception {
        expressAd("pos-express").load();
        for (int i = 0; i < 100 && game.errors.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(40216, game.errors.get(0).getCode());
        assertFalse(results.get(0).isSuccess());
        assertEquals(40216, results.get(0).getCode());
    }

    // Without a position there is nothing to ask for: the mediation gets "no ad" at once.
    @Test
    public void anExpressAdWithoutPositionFailsToTheMediationWithoutARequest() {
        expressAd("").load();
        assertEquals(40218, results.get(0).getCode());
        assertTrue(game.errors.isEmpty());
    }

    // GDT's express ad asks its network, which is not in this build (its stand-in answers "no
    // ad"): the network's code and message reach the mediation, and with no won bid it has no price.
    @Test
    public void gdtExpressAdPassesItsNetworksNoAdToTheMediation() {
        NativeExpressAdImpl ad = new NativeExpressAdImpl(app, new AdParams.Builder("pos-gdt").build());
        ad.setAdListener(results::add);
        ad.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5004, results.get(0).getCode());
        assertEquals("no ad", results.get(0).getMessage());
        assertEquals(-3002, ad.getPrice());
    }

    // Won ad data makes the express view, which reaches the game's onAdReady: the ad's name, its
    // info row (site, channel, feedback entries) and the close mark; a tap on the row is the ad's
    // click, the mark closes it.
    @Test
    public void anExpressViewGivenAdDataShowsItsInfoAndPassesClickAndClose() throws Exception {
        VivoNativeExpressAdProxy ad = expressAd("pos-express");
        ad.loadWithAdData(starFarm(), System.currentTimeMillis());
        assertTrue(results.get(0).isSuccess());
        AdInfoView info = (AdInfoView) ad.expressView.getChildAt(0);
        assertEquals("Star Farm", ((TextView) info.getChildAt(0)).getText().toString());
        LinearLayout row = (LinearLayout) info.getChildAt(1);
        assertEquals("Star Farm", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("Star Farm", ((TextView) row.getChildAt(2)).getText().toString());

        row.performClick();
        info.getChildAt(2).performClick();
        assertEquals(List.of("ready", "click", "close"), game.events);
    }

    // The ad-tag row and the rating/size row colour their parts with hidden colours; "" is no
    // colour, so each stops at its first one.
    @Test
    public void adInfoRowsWithHiddenColoursStopAtTheirFirstColour() throws Exception {
        AdData data = starFarm();
        AdInfoView info = new AdInfoView(app) {
        };
        info.bindAd(data, null);
        try {
            info.createActionRow(data, null, false);
            fail("the hidden tag colour \"\" is not a colour");
        } catch (StringIndexOutOfBoundsException expected) {
        }
        try {
            info.createDownloadInfoLayout(data.getPlayInfo());
            fail("the hidden text colour \"\" is not a colour");
        } catch (StringIndexOutOfBoundsException expected) {
        }
    }
}
