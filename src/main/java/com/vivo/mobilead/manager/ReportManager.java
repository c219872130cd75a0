package com.vivo.mobilead.manager;

import android.text.TextUtils;

import com.vivo.mobilead.db.AdRecord;
import com.vivo.mobilead.db.PageDatabase;
import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the SDK's event reports. A report is an AdRecord whose content is the report's address.
 * Each one is kept in PageDatabase until it has been sent; one that fails stays pending and is
 * sent again by report(), which NetworkChangeReceiver calls (after reload()) when the network
 * comes back.
 */
public class ReportManager {

    private static final String TAG = "ReportManager";

    private static final ReportManager INSTANCE = new ReportManager();

    /**
     * Reports not yet sent, guarded by this list's monitor. Every entry is also stored in
     * PageDatabase until a send succeeds.
     */
    private final List<AdRecord> pending = new ArrayList<>();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    /** Replaces each occurrence of the placeholder key in url with value. */
    public static String replacePlaceholder(String url, String key, String value) {
        // An empty url or key, or a null value, returns url unchanged. An empty value removes the
        // key.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key) || value == null) {
            return url;
        }
        return url.replace(key, value);
    }

    /** Stores a new report and sends it. */
    public void add(AdRecord record) {
        if (record == null) {
            return;
        }
        // Stored before sending, so a report whose send fails or never runs is still there for
        // reload().
        PageDatabase.getInstance().insertPage(record);
        report(record);
    }

    /** Sends one report (already stored); it stays pending until it has been sent. */
    public void report(final AdRecord record) {
        if (record == null) {
            return;
        }
        synchronized (pending) {
            // Uses AdRecord's equals. A record passed again while pending is not listed twice, but
            // it is sent again.
            if (!pending.contains(record)) {
                pending.add(record);
            }
        }
        ThreadUtils2.executeOnIoPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                send(record);
            }
        });
    }

    /** Sends every pending report. */
    public void report() {
        List<AdRecord> copy;
        synchronized (pending) {
            // Copied under the lock, so send() can remove entries while this loop runs without
            // breaking it.
            copy = new ArrayList<>(pending);
        }
        for (AdRecord record : copy) {
            report(record);
        }
    }

    /** Adds the reports PageDatabase still keeps to the pending ones. */
    public void reload() {
        ThreadUtils2.executeOnIoPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                List<AdRecord> stored = PageDatabase.getInstance().loadPages();
                synchronized (pending) {
                    for (AdRecord record : stored) {
                        // Records loaded from storage are new objects. Duplicates are therefore
                        // matched by content, cache key and create time rather than by contains.
                        if (!containsSame(record)) {
                            pending.add(record);
                        }
                    }
                }
            }
        });
    }

    /** Reports a failure of the request encryption as an error event. */
    public void reportError(Throwable cause, boolean encrypt, String deviceId, String slotId, String slotUuid) {
        // The fields are joined with '|'. A null cause or id shows up as "null".
        String content = String.valueOf(cause) + '|' + encrypt + '|' + deviceId + '|' + slotId + '|' + slotUuid;
        DebugLog.logError(TAG, content);
        add(new AdRecord(content, "error"));
    }

    /** The reports not sent yet. */
    public List<AdRecord> getPending() {
        synchronized (pending) {
            return new ArrayList<>(pending);
        }
    }

    private boolean containsSame(AdRecord record) {
        // The caller must hold the pending lock.
        for (AdRecord r : pending) {
            if (TextUtils.equals(r.getContent(), record.getContent())
                    && TextUtils.equals(r.getCacheKey(), record.getCacheKey())
                    && r.getCreateTime() == record.getCreateTime()) {
                return true;
            }
        }
        return false;
    }

    private void send(AdRecord record) {
        // Only a 2xx response removes the record from both pending and storage. Otherwise it stays
        // in both, with its retry count raised.
        if (post(record.getContent())) {
            synchronized (pending) {
                pending.remove(record);
            }
            PageDatabase.getInstance().deletePage(record);
        } else {
            record.setRetryCount(record.getRetryCount() + 1);
            DebugLog.logDebug(TAG, "report failed, kept: " + record.getRetryCount());
        }
    }

    private static boolean post(String address) {
        // Only http and https addresses are requested. Anything else counts as a failed send.
        if (TextUtils.isEmpty(address) || !(address.startsWith("http://") || address.startsWith("https://"))) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            // Allows 10 s for connecting and 10 s for reading.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
