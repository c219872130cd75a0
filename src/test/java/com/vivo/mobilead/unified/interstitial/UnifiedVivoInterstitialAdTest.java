package com.vivo.mobilead.unified.interstitial;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The interstitial shows a loaded ad as the SDK's ImageAdDialog. The dialog builds its card with
 * colours that are hidden strings; with the hidden text "" the first of them (the card's
 * background) is not a colour, so the dialog stops in buildAdContent and nothing is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class UnifiedVivoInterstitialAdTest {

    @Test
    public void loadedAdShowsAsImageDialogUpToItsHiddenCardColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener set it. It is read right after
        // onAdLoaded, so onAdReady must be called synchronously.
        final boolean[] ready = new boolean[1];
        UnifiedVivoInterstitialAd ad = new UnifiedVivoInterstitialAd(activity, new AdParams.Builder("pos").build(),
                new UnifiedVivoInterstitialAdListener() {
                    @Override
                    public void onAdReady() {
                        ready[0] = true;
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        // The colour error has to surface as an exception from showAd. A call to
                        // onAdFailed fails the test.
                        fail("a loaded ad is shown");
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdClose() {
                    }
                });
        // The load result is fed in directly, so no request is made.
        ad.onAdLoaded(new AdData());
        assertTrue(ready[0]);

        try {
            ad.showAd();
            fail("the hidden colour \"\" is not a colour");
        } catch (StringIndexOutOfBoundsException expected) {
            // Ties the throw to ImageAdDialog.buildAdContent, so an index error raised anywhere
            // else does not pass.
            assertTrue(Arrays.stream(expected.getStackTrace()).anyMatch(e ->
                    e.getClassName().equals("com.vivo.ad.dialog.ImageAdDialog") && e.getMethodName().equals("buildAdContent")));
        }
        // Either no dialog was made or it never showed; both count as nothing shown.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
