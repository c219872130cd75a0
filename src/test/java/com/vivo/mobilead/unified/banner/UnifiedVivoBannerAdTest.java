package com.vivo.mobilead.unified.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.card.NativeAdCardView;
import com.vivo.mobilead.util.DensityUtil2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnifiedVivoBannerAdTest {

    /**
     * The banner draws a loaded ad as the SDK's native card. The card builds its views with colours
     * that are hidden strings; with the hidden text "" the first of them is not a colour, so bindAd
     * stops in the card's initViews and no banner view is handed out.
     */
    @Test
    public void loadedAdBindsNativeCardUpToItsHiddenColour() {
        // setup() takes the activity through create, start and resume, so it has a window and
        // display metrics.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final View[] banner = new View[1];
        UnifiedVivoBannerAd ad = new UnifiedVivoBannerAd(activity, new AdParams.Builder("pos").build(),
                new UnifiedVivoBannerAdListener() {
                    @Override
                    public void onAdReady(View adView) {
                        banner[0] = adView;
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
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
        try {
            // onAdLoaded is called directly without a network load. The bind runs on this thread,
            // so its exception reaches the test.
            ad.onAdLoaded(new AdData());
            fail("the hidden colour \"\" is not a colour");
        } catch (StringIndexOutOfBoundsException expected) {
            // Matching the stack frame pins the failure to initViews, so the same exception type
            // thrown elsewhere does not pass.
            assertTrue(Arrays.stream(expected.getStackTrace()).anyMatch(e ->
                    e.getClassName().equals(NativeAdCardView.class.getName()) && e.getMethodName().equals("initViews")));
        }
        // onAdReady never ran, because the view is handed out only after a bind that succeeds.
        assertEquals(null, banner[0]);
    }

    /** The card is as wide as the screen's short side allows (at most 360dp), less 15dp each side. */
    @Test
    public void cardWidthComesFromTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdCardView card = new NativeAdCardView(activity);
        int shortSide = Math.min(activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels);
        // For example, a 320 px short side at density 1 gives min(360, 320) − 2 × 15 = 290.
        int expected = Math.min(DensityUtil2.dpToPx(activity, 360f), shortSide) - 2 * DensityUtil2.dpToPx(activity, 15f);
        assertEquals(expected, card.getDefaultWidth());
    }
}
