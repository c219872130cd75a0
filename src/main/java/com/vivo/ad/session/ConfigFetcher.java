/*
 * Makes a random session id, records it, and on one background worker asks a content provider for
 * session settings keyed by that id. The reply bundle carries a JSON string whose keepalive and
 * uplimit timeouts are passed to SessionStore.saveExpiry, while its status and returned session id
 * are only logged. Errors from the provider call or from JSON parsing are caught and logged here,
 * so callers never see them, and an absent or empty reply changes nothing in the store.
 */
package com.vivo.ad.session;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher {

    /**
     * Created lazily by startFetch and then reused. A core size of zero with a three-second
     * keep-alive lets its single thread exit when idle, and the unbounded queue runs submitted
     * fetches one at a time in submission order.
     */
    private static ExecutorService executor;

    public static void fetch(Context context, String sessionId, SessionStore sessionStore) {
        fetchSync(context, sessionId, sessionStore);
    }

    /**
     * Runs on the executor thread and blocks there for the length of the provider call.
     */
    private static void fetchSync(Context context, String sessionId, SessionStore sessionStore) {
        // Set once a non-empty response has been handed to the parser
        boolean handled = false;
        try {
            Uri url = Uri.parse(StringDecryptor.decryptToString(new byte[]{}, 96));

            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(new byte[]{}, 15), sessionId);
            Bundle bundle2 = context.getContentResolver().call(url, StringDecryptor.decryptToString(new byte[]{}, 252), null, bundle);
            if (bundle2 != null) {
                String response = bundle2.getString(StringDecryptor.decryptToString(new byte[]{}, 54));
                String publicLogTag = StringDecryptor.decryptToString(new byte[]{}, 133);
                DebugLog.logInfo(publicLogTag, StringDecoder.decode(new byte[]{}, 158) + response);
                if (!TextUtils.isEmpty(response)) {
                    handled = true;
                    try {
                        JSONObject json = new JSONObject(response);
                        int status = json.optInt(StringDecoder.decode(new byte[]{}, 175));
                        String sessionId2 = json.optString(StringDecoder.decode(new byte[]{}, 249));
                        // The -1 default marks a missing field, which saveExpiry skips along with
                        // any other non-positive value.
                        long keepaliveTimeout = json.optLong(StringDecoder.decode(new byte[]{}, 73), -1);
                        long uplimitTimeout = json.optLong(StringDecoder.decode(new byte[]{}, 163), -1);

                        sessionStore.saveExpiry(keepaliveTimeout, uplimitTimeout);
                        DebugLog.logInfo(StringDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 180) + status + StringDecoder.decode(new byte[]{}, 233) + sessionId2 + StringDecoder.decode(new byte[]{}, 157) + keepaliveTimeout + StringDecryptor.decryptToString(new byte[]{}, 147) + uplimitTimeout);
                    } catch (JSONException e) {
                        DebugLog.logError(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 146), e);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logError(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 102), e);
        }
        // Reached when the provider returned null, returned an empty response, or threw before a
        // response was read.
        if (!handled) {
            DebugLog.logInfo(StringDecryptor.decryptToString(new byte[]{}, 86), StringDecryptor.decryptToString(new byte[]{}, 204));
        }
    }

    /**
     * The id and now (milliseconds) are saved before the fetch is queued, so the returned id is
     * usable at once even if the fetch later fails.
     */
    public static String startFetch(final Context context, final SessionStore sessionStore, long now) {
        final String sessionId = Integer.toString(Math.abs(new Random().nextInt()));
        sessionStore.saveSession(sessionId, now);

        // This lazy creation is not locked itself; the caller SessionResolver.resolveSession is
        // synchronized, which serializes that path.
        if (executor == null) {
            executor = new ThreadPoolExecutor(0, 1, 3, TimeUnit.SECONDS, new LinkedBlockingQueue());
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                ConfigFetcher.fetch(context, sessionId, sessionStore);
            }
        });

        return sessionId;
    }
}
