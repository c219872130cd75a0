/*
 * Static wrapper over one named MMKV store. Every accessor reopens the store by id through
 * getMMKV, so callers keep no instance. init must run first: it starts MMKV if no root directory
 * is set, runs a one-time legacy migration, and then starts the LaunchTimer, which itself reads
 * and writes this store. The store name is decoded once, when the class loads.
 */
package app.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.tencent.mmkv.MMKV;

public final class KvStore {

    /**
     * This flag makes the MMKV setup and migration run once per process. It is set only after the
     * LaunchTimer call, so LaunchTimer.init runs again on every call to init.
     */
    private static boolean initialized;
    private static final String storeName = new String(decodeBytes(new byte[]{}, 29));

    private KvStore() {
    }

    private static void migrateLegacyPrefs(Context context) {
        int kvVersion = getInt(StringDecryptor.decryptToString(new byte[]{}, 237), 0);
        // The migration runs only when an int read from this store is 0 and a boolean flag is
        // false. If a default-store int is 0, a second default-store int is copied in; otherwise a
        // SharedPreferences file is imported into this store. Afterwards a boolean is stored as
        // true.
        if (kvVersion == 0 && !getBoolean(StringDecoder.decodeString(new byte[]{}, 210), false)) {
            kvVersion = MMKV.defaultMMKV().getInt(StringDecoder.decodeString(new byte[]{}, 141), 0);
            if (kvVersion == 0) {
                kvVersion = MMKV.defaultMMKV().getInt(StringDecoder.decodeString(new byte[]{}, 139), 0);
                putInt(StringDecoder.decodeString(new byte[]{}, 109), kvVersion);
            } else {
                SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecryptor.decryptToString(new byte[]{}, 116), 0);
                getMMKV().importFromSharedPreferences(sharedPreferences);
            }
            putBoolean(StringDecoder.decodeString(new byte[]{}, 249), true);
        }
    }

    // Reverses the chained XOR over the bytes, then unmasks the first byte with the key
    private static byte[] decodeBytes(byte[] bytes, Integer xorInt) {
        // Works in place from the last byte down to index 1, XORing each byte with its
        // still-encoded predecessor, then XORs byte 0 with xorInt. For example, {0x05, 0x07} with
        // key 1 becomes {0x04, 0x02}. The array passed in is changed.
        int length = bytes.length;
        while (true) {
            length--;
            if (length > 0) {
                bytes[length] = (byte) (bytes[length] ^ bytes[length - 1]);
            } else {
                bytes[0] = (byte) (bytes[0] ^ xorInt.intValue());
                return bytes;
            }
        }
    }

    public static void clear() {
        // Only this named store is wiped; the default MMKV store read during migration is left
        // alone.
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float value) {
        return getMMKV().getFloat(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    public static MMKV getMMKV() {
        // The handle is looked up on every call instead of being cached, so each accessor relies
        // on MMKV having been started by init.
        return MMKV.mmkvWithID(storeName, 2);
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    public static void init(Context context) {
        if (!initialized) {
            // MMKV.initialize is skipped when a root directory already exists, so an MMKV set up
            // elsewhere is reused.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            migrateLegacyPrefs(context);
        }
        LaunchTimer.getInstance2().init();
        initialized = true;
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }
}
