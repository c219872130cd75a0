package com.vivo.mobilead.util.track;

import android.app.Activity;

import com.vivo.ad.model.AdData;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows an ad after its click: the click is recorded in ClickTracker and the view's listener is
 * kept for the ad until the view releases it.
 */
public class AdTrackHelper {

    private static final Map<String, TrackListener> LISTENERS = new HashMap<>();

    public static synchronized void reportTrack(AdData adData, TrackListener listener) {
        if (adData == null) {
            return;
        }
        // The click is recorded even when no listener is given.
        ClickTracker.getInstance().track(adData.getRequestKey());
        if (listener != null) {
            // There is one listener per request key, and a later report for the same key replaces
            // the earlier listener.
            LISTENERS.put(adData.getRequestKey(), listener);
        }
    }

    public static synchronized void releaseTrack(AdData adData) {
        if (adData != null) {
            LISTENERS.remove(adData.getRequestKey());
        }
    }

    // a track event for an ad shown in the activity; the stand-in has nothing further to do with it
    public static void handleTrack(TrackEvent track, AdData adData, Activity activity) {
    }
}
