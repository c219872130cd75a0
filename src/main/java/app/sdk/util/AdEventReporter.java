/*
 * Sends ad-related analytics events through the registry's cache manager, building a string map of
 * parameters for each event and doing nothing when that manager is null. One method asks the
 * native bridge about an event name and reports the answer as "1" or "0". The other adds an action
 * entry to a map the caller supplies and forwards that map.
 */
package app.sdk.util;

import android.content.Context;

import app.core.registry.ServiceRegistry;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.sdk.bridge.NativeBridge;

import java.util.HashMap;

public class AdEventReporter {

    public static void reportIsHasAdEvent(Context context, String eventName) {
        // The boolean is turned into an int and later into text by concatenation, so a true answer
        // is sent as "1".
        int isHas = NativeBridge.checkAdEvent(eventName) ? 1 : 0;
        if (ServiceRegistry.cacheManager != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decodeString(new byte[]{}, 150), eventName);
            params.put(StringDecryptor.decryptToString(new byte[]{}, 6), "" + isHas);
            ServiceRegistry.cacheManager.reportEvent(context, StringDecryptor.decryptToString(new byte[]{}, 29), params);
        }
    }

    public static void reportX2Data(Context context, String eventAction, HashMap<String, String> params) {
        if (ServiceRegistry.cacheManager != null) {
            // This writes into the caller's own map, so the added entry is still there after the
            // call returns; the map is left unchanged when the cache manager is null.
            params.put(StringDecoder.decodeString(new byte[]{}, 181), eventAction);

            ServiceRegistry.cacheManager.reportEvent(context, StringDecryptor.decryptToString(new byte[]{}, 172), params);
        }
    }
}
