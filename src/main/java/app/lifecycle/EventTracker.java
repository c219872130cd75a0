/*
 * Counts one kind of event in shared preferences and relays it to a registered listener. Callers
 * set a listener and a list of allowed event names, then call dispatchEvent. When the name matches
 * a decoded constant and data is present, incrementCount and recordCount each bump a stored
 * counter. The listener hears the event only if its name is in the list. The listener, the list
 * and the lazily created singleton are shared state.
 */
package app.lifecycle;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog2;
import app.sdk.util.PrefsStore;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class EventTracker {
    public static EventTracker instance;
    public SdkStore.EventListener listener;
    public ArrayList<String> eventNames;

    public static EventTracker getInstance() {
        if (instance == null) instance = new EventTracker();
        return instance;
    }

    public void setListener(SdkStore.EventListener listener) {
        String message = StringDecoder.decode(new byte[0], 210) + listener;
        AppLog2.logDebug(StringDecryptor.decrypt(new byte[0], 192), message);
        // A null listener is logged but ignored, so the previous listener stays in place.
        if (listener != null) this.listener = listener;
    }

    public final void incrementCount(HashMap<String, String> data) {
        String message = StringDecryptor.decrypt(new byte[0], 155) + data;
        AppLog2.logDebug(StringDecoder.decode(new byte[0], 54), message);
        String eventName = data.get(StringDecoder.decode(new byte[0], 190));

        // Reads the stored count (0 when absent) and adds one, so an absent counter becomes 1 and
        // a stored 4 becomes 5. A missing map entry puts the text null into the key.
        int current = PrefsStore.getInt(StringDecoder.decode(new byte[0], 102) + eventName, 0) + 1;
        PrefsStore.putInt(StringDecryptor.decrypt(new byte[0], 177) + eventName, current);
    }

    public void setEventNames(ArrayList<String> names) {
        String message = StringDecryptor.decrypt(new byte[0], 218) + names;
        AppLog2.logDebug(StringDecoder.decode(new byte[0], 188), message);
        // Null or empty lists are ignored, keeping the earlier list.
        if (names != null && names.size() > 0) eventNames = names;
    }

    public void dispatchEvent(String eventName, HashMap<String, String> data) {
        String message = StringDecryptor.decrypt(new byte[0], 135) + eventName
                + StringDecoder.decode(new byte[0], 202) + data;
        AppLog2.logDebug(StringDecoder.decode(new byte[0], 108), message);
        if (StringDecoder.decode(new byte[0], 63).equals(eventName) && data != null) {
            incrementCount(data);
            recordCount(data);
            // Counting happens for every matching event, but the listener is called only when the
            // name was allowed and a listener is set.
            if (eventNames != null && eventNames.contains(eventName) && listener != null)
                listener.onEvent(eventName, data);
        }
    }

    public final void recordCount(HashMap<String, String> data) {
        String message = StringDecoder.decode(new byte[0], 148) + data;
        AppLog2.logDebug(StringDecryptor.decrypt(new byte[0], 239), message);
        String eventName = data.get(StringDecoder.decode(new byte[0], 202));
        String buildSuffix = data.get(StringDecryptor.decrypt(new byte[0], 16));

        // The second counter moves only when the map holds a non-empty value under this decoded
        // key and that value differs from a decoded excluded value.
        if (!TextUtils.isEmpty(buildSuffix) && !StringDecoder.decode(new byte[0], 57).equals(buildSuffix)) {
            int count = PrefsStore.getInt(StringDecoder.decode(new byte[0], 155) + eventName, 0) + 1;
            PrefsStore.putInt(StringDecoder.decode(new byte[0], 76) + eventName, count);
        }
    }

}
