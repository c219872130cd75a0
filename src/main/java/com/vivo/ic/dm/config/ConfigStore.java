/*
 * Looks up string settings for a package by asking an ordered list of sources and returning the
 * first non-empty value, or the caller's default. The list is built on the first request for a
 * package and cached: a preferences-backed source first, then a JSON-file source. The preferences
 * source, on its first availability check, copies key/value pairs from a matching file into shared
 * preferences, after checking the file's CRC32 against its name prefix. The JSON-file source reads
 * a per-package file into memory on first use. setContext must run before lookups; until then
 * every lookup returns the default.
 */
package com.vivo.ic.dm.config;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigStore {
    private ConfigStore() {

    }

    /**
     * Application context set by setContext; while it is null, getString logs and returns the
     * default.
     */
    private Context appContext;
    /**
     * Created on the first getString call; maps a package name to its source list. Entries are
     * never removed, so each source's cached data lasts as long as the singleton.
     */
    private Map<String, List<ConfigSource>> sourcesByPackage;
    private static ConfigStore instance = null;

    /**
     * Creates the singleton lazily. The second null check inside the lock stops two threads that
     * both saw null from each constructing an instance.
     */
    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }

        return instance;
    }

    public void setContext(Context context) {
        if (context == null) {
            Log.e(logTag, StringDecryptor.decryptToString(
                    new byte[]{}, 202));
            return;
        }
        // Keeps the application context rather than the given one, so the long-lived singleton
        // does not hold on to a shorter-lived component such as an activity.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Passes a fixed package name from StringDecryptor to the three-argument overload, not null,
     * so the current app's package is not substituted.
     */
    public String getString(String key, String def) {
        return this.getString(key, def, StringDecryptor.decryptToString(
                new byte[]{}, 117));
    }

    /**
     * 依次从各配置源读取 key 对应的值，都没有取到时返回 def。
     * packageName 为 null 时使用当前应用的包名。
     *
     * @param key
     * @param def
     * @param packageName
     * @return
     */
    public synchronized String getString(String key, String def, String packageName) {
        if (appContext == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, 253));
            return def;
        }

        if (TextUtils.isEmpty(key)) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, 116));
            return def;
        }

        if (packageName == null) {
            packageName = appContext.getPackageName();
        }

        // Created here rather than in the constructor, so the map exists only once a lookup gets
        // past the context and key checks.
        if (sourcesByPackage == null) {
            sourcesByPackage = new HashMap<>();
        }
        Log.d(logTag, StringDecoder.decode(new byte[]{}, 193) + sourcesByPackage.size());
        List<ConfigSource> sources = sourcesByPackage.get(packageName);

        // Order matters: resolve stops at the first non-empty value, so preferences win over the
        // JSON file when both define a key.
        if (sources == null) {
            sources = new ArrayList<>();
            sources.add(new PreferencesSource(packageName));
            sources.add(new JsonFileSource(packageName));
            sourcesByPackage.put(packageName, sources);
        }
        String result = resolve(key, sources);

        // resolve returns "" rather than null when nothing is found, and that becomes def here.
        return TextUtils.isEmpty(result) || "".equals(result) ? def : result;
    }

    /**
     * Skips sources whose isAvailable is false and stops at the first non-empty value. Example:
     * preferences lack "a" and give "", the JSON file has "a":"1", so the result is "1". Calling
     * isAvailable on the preferences source also triggers its one-time import.
     */
    private String resolve(String key, List<ConfigSource> sources) {
        String result = null;

        for (ConfigSource source : sources) {
            if (!source.isAvailable()) {
                continue;
            }

            result = source.get(key);
            if (!TextUtils.isEmpty(result)) {
                break;
            }
        }

        return TextUtils.isEmpty(result) ? "" : result;
    }

    /**
     * Decodes the bytes with the charset named by a decrypted constant and trims before parsing.
     * Returns null when the has-check fails. Each array element must have both fields, or
     * getString throws JSONException. Pairs with an empty key or value are dropped, and a later
     * duplicate key overwrites an earlier one.
     */
    private Map<String, String> parseJson(byte[] buffer) throws UnsupportedEncodingException, JSONException {
        JSONObject obj = new JSONObject(new String(buffer, StringDecryptor.decryptToString(
                new byte[]{}, 157)).trim());
        if (!obj.has(StringDecoder.decode(new byte[]{}, 43))) {
            return null;
        }
        JSONArray values = obj.getJSONArray(StringDecoder.decode(new byte[]{}, 37));
        Map<String, String> data = new HashMap<>();
        for (int k = 0; k < values.length(); k++) {
            JSONObject o = values.getJSONObject(k);
            String key = o.getString(StringDecoder.decode(new byte[]{}, 81));
            String value = o.getString(StringDecryptor.decryptToString(new byte[]{}, 7));
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                data.put(key, value);
            }
        }
        return data;
    }

    /**
     * Reads the whole file in 1024-byte chunks. Any exception, such as a missing file or denied
     * access, is logged and gives null; both streams are closed in finally either way.
     */
    private byte[] readFile(File file) {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int count;
            bos = new ByteArrayOutputStream(buffer.length);
            while (true) {
                count = fis.read(buffer);
                if (count == -1) {
                    break;
                }
                bos.write(buffer, 0, count);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            Log.e(logTag, StringDecryptor.decryptToString(new byte[]{}, 157), e);
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static final String logTag = StringDecoder.decode(new byte[]{}, 73);

    /**
     * Inner, non-static class, so each source is tied to its ConfigStore and can use appContext,
     * readFile and parseJson.
     */
    abstract public class BaseSource implements ConfigSource {
        public String packageName;

        public BaseSource(String packageName) {
            this.packageName = packageName;
        }
    }

    /**
     * resolve calls isAvailable before get; implementations here return "" rather than null for a
     * missing key.
     */
    public interface ConfigSource {
        boolean isAvailable();

        String get(final String key);
    }

    private final static String assetDirPath = StringDecryptor.decryptToString(
            new byte[]{}, 185);
    private final static String jsonFileDir = StringDecryptor.decryptToString(
            new byte[]{},
            237);
    private final static String prefsFileName = StringDecryptor.decryptToString(
            new byte[]{}, 207);

    private final static String sourcePrefix = StringDecryptor.decryptToString(
            new byte[]{}, 47);
    private final static String fileSuffix = StringDecryptor.decryptToString(
            new byte[]{}, 62);
    private final static String jsonKeyName = StringDecoder.decode(new byte[]{}, 120);

    private static final String jsonArrayKey = StringDecoder.decode(new byte[]{}, 91);

    public class PreferencesSource extends BaseSource implements ConfigSource {

        public PreferencesSource(String packageName) {
            super(packageName);
        }

        @Override
        public boolean isAvailable() {
            // Always reports available; the import runs on the first call only, guarded by loaded.
            loadPreferences();
            return true;
        }

        @Override
        public String get(String key) {
            SharedPreferences prefs = appContext.getSharedPreferences(StringDecoder.decode(new byte[]{}, 173), Context.MODE_PRIVATE);

            // Snapshots getAll on the first get. Later writes to that preferences file are not
            // seen by this source instance.
            if (data == null) {
                data = prefs.getAll();
            }

            Object value = data.get(key);
            if (value == null) {
                return "";
            }
            // Only String values are returned; numbers or booleans stored under a key read as "".
            if (!(value instanceof String)) {
                return "";
            }

            return (String) value;
        }

        private void loadPreferences() {
            // The flag is set before any work, so an import that fails or finds nothing is not
            // retried in this process.
            if (loaded) {
                return;
            }
            loaded = true;

            File dir = new File(StringDecryptor.decryptToString(
                    new byte[]{}, 245));
            File file = null;

            if (dir.exists()) {
                // Takes the first file whose path ends with the package name; if several match,
                // which one is first depends on listFiles order.
                File[] files = dir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        if (file == null) {
                            return false;
                        }

                        String path = file.getPath();
                        return !TextUtils.isEmpty(path) && path.endsWith(packageName);
                    }
                });

                if (files != null && files.length > 0) {
                    file = files[0];
                }
            }

            if (file == null || !file.exists()) {
                return;
            }

            String fileName = file.getName();
            // The file name is expected to be a checksum followed by the package name. Example:
            // "1a2b3c4dcom.example.app" with package "com.example.app" gives pos 8 and prefix
            // "1a2b3c4d". A pos of 0 means there is no prefix, so the file is rejected.
            int pos = fileName.lastIndexOf(packageName);
            if (pos <= 0) {
                return;
            }

            try {
                SharedPreferences prefs = appContext.getSharedPreferences(StringDecoder.decode(new byte[]{}, 94), Context.MODE_PRIVATE);
                String md5 = fileName.substring(0, pos);
                String check = prefs.getString(StringDecryptor.decryptToString(
                        new byte[]{}, 200) + packageName, "");

                // The stored prefix matches, so this file was already imported; skip re-reading
                // it.
                if (check.equals(md5)) {
                    Log.i(logTag, StringDecryptor.decryptToString(
                            new byte[]{}, 82));
                    return;
                }

                byte[] buffer = readFile(file);

                if (buffer == null) {
                    Log.e(logTag, StringDecryptor.decryptToString(
                            new byte[]{}, 82));
                    return;
                }

                // The variable holds a CRC32 of the file contents, formatted by a decrypted
                // pattern. If it differs from the name prefix, the contents do not match their
                // name and nothing is written.
                CRC32 crc32 = new CRC32();
                crc32.update(buffer);
                md5 = String.format(StringDecryptor.decryptToString(
                        new byte[]{}, 137), crc32.getValue());

                if (!fileName.substring(0, pos).equals(md5)) {
                    Log.e(logTag, StringDecoder.decode(new byte[]{}, 193));
                    return;
                }

                Map<String, String> map = parseJson(buffer);
                if (map == null || map.size() <= 0) {
                    return;
                }

                SharedPreferences.Editor editor = prefs.edit();

                // The checksum marker and all values go into one editor; commit writes them
                // synchronously, so the marker is stored only together with the values.
                editor.putString(StringDecoder.decode(new byte[]{}, 71) + packageName, md5);
                for (Map.Entry<String, String> et : map.entrySet()) {
                    editor.putString(et.getKey(), et.getValue());
                }
                if (!editor.commit()) {
                    Log.e(logTag, StringDecoder.decode(new byte[]{}, 184));
                }
            } catch (Exception e) {
                Log.e(logTag, StringDecoder.decode(new byte[]{}, 161), e);
            }
        }

        private Map<String, ?> data;
        private boolean loaded = false;
    }


    public class JsonFileSource extends BaseSource implements ConfigSource {

        public JsonFileSource(String packageName) {
            super(packageName);
        }

        @Override
        public boolean isAvailable() {
            // Available once loaded, or while the per-package file exists on disk.
            return data != null || new File(StringDecoder.decode(new byte[]{}, 7) + packageName).exists();
        }

        @Override
        public String get(String key) {
            // Loads on first use; data is non-null afterwards, so the lookup below cannot hit a
            // null map.
            loadFile();

            String value = data.get(key);

            return TextUtils.isEmpty(value) ? "" : value;
        }

        private void loadFile() {
            if (data != null) {
                return;
            }
            // Set before reading, so a missing or unparsable file leaves an empty map, is not
            // retried, and every key returns "".
            data = new HashMap<>();

            File file = new File(StringDecoder.decode(new byte[]{}, 43) + packageName);
            byte[] buffer = readFile(file);

            if (buffer == null) {
                Log.e(getLogTag(), StringDecoder.decode(new byte[]{}, 250));
                return;
            }

            try {
                Map<String, String> map = parseJson(buffer);
                if (map != null) {
                    // A null result from parseJson leaves the map empty.
                    data.putAll(map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private Map<String, String> data;
    }


    public static String getLogTag() {
        return logTag;
    }
}
