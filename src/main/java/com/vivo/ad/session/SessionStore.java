/*
 * Wraps one SharedPreferences instance to read and write a session id, its timestamp in
 * milliseconds, and two limits in seconds used by SessionResolver. Reads fall back to defaults
 * when a key is absent: a null id, timestamp 0, a max age of 4 hours and an expiry of 8 hours.
 * Every write uses apply, which updates memory at once and writes to disk asynchronously. Each key
 * name comes from a decode call at the point of use.
 */
package com.vivo.ad.session;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

/**
 * SharePreference operations helper class
 */
public class SessionStore {

    @NonNull
    private SharedPreferences prefs;

    private SessionStore(@NonNull SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * A null prefs falls back to the process-wide file supplied by PrefsProvider.
     */
    public static SessionStore open(Context context, @Nullable SharedPreferences prefs) {
        if (prefs == null) {
            prefs = PrefsProvider.getPrefs(context);
        }
        return new SessionStore(prefs);
    }

    private SharedPreferences getPrefs() {
        return this.prefs;
    }

    public long getMaxAge() {
        SharedPreferences prefs = getPrefs();
        // The default when unset is 4 hours, which is 14,400 seconds.
        long maxAge = prefs.getLong(StringDecoder.decode(new byte[]{}, 181), 4 * 60 * 60);
        return maxAge;
    }

    @Nullable
    public String getSessionId() {
        SharedPreferences prefs = getPrefs();
        String sessionId = prefs.getString(StringDecryptor.decryptToString(new byte[]{}, 33), null);
        return sessionId;
    }

    public long getTimestamp() {
        SharedPreferences prefs = getPrefs();
        long timestamp = prefs.getLong(StringDecryptor.decryptToString(new byte[]{}, 90), 0);
        return timestamp;
    }

    /**
     * Each timeout is written only when positive, so a -1 from a missing JSON field or a zero
     * keeps the earlier stored value. When both are non-positive, no editor is opened. Example:
     * (3600, -1) writes only the first value.
     */
    public void saveExpiry(long keepaliveTimeout, long uplimitTimeout) {
        if (keepaliveTimeout <= 0 && uplimitTimeout <= 0) {
            return;
        }

        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor ed = prefs.edit();
        if (keepaliveTimeout > 0) {
            ed.putLong(StringDecryptor.decryptToString(new byte[]{}, 66), keepaliveTimeout);
        }
        if (uplimitTimeout > 0) {
            ed.putLong(StringDecoder.decode(new byte[]{}, 145), uplimitTimeout);
        }
        ed.apply();
    }

    public void saveTimestamp(long timestamp) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor ed = prefs.edit();
        ed.putLong(StringDecryptor.decryptToString(new byte[]{}, 98), timestamp)
                .apply();
    }

    /**
     * Number of seconds after which the stored session expires
     * @return Number of seconds
     */
    public long getExpiry() {
        SharedPreferences prefs = getPrefs();
        // The default when unset is 8 hours, which is 28,800 seconds.
        long expire = prefs.getLong(StringDecoder.decode(new byte[]{}, 69), 8 * 60 * 60);
        return expire;
    }

    /**
     * The id and timestamp share one editor, so they are applied together.
     */
    public void saveSession(String sessionId, long timestamp) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString(StringDecryptor.decryptToString(new byte[]{}, 137), sessionId)
                .putLong(StringDecryptor.decryptToString(new byte[]{}, 14), timestamp)
                .apply();
    }

}
