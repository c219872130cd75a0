/*
 * Every lifecycle callback is forwarded to one LifecycleTracker, which also supplies the Lifecycle
 * this activity exposes as a LifecycleOwner. A music icon is added over the content, with its
 * on/off state kept on disk under MUSIC_SW and the view published through the static MusicSwIcon.
 * Consent goes through PermissionManager: onGranted starts the SDK and then the ads, and then
 * either opens the update check or goes straight to the notices; onDenied closes the activity.
 */
package com.yyxx.buin.activity;

import app.ads.AdHelper;
import app.adsdk.bridge.ConfigOptions2;
import app.adsdk.bridge.SdkLifecycleHelper;
import app.config.bridge.RemoteConfigManager;
import app.config.remote.NoticeConfig;
import app.payload.LifecycleTracker;
import app.permission.PermissionCallback;
import app.permission.PermissionManager;
import app.update.dialog.UpdateHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import celb.work.SKUPlayerAcitvity;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.yh.zxrj.vivo.R;

import java.util.HashMap;

/**
 * The game's activity, in which Unity draws. Privacy consent comes first; once the player agrees,
 * the SDK starts and the activities are forwarded to its services, the game's ads start, and the
 * server's update (when there is one) and then its notices show over the game.
 */
public class MyMainActivity extends SKUPlayerAcitvity implements LifecycleOwner {

    // the music switch over the game: a tap turns the music off or on (MUSIC_SW)
    public static MusicSwitch MusicSwIcon;

    private LifecycleTracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tracker is created right after super.onCreate; every later callback and getLifecycle
        // dereference it.
        tracker = new LifecycleTracker(this);
        tracker.onCreate(savedInstanceState, this);
        ImageView icon = new ImageView(this);
        icon.setId(R.id.music_icon);
        icon.setOnClickListener(v -> {
            // A missing key defaults to "1", so the music counts as on at first run. A tap stores
            // the opposite value and then has AdHelper redraw the icon.
            boolean on = "1".equals(CacheDiskUtils.getInstance().getString("MUSIC_SW", "1"));
            CacheDiskUtils.getInstance().put("MUSIC_SW", on ? "0" : "1");
            AdHelper.toggleMusicIcon();
        });
        addContentView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // The static field is replaced on each onCreate, so it holds the icon of the latest
        // activity created.
        MusicSwIcon = new MusicSwitch(icon);
        AdHelper.toggleMusicIcon();
        PermissionManager.checkAndRequest(this, 0, new PermissionCallback() {
            @Override
            public void onGranted() {
                // The SDK is initialised before AdHelper.init, and the update check runs only
                // after both.
                SdkLifecycleHelper.initSdk(getApplication(), new ConfigOptions2.Builder().build());
                AdHelper.init(MyMainActivity.this);
                HashMap<String, String> update = RemoteConfigManager.getInstance().getUpdateInfo();
                // Without update info, onDismissed(true) is called directly, just as a dismissed
                // update would call it, so the notices still follow.
                if (update != null) {
                    UpdateHelper.getInstance().checkUpdate(update, MyMainActivity.this, true);
                } else {
                    NoticeConfig.getInstance().onDismissed(true);
                }
            }

            @Override
            public void onDenied() {
                // A refusal closes the activity, so neither the SDK nor the ads start.
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        tracker.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.onResume(this);
    }

    @Override
    protected void onPause() {
        // On the way down the tracker runs before super, and on the way up (onStart, onResume)
        // after it.
        tracker.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        tracker.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        tracker.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Both gaining and losing focus are handed to the tracker along with their flag.
        tracker.showAdOnFocus(hasFocus);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        tracker.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        tracker.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public Lifecycle getLifecycle() {
        return tracker.getLifecycle();
    }

    /**
     * This holds only the icon view. Its constructor is package-private, so only this package
     * creates one.
     */
    public static class MusicSwitch {

        private final View view;

        MusicSwitch(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }
    }
}
