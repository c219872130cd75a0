/*
 * Fans app lifecycle signals out to every UsageTimer in its map and forwards startup, callback and
 * tracking calls to the StartupManager singleton. One shared instance comes from SingletonHolder.
 * The map is the only state the lifecycle methods share, and each of them iterates all its values.
 */
package app.lifecycle;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.core.singleton.SingletonHolder;
import app.sdk.util.AppLog2;
import app.sdk.util.PrefsStore;
import app.config.remote.NoticeConfig;
import app.startup.StartupManager;
import app.challenge.StringCallback;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

public class SdkManager extends SingletonHolder {
    public final HashMap<Integer, UsageTimer> listeners = new HashMap();

    public SdkManager() {
        new HashMap<>();
        new HashMap<>();
    }

    public static SdkManager getInstance2() {
        return (SdkManager) getInstance(SdkManager.class);
    }

    /**
     * Writes the value under a single fixed decoded key, replacing any earlier value.
     */
    public void setStoredInt(int value) {
        PrefsStore.putInt(StringDecryptor.decrypt(new byte[0], 72), value);
    }

    public void onActivityShown(Activity activity) {
        // Timers resume only when the shown activity's local class name equals the package tag
        // from NoticeConfig. Any other activity, or null, is skipped.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), NoticeConfig.getInstance().getPackageTag()) && this.listeners.size() > 0) {
            AppLog2.logDebug(StringDecoder.decode(new byte[0], 170), StringDecryptor.decrypt(new byte[0], 48));
            for (UsageTimer timer2 : this.listeners.values()) {
                timer2.onResumed();
            }
        }
    }

    /**
     * On pause each timer records a start mark; notifyResume later has each timer flush its
     * duration.
     */
    public void notifyPause() {
        if (this.listeners.size() > 0) {
            for (UsageTimer timer : this.listeners.values()) {
                timer.markStart();
            }
        }
    }

    public void notifyResume() {
        if (this.listeners.size() > 0) {
            for (UsageTimer timer : this.listeners.values()) {
                timer.flushDuration();
            }
        }
    }

    public void registerListener(StringCallback listener) {
        StartupManager.getInstance().registerCallback(listener);
    }

    public void event(String tracker, HashMap<String, String> params) {
        StartupManager.getInstance().trackEvent(tracker, params);
    }

    public void init() {
        StartupManager.getInstance().initializeSdk();
    }

    public void notifyStop() {
        if (this.listeners.size() > 0) {
            for (UsageTimer timer : this.listeners.values()) {
                timer.onPaused();
            }
        }
    }
}
