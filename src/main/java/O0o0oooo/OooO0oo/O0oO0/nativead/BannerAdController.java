/*
 * Loads vivo banner ads per request and, when the game opens one, puts the loaded view into the
 * host's slot. loadBanner needs the current activity and keeps the SDK ad in bannerAds before
 * loading. The ready callback stores the view in bannerViews, which openBanner and closeBanner
 * read by the request's ad id. A request must therefore be loaded before it is opened.
 * closeBanner, also reached from the SDK's close, detaches the view, destroys the ad and clears
 * both entries before reporting the close.
 */
package O0o0oooo.OooO0oo.O0oO0.nativead;

import ad.nativead.bridge.AdCallback;
import ad.nativead.bridge.AdRequest;
import app.sdk.util.AppLog2;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The vivo banner: loaded into a view kept by ad id, put into the game's banner slot when opened.
 */
public class BannerAdController {
    private static final String TAG = "BannerAdController";
    // Loaded banner ads and their views, keyed by ad id
    private final SparseArray<UnifiedVivoBannerAd> bannerAds = new SparseArray<>();
    /**
     * Filled only by onAdReady, so an id present here has a view that can be opened.
     */
    private final SparseArray<View> bannerViews = new SparseArray<>();

    public void loadBanner(final AdRequest param) {
        Activity activity = AdManager2.getAdManager().getCurrentActivity();
        // Without an activity the SDK ad can't be built, so the load fails at once with an empty
        // code.
        if (activity == null) {
            param.notifyLoadFail("", "no activity");
            return;
        }
        AdParams adParams = new AdParams.Builder(param.getCodeId()).build();
        UnifiedVivoBannerAd bannerAd = new UnifiedVivoBannerAd(activity, adParams, new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View adView) {
                AppLog2.logDebug(TAG, "banner ready " + param.getAdId());
                // The view is stored before the ready events are reported, so an open that follows
                // them finds it.
                bannerViews.put(param.getAdId(), adView);
                param.notifyReady();
                param.notifyLoaded();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                AppLog2.logDebug(TAG, "banner failed " + vivoAdError.getCode() + " " + vivoAdError.getMsg());
                // Drops the SDK ad kept before loadAd. The SDK's numeric code is reported as text.
                bannerAds.remove(param.getAdId());
                param.notifyLoadFail(vivoAdError.getCode() + "", vivoAdError.getMsg());
            }

            @Override
            public void onAdShow() {
                param.notifyAdShow();
                param.notifyShowTrack();
            }

            @Override
            public void onAdClick() {
                param.notifyAdClick();
            }

            @Override
            public void onAdClose() {
                closeBanner(param);
            }
        });
        // Kept before loadAd so that clearTimeOutAd and the failure callback can reach it by ad
        // id.
        bannerAds.put(param.getAdId(), bannerAd);
        bannerAd.loadAd();
    }

    public void openBanner(AdRequest param, AdCallback adCallback) {
        View view = bannerViews.get(param.getAdId());
        // The host is checked before the view, so a missing host is reported even when nothing is
        // loaded.
        if (adCallback == null || adCallback.getActivity() == null) {
            param.onFail("openBanner", "no host", "", "");
            return;
        }
        if (view == null) {
            param.onFail("openBanner", "banner not loaded", "", "");
            return;
        }
        adCallback.addADView(view, param.getLayoutKey());
    }

    public void closeBanner(AdRequest param) {
        View view = bannerViews.get(param.getAdId());
        if (view == null) {
            param.onFail("closeBanner", "banner not shown", "", "");
            return;
        }
        // The view is detached only if it has a ViewGroup parent; a view that was never opened
        // skips this.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // This also removes the view, so a second close for the same id reports "banner not
        // shown".
        clearTimeOutAd(param);
        param.closeAd();
    }

    /**
     * Destroys the SDK ad if one is kept, then forgets both the ad and its view. An unknown id
     * just removes nothing.
     */
    public void clearTimeOutAd(AdRequest param) {
        UnifiedVivoBannerAd bannerAd = bannerAds.get(param.getAdId());
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        bannerAds.remove(param.getAdId());
        bannerViews.remove(param.getAdId());
    }
}
