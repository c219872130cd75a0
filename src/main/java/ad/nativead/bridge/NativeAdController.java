package ad.nativead.bridge;

import app.sdk.util.AppLog2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The game's ad controller. It follows the application and the activity in front (MonitorServiceImpl
 * forwards their lifecycle), keeps the ad requests bound to the game's native ad slots by the slots'
 * unit keys, closes the ad of a slot when the game asks, and counts the ad events the game reports.
 */
public final class NativeAdController {

    public static final String TAG = "NativeAdController";

    /**
     * Created when the class loads. Every caller shares this one instance.
     */
    private static final NativeAdController sharedInstance = new NativeAdController();

    public Application application;

    public Context baseContext;

    public Activity currentActivity;

    public boolean initialized;

    public boolean inForeground;

    public int ticks;

    // the request bound to each slot, by the slot's unit key
    public final HashMap<String, AdRequest> slotAds = new HashMap<>();

    public final HashMap<String, Integer> eventCounts = new HashMap<>();

    public static NativeAdController getSharedInstance() {
        return sharedInstance;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
        this.baseContext = base;
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
    }

    public void init() {
        initialized = true;
    }

    public void activityOnCreate(Activity activity) {
        currentActivity = activity;
    }

    public void activityOnResume(Activity activity) {
        currentActivity = activity;
        inForeground = true;
    }

    public void activityOnPause(Activity activity) {
        // A pause of an activity other than the one in front leaves inForeground as it is.
        if (activity == currentActivity) {
            inForeground = false;
        }
    }

    // the slots' ads live in the activity in front: they close with it
    public void notifyActivityDestroyed(Activity activity) {
        // A destroy of any activity but the one in front is ignored.
        if (activity != currentActivity) {
            return;
        }
        currentActivity = null;
        inForeground = false;
        // Iterates a copy, since a close listener that changed slotAds during the loop would break
        // iteration of the map itself.
        for (AdRequest request : new ArrayList<>(slotAds.values())) {
            request.closeAd();
        }
        slotAds.clear();
    }

    // the game window got focus: the slots let go of the ads that have ended since
    public void onTimerTick() {
        ticks++;
        Iterator<Map.Entry<String, AdRequest>> iterator = slotAds.entrySet().iterator();
        while (iterator.hasNext()) {
            int status = iterator.next().getValue().getStatus();
            // Failed and idle requests are let go. A closed request is idle, so its slot frees at
            // the next tick. Loading, ready and shown requests stay.
            if (status == AdRequest.STATUS_FAILED || status == AdRequest.STATUS_IDLE) {
                iterator.remove();
            }
        }
    }

    public void bindSlotAd(String unitKey, AdRequest request) {
        if (unitKey != null && request != null) {
            // A second request under the same unit key replaces the first.
            slotAds.put(unitKey, request);
        }
    }

    public void removeAdSlot(NativeAdLoader slot) {
        if (slot != null && slot.ad != null) {
            slotAds.remove(slot.ad.getUnitKey());
        }
    }

    // closes the ad bound to the slot of that unit key, if one is
    public boolean closeSlotAd(String unitKey) {
        // Removed before closing, so the request's close listener finds the slot already free.
        AdRequest request = slotAds.remove(unitKey);
        if (request == null) {
            return false;
        }
        request.closeAd();
        return true;
    }

    public void recordEvent(String eventName) {
        Integer count = eventCounts.get(eventName);
        // The first report of a name counts 1.
        eventCounts.put(eventName, count == null ? 1 : count + 1);
        AppLog2.logDebug(TAG, eventName + " " + eventCounts.get(eventName));
    }
}
