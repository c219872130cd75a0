/*
 * Forwards an activity's lifecycle callbacks to a LifecycleRegistry it owns and to several
 * helpers: SdkLifecycleHelper, the PayBridge singleton, Analytics and NoticeConfig. onCreate
 * stores the activity, which onStart and onDestroy later hand to PayBridge, so onCreate has to run
 * before them. On resume and on a new intent, the intent goes to handleDeeplink, which gathers
 * extras and URI query parameters into a string map for AdLoadController. showAdOnFocus ticks the
 * shared native ad controller's timer when focus is gained, unless the hide-ad flag is 1.
 */
package app.payload;

import app.adsdk.bridge.Analytics;
import app.adsdk.bridge.SdkLifecycleHelper;
import app.config.remote.NoticeConfig;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.device.info.PayBridge;
import app.sdk.util.AppLog2;
import ad.nativead.bridge.NativeAdController;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;

public class LifecycleTracker {

    /**
     * Public and also returned by getLifecycle, so observers see exactly the states that the on*
     * methods below push into it.
     */
    public LifecycleRegistry registry;

    /**
     * Assigned only in onCreate; onStart and onDestroy read it, so before onCreate runs they pass
     * null to PayBridge.
     */
    private Activity activity;

    /**
     * The registry is bound to the given owner; this class is not itself a LifecycleOwner and only
     * drives the registry's events.
     */
    public LifecycleTracker(LifecycleOwner owner) {
        this.registry = new LifecycleRegistry(owner);
    }

    public void onCreate(Bundle bundle, Activity activity) {
        // The registry event is dispatched before the activity is stored and before any helper is
        // notified.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        this.activity = activity;
        SdkLifecycleHelper.onActivityStart(activity);
        PayBridge.getInstance().activityOnCreate(activity);
        Analytics.reportLevel(2);
        NoticeConfig.getInstance().applyFullscreen(activity);
    }

    public void onStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        PayBridge.getInstance().activityOnStart(activity);
        AppLog2.logDebugPair(StringDecoder.decodeString(new byte[]{}, 164), StringDecoder.decodeString(new byte[]{}, 42));
    }

    // Collects extras and query parameters of intents aimed at the tagged component
    // and passes them on as deeplink parameters.
    public final void handleDeeplink(Intent intent) {
        // A null intent collects nothing, so AdLoadController is not called.
        if (intent == null) {
            return;
        }
        ComponentName component = intent.getComponent();
        // Only explicit intents qualify: an intent with no component, or whose class name lacks
        // the package tag, is ignored.
        if (component != null && component.getClassName().contains(NoticeConfig.getInstance().getPackageTag())) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                // Substituting Bundle.EMPTY lets the loop below simply run zero times when there
                // are no extras.
                extras = Bundle.EMPTY;
            }

            HashMap<String, String> params = new HashMap<>();

            for (String key : extras.keySet()) {
                AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 56), StringDecoder.decodeString(new byte[]{}, 66) + key + StringDecryptor.decryptToString(new byte[]{}, 84) + extras.get(key));
                Object value = extras.get(key);
                // Null-valued extras are skipped, so their keys never appear in the map.
                if (value == null) continue;
                if (value instanceof String) {
                    params.put(key, extras.getString(key));
                } else if (value instanceof Long) {
                    params.put(key, String.valueOf(extras.getLong(key)));
                } else if (value instanceof Integer) {
                    params.put(key, String.valueOf(extras.getInt(key)));
                } else if (value instanceof Boolean) {
                    params.put(key, String.valueOf(extras.getBoolean(key)));
                } else {
                    // Any other type is stored through String.valueOf; for example, a Double extra
                    // 1.5 becomes "1.5".
                    params.put(key, String.valueOf(extras.get(key)));
                }
            }

            // Query parameters are added after the extras, so a name in both keeps the URI value:
            // extra id=1 with ?id=2 yields id=2.
            Uri data = intent.getData();
            if (data != null) {
                for (String name : data.getQueryParameterNames()) {
                    String value = data.getQueryParameter(name);
                    params.put(name, value);
                    AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 51), StringDecryptor.decryptToString(new byte[]{}, 137) + name + StringDecryptor.decryptToString(new byte[]{}, 105) + value);
                }
            }

            // An empty map is not forwarded, so AdLoadController is left untouched when nothing
            // was collected.
            if (params.size() > 0) {
                AdLoadController.getInstance().setDeeplinkParams(params);
            }
        }
    }

    public Lifecycle getLifecycle() {
        return registry;
    }

    public void onResume(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        SdkLifecycleHelper.onActivityRestart(activity);
        PayBridge.getInstance().activityOnResume(activity);
        AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 145), StringDecoder.decodeString(new byte[]{}, 11));
        // The activity's current intent is examined on every resume, so parameters from the
        // launching intent are collected and forwarded again each time.
        handleDeeplink(activity.getIntent());
    }

    public void onPause(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        SdkLifecycleHelper.onActivityStop(activity);
        PayBridge.getInstance().activityOnPause(activity);
    }

    public void showAdOnFocus(boolean hasFocus) {
        int hideAds = AdLoadController.getInstance().getHideAdFlag();
        // The tick needs both gained focus and a flag other than 1; a flag of 0 or any other value
        // allows it.
        if (hasFocus && hideAds != 1) {
            NativeAdController.getSharedInstance().onTimerTick();
        }
    }

    public void onStop() {
        // Only the registry is updated here; no helper hears about the stop.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        PayBridge.getInstance().activityOnDestroy(activity);
    }

    public void onDetach() {
    }

    public void onNewIntent(Activity activity, Intent intent) {
        // Unlike onResume, the incoming intent itself is parsed, not the intent the activity
        // currently holds.
        SdkLifecycleHelper.dispatchNewIntent(activity, intent);
        PayBridge.getInstance().activityOnNewIntent(intent);
        AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 73), StringDecoder.decodeString(new byte[]{}, 98) + intent);
        handleDeeplink(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The result goes to both the SDK helper and PayBridge; the registry gets no event.
        SdkLifecycleHelper.dispatchActivityResult(activity, requestCode, resultCode, data);
        PayBridge.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }
}
