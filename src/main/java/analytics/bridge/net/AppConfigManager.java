/*
 * Keeps a process-wide set of analytics parameters and buffered event records. Each in-memory map
 * is mirrored to PrefsStore as a JSON string and restored by its matching load method. Remote
 * parameters arrive as JSON text through applyRemoteJson and local ones as a map through
 * updateLocalParams; each is merged or replaced and then persisted. Events are buffered in
 * eventRecords, persisted on every record, and later handed to EventUploader row by row by
 * flushPendingRecords. Other helpers gzip and gunzip bytes, decrypt a payload using text read from
 * an asset named after the hashed Android ID, shape timing and event parameters for StatsReporter,
 * and read counters and settings from PrefsStore.
 */
package analytics.bridge.net;

import app.adsdk.bridge.Analytics;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.database.EventUploader;
import app.adsdk.bridge.SdkManager;
import app.report.StatsReporter;
import app.sdk.util.AesCrypto;
import app.sdk.util.AppLog2;
import app.sdk.util.AssetReader;
import app.sdk.util.HashUtil2;
import app.sdk.util.NetworkTimeClock;
import app.sdk.util.PrefsStore;
import app.state.StateHolder;
import app.util.text.StringConstants;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.device.info.DeviceInfo;
import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * All callers share the three public maps through the singleton. Apart from incrementInt, no
 * method here synchronizes access to them.
 */
public class AppConfigManager {

    /**
     * Values are whatever JSONObject.get returns, such as nested JSONObject or JSONArray, Number,
     * String or Boolean. Keys are only added or overwritten here and never removed.
     */
    public HashMap<String, Object> remoteParams = new HashMap<>();
    /**
     * Replaced as a whole by updateLocalParams and added to by loadLocalParams.
     */
    public HashMap<String, Object> localParams = new HashMap<>();
    /**
     * Keys are the event id followed by the millisecond timestamp. For example, "open" recorded at
     * 12345 ms becomes "open12345". Two records with the same id in the same millisecond share a
     * key, so the later one replaces the earlier.
     */
    public HashMap<String, Map<String, Object>> eventRecords = new HashMap<>();
    public static AppConfigManager instance;




    /**
     * The instance is created on the first call and returned unchanged on every later call.
     */
    public static AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }


    /**
     * Encodes the string with the platform default charset and gzips it in memory. The output
     * buffer is sized to the uncompressed length only as an initial capacity. Returns null if an
     * IOException occurs.
     */
    public byte[] compress(String content) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(content.getBytes().length);
        byte[] compressdata = null;
        try {
            GZIPOutputStream zos = new GZIPOutputStream(baos);
            zos.write(content.getBytes());
            // Closing the gzip stream writes the trailer, so the bytes are taken from baos only
            // after this call.
            zos.close();
            compressdata = baos.toByteArray();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressdata;
    }


    /**
     * Reads in 1024-byte chunks until read returns -1. Null input, or input without a valid gzip
     * header, throws inside the try, so the method logs and returns null.
     */
    public static byte[] decompress(byte[] content) {
        ByteArrayOutputStream byos = null;
        ByteArrayInputStream bis = null;
        GZIPInputStream zis = null;
        byte[] decompressdata = null;
        try {
            bis = new ByteArrayInputStream(content);
            zis = new GZIPInputStream(bis);

            byte[] buf = new byte[1024];
            int num = -1;
            byos = new ByteArrayOutputStream();
            // Only num bytes are written per pass, so a short final chunk does not carry stale
            // bytes from the previous read.
            while ((num = zis.read(buf, 0, buf.length)) != -1) {
                byos.write(buf, 0, num);
            }
            decompressdata = byos.toByteArray();
            byos.flush();
        } catch (Throwable e) {
            try {
                e.printStackTrace();
                AppLog2.logDebugTagged(StringDecryptor.decryptToString(new byte[]{}, 60), StringDecryptor.decryptToString(new byte[]{}, 240) + e);
            } catch (Throwable t) {
                // Close the streams, then rethrow the failure of the error handling
                try {
                    if (byos != null) {
                        byos.close();
                    }
                    if (zis != null) {
                        zis.close();
                    }
                    if (bis != null) {
                        bis.close();
                    }
                } catch (Throwable t2) {
                    t2.printStackTrace();
                    AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 155), StringDecryptor.decryptToString(new byte[]{}, 16) + t2);
                }
                throw t;
            }
            // On the failure path each stream is closed only if it was created, because an
            // exception in an earlier constructor leaves the later fields null.
            try {
                if (byos != null) {
                    byos.close();
                }
                if (zis != null) {
                    zis.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (Throwable t) {
                t.printStackTrace();
                AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 192), StringDecryptor.decryptToString(new byte[]{}, 161) + t);
            }
            return decompressdata;
        }
        // On the success path all three streams exist, so they are closed without null checks.
        try {
            byos.close();
            zis.close();
            bis.close();
        } catch (Throwable t) {
            t.printStackTrace();
            AppLog2.logDebugTagged(StringDecryptor.decryptToString(new byte[]{}, 222), StringDecryptor.decryptToString(new byte[]{}, 148) + t);
        }
        return decompressdata;
    }

    /**
     * The Android ID is hashed, and the hash names an asset file. The file's bytes are gunzipped,
     * turned into a String with the default charset, and passed as the first argument to
     * AesCrypto.decryptFromBase64, with cipher as the second. Returns "" when the asset is absent
     * or any step throws.
     */
    public String decryptConfig(String cipher) {
        String hashedDeviceId = HashUtil2.digestString(DeviceInfo.getAndroidIdFromSettings());
        String plain = "";
        try {
            // readAssetBytes returns null when the asset does not exist, in which case plain stays
            // "".
            byte[] compressed = readAssetBytes(hashedDeviceId, SdkManager.getManager().getContext());
            if (compressed != null) {
                byte[] decompressed = decompress(compressed);
                // If decompress returned null, new String(null) throws a NullPointerException,
                // which the catch below turns into an "" result.
                plain = AesCrypto.decryptFromBase64(new String(decompressed), cipher);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 250), StringDecryptor.decryptToString(new byte[]{}, 84) + t);
        }
        return plain;
    }

    /**
     * Returns null when the asset is absent or an IOException occurs. The buffer is sized from
     * available() and filled by a single read call.
     */
    public byte[] readAssetBytes(String filename, Context context) {
        byte[] data = null;
        if (AssetReader.assetExists(filename, context)) {
            try {
                InputStream in = context.getAssets().open(filename);
                int size = in.available();
                data = new byte[size];
                in.read(data);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }


    /**
     * Stores data only when it is non-null and non-empty, but the id is logged either way. The
     * whole eventRecords map is serialized on every call, so the cost grows with the number of
     * buffered records until flushPendingRecords clears them.
     */
    public void recordEvent(String eventId, Map<String, Object> data) {
        try {
            if (data != null && data.size() > 0) {
                if (eventRecords != null) {
                    long timestamp = System.currentTimeMillis();
                    eventRecords.put(eventId + timestamp, data);
                    // JSONObject(Map) turns each nested record map into a nested JSON object under
                    // its composite key.
                    JSONObject jsonObject = new JSONObject(eventRecords);
                    PrefsStore.putString(StringDecoder.decode(new byte[]{}, 127), jsonObject.toString());
                }
            }
            AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 147) + eventId);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }



    /**
     * Merges stored records into eventRecords, overwriting entries with the same key. A parse
     * failure on the outer JSON stops the load before any entry is added.
     */
    public void loadEventRecords() {
        try {
            String records = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 27), "");
            if (!TextUtils.isEmpty(records)) {
                AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 232) + records);
                JSONObject json = new JSONObject(records);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // The nested value is written back to text so parseJsonToMap can parse it. A
                    // value that is not a JSON object yields an empty map, because parseJsonToMap
                    // catches the parse error.
                    HashMap<String, Object> map = parseJsonToMap(json.get(key).toString());
                    if (eventRecords != null) {
                        eventRecords.put(key, map);
                    }
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 140), StringDecryptor.decryptToString(new byte[]{}, 144) + t);
        }
    }


    /**
     * Each stored record becomes one EventUploader row. The first argument is one field of the
     * record, and the second is the record re-serialized as JSON. The stored string and
     * eventRecords are cleared only after every insert has returned. If an insert throws, the
     * catch skips the clearing, so all stored records are still present for the next call.
     */
    public void flushPendingRecords() {
        try {
            // Read and reset pending records
            String json = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 67), "");
            if (!TextUtils.isEmpty(json)) {
                JSONObject root = new JSONObject(json);
                Iterator<String> keys = root.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    HashMap<String, Object> map = parseJsonToMap(root.get(key).toString());
                    // String.valueOf turns an absent field into the text "null" rather than
                    // throwing.
                    EventUploader.getInstance().insertEventRow(String.valueOf(map.get(StringDecoder.decode(new byte[]{}, 93))), new JSONObject(map).toString());
                }
                // Clear saved records after storing
                PrefsStore.putString(StringDecoder.decode(new byte[]{}, 178), "");
                if (eventRecords != null) {
                    eventRecords.clear();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void recordLastActiveTime() {
        // Uses the device clock, whereas buildTimingParams reads NetworkTimeClock and
        // StatsReporter.lastActiveTime.
        StateHolder.getInstance().lastUpdate = System.currentTimeMillis();
    }



    /**
     * Returns idle seconds since StatsReporter's last active time, clamped at 0. It also returns
     * elapsed seconds, which are either given or, when zero, measured from
     * Analytics.getStartTime(), and are capped at 40.
     */
    public HashMap<String, Object> buildTimingParams(String eventId, int elapsedSeconds) {
        HashMap<String, Object> params = new HashMap<>();

        long now = NetworkTimeClock.getInstance().getNetworkDate().getTime();
        // For example, now = 125000 ms and lastActiveTime = 5000 ms give 120 seconds. A last
        // active time later than the network time gives a negative value, which is clamped to 0.
        int idleSeconds = (int) ((now - StatsReporter.getInstance().lastActiveTime) / 1000);
        if (idleSeconds < 0) {
            idleSeconds = 0;
        }

        params.put(StringDecryptor.decryptToString(new byte[]{}, 32), idleSeconds);

        int seconds = elapsedSeconds;
        if (elapsedSeconds == 0) {
            // The int cast applies to the millisecond difference before dividing, so 90500 ms
            // gives 90. A difference above Integer.MAX_VALUE ms wraps before the division.
            seconds = (int) (NetworkTimeClock.getInstance().getNetworkDate().getTime() - Analytics.getStartTime()) / 1000;
        }

        // For example, 55 seconds puts 40 in two fields and adds a third, fixed field. 25 seconds
        // puts 25 in two fields and adds no third field.
        if (seconds > 40) {
            params.put(StringDecryptor.decryptToString(new byte[]{}, 184), 40);
            params.put(StringDecryptor.decryptToString(new byte[]{}, 99), 40);
            params.put(StringDecoder.decode(new byte[]{}, 135), StringDecryptor.decryptToString(new byte[]{}, 47));
        } else {
            params.put(StringDecryptor.decryptToString(new byte[]{}, 193), seconds);
            params.put(StringDecoder.decode(new byte[]{}, 216), seconds);
        }

        return params;
    }

    /**
     * Reads a cached value, or computes one from the device info if the cache is empty.
     */
    public String getCachedKey() {
        // A computed value is not written back to PrefsStore, so every call made while the cache
        // is empty computes it again.
        String cachedValue = PrefsStore.getString(StringDecryptor.decryptToString(new byte[]{}, 123), "");
        if (TextUtils.isEmpty(cachedValue)) {
            cachedValue = DeviceInfo.computeEncodedValue(StringDecryptor.decryptToString(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 212));
        }
        return cachedValue;
    }



    /**
     * Merges each top-level key into remoteParams, overwriting existing keys and keeping the
     * others, then persists the whole map. The JSONObject constructor parses everything before any
     * put, so malformed JSON merges nothing.
     */
    public void applyRemoteJson(String json) {
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 70) + json);
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject obj = new JSONObject(json);
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = obj.get(key);
                    remoteParams.put(key, value);
                    AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 36), StringDecryptor.decryptToString(new byte[]{}, 227) + key + StringDecoder.decode(new byte[]{}, 73) + value);

                }
            }
            // Runs even for empty input. Because saveRemoteParams skips empty maps, an empty map
            // never clears the stored value.
            saveRemoteParams();
        } catch (Throwable t) {
            t.printStackTrace();
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 201) + t);
        }

    }

    /**
     * Merges the stored JSON into remoteParams without clearing it first, so stored values
     * overwrite in-memory values with the same key.
     */
    public void loadRemoteParams() {
        try {
            String value = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 108), "");
            if (!TextUtils.isEmpty(value)) {
                AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 153), StringDecryptor.decryptToString(new byte[]{}, 194) + value);
                JSONObject valueObj = new JSONObject(value);
                Iterator<String> keys = valueObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object object = valueObj.get(key);
                    remoteParams.put(key, object);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 64) + t);
        }

    }

    public void saveRemoteParams() {
        // Saves only a non-null, non-empty map, so an emptied map leaves the last stored JSON in
        // place.
        if (remoteParams != null && remoteParams.size() > 0) {
            JSONObject valueJson = new JSONObject(remoteParams);
            PrefsStore.putString(StringDecoder.decode(new byte[]{}, 184), valueJson.toString());
        }
    }

    /**
     * Replaces localParams entirely with the given map and persists it. Null or empty input leaves
     * the previous values in memory and in storage.
     */
    public void updateLocalParams(Map<String, Object> maps) {
        try {
            if (maps != null && maps.size() > 0) {
                AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 252), StringDecryptor.decryptToString(new byte[]{}, 119) + maps);
                if (localParams != null) {
                    localParams.clear();
                    localParams.putAll(maps);
                    saveLocalParams();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 59), StringDecryptor.decryptToString(new byte[]{}, 77) + t);
        }

    }

    /**
     * Merges the stored JSON into localParams, with stored values winning on key clashes.
     * Malformed JSON adds nothing.
     */
    public void loadLocalParams() {
        try {
            String value = PrefsStore.getString(StringDecryptor.decryptToString(new byte[]{}, 40), "");
            if (!TextUtils.isEmpty(value)) {
                AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 18) + value);
                JSONObject valueObj = new JSONObject(value);
                Iterator<String> keys = valueObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object object = valueObj.get(key);
                    localParams.put(key, object);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 154), StringDecryptor.decryptToString(new byte[]{}, 219) + t);
        }
    }


    public void saveLocalParams() {
        // As with remote parameters, an empty map is never written, so it cannot clear the stored
        // value.
        if (localParams != null && localParams.size() > 0) {
            JSONObject valueJson = new JSONObject(localParams);
            PrefsStore.putString(StringDecoder.decode(new byte[]{}, 43), valueJson.toString());
        }
    }

    /**
     * Returns false when there is no ConnectivityManager or no active, available network. Any
     * exception returns true, so a failed check is treated as connected.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecryptor.decryptToString(new byte[]{}, 202));
            if (cm == null) {
                return false;
            } else {
                NetworkInfo networkinfo = cm.getActiveNetworkInfo();
                if (networkinfo == null || !networkinfo.isAvailable()) {
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 195), StringDecryptor.decryptToString(new byte[]{}, 149) + t);
            return true;
        }
    }

    /**
     * Converts the string parameters to an Object map and picks a page name from a fixed chain of
     * event ids, where the first match wins. An unknown id reports under the original id. A known
     * id always reports under a composite name, and three particular ids also report under a
     * second composite name first.
     */
    public void reportEvent(String eventId, HashMap<String, String> params) {
        HashMap<String, Object> paramObject = new HashMap<>();
        String pageName;

        if (eventId.equals(StringDecoder.decode(new byte[]{}, 115))) {
            pageName = StringDecryptor.decryptToString(new byte[]{}, 139);
        } else if (eventId.equals(StringDecoder.decode(new byte[]{}, 18))) {
            pageName = StringDecryptor.decryptToString(new byte[]{}, 32);
        } else if (eventId.equals(StringDecoder.decode(new byte[]{}, 44))) {
            pageName = StringDecoder.decode(new byte[]{}, 101);
        } else if (eventId.equals(StringDecryptor.decryptToString(new byte[]{}, 112))) {
            pageName = StringDecoder.decode(new byte[]{}, 42);
        } else if (eventId.equals(StringDecryptor.decryptToString(new byte[]{}, 38))) {
            pageName = StringDecryptor.decryptToString(new byte[]{}, 166);
        } else if (eventId.equals(StringDecryptor.decryptToString(new byte[]{}, 139))) {
            pageName = StringDecryptor.decryptToString(new byte[]{}, 175);
        } else {
            // An empty page name sends the event down the plain path at the end of the method.
            pageName = "";
        }

        Iterator<String> iterator = params.keySet().iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            // This key is left out of paramObject, but params itself is unchanged, so the lookups
            // below still see it.
            if (StringDecryptor.decryptToString(new byte[]{}, 54).equals(key)) {
                continue;
            }
            String value = params.get(key);
            // Values whose key contains the marker are converted to Integer when they parse. For
            // example, "12" becomes 12, while "1.5" or "abc" throw NumberFormatException and stay
            // as strings. Empty values are never converted.
            if (key.contains(StringDecoder.decode(new byte[]{}, 172)) && !TextUtils.isEmpty(value)) {
                try {
                    paramObject.put(key, Integer.valueOf(value));
                } catch (Exception ex) {
                    paramObject.put(key, value);
                }
            } else {
                paramObject.put(key, value);
            }
        }

        if (pageName.length() > 0) {
            // These ids are reported twice, once here and once by the composite report below.
            if (eventId.equals(StringDecoder.decode(new byte[]{}, 76)) || eventId.equals(StringDecoder.decode(new byte[]{}, 78)) || eventId.equals(StringDecoder.decode(new byte[]{}, 7))) {
                StatsReporter.getInstance().reportEvent(StringDecoder.decode(new byte[]{}, 149) + params.get(StringDecoder.decode(new byte[]{}, 230)) + StringDecryptor.decryptToString(new byte[]{}, 244) + pageName, paramObject);
            }

            String adId = params.get(StringDecoder.decode(new byte[]{}, 68));
            // A page name containing this substring replaces the ad id from params with a fixed
            // value.
            if (pageName.contains(StringDecryptor.decryptToString(new byte[]{}, 26))) {
                adId = StringDecryptor.decryptToString(new byte[]{}, 52);
            }
            // Missing parameters concatenate as the text "null" inside the composite event name.
            String reportedEventId = StringDecoder.decode(new byte[]{}, 147) + params.get(StringDecoder.decode(new byte[]{}, 88)) + StringDecoder.decode(new byte[]{}, 34) + adId + StringDecoder.decode(new byte[]{}, 29) + pageName;
            StatsReporter.getInstance().reportEvent(reportedEventId, paramObject);
        } else {
            StatsReporter.getInstance().reportEvent(eventId, paramObject);
        }
    }


    public String getSessionId() {
        // Returns "" when nothing is stored.
        return PrefsStore.getString(StringDecryptor.decryptToString(new byte[]{}, 94), "");
    }



    public int getLaunchCount() {
        // Returns 1, not 0, when the key is absent.
        return PrefsStore.getInt(StringDecryptor.decryptToString(new byte[]{}, 123), 1);
    }


    public void saveInt(String s, int index) {
        // Writes directly, without the lock that incrementInt holds.
        PrefsStore.putInt(s, index);
    }
    // Thread-safe increment..

    public synchronized int incrementInt(String key, int delta) {
        // The lock is this instance's monitor, so only other synchronized methods on it are
        // excluded. For example, a stored 3 with delta 2 writes and returns 5. An absent key
        // starts from 0, and sums past Integer.MAX_VALUE wrap.
        int value = PrefsStore.getInt(key, 0);
        value += delta;
        PrefsStore.putInt(key, value);
        return value;
    }


    public int getUploadInterval() {
        // Returns 60 when the key is absent.
        return PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 6), 60);
    }

    public boolean isUploadEnabled() {
        // Returns false when the key is absent.
        return PrefsStore.getBoolean(StringDecryptor.decryptToString(new byte[]{}, 186), false);
    }



    public String getBaseUrl() {
        // Falls back to StringConstants.text when the stored value is empty.
        String url = PrefsStore.getString(StringDecryptor.decryptToString(new byte[]{}, 88), "");
        if (TextUtils.isEmpty(url)) {
            return StringConstants.text;
        } else {
            return url;
        }
    }


    public String getUmengDeviceId(Context context) {
        // Returns the stored value if present. Otherwise it asks UMConfigure.getUmengZID and
        // stores a non-empty result. Returns "" when neither source has a value, and an exception
        // leaves value as read from PrefsStore.
        String value = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 225), "");
        try {
            if (TextUtils.isEmpty(value)) {
                value = UMConfigure.getUmengZID(context);
                if (!TextUtils.isEmpty(value)) {
                    PrefsStore.putString(StringDecoder.decode(new byte[]{}, 115), value);
                } else {
                    return "";
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return value;
    }


    public int getCacheDuration() {
        // Returns 30 when the key is absent.
        int duration = PrefsStore.getInt(StringDecryptor.decryptToString(new byte[]{}, 139), 30);
        return duration;
    }


    /**
     * Copies only the top level, so nested objects stay JSONObject values. Invalid JSON makes the
     * constructor throw before the loop, so the result is an empty map and never null.
     */
    public final HashMap<String, Object> parseJsonToMap(String jsonStr) {
        HashMap<String, Object> valuesMap = new HashMap<>();
        try {
            JSONObject valueObj = new JSONObject(jsonStr);
            Iterator<String> innerKeys = valueObj.keys();
            while (innerKeys.hasNext()) {
                String innerKey = innerKeys.next();
                valuesMap.put(innerKey, valueObj.get(innerKey));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return valuesMap;
    }


}
