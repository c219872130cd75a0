package ad.sdk.init;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Keeps the action button of the ad view on screen (the banner/interstitial "download" button), so
 * the SDK's init side can reach the one view that is showing; held weakly.
 */
public class AdViewUtils {

    private static WeakReference<View> bannerView = new WeakReference<>(null);

    public static void setBannerView(View view) {
        // Each call replaces the held view. Being held weakly, a removed view can still be
        // collected.
        bannerView = new WeakReference<>(view);
    }
}
