/*
 * Manages on-disk caches under the app's cache directory: three AdEncoder stores (main, sub, temp)
 * and a plain directory of files tracked by an in-memory LRU map from key to path. Every URL is
 * turned into a key by hashKey, a hex message digest, so the write, lookup and path methods for
 * one URL all use the same name. initCaches must run before anything else, because every cache
 * field stays null until it does. Reads from the main store open value 0 of an entry and turn it
 * into bytes, a Bitmap, image bounds or a sample size, closing the stream and snapshot afterwards.
 */
package com.vivo.mobilead.cache2;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.vivo.mobilead.unified.base.callback.DiskCacheCallback;
import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.DiskCacheLoadTask;
import com.vivo.mobilead.util.FileUtils2;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * One shared instance held by InstanceHolder; its cache fields stay null until initCaches opens
 * them.
 */
public class DiskCache {

    /**
     * Log tag for every DebugLog call here; getTag exposes it to the anonymous LruCache subclass
     * below.
     */
    private static final String TAG = StringDecryptor.decryptToString(new byte[]{}, 225);

    /**
     * Main store, capped at 20 MiB; every Bitmap, bytes, size and file read in this class goes
     * through it, and filterUncached checks against it.
     */
    private AdEncoder mainCache;

    /**
     * Sub store, capped at 10 MiB; written by putInSubCache and queried by isInSubCache and
     * getSubCachePath.
     */
    private AdEncoder subCache;

    /**
     * Temp store, capped at 10 MiB; written by putInTempCache and queried by isInTempCache and
     * getTempCachePath.
     */
    private AdEncoder tempCache;

    /**
     * Directory of plain files written by putInIndexCache; set only when openCache runs with mode
     * 4.
     */
    private File cacheDir;

    /**
     * Maps a hashed key to the absolute path of its file in cacheDir; evicting an entry deletes
     * that file.
     */
    private LruCache<String, String> keyPathIndex;

    public static String getTag() {
        return TAG;
    }

    /**
     * 单例模式holder
     */
    public static class InstanceHolder {
        /**
         * Holder idiom: the JVM creates INSTANCE on first use of InstanceHolder, and class
         * initialization runs once under the JVM's lock, so exactly one instance exists.
         */
        private static final DiskCache INSTANCE = new DiskCache();

        public static DiskCache get(){
            return INSTANCE;
        }
    }

    /**
     * Private so getInstance is the only way in; it does no I/O, leaving setup to initCaches.
     */
    private DiskCache() {
    }

    public static DiskCache getInstance() {
        return InstanceHolder.get();
    }

    /**
     * 初始化本地缓存
     */
    public void initCaches(Context context) {
        // Each call opens one store in its own subdirectory and passes 1 and 1 through as
        // idxVersion and blockSize. Sizes are in bytes: 1024 * 1024 * 20 = 20,971,520 for the main
        // store and 10,485,760 for sub and temp. The fourth call's 50 becomes an entry count for
        // the LruCache, not a byte size.
        openCache(1, context, StringDecoder.decode(new byte[]{}, 118), 1, 1, 1024 * 1024 * 20);
        openCache(2, context, StringDecryptor.decryptToString(new byte[]{}, 146), 1, 1, 1024 * 1024 * 10);
        openCache(3, context, StringDecoder.decode(new byte[]{}, 244), 1, 1, 1024 * 1024 * 10);
        openCache(4, context, StringDecryptor.decryptToString(new byte[]{}, 253), 1, 1, 50);
    }

    /**
     * 开启DiskCache
     * @param mode 缓存类型
     * @param appContext 上下文
     * @param dir 缓存路径
     */
    private void openCache(int mode, Context appContext, String dir, int idxVersion, int blockSize, long maxSize) {
        // dir is appended with no separator added, so any separator has to come from dir itself.
        String path = appContext.getCacheDir().getAbsolutePath() + dir;
        File file = new File(path);
        // mkdir creates only the last directory level; the exists check below is repeated so that
        // a failed creation skips this mode and leaves its field null.
        if (!file.exists()) {
            file.mkdir();
        }
        if (file.exists()) {
            try {
                if (mode == 1) {
                    // 打开主缓存
                    mainCache = AdEncoder.open(file, idxVersion, blockSize, maxSize);
                } else if (mode == 2) {
                    // 打开子缓存
                    subCache = AdEncoder.open(file, idxVersion, blockSize, maxSize);
                } else if (mode == 3) {
                    // 打开临时缓存
                    tempCache = AdEncoder.open(file, idxVersion, blockSize, maxSize);
                } else if (mode == 4) {
                    // 创建key和路径map
                    cacheDir = file;
                    // sizeOf is not overridden, so LruCache counts each entry as 1 and keeps at
                    // most 50 paths. entryRemoved also fires when a key is replaced (evicted is
                    // false then), and the file is kept in that case.
                    keyPathIndex = new LruCache<String, String>((int) maxSize) {
                        @Override
                        public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                            DebugLog.logDebug(getTag(), key + StringDecoder.decode(new byte[]{}, 164) + oldValue + StringDecryptor.decryptToString(new byte[]{}, 148) + newValue);
                            if (evicted) {
                                CacheFileUtils.deleteFile(oldValue);
                            }
                        }
                    };
                    // Pre-fills the index from files already on disk, using each file name as its
                    // key, which matches the names putInIndexCache writes. If the directory holds
                    // more than 50 files, the earliest-inserted ones are evicted and deleted
                    // during this loop, and listFiles order is unspecified.
                    for (File tempFile : file.listFiles()) {
                        keyPathIndex.put(tempFile.getName(), tempFile.getAbsolutePath());
                    }
                }
            } catch (IOException e) {
                // Failures are logged and swallowed, leaving the field null so later calls take
                // their null-cache branches.
                DebugLog.logDebug(TAG, StringDecryptor.decryptToString(new byte[]{}, 59) + e.getMessage());
            } catch (Exception e) {
                DebugLog.logDebug(TAG, StringDecryptor.decryptToString(new byte[]{}, 242) + e.getMessage());
            }
        }
    }

    /**
     * 异步检测缓存
     */
    public void fetchAsync(String url, int cacheType, DiskCacheCallback disCallback) {
        // With no URL or no main store, the callback gets a null result at once on the caller's
        // thread; otherwise the lookup runs on the IO pool and DiskCacheLoadTask delivers the
        // result.
        if (TextUtils.isEmpty(url) || mainCache == null) {
            if (disCallback != null) {
                disCallback.onResult(url, null);
            }
            return;
        }
        ThreadUtils2.executeOnIoPool(new DiskCacheLoadTask(url, cacheType, disCallback));
    }

    /**
     * 同步将缓存数据写入缓存文件
     * @return true:存储成功 false:存储失败
     */
    public boolean putInIndexCache(String url, InputStream inputStream) {
        // The key doubles as the file name in cacheDir. If the key is already indexed, the method
        // returns true without reading inputStream. Any exception yields false.
        boolean flag = false;
        try {
            String key = hashKey(url);
            // Only the index is checked, not the disk, so a file that exists but is not indexed
            // gets written again.
            String path = keyPathIndex.get(key);
            if (!TextUtils.isEmpty(path)) {
                // 当前缓存中存在该文件直接返回ture
                return true;
            }
            String filePath = cacheDir.getAbsolutePath() + File.separator + key;
            flag = CacheFileUtils.writeToFile(filePath, inputStream);
            if (flag) {
                // The path is indexed only after a successful write, so a failed write leaves no
                // entry. This put can evict an older entry and delete its file.
                keyPathIndex.put(key, filePath);
            }
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * 同步将缓存数据写入临时缓存
     */
    public boolean putInTempCache(String url, InputStream inputStream) {
        // url is hashed inside writeToCache, so callers pass the raw URL.
        return writeToCache(tempCache, url, inputStream);
    }

    /**
     * 同步检测是否存在临时磁盘缓存
     */
    public boolean isInTempCache(String url) {
        return hasEntry(tempCache, url);
    }

    /**
     * 同步检测是否存在主磁盘缓存
     */
    public boolean isInMainCache(String url) {
        return hasEntry(mainCache, url);
    }

    /**
     * 同步将缓存数据写入主缓存
     */
    public boolean putInMainCache(String cacheKey, InputStream inputStream) {
        return writeToCache(mainCache, cacheKey, inputStream);
    }

    /**
     * 同步将缓存数据写入子缓存
     */
    public boolean putInSubCache(String cacheKey, InputStream inputStream) {
        return writeToCache(subCache, cacheKey, inputStream);
    }

    /**
     * 将字节数组转换为十六进制字符串
     */
    private String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder ret = new StringBuilder();
        for (int i=0; i<bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                ret.append('0');
            }
            ret.append(hex);
        }
        return ret.toString();
    }

    /**
     * 根据url生成缓存key
     */
    public String hashKey(String url) {
        // An empty or null URL gives "", which hasEntry treats as a miss.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String cacheKey;
        try {
            // The digest algorithm name is produced at runtime. If it is unavailable, or anything
            // else fails, the key falls back to the decimal String.hashCode, for example "a" gives
            // "97", and it can carry a leading minus sign.
            final MessageDigest mDigest = MessageDigest.getInstance(StringDecryptor.decryptToString(new byte[]{}, 82));
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            mDigest.update(url.getBytes());
            cacheKey = toHex(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(url.hashCode());
        } catch (Exception e) {
            cacheKey = String.valueOf(url.hashCode());
        }
        return cacheKey;
    }

    /**
     * Hashes url itself, so putInMainCache and putInSubCache pass their cacheKey through hashKey
     * too. The method copies the stream into value 0 of the entry, commits, then flushes the
     * store. It returns true only once commit has been reached. If edit returns null, nothing is
     * written and the result is false. Closing the buffered wrapper in finally also closes the
     * caller's inputStream.
     */
    public boolean writeToCache(AdEncoder cache, String url, InputStream inputStream) {
        if (cache == null) {
            DebugLog.logDebug(TAG, StringDecryptor.decryptToString(new byte[]{}, 137));
            return false;
        }
        String key = hashKey(url);
        AdEncoder.Editor editor = null;
        BufferedOutputStream outputStream = null;
        BufferedInputStream bufferedInputStream = null;
        boolean isSuccessful = false;
        try {
            editor = cache.edit(key);
            if (editor != null) {
                // The 8 KiB buffers keep the one-byte read and write loop from touching the
                // underlying streams on every byte.
                outputStream = new BufferedOutputStream(editor.newOutputStream(0), 8 * 1024);
                bufferedInputStream = new BufferedInputStream(inputStream, 8 * 1024);
                int data;
                while ((data = bufferedInputStream.read()) != -1) {
                    outputStream.write(data);
                }
                outputStream.flush();
                // The buffered stream is flushed first so its pending bytes reach the editor's
                // stream before commit publishes the entry.
                editor.commit();
                isSuccessful = true;
            }
            cache.flush();
        } catch (IOException e1) {
            DebugLog.logDebug(TAG, StringDecryptor.decryptToString(new byte[]{}, 195) + e1.getMessage());
            // On an IO failure the edit is aborted so a partly written value is not published.
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception e) {
                    DebugLog.logDebug(TAG, StringDecryptor.decryptToString(new byte[]{}, 208) + e1.getMessage());
                }
            }
        } catch (Exception e2) {
            DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 132) + e2.getMessage());
        } finally {
            try {
                FileUtils2.closeQuietly(outputStream);
                FileUtils2.closeQuietly(bufferedInputStream);
            } catch (Exception e) {
                DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 82) + e.getMessage());
            }
        }
        return isSuccessful;
    }

    /**
     * Tests for existence by opening a snapshot; the finally block closes it, so the check holds
     * no open files afterwards. The result is true only if get returns non-null.
     */
    public boolean hasEntry(AdEncoder cache, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (cache == null) {
            DebugLog.logDebug(TAG, StringDecryptor.decryptToString(new byte[]{}, 48));
            return false;
        }
        AdEncoder.Snapshot cand = null;
        boolean flag = false;
        try {
            String key = hashKey(url);
            // Guards against hashKey returning "", which happens only for an empty URL.
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            cand = cache.get(key);
            if (cand != null) {
                flag = true;
            }
        } catch (IOException e) {
            DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 157) + e.getMessage());
        } catch (Exception e) {
            DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 88) + e.getMessage());
        } finally {
            if (cand != null) {
                try {
                    cand.close();
                } catch (Exception e) {
                    DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 86) + e.getMessage());
                }
            }
        }
        return flag;
    }

    /**
     * 同步检测是否存在子磁盘缓存
     */
    public boolean isInSubCache(String url) {
        return hasEntry(subCache, url);
    }

    /**
     * 过滤已经在主文件中存在的数据
     */
    public ArrayList<String> filterUncached(ArrayList<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return null;
        }

        ArrayList<String> uncached = new ArrayList<>();
        for (String url : urls) {
            if (!isInMainCache(url)) {
                uncached.add(url);
            }
        }

        return uncached;
    }

    /**
     * 获取缓存文件的file对象
     */
    public File getCacheFile(String url) {
        try {
            String cacheKey = hashKey(url);
            // Returns the file backing value 0 of the hashed key; any exception leads to the null
            // return below.
            return mainCache.getFile(cacheKey, 0);
        } catch (Exception e) {
            DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 151) + e.getMessage());
        } finally {
            AdEncoder.release(null);
        }
        return null;
    }

    /**
     * 读取主缓存文件中的字节数据
     */
    public byte[] getBytes(String url) {
        // Reads all of value 0 into memory. The buffer is sized to the entry's full length, so the
        // loop usually runs once: a 3,000-byte entry is read in one call of up to 3,000 bytes, and
        // the next read returns -1. A zero-length entry makes read return 0, which exits the loop
        // and gives an empty array. A missing entry ends in the catch and returns null.
        AdEncoder.Snapshot snapshot = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            String cacheKey = hashKey(url);
            snapshot = mainCache.get(cacheKey);
            inputStream = snapshot.openStream(0);
            if (inputStream != null) {
                outputStream = new ByteArrayOutputStream();
                int length = (int) snapshot.getLength(0);
                byte[] buffer = new byte[length];
                inputStream.mark(length);
                int read;
                while ((read = inputStream.read(buffer, 0, length)) > 0) {
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
                return outputStream.toByteArray();
            }
        } catch (Exception e) {
            DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 108) + e.getMessage());
        } finally {
            // The snapshot is released before the two streams are closed.
            AdEncoder.release(snapshot);
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 44) + e.getMessage());
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 166) + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * 获取缓存文件中Bitmap数据
     */
    public Bitmap getBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (mainCache == null) {
            DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 190));
            return null;
        }
        InputStream inputStream = null;
        Bitmap bitmap = null;
        String cacheKey;
        AdEncoder.Snapshot snapshot = null;
        try {
            cacheKey = hashKey(url);
            snapshot = mainCache.get(cacheKey);
            if (snapshot != null) {
                inputStream = snapshot.openStream(0);
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            DebugLog.logDebug(TAG, StringDecryptor.decryptToString(new byte[]{}, 151) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 176) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    DebugLog.logDebug(TAG, StringDecryptor.decryptToString(new byte[]{}, 167) + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * 返回缓存文件中inputStream的大小,如果没有对应缓存数据,则返回-1
     */
    public int getCachedSize(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        InputStream inputStream = null;
        AdEncoder.Snapshot cand = null;
        try {
            if (mainCache != null) {
                cand = mainCache.get(hashKey(url));
                if (cand != null) {
                    inputStream = cand.openStream(0);
                }
                if (inputStream != null) {
                    return inputStream.available();
                }
            }
        } catch (Exception e) {
            DebugLog.logError(TAG, StringDecryptor.decryptToString(new byte[]{}, 177) + e.getMessage());
        } finally {
            try {
                FileUtils2.closeQuietly(inputStream, cand);
            } catch (Exception e) {
                DebugLog.logError(TAG, StringDecryptor.decryptToString(new byte[]{}, 139) + e.getMessage());
            }
        }
        return -1;
    }

    /**
     * 获取缓存文件中Bitmap的宽高数据
     * @return 返回数组[0]表示bitmap宽;[1]表示bitmap高
     */
    public int[] getImageSize(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (mainCache == null) {
            DebugLog.logDebug(TAG, StringDecryptor.decryptToString(new byte[]{}, 58));
            return null;
        }
        InputStream inputStream = null;
        AdEncoder.Snapshot cand = null;
        try {
            String cacheKey = hashKey(url);
            cand = mainCache.get(cacheKey);
            if (cand != null) {
                inputStream = cand.openStream(0);

                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);

                return new int[]{options.outWidth, options.outHeight};
            }
        } catch (Exception e) {
            DebugLog.logDebug(TAG, StringDecryptor.decryptToString(new byte[]{}, 109) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 43) + e.getMessage());
                }
            }
            if (cand != null) {
                try {
                    cand.close();
                } catch (Exception e) {
                    DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 231) + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * 根据url获取缓存文件中的bitmap
     */
    public Bitmap decodeBitmap(String url, int inSampleSize) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (mainCache == null) {
            DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 251));
            return null;
        }

        InputStream inputStream = null;
        Bitmap bitmap = null;
        String cacheKey;
        AdEncoder.Snapshot cand = null;
        try {
            cacheKey = hashKey(url);
            cand = mainCache.get(cacheKey);
            if (cand != null) {
                if (inSampleSize > 1) {
                    inputStream = cand.openStream(0);
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = inSampleSize;
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                } else {
                    inputStream = cand.openStream(0);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            }
        } catch (Exception e) {
            DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 40) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    DebugLog.logDebug(TAG, StringDecryptor.decryptToString(new byte[]{}, 31) + e.getMessage());
                }
            }
            if (cand != null) {
                try {
                    cand.close();
                } catch (Exception e) {
                    DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 58) + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * 计算图片的缩放值
     */
    public int calcSampleSize(String url, float reqWidth, float reqHeight) {
        if (TextUtils.isEmpty(url) || (reqWidth == 0 && reqHeight == 0)) {
            return 1;
        }
        if (mainCache == null) {
            DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 244));
            return 1;
        }

        InputStream inputStream = null;
        AdEncoder.Snapshot cand = null;
        int sampleSize = 1;
        try {
            String cacheKey = hashKey(url);
            cand = mainCache.get(cacheKey);
            if (cand != null) {
                inputStream = cand.openStream(0);

                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);

                int widthSampleSize = reqWidth == 0 ? 1 : (int) Math.floor(options.outWidth / reqWidth);
                int heightSampleSize = reqHeight == 0 ? 1 : (int) Math.floor(options.outHeight / reqHeight);

                // 缩放值不大于1时保持1
                int minSampleSize = Math.min(widthSampleSize, heightSampleSize);
                // A ratio of 0 or 1 means the image is no larger than requested. An undecodable
                // image reports -1 dimensions, which gives negative ratios. Both cases keep 1.
                if (minSampleSize > 1) {
                    sampleSize = minSampleSize;
                }
            }
        } catch (Exception e) {
            DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 179) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 143) + e.getMessage());
                }
            }
            if (cand != null) {
                try {
                    cand.close();
                } catch (Exception e) {
                    DebugLog.logDebug(TAG, StringDecryptor.decryptToString(new byte[]{}, 253) + e.getMessage());
                }
            }
        }
        return sampleSize;
    }


    /**
     * 异步加载本地缓存图片
     */
    public void fetchImageAsync(String url, int cacheType, DiskCacheCallback disCallback) {
        // When a callback is supplied, an empty URL or an unopened main store gets an immediate
        // null result on the caller's thread. The load itself runs on the IO pool through
        // DiskCacheLoadTask.
        if (TextUtils.isEmpty(url) || mainCache == null) {
            if (disCallback != null) {
                disCallback.onResult(url, null);
                return;
            }
        }
        ThreadUtils2.executeOnIoPool(new DiskCacheLoadTask(url, cacheType, disCallback));
    }

    /**
     * Returns "" unless the sub store holds the URL. The path is built from the cache directory,
     * fixed segments, the hashed key and a suffix, not obtained from the store, so it depends on
     * matching the store's file naming.
     */
    public String getSubCachePath(Context context, String url) {
        String path = "";
        if (isInSubCache(url)) {
            try {
                path = context.getCacheDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 191) + StringDecryptor.decryptToString(new byte[]{}, 225) + hashKey(url) + StringDecoder.decode(new byte[]{}, 174);
            } catch (Exception e) {
                DebugLog.logDebug(TAG, StringDecryptor.decryptToString(new byte[]{}, 27) + e.getMessage());
            }
        }
        return path;
    }

    /**
     * Checks the index first, then the disk. A file found on disk but missing from the index is
     * added back to it. If neither has the key, the result is "". An evicted key's file has
     * already been deleted, so the disk check misses as well.
     */
    public String getCachePath(String url) {
        String key = hashKey(url);
        String path = keyPathIndex.get(key);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        path = cacheDir.getAbsolutePath() + File.separator + key;
        File file = new File(path);
        if (file.exists()) {
            String absolutePath = file.getAbsolutePath();
            keyPathIndex.put(key, absolutePath);
            return absolutePath;
        } else {
            return "";
        }
    }

    /**
     * Same as getSubCachePath but for the temp store, with its own fixed segments and suffix.
     */
    public String getTempCachePath(Context context, String url) {
        String path = "";
        if (isInTempCache(url)) {
            try {
                path = context.getCacheDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 152) + StringDecryptor.decryptToString(new byte[]{}, 12) + hashKey(url) + StringDecryptor.decryptToString(new byte[]{}, 80);
            } catch (Exception e) {
                DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 224) + e.getMessage());
            }
        }
        return path;
    }
}
