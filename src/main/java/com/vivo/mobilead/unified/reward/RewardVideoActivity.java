/*
 * show keeps the ad, position id and listener in static fields and starts the page; onCreate takes
 * them and clears them at once. Because of this, a second creation, such as one the system
 * rebuilds, finds no ad and finishes. Each lifecycle call reaches the view only when one was
 * built. While the view exists, back presses go to it rather than closing the page.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.reward.BaseAdView;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView2;

/**
 * The SDK's full-screen reward video page; the game's host watches for it among its activities.
 * It shows the ad handed to show() in the SDK's reward video view and passes its lifecycle on; a
 * video that can't play fails the ad and closes the page.
 */
public class RewardVideoActivity extends Activity {

    // the ad to show next and its listener; the listener can't travel in the intent
    private static AdData pendingAd;
    private static String pendingPosId;
    private static UnifiedVivoRewardVideoAdListener pendingListener;

    /**
     * Null until onCreate binds an ad, which is why every lifecycle method checks it.
     */
    private BaseAdView adView;

    /**
     * Each call overwrites any values not yet taken, so if two shows happen before either page is
     * created, the first page gets the second ad.
     */
    public static void show(Activity from, AdData adData, String posId, UnifiedVivoRewardVideoAdListener listener) {
        pendingAd = adData;
        pendingPosId = posId;
        pendingListener = listener;
        from.startActivity(new Intent(from, RewardVideoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read into locals before the statics are cleared, so the media callback below keeps this
        // page's listener.
        AdData adData = pendingAd;
        UnifiedVivoRewardVideoAdListener listener = pendingListener;
        String posId = pendingPosId;
        pendingAd = null;
        pendingListener = null;
        pendingPosId = null;
        // Without an ad there is nothing to bind, e.g. when the page is created again after the
        // first onCreate took the values.
        if (adData == null) {
            finish();
            return;
        }
        adView = new RewardVideoView2(this);
        adView.setRewardVideoAdListener(listener);
        adView.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPlay() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoCompletion() {
            }

            // A play error fails the ad for the game and closes the page; the other media events
            // are left unhandled here.
            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                if (listener != null) {
                    listener.onAdFailed(vivoAdError);
                }
                finish();
            }

            @Override
            public void onVideoCached() {
            }
        });
        adView.bindAd(adData, null, posId, 0, 1);
        setContentView(adView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (adView != null) {
            adView.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // The activity's own back handling runs only when no view was built.
        if (adView != null) {
            adView.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is released before the activity's own teardown.
        if (adView != null) {
            adView.release();
        }
        super.onDestroy();
    }
}
