/*
 * Facade over stored values and event tracking. The getters read shared preferences under decoded
 * prefixes, and the event methods forward to the EventTracker singleton, which keeps the names and
 * listener. Its own instance is created lazily on first use.
 */
package app.lifecycle;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;

public class SdkStore {

    public static SdkStore instance;

    public static SdkStore getInstance() {
        if (instance == null) instance = new SdkStore();
        return instance;
    }

    public long getLong(String key) {
        // Returns -1 when no value is stored, unlike the int getters, which default to 0, and
        // getBoolean, which defaults to false.
        return PrefsStore.getLong(StringDecoder.decode(new byte[0], 196) + key, -1L);
    }

    public boolean getBoolean(String ref) {
        return PrefsStore.getBoolean(StringDecryptor.decrypt(new byte[0], 31) + ref, false);
    }

    public int getInt(String ref) {
        return PrefsStore.getInt(StringDecoder.decode(new byte[0], 122) + ref, 0);
    }

    public int getCount(String ref) {
        return PrefsStore.getInt(StringDecoder.decode(new byte[0], 121) + ref, 0);
    }

    public void setEventNames(ArrayList<String> eventNames) {
        EventTracker.getInstance().setEventNames(eventNames);
    }

    public void setListener(EventListener eventListener) {
        EventTracker.getInstance().setListener(eventListener);
    }

    public void dispatchEvent(String eventName, HashMap<String, String> data) {
        EventTracker.getInstance().dispatchEvent(eventName, data);
    }

    /**
     * Called by EventTracker.dispatchEvent with the event name and its data map.
     */
    public interface EventListener {
        void onEvent(String event, HashMap<String, String> data);
    }

}
