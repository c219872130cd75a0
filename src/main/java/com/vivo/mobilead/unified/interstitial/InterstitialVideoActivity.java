package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

/**
 * The SDK's full-screen interstitial video page; the game's host watches for it among its activities.
 */
public class InterstitialVideoActivity extends Activity {
}
