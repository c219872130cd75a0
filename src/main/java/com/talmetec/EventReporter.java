package com.talmetec;

import app.adsdk.bridge.SdkManager;

import com.talmetec.plugin.loader.AnalyticsHub;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the SDK's events with their parameters to the analytics hub.
 */
public final class EventReporter {

    public static void reportEvent(String event, Map<String, String> params) {
        // The hub gets its own copy of the parameters; a null map throws here.
        AnalyticsHub.getInstance().event(SdkManager.getInstance().getContext(), event, new HashMap<>(params));
    }

    // An event that carries no parameters of its own.
    public static void reportDeviceEvent(String event) {
        reportEvent(event, new HashMap<>());
    }
}
