/*
 * Loads vivo reward videos per request, plays one when the game opens it, and reports its close
 * only while the game's activity is not paused. Ads and ready marks are kept by ad id.
 * showRewardAd sets showing, which isSkipEnabled exposes and which onAdFailed reads to tell a
 * failed show from a failed load. Both an SDK close and a failed show go through closeAd. While
 * paused, that close is parked in pendingClose and finished by onActivityResume; otherwise
 * finishRewardAd clears showing, releases the ad and closes the request.
 */
package O0o0oooo.OooO0oo.O0oO0.nativead;

import ad.nativead.bridge.AdCallback;
import ad.nativead.bridge.AdRequest;
import app.sdk.util.AppLog2;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * The vivo reward video: loaded ahead, played when the game opens it; its close reaches the game
 * once the game's activity is in front again.
 */
public class RewardVideoController {
    private static final String TAG = "RewardVideoController";
    // Loaded reward videos, keyed by ad id
    private final SparseArray<UnifiedVivoRewardVideoAd> rewardAds = new SparseArray<>();
    /**
     * Ids whose video reported ready; an absent id reads as false.
     */
    private final SparseArray<Boolean> readyAds = new SparseArray<>();
    // the video on screen: back is swallowed while it plays
    private boolean showing;
    /**
     * True between onActivityPause and onActivityResume. Closes are deferred while it is set.
     */
    private boolean paused;
    // a close that came while the game's activity was paused
    private AdRequest pendingClose;

    public void loadRewardAd(final AdRequest param) {
        Activity activity = AdManager2.getAdManager().getCurrentActivity();
        if (activity == null) {
            param.notifyLoadFail("", "no activity");
            return;
        }
        AdParams adParams = new AdParams.Builder(param.getCodeId()).build();
        UnifiedVivoRewardVideoAd rewardAd = new UnifiedVivoRewardVideoAd(activity, adParams, new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                AppLog2.logDebug(TAG, "reward video ready " + param.getAdId());
                readyAds.put(param.getAdId(), true);
                param.notifyReady();
                param.notifyLoaded();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                AppLog2.logDebug(TAG, "reward video failed " + vivoAdError.getCode() + " " + vivoAdError.getMsg());
                // showing is true only from showRewardAd until a close or a failure, so a failure
                // in that span is an open failure.
                boolean opened = showing;
                showing = false;
                // This releases before reporting. In the open case, closeAd's release then finds
                // nothing left and only the close is reported.
                releaseAd(param);
                if (opened) {
                    param.notifyOpenFail(vivoAdError.getCode() + "", vivoAdError.getMsg());
                    // a video that fails on screen closes as the SDK's close does
                    closeAd(param);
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

            @Override
            public void onRewardVerify() {
                // the reward is the game's on the close that follows
                AppLog2.logDebug(TAG, "reward verified " + param.getAdId());
                // Only flags the request; prepareAd resets the flag for the next load.
                param.notifyRewardVerify();
            }
        });
        rewardAds.put(param.getAdId(), rewardAd);
        rewardAd.loadAd();
    }

    public void showRewardAd(AdRequest param, AdCallback adCallback) {
        UnifiedVivoRewardVideoAd rewardAd = rewardAds.get(param.getAdId());
        // The host's activity is preferred. Without a callback, the current activity from
        // AdManager2 is used.
        Activity activity = adCallback != null ? adCallback.getActivity() : AdManager2.getAdManager().getCurrentActivity();
        // If any of the three is missing, the failure is reported as not loaded.
        if (rewardAd == null || !readyAds.get(param.getAdId(), false) || activity == null) {
            param.onFail("showRewardAd", "reward video not loaded", "", "");
            return;
        }
        // Set before showAd so that a failure the SDK reports during the show counts as an open
        // failure.
        showing = true;
        rewardAd.showAd(activity);
    }

    private void closeAd(AdRequest param) {
        if (paused) {
            // Only one close is kept. A second close while paused replaces the first, whose
            // request then never reports its close.
            pendingClose = param;
        } else {
            finishRewardAd(param);
        }
    }

    /**
     * Clears showing first, so back is no longer swallowed once the close is reported.
     */
    public void finishRewardAd(AdRequest param) {
        showing = false;
        releaseAd(param);
        param.closeAd();
    }

    public void releaseAd(AdRequest param) {
        UnifiedVivoRewardVideoAd rewardAd = rewardAds.get(param.getAdId());
        if (rewardAd != null) {
            rewardAd.destroy();
        }
        rewardAds.remove(param.getAdId());
        readyAds.remove(param.getAdId());
    }

    public boolean isSkipEnabled() {
        return showing;
    }

    public void onActivityPause() {
        paused = true;
    }

    public void onActivityResume() {
        paused = false;
        // The parked request is cleared before it is finished, so each parked close is finished
        // once.
        if (pendingClose != null) {
            AdRequest param = pendingClose;
            pendingClose = null;
            finishRewardAd(param);
        }
    }
}
