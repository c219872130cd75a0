/*
 * Stores and reads a device identifier across several backends: private SharedPreferences files
 * and files under the external storage root. Every backend is an IdSource whose get and save pass
 * through LockedSource's own read/write lock, which then calls readUnlocked or writeUnlocked from
 * FileStore (probes a list of relative paths) or PrefsStore (one key in one preferences file).
 * DeviceIdProvider is a lazily created singleton whose source fields stay null until init runs, so
 * init must come before any lookup or save. Reads swallow exceptions and yield an empty string or
 * null rather than throwing.
 */
package com.vivo.mobilead.antifraud.deviceid;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.util.BytesEncoder;
import com.vivo.mobilead.antifraud.util.StringCodec;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/*
在sharedpreferences和外部存储文件中保存/读取设备标识
 */
public class DeviceIdProvider {

    /**
     * Contract shared by every backend: get returns the stored id, or an empty or null value when
     * nothing is found, and save persists a value.
     */
    public interface IdSource {

        String get();

        void save(String value);
    }

    /**
     * Each instance owns a separate fair ReentrantReadWriteLock, so readers of one backend share
     * access while a save on that backend excludes them; locks are never shared between backends.
     */
    public abstract static class LockedSource implements IdSource {

        private ReadWriteLock lock = new ReentrantReadWriteLock(true);

        private LockedSource() {

        }

        @Override
        public final String get() {
            String res = "";
            try {
                // A read waits at most 50 ms for the lock; on timeout or interruption get returns
                // an empty string instead of blocking the caller.
                if (lock.readLock().tryLock(50, TimeUnit.MILLISECONDS)) {
                    try {
                        return readUnlocked();
                    } finally {
                        lock.readLock().unlock();
                    }
                }
            } catch (Exception e) {

            }
            // Reached only when the lock was not acquired or the read threw; a successful read
            // returns from inside the try, even when it yields null.
            return res;
        }

        @Override
        public void save(String value) {
            // Null and empty values are dropped here, so save never writes an empty id to any
            // backend.
            if (TextUtils.isEmpty(value)) {
                return;
            }

            try {
                // Unlike get, save blocks until the write lock is free.
                lock.writeLock().lock();
                writeUnlocked(value);
            } catch (Exception e) {

            } finally {
                lock.writeLock().unlock();
            }
        }

        public abstract String readUnlocked();

        public abstract void writeUnlocked(String value);
    }

    /**
     * Subclasses supply relative paths that are resolved against the external storage root on each
     * read or write.
     */
    public abstract static class FileStore extends LockedSource {

        private FileStore() {

        }

        private static String getExternalDir() {
            File dir = Environment.getExternalStorageDirectory();
            return dir.getAbsolutePath();
        }

        public abstract List<String> getRelativePaths();

        @Override
        public String readUnlocked() {
            String res = "";

            try {
                // A failed enablement check returns null, which callers can tell apart from the
                // empty string returned for a denylisted name.
                if (!BytesEncoder.isEnabled(StringDecryptor.decode(new byte[]{105, 79, 97, 67, 56, 74, 47, 50, 107, 114,
                        122, 77, 113, 100, 117, 50, 51, 54, 122, 102, 116, 116, 109, 51, 109, 99, 117, 79, 122, 52,
                        118, 85, 107, 99, 109, 100, 50, 73, 114, 69, 104, 99, 109, 87, 120, 90, 72, 101, 106, 77,
                        50, 75, 122, 119, 61, 61, 10}, 233))) {
                    return null;
                }

                // 检查外部存储的名单
                Set<String> denylist = VivoAntiFraud.option.getDenylist();
                // The denylist is optional; a null set means no name is excluded.
                if (denylist != null) {
                    if (denylist.contains(StringCodec.decode(StringDecoder.decode(new byte[]{}, 105)))) {
                        return "";
                    }
                }

                // Paths are tried in list order and the first file that exists wins: with paths
                // [a/x, b/x] where only b/x exists, a/x is skipped and the contents of b/x are
                // returned. A file that exists but fails to read is skipped too, and when none
                // succeeds the result stays an empty string.
                List<String> pathes = getRelativePaths();
                if (pathes != null && pathes.size() != 0) {
                    String externalDir = getExternalDir();

                    for (String p : pathes) {
                        File f = new File(externalDir + File.separator + p);

                        try {
                            // 如果文件不存在，直接尝试下一个路径
                            if (!f.exists()) {
                                continue;
                            }

                            // 文件存在，从文件中读取
                            return BytesEncoder.readFile(f);
                        } catch (Exception ee) {

                        }
                    }
                } else {
                    // A null or empty path list reads as null rather than an empty string.
                    res = null;
                }
            } catch (Exception e) {

            }

            return res;
        }

        /**
         * Writes the value into every listed path that does not exist yet; files already present
         * are left untouched, so an id stored earlier is never replaced by this method.
         */
        @Override
        public final void writeUnlocked(String value) {
            try {
                if (!BytesEncoder.isEnabled(StringDecryptor.decode(new byte[]{}, 98))) {
                    return;
                }

                // 检查外部存储的名单
                Set<String> denylist = VivoAntiFraud.option.getDenylist();
                if (denylist != null) {
                    if (denylist.contains(StringCodec.decode(StringDecryptor.decode(new byte[]{}, 5)))) {
                        return;
                    }
                }

                List<String> pathes = getRelativePaths();
                if (pathes == null || pathes.size() == 0) {
                    return;
                }

                String externalDir = getExternalDir();
                for (String p : pathes) {
                    String fp = externalDir + File.separator + p;
                    File f = new File(fp);

                    try {
                        if (!f.exists()) {
                            // Parent directories are created first so the temporary file beside
                            // the target can be opened.
                            f.getParentFile().mkdirs();

                            // 如果文件不存在，先写入到临时文件
                            File tempf = new File(f.getPath() + StringDecoder.decode(new byte[]{}, 161));

                            FileWriter fw = null;
                            try {
                                // A value that StringCodec flags as invalid raises an IOException,
                                // caught per path, so that path gets no file while later paths are
                                // still tried.
                                if (!StringCodec.isInvalid(value)) {
                                    fw = new FileWriter(tempf);
                                    fw.write(value);
                                } else {
                                    throw new IOException(StringDecoder.decode(new byte[]{-126, -21, -121, -30, -62,
                                            -83, -33, -1, -99, -28, -112, -11, -122, -90, -61, -82, -34, -86, -45}, 228));
                                }
                            } finally {
                                // Closing in finally releases the writer even when write throws.
                                if (fw != null) {
                                    fw.close();
                                }
                            }

                            // 然后将临时文件重命名
                            tempf.renameTo(f);
                        }
                    } catch (Exception ee) {

                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Subclasses name one preferences file and one key inside it; both are fetched again on every
     * read and write.
     */
    public abstract static class PrefsStore extends LockedSource {

        private PrefsStore() {

        }

        public abstract String getPrefsName();

        public abstract String getKeyName();

        private static SharedPreferences getPrefs(String prefsName) {
            // Without an application context no preferences can be opened, so reads yield null and
            // writes do nothing.
            Context c = AppContextHolder.appContext;
            if (c == null) {
                return null;
            }

            return c.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        @Override
        public String readUnlocked() {
            try {
                String prefsName = getPrefsName();
                String keyName = getKeyName();
                // An empty file or key name reads as null, so the wrapping get returns null, not
                // an empty string.
                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(keyName))
                    return null;

                SharedPreferences sp = getPrefs(prefsName);
                if (sp == null)
                    return null;

                // A missing key gives an empty string, so an id that was never stored reads as
                // empty.
                return sp.getString(keyName, "");
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        public final void writeUnlocked(String value) {
            try {
                String prefsName = getPrefsName();
                String keyName = getKeyName();
                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(keyName))
                    return;

                SharedPreferences sp = getPrefs(prefsName);
                if (sp == null)
                    return;

                SharedPreferences.Editor editor = sp.edit();
                editor.putString(keyName, value);
                // apply commits to disk asynchronously, but the new value is visible to later
                // reads on the same preferences at once.
                editor.apply();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds one relative path per base directory, each ending in namePrefix followed by the
     * append argument; the key is kept only for hashing in save.
     */
    public static final class FileSource extends FileStore {

        private static final String namePrefix = StringCodec.decode(StringDecryptor.decode(new byte[]{}, 17));
        private static final String[] baseDirs = {};

        private String fileName;

        private List<String> paths;

        public FileSource(String key, String append) {
            this.fileName = key;

            String fn = namePrefix + append;
            paths = new ArrayList<>();
            for (int i = 0; i < baseDirs.length; i++) {
                String path = baseDirs[i] + File.separator + fn;
                paths.add(path);
            }
        }

        @Override
        public List<String> getRelativePaths() {
            return this.paths;
        }

        // 保存前先把key和值拼接后hash
        @Override
        public final void save(String value) {
            try {
                // The stored text is a hash of the key, a decoded separator and the value, not the
                // value itself, so getFromFile returns that hash rather than the raw id. An
                // IOException from hashing drops the save.
                String saveValue = fileName + StringDecoder.decode(new byte[]{}, 40) + value;
                String hashed = BytesEncoder.hashBytes(saveValue.getBytes());
                // The hash still goes through LockedSource.save, which applies the empty check and
                // the write lock.
                super.save(hashed);
            } catch (IOException e) {

            }
        }
    }

    /**
     * Places the same file name under several base directories; the empty first entry puts the
     * file directly under the storage root.
     */
    public static final class ExternalFileSource extends FileStore {

        private static final String namePrefix = StringCodec.decode(StringDecoder.decode(new byte[]{}, 27));
        private static final String[] baseDirs = {
                "",
                StringCodec.decode(StringDecryptor.decode(new byte[]{}, 152)),
                StringCodec.decode(StringDecoder.decode(new byte[]{}, 34)),
                StringCodec.decode(StringDecoder.decode(new byte[]{}, 85)),
                StringCodec.decode(StringDecoder.decode(new byte[]{}, 185))
        };

        private String fileName;

        private List<String> paths;

        public ExternalFileSource(String append) {
            String fn = namePrefix + append;
            // The full file name is kept because readUnlocked passes it to SMSDK.xx6 along with
            // the file contents.
            this.fileName = fn;
            paths = new ArrayList<>();
            for (String dir : baseDirs) {
                String path = dir + File.separator + fn;
                paths.add(path);
            }
        }

        @Override
        public List<String> getRelativePaths() {
            return this.paths;
        }

        @Override
        public final String readUnlocked() {
            // Null and empty reads are turned into an empty string before the transform, so xx6
            // only ever receives non-empty content.
            String value = super.readUnlocked();
            if (TextUtils.isEmpty(value)) {
                return "";
            }
            value = SMSDK.xx6(value, fileName);
            return value;
        }
    }

    /**
     * Reads and writes a single fixed relative path, returning the file contents unchanged.
     */
    public static final class FixedListSource extends FileStore {

        private static final String fixedPath = StringCodec.decode(StringDecryptor.decode(new byte[]{}, 13));

        private List<String> pathList = new ArrayList<>();

        public FixedListSource() {
            pathList.add(fixedPath);
        }

        @Override
        public final List<String> getRelativePaths() {
            return this.pathList;
        }
    }

    /**
     * The preferences file name and the key are the same value: a hash of the key, a decoded
     * separator and the package name. Without a context, or if hashing throws, hashedValue stays
     * null, so reads return null and writes are skipped by the empty-name check.
     */
    public static final class HashedPrefsSource extends PrefsStore {

        private String hashedValue;

        public HashedPrefsSource(String key) {
            Context c = AppContextHolder.appContext;
            if (c == null) {
                return;
            }

            try {
                String value = key + StringDecryptor.decode(new byte[]{}, 255) + c.getPackageName();
                hashedValue = BytesEncoder.hashString(value);
            } catch (Exception e) {

            }
        }

        @Override
        public final String getPrefsName() {
            return hashedValue;
        }

        @Override
        public final String getKeyName() {
            return hashedValue;
        }
    }

    /**
     * The name is recomputed from the package name and a fixed suffix on every call, and the key
     * reuses it.
     */
    public static final class PackageNamePrefsSource extends PrefsStore {

        private static final String keySuffix = StringCodec.decode(StringDecryptor.decode(new byte[]{}, 97));

        private PackageNamePrefsSource() {

        }

        @Override
        public final String getPrefsName() {
            Context c = AppContextHolder.appContext;
            if (c == null) {
                return null;
            }

            return BytesEncoder.hashString(c.getPackageName() + keySuffix);
        }

        @Override
        public final String getKeyName() {
            return getPrefsName();
        }

        /**
         * Empty stored values are returned as an empty string; anything else is passed to
         * SMSDK.xx6 with the preferences name before being returned.
         */
        @Override
        public final String readUnlocked() {
            String value = super.readUnlocked();
            if (TextUtils.isEmpty(value)) {
                return "";
            }
            String prefsName = getPrefsName();
            value = SMSDK.xx6(value, prefsName);
            return value;
        }
    }

    /**
     * File and key names are decoded on every call; the stored value is returned as is.
     */
    public static final class SettingsPrefsSource extends PrefsStore {

        private SettingsPrefsSource() {

        }

        @Override
        public final String getPrefsName() {
            return StringCodec.decode(StringDecoder.decode(new byte[]{}, 34));
        }

        @Override
        public final String getKeyName() {
            return StringCodec.decode(StringDecryptor.decode(new byte[]{}, 79));
        }
    }

    /**
     * File and key names are decoded once, when the class is loaded.
     */
    public static final class BuiltInPrefsSource extends PrefsStore {

        private static final String prefsName = StringCodec.decode(StringDecoder.decode(new byte[]{}, 251));
        private static final String keyName = StringCodec.decode(StringDecoder.decode(new byte[]{}, 237));

        public BuiltInPrefsSource() {

        }

        @Override
        public final String getPrefsName() {
            return prefsName;
        }

        @Override
        public final String getKeyName() {
            return keyName;
        }
    }

    /**
     * All six sources are null until init assigns them.
     */
    private IdSource fileSource;
    private IdSource hashedSource;
    private IdSource prefixSource;
    private IdSource listSource;
    private IdSource packageSource;
    private IdSource externalSource;

    private static String fallbackValue = "";

    private static DeviceIdProvider instance;

    private DeviceIdProvider() {

    }

    /**
     * The singleton is created on the first call; the synchronized block with its second null
     * check keeps two racing first calls from each building an instance.
     */
    public static DeviceIdProvider getInstance() {
        if (instance == null) {
            synchronized (DeviceIdProvider.class) {
                if (instance == null) {
                    instance = new DeviceIdProvider();
                }
            }
        }

        return instance;
    }

    /**
     * Every call replaces all six sources. HashedPrefsSource reads the application context in its
     * constructor, so the context must be set before init or that source ends up with null names.
     */
    public final synchronized void init(String append, String key) {
        try {
            hashedSource = new HashedPrefsSource(key);
            fileSource = new FileSource(key, append);
            prefixSource = new SettingsPrefsSource();
            listSource = new FixedListSource();
            packageSource = new PackageNamePrefsSource();
            externalSource = new ExternalFileSource(append);
        } catch (Exception e) {

        }
    }

    /*
    依次从hashprefs、package、prefix读取，返回第一个非空值
     */
    public final synchronized String getFirstAvailable() {
        // Sources are asked in the order hashed, package, settings: if the hashed source returns
        // an empty string and the package source returns X, X is returned and the settings source
        // is not read.
        List<IdSource> sources = new ArrayList<>();

        if (hashedSource != null) {
            sources.add(hashedSource);
        }

        if (packageSource != null) {
            sources.add(packageSource);
        }

        if (prefixSource != null) {
            sources.add(prefixSource);
        }

        String id = "";
        for (IdSource source : sources) {
            id = source.get();
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        }
        // Only reached when every source present returned null or empty.
        return "";
    }

    /** The IMEI, as the ad SDK's privacy masks allow. */
    public final String getImei() {
        return com.vivo.mobilead.util.PrivacyInfoManager.getInstance().getImeiValue();
    }

    /** The OAID, as the ad SDK's privacy masks allow. */
    public final String getOaid() {
        return com.vivo.mobilead.util.PrivacyInfoManager.getInstance().getOaid();
    }

    /** The VAID, as the ad SDK's privacy masks allow. */
    public final String getVaid() {
        return com.vivo.mobilead.util.PrivacyInfoManager.getInstance().getVaid();
    }

    /**
     * Returns an empty string before init; otherwise whatever the hashed preferences hold, which
     * may be null.
     */
    public final synchronized String getFromHashed() {
        return hashedSource == null ? "" : hashedSource.get();
    }

    /**
     * The file source holds a hash of key and value, so this returns that hash rather than the id
     * passed to saveAll.
     */
    public final synchronized String getFromFile() {
        return fileSource == null ? "" : fileSource.get();
    }

    /**
     * Not synchronized; each backend's own write lock orders concurrent saves. Only the hashed
     * preferences and the file source receive the value.
     */
    public final void saveAll(String value) {
        if (hashedSource != null) {
            hashedSource.save(value);
        }

        if (fileSource != null) {
            fileSource.save(value);
        }
    }

    /**
     * Every field is dereferenced without a null check, so init must have run first. The three
     * preferences sources are read once for their own fields and again inside getFirstAvailable.
     */
    public final void populate(IdInfoSink sink) {
        sink.setHashedId(hashedSource.get());
        sink.setFileId(fileSource.get());
        sink.setPrefixId(prefixSource.get());
        sink.setListId(listSource.get());
        sink.setPackageId(packageSource.get());
        sink.setExternalId(externalSource.get());
        sink.setFirstAvailableId(getFirstAvailable());
    }

    private static String firstNonEmpty(List<IdSource> sources) {
        for (IdSource source : sources) {
            try {
                String res = source.get();
                if (!TextUtils.isEmpty(res)) {
                    return res;
                }
            } catch (Throwable e) {

            }
        }

        return "";
    }
}
