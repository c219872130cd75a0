/*
 * Decides on each call whether to issue a new session id, refresh the current id's timestamp, or
 * reuse it unchanged. It compares the seconds elapsed since the stored timestamp against two
 * stored limits. Past getExpiry, ConfigFetcher.startFetch makes a new id and queues a fetch that
 * may change those limits. Past getMaxAge, only the timestamp is reset. The method is synchronized
 * on the class so that concurrent callers cannot both start a new session.
 */
package com.vivo.ad.session;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SessionResolver {

    public static synchronized String resolveSession(Context context, SharedPreferences prefs) {
        SessionStore sessionStore = SessionStore.open(context, prefs);

        long now = System.currentTimeMillis();
        String sessionIdFromPrefs = sessionStore.getSessionId();
        long timestamp = sessionStore.getTimestamp();

        // abs makes a timestamp in the future, for example after a clock change, count as elapsed
        // time too. Example: now 10,000,000 ms and timestamp 9,000,000 ms give 1000 seconds.
        long diff = Math.abs(now - timestamp);
        long secondsDiff = diff / 1000;

        // No session or session expired
        if (TextUtils.isEmpty(sessionIdFromPrefs) || secondsDiff > sessionStore.getExpiry()) {
            String newSessionId = ConfigFetcher.startFetch(context, sessionStore, now);
            if (DebugLog.enabled) {
                String message =
                        StringDecryptor.decryptToString(new byte[]{}, 200)
                                + newSessionId
                                + StringDecoder.decode(new byte[]{}, 11)
                                + timestamp
                                + StringDecryptor.decryptToString(new byte[]{}, 204)
                                + sessionStore.getExpiry();
                DebugLog.logInfo(
                        StringDecoder.decode(new byte[]{}, 207),
                        message
                );
            }
            return newSessionId;
        }

        // Session expire time
        long uploadInterval = sessionStore.getMaxAge(); // number of seconds
        // Here the id is kept and only the stored timestamp is overwritten with now through
        // saveTimestamp.
        if (secondsDiff > uploadInterval) {
            sessionStore.saveTimestamp(now);
            if (DebugLog.enabled) {
                StringBuilder message = new StringBuilder();
                message.append(StringDecoder.decode(new byte[]{}, 174));
                message.append(sessionIdFromPrefs);
                message.append(StringDecryptor.decryptToString(new byte[]{}, 231));
                message.append(timestamp);
                message.append(StringDecoder.decode(new byte[]{}, 157));
                message.append(sessionStore.getMaxAge());
                DebugLog.logInfo(StringDecryptor.decryptToString(new byte[]{}, 65), message.toString());
            }
            return sessionIdFromPrefs;
        }

        // Use old session id
        if (DebugLog.enabled) {
            StringBuilder message = new StringBuilder();
            message.append(StringDecryptor.decryptToString(new byte[]{}, 158));
            message.append(sessionIdFromPrefs);
            message.append(StringDecoder.decode(new byte[]{}, 87));
            message.append(timestamp);
            message.append(StringDecoder.decode(new byte[]{}, 31));
            message.append(sessionStore.getMaxAge());
            DebugLog.logInfo(StringDecryptor.decryptToString(new byte[]{}, 183), message.toString());
        }
        return sessionIdFromPrefs;
    }

}
