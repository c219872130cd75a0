/*
 * Holds the queue in memory in rows, loaded lazily from the store and rewritten in full after
 * every change. Inserting, counting and trimming all hold the instance lock. Uploads run on the
 * TaskExecutor and hold uploadLock, so only one runs at a time. Each upload sends a snapshot of
 * the queue and, on success, drops exactly that many rows from the front, keeping rows that
 * arrived during the request.
 */
package app.database;

import analytics.bridge.net.AppConfigManager;
import app.adsdk.bridge.SdkManager;
import app.messaging.http.HttpClientManager;
import app.messaging.http.HttpResponse;
import app.sdk.util.AppLog2;
import app.task.TaskExecutor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stats events waiting to be sent, one row each (the event's name and its parameters as JSON),
 * kept in a preferences file so they outlive the process; and their upload, off the calling thread:
 * the waiting rows go to the stats server (AppConfigManager.getBaseUrl()) as one gzipped JSON array
 * and leave the queue only when the server answers 200, so a failed upload keeps them for the next.
 */
public class EventUploader {

    private static final String TAG = "EventUploader";
    private static final String STORE = "stats_events";
    private static final String KEY_QUEUE = "queue";

    /**
     * Set lazily by getInstance under the class lock.
     */
    public static EventUploader instance;

    /**
     * Null until first read by initDatabases or rows(); each element is an object with a name and
     * a params object.
     */
    private JSONArray rows;
    private final Object uploadLock = new Object();

    public static synchronized EventUploader getInstance() {
        if (instance == null) {
            instance = new EventUploader();
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    // The rows kept by an earlier run, read once.
    public synchronized void initDatabases(Context context) {
        // An already-loaded queue is left alone, so rows queued before this call are not replaced
        // by the stored copy.
        if (rows == null) {
            rows = load(context);
        }
    }

    private JSONArray load(Context context) {
        try {
            // A missing entry reads as an empty array; stored text that doesn't parse is dropped
            // and the queue starts empty.
            return new JSONArray(prefs(context).getString(KEY_QUEUE, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private JSONArray rows() {
        if (rows == null) {
            // Falls back to the SDK's context when initDatabases has not run.
            rows = load(SdkManager.getInstance().getContext());
        }
        return rows;
    }

    private void save() {
        // apply writes in the background; the whole queue is rewritten on each change.
        prefs(SdkManager.getInstance().getContext()).edit().putString(KEY_QUEUE, rows.toString()).apply();
    }

    public synchronized void insertEventRow(String eventName, String eventData) {
        JSONObject row = new JSONObject();
        try {
            row.put("name", eventName);
            // eventData must be JSON object text; otherwise the event is logged and dropped, never
            // queued.
            row.put("params", new JSONObject(eventData));
        } catch (JSONException e) {
            AppLog2.logDebug(TAG, "not JSON: " + eventData);
            return;
        }
        rows().put(row);
        save();
    }

    public void insertRecord(String eventName, String eventData) {
        insertEventRow(eventName, eventData);
    }

    public synchronized int countRecords() {
        return rows().length();
    }

    // An event sent now: it is queued and the queue uploaded.
    public void reportEvent(String eventName, Map<String, Object> params) {
        // JSONObject(params) turns the map into the row's params, and each report triggers an
        // upload attempt.
        insertRecord(eventName, new JSONObject(params).toString());
        uploadEvents();
    }

    public void uploadEvents() {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    public void uploadPendingLogs() {
        uploadEvents();
    }

    private void upload() {
        synchronized (uploadLock) {
            JSONArray sending;
            synchronized (this) {
                sending = rows();
                if (sending.length() == 0) {
                    return;
                }
                try {
                    // A deep copy made through text, so the request body stays fixed while other
                    // threads keep appending to rows.
                    sending = new JSONArray(sending.toString());
                } catch (JSONException e) {
                    return;
                }
            }
            try {
                String url = AppConfigManager.getInstance().getBaseUrl();
                if (TextUtils.isEmpty(url)) {
                    AppLog2.logDebug(TAG, "no upload url");
                    return;
                }
                byte[] body = AppConfigManager.getInstance().compress(sending.toString());
                HttpResponse response = HttpClientManager.getInstance().postBytes(url, body);
                AppLog2.logDebug(TAG, "upload of " + sending.length() + ": " + response.getCode());
                // A non-200 answer, a missing URL or any exception leaves the queue untouched for
                // a later upload.
                if (response.getCode() != 200) {
                    return;
                }
            } catch (Throwable t) {
                AppLog2.logDebug(TAG, "upload failed: " + t);
                return;
            }
            synchronized (this) {
                JSONArray left = new JSONArray();
                // Between snapshot and here rows was only appended to, so its first
                // sending.length() entries are exactly those sent; e.g. 3 sent while 2 arrived
                // keeps the entries at 3 and 4.
                for (int i = sending.length(); i < rows.length(); i++) {
                    left.put(rows.opt(i));
                }
                rows = left;
                save();
            }
        }
    }
}
