package com.hostapp;

import ad.nativead.bridge.AdCallback;
import ad.nativead.bridge.AdRequest;
import ads.banner.view.SplashAdView;
import app.ad.view.AdItem;
import app.ad.view.NativeAdContent;
import app.crypto.util.StringDecryptor;

import O0o0oooo.OooO0oo.O0oO0.nativead.AdManager2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows a loaded native ad as a splash page of its own: the ad of the id the intent carries (under
 * the key NativeAdManager puts it), in a SplashAdView; the page closes with the ad.
 */
public class AdSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent without the id reads as -1, which is still looked up.
        int adId = getIntent().getIntExtra(StringDecryptor.decryptToString(new byte[]{}, 70), -1);
        AdRequest request = AdManager2.getInstance().getAdInfoById(adId);
        AdItem item = AdManager2.getInstance().getAdItem(request);
        // A null item also fails instanceof, so any non-native result closes the page before a
        // content view is set.
        if (!(item instanceof NativeAdContent)) {
            finish();
            return;
        }
        final FrameLayout root = new FrameLayout(this);
        setContentView(root);
        SplashAdView view = new SplashAdView(this, (NativeAdContent) item);
        // Closing the ad finishes the activity.
        view.setCloseListener(this::finish);
        view.show(new AdCallback() {
            @Override
            public Activity getActivity() {
                return AdSplashActivity.this;
            }

            @Override
            public void addADView(View adView, String key) {
                // Every view the ad hands back goes into the one root frame.
                root.addView(adView);
            }
        });
    }
}
