package com.vivo.mobilead.unified.reward;

import android.app.Activity;

/**
 * The SDK's full-screen reward video page; the game's host watches for it among its activities.
 */
public class RewardVideoActivity extends Activity {
}
