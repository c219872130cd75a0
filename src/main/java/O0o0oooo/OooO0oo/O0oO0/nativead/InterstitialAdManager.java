/*
 * Loads vivo interstitials per request and shows one when the game opens it. loadAd keeps the SDK
 * ad in interstitialAds by the request's ad id before loading, and onAdReady marks that id in
 * readyAds. showAd shows only an id present in both. A failure counts as an open failure once the
 * id was marked ready, and as a load failure before that. Every failure or close ends in
 * releaseAd, which destroys the ad and clears both maps.
 */
package O0o0oooo.OooO0oo.O0oO0.nativead;

import ad.nativead.bridge.AdCallback;
import ad.nativead.bridge.AdRequest;
import app.sdk.util.AppLog2;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

/**
 * The vivo interstitial ("plaque"): loaded ahead, shown full screen when the game opens it.
 */
public class InterstitialAdManager {
    private static final String TAG = "InterstitialAdManager";
    // Loaded interstitials, keyed by ad id
    private final SparseArray<UnifiedVivoInterstitialAd> interstitialAds = new SparseArray<>();
    /**
     * Ids whose ad reported ready. It is read with false as the default, so an absent id means not
     * ready.
     */
    private final SparseArray<Boolean> readyAds = new SparseArray<>();

    public void loadAd(final AdRequest param) {
        Activity activity = AdManager2.getAdManager().getCurrentActivity();
        // Without an activity the SDK ad can't be built, so the load fails at once with an empty
        // code.
        if (activity == null) {
            param.notifyLoadFail("", "no activity");
            return;
        }
        AdParams adParams = new AdParams.Builder(param.getCodeId()).build();
        UnifiedVivoInterstitialAd interstitialAd = new UnifiedVivoInterstitialAd(activity, adParams, new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                AppLog2.logDebug(TAG, "interstitial ready " + param.getAdId());
                readyAds.put(param.getAdId(), true);
                param.notifyReady();
                param.notifyLoaded();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                AppLog2.logDebug(TAG, "interstitial failed " + vivoAdError.getCode() + " " + vivoAdError.getMsg());
                // This is read before releaseAd clears the mark, so a failure after ready is
                // reported as a failure to open.
                boolean opened = readyAds.get(param.getAdId(), false);
                releaseAd(param);
                if (opened) {
                    param.notifyOpenFail(vivoAdError.getCode() + "", vivoAdError.getMsg());
                } else {
                    param.notifyLoadFail(vivoAdError.getCode() + "", vivoAdError.getMsg());
                }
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
                closeAd(param);
            }
        });
        // Kept before loadAd so showAd and releaseAd can reach it by ad id.
        interstitialAds.put(param.getAdId(), interstitialAd);
        interstitialAd.loadAd();
    }

    public void showAd(AdRequest param, AdCallback adCallback) {
        UnifiedVivoInterstitialAd interstitialAd = interstitialAds.get(param.getAdId());
        // Both the SDK ad and the ready mark are needed; an ad that is still loading has no mark
        // yet.
        if (interstitialAd == null || !readyAds.get(param.getAdId(), false)) {
            param.onFail("showAd", "interstitial not loaded", "", "");
            return;
        }
        interstitialAd.showAd();
    }

    /**
     * Reached from the SDK's close. The ad is released before the request records its close and
     * runs its close listener.
     */
    public void closeAd(AdRequest param) {
        releaseAd(param);
        param.closeAd();
    }

    /**
     * Works on any id, loaded or not; for an id with no ad it only removes nothing.
     */
    public void releaseAd(AdRequest param) {
        UnifiedVivoInterstitialAd interstitialAd = interstitialAds.get(param.getAdId());
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAds.remove(param.getAdId());
        readyAds.remove(param.getAdId());
    }
}
