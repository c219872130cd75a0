// A stand-in for Umeng's analytics agent (com.umeng.analytics.MobclickAgent). Umeng's collector is a
// service that is not rebuilt, so this keeps what it is handed, in order, to be read back.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    // One event as handed in: its id, its parameters (null when none) and its value (0 when none).
    public static final class Event {
        public final String id;
        public final Map<String, Object> params;
        public final int value;

        Event(String id, Map<String, Object> params, int value) {
            this.id = id;
            this.params = params;
            this.value = value;
        }
    }

    public static final List<Event> events = new ArrayList<>();

    // The other calls, each as its name and argument, e.g. "onPageStart main".
    public static final List<String> calls = new ArrayList<>();

    public static PageMode pageMode = PageMode.AUTO;

    public static void onEvent(Context context, String eventId) {
        events.add(new Event(eventId, null, 0));
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        events.add(new Event(eventId, params == null ? null : new HashMap<>(params), 0));
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        events.add(new Event(eventId, params == null ? null : new HashMap<String, Object>(params), value));
    }

    public static void onResume(Context context) {
        calls.add("onResume " + context);
    }

    public static void onPause(Context context) {
        calls.add("onPause " + context);
    }

    public static void onKillProcess(Context context) {
        calls.add("onKillProcess " + context);
    }

    public static void onPageStart(String page) {
        calls.add("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        calls.add("onPageEnd " + page);
    }

    public static void onProfileSignIn(String userId) {
        calls.add("onProfileSignIn " + userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        calls.add("onProfileSignIn " + provider + " " + userId);
    }

    public static void onProfileSignOff() {
        calls.add("onProfileSignOff");
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        calls.add("setFirstLaunchEvent " + events);
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
