package app.report;

import app.adsdk.bridge.SdkManager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * What the stats keep beside the events: the play time of all sessions so far (kept across starts
 * and added to each event), and the record of a level's start (0), finish (1) or failure (-1).
 */
public class ReportCache {

    private static final String STORE = "stats_report_cache";
    private static final String KEY_PLAY_TIME = "play_time";

    public static ReportCache instance;

    public long playTimeMillis = 0;

    public static ReportCache getInstance() {
        if (instance == null) {
            instance = new ReportCache();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        // SdkManager's context must be set before the first load, report or record.
        return SdkManager.getInstance().getContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public void loadFromPrefs() {
        playTimeMillis = prefs().getLong(KEY_PLAY_TIME, 0L);
    }

    // A session's length in milliseconds, added to the play time.
    public void report(int sessionMillis) {
        playTimeMillis += sessionMillis;
        // The total is saved on every report. apply writes to disk in the background, while the
        // in-memory value is current at once.
        prefs().edit().putLong(KEY_PLAY_TIME, playTimeMillis).apply();
    }

    public void onEvent(String eventName, Map<String, Object> params) {
        // params must be non-null and mutable. The total in milliseconds replaces any play_time
        // the event already had.
        params.put(KEY_PLAY_TIME, playTimeMillis);
    }

    public HashMap<String, Object> buildRecord(int result, String level, String detail) {
        HashMap<String, Object> record = new HashMap<>();
        record.put("result", result);
        record.put("level", level);
        record.put("detail", detail);
        return record;
    }
}
