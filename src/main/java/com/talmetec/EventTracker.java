package com.talmetec;

import java.util.HashMap;
import java.util.Map;

/**
 * The game screens' events, whose parameters are numbers as well as text: each value goes on as
 * text, through EventReporter to the analytics hub.
 */
public final class EventTracker {

    public static void reportEvent(String event, Map<String, Object> params) {
        HashMap<String, String> values = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // String.valueOf turns 3 into "3" and a null value into the text "null".
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        EventReporter.reportEvent(event, values);
    }

    public static void trackEvent(String event, Map<String, Object> params) {
        // Same as reportEvent.
        reportEvent(event, params);
    }
}
