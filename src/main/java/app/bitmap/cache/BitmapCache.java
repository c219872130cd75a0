/*
 * Downloads images with OkHttp, stores them as files in an app-private directory named by a digest
 * of the URL, and hands decoded bitmaps to LoadCallback listeners. fetchBitmap is the entry point.
 * A URL whose indexed file decodes is read back by a DiskLoadTask on TaskExecutor. Any other URL
 * is downloaded once, and later requests for it join the callback set in pendingCallbacks until
 * deliverBitmap or notifyCallbacksError serves the set, clears it and removes the URL. Large
 * downloads are decoded with a sample size and recompressed by compressBitmap before saveToDisk
 * writes them, while small ones are written as received. memoryCache is the only index from URL to
 * file path, so a file is found only while its entry survives in memory.
 */
package app.bitmap.cache;

import app.core.singleton.SingletonHolder;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog2;
import app.sdk.util.HashUtil2;
import com.vivo.mobilead.util.threading.ThreadUtils2;
import app.task.Task;
import app.task.TaskExecutor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Singleton obtained through SingletonHolder. The OkHttp callback and the handler runnables read
 * and change httpClient, memoryCache and pendingCallbacks from other threads, and the concurrent
 * collection types let them add, read and clear callback sets without explicit locks here.
 */
public class BitmapCache extends SingletonHolder {
    /**
     * One OkHttpClient serves every download that fetchBitmap starts; newCall(...).enqueue runs
     * the request off the calling thread and reports back to the Callback.
     */
    public OkHttpClient httpClient = new OkHttpClient();
    // url -> path of the cached file
    public LruCache<String, String> memoryCache = new LruCache<String, String>(500);
    // url -> callbacks waiting for the download to finish
    public ConcurrentHashMap<String, CopyOnWriteArraySet<LoadCallback>> pendingCallbacks = new ConcurrentHashMap<>();

    @Deprecated
    public BitmapCache() {
        new LruCache<String, String>(500);
    }

    /**
     * Static forwarders like this one take the instance as a parameter; the anonymous OkHttp
     * Callback in fetchBitmap and the DiskLoadTask reach the cache's state and methods through
     * them.
     */
    public static ConcurrentHashMap<String, CopyOnWriteArraySet<LoadCallback>> getPendingCallbacks(BitmapCache cache) {
        return cache.pendingCallbacks;
    }

    /**
     * Returns the instance that SingletonHolder.getInstance holds for BitmapCache.class, cast to
     * this type.
     */
    public static BitmapCache obtainInstance() {
        return (BitmapCache) SingletonHolder.getInstance(BitmapCache.class);
    }

    /**
     * Forwards to deliverBitmap, which may recycle the passed bitmap after handing copies to the
     * waiting callbacks, so callers do not touch it afterwards.
     */
    public static void notifyBitmap(BitmapCache cache, String url, Bitmap bitmap) {
        cache.deliverBitmap(url, bitmap);
    }

    /**
     * Decodes the whole byte array at full size (inSampleSize 1). The SoftReference is read back
     * at once, so the returned Bitmap is an ordinary strong reference, and it is null when
     * BitmapFactory cannot decode the bytes.
     */
    public static Bitmap Bytes2Bitmap(byte[] b) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        InputStream stream = new ByteArrayInputStream(b);
        Bitmap bitmap = new SoftReference<>(BitmapFactory.decodeStream(stream, null, options)).get();
        try {
            // The stream only wraps the array, but close is still called, and an IOException is
            // printed rather than thrown.
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * fetchBitmap calls this with quality 90; see compressBitmap for how that value drives the
     * JPEG loop.
     */
    public static Bitmap compressForCache(BitmapCache cache, Context context, int quality, String url, Bitmap bitmap) {
        return cache.compressBitmap(context, quality, url, bitmap);
    }

    public static String formatByteCount(final long byteCount) {
        return formatSize(byteCount);
    }

    public static LruCache<String, String> getMemoryCache(BitmapCache cache) {
        return cache.memoryCache;
    }

    /**
     * Writes the bytes unchanged through saveToDisk, which also indexes the path in memoryCache.
     */
    public static void persistToDisk(BitmapCache cache, Context context, String url, byte[] data) {
        cache.saveToDisk(context, url, data);
    }

    public static void dropPending(BitmapCache cache, String url) {
        cache.removePending(url);
    }

    /**
     * Forwards to notifyCallbacksError; nothing happens if the URL has no pending entry.
     */
    public static void notifyError(BitmapCache cache, String url, String message) {
        cache.notifyCallbacksError(url, message);
    }

    /**
     * The file name is HashUtil2.digestToHex(url) inside the private directory. The URL goes into
     * memoryCache only after write, flush and close succeed. An IOException is logged and leaves
     * the index untouched.
     */
    public final void saveToDisk(final Context context, final String url, final byte[] data) {
        File cacheDir = context.getDir(StringDecryptor.decrypt(new byte[]{}, 219), Context.MODE_PRIVATE);
        // Runs before the write. When memoryCache is empty, for instance on the first save after
        // the instance is created, every file already in the directory is deleted before the new
        // one is added.
        this.ensureDirectory(cacheDir);
        try {
            File file = new File(cacheDir.getAbsolutePath(), HashUtil2.digestToHex(url));
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 225),
                    StringDecryptor.decrypt(new byte[]{}, 174) + file.getAbsolutePath());
            // FileOutputStream truncates an existing file, so a repeated save to the same name
            // replaces the earlier bytes.
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(data);
            AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 17),
                    StringDecoder.decode(new byte[]{}, 42) + formatSize(file.length()));
            fos.flush();
            fos.close();
            // Recording the absolute path is what lets isCachedOnDisk and loadFromMemory find the
            // file. memoryCache holds 500 entries, so the 501st URL evicts the least recently used
            // one, and that file can no longer be reached through the index.
            this.memoryCache.put(url, file.getAbsolutePath());
        } catch (IOException e) {
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 216),
                    StringDecoder.decode(new byte[]{}, 80) + e.getMessage());
        }
    }

    /**
     * Delivers a finished bitmap to everyone waiting on the URL. If no pending entry exists at
     * call time, nothing is posted and the bitmap is left as it is.
     */
    public final void deliverBitmap(final String url, final Bitmap bitmap2r) {
        if (this.pendingCallbacks.containsKey(url)) {
            // The work runs later on the ThreadUtils2 handler, so any callback added to the set
            // before the runnable executes is still served.
            ThreadUtils2.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<LoadCallback> callbacks =
                            pendingCallbacks.get(url);
                    if (callbacks != null && callbacks.size() > 0) {
                        for (LoadCallback cb : callbacks) {
                            try {
                                // every callback gets its own copy
                                Bitmap bitmap2r_copy =
                                        bitmap2r.copy(Bitmap.Config.RGB_565, true);
                                // RGB_565 drops alpha and stores 2 bytes per pixel. The copy is
                                // mutable, and a null copy is reported as a failure for that
                                // callback only.
                                if (bitmap2r_copy != null)
                                    cb.onBitmapLoaded(url, bitmap2r_copy);
                                else
                                    cb.onLoadFailed(url, StringDecoder.decode(new byte[]{}, 92));
                            } catch (Exception ex) {
                                // An exception from copy or from the callback itself becomes
                                // onLoadFailed for that callback, and the loop continues with the
                                // others.
                                cb.onLoadFailed(url, StringDecryptor.decrypt(new byte[]{}, 227));
                            }
                        }
                        // Clearing and recycling come only after every callback has its own copy,
                        // so recycling the source cannot invalidate a delivered bitmap.
                        callbacks.clear();
                        if (bitmap2r != null && !bitmap2r.isRecycled()) {
                            bitmap2r.recycle();
                        }
                    }
                    // Removing the URL lets the next fetchBitmap for it start a new download or,
                    // if the file is indexed, read it from disk.
                    removePending(url);
                }
            });
        }
    }

    /**
     * Drops the map entry only; the set object itself is not cleared here.
     */
    public final void removePending(String url) {
        pendingCallbacks.remove(url);
    }

    /**
     * Public entry point. It forwards to loadBitmapWithRetries with a count of 2, which passes
     * context, url and callback on to fetchBitmap.
     */
    public void loadBitmap(final Context context,
                           final String url, final LoadCallback callback) {
        loadBitmapWithRetries(context, url, 2, callback);
    }

    /**
     * Only direct children are deleted, and a failed delete is ignored; File.delete does not
     * remove a non-empty subdirectory, so one would stay.
     */
    public final void ensureDirectory(final File directory) {
        if (!directory.exists()) {
            directory.mkdirs();
        } else if (memoryCache.size() == 0) {
            // nothing is indexed, so the files left on disk are stale
            File[] children = directory.listFiles();
            if (children != null && children.length > 0) {
                for (File child : children) {
                    child.delete();
                }
            }
        }
    }

    /**
     * Failure counterpart of deliverBitmap. It posts to the handler, passes the same message to
     * every waiting callback, clears the set and removes the URL. If no entry exists, nothing is
     * posted.
     */
    public final void notifyCallbacksError(final String url, final String message) {
        if (this.pendingCallbacks.containsKey(url)) {
            ThreadUtils2.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<LoadCallback> callbacks = BitmapCache.this.pendingCallbacks.get(url);
                    if (callbacks != null && callbacks.size() > 0) {
                        for (LoadCallback cb : callbacks) {
                            cb.onLoadFailed(url, message);
                        }
                        callbacks.clear();
                    }
                    BitmapCache.this.removePending(url);
                }
            });
        }
    }

    /**
     * True only when the URL is indexed and BitmapFactory can fully decode the file at that path.
     * An indexed file that is deleted or unreadable counts as a miss, so fetchBitmap downloads the
     * image again.
     */
    public final boolean isCachedOnDisk(final String url) {
        boolean cachedOnDisk = false;
        if (this.memoryCache.get(url) != null) {
            if (BitmapFactory.decodeFile(this.memoryCache.get(url)) != null) {
                cachedOnDisk = true;
            }
            return cachedOnDisk;
        }
        cachedOnDisk = false;
        return cachedOnDisk;
    }

    public void loadBitmapWithRetries(final Context context, final String url, final int retryCount, final LoadCallback callback) {
        this.fetchBitmap(context, url, callback);
    }

    /**
     * Picks the divisor by binary thresholds: under 1024 the raw count, then 1024, 1024², and
     * 1024³ otherwise. Each value is formatted with the decoded DecimalFormat pattern and followed
     * by a decoded suffix. For example, 1536 bytes takes the second branch and formats 1536 / 1024
     * = 1.5. Zero gets its own fixed string.
     */
    public static String formatSize(long bytes) {
        DecimalFormat decim = new DecimalFormat(StringDecoder.decode(new byte[]{}, 42));
        String fileSizeString;
        if (bytes == 0) {
            fileSizeString = StringDecryptor.decrypt(new byte[]{}, 15);
        } else if (bytes < 1024L) {
            fileSizeString = decim.format((double) bytes) + StringDecoder.decode(new byte[]{}, 112);
        } else if (bytes < 1048576) {
            fileSizeString = decim.format((double) bytes / 1024) + StringDecoder.decode(new byte[]{}, 101);
        } else if (bytes < 1073741824) {
            fileSizeString = decim.format((double) bytes / 1048576) + StringDecoder.decode(new byte[]{}, 245);
        } else {
            fileSizeString = decim.format((double) bytes / 1073741824) + StringDecoder.decode(new byte[]{}, 86);
        }
        return fileSizeString;
    }

    /**
     * Encodes bitmap into streamv2, saves those bytes under url and returns the bitmap held at the
     * end. That is the re-decoded RGB_565 one when the PNG downsampling step runs, and otherwise
     * the argument itself.
     */
    public final Bitmap compressBitmap(
            final Context context,
            int maxkb,
            final String url,
            Bitmap bitmap) {
        ByteArrayOutputStream streamv2 = new ByteArrayOutputStream();
        try {
            //1) compress incrementally
            if (!bitmap.hasAlpha()) {
                AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 242),
                        StringDecryptor.decrypt(new byte[]{}, 61));
                Bitmap.CompressFormat jpg = Bitmap.CompressFormat.JPEG;
                // The first pass runs because the stream is empty and maxkb is 90, the value
                // fetchBitmap passes. After that the loop continues while the output exceeds 81920
                // bytes (20 * 4 * 1024) and maxkb is above 5. Qualities 90, 85, 80, and so on are
                // tried; the last possible one is 10, after which maxkb is 5 and the loop ends
                // whatever the size.
                while (
                        (streamv2.toByteArray().length > 20 * 4 * 1024 && maxkb > 5) || maxkb == 90) {
                    // reset discards the previous attempt, so toByteArray measures only the latest
                    // encoding.
                    streamv2.reset();
                    bitmap.compress(jpg, maxkb, streamv2);
                    maxkb -= 5;
                }
            } else {
                AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 93),
                        StringDecoder.decode(new byte[]{}, 24));
                Bitmap.CompressFormat png = Bitmap.CompressFormat.PNG;
                bitmap.compress(png, maxkb, streamv2);
                // Same 81920-byte limit as the JPEG loop; PNG output at or under it is saved as
                // encoded.
                if (streamv2.toByteArray().length > 20 * 4 * 1024) {
                    //2) still too large: decode again with a sample size
                    AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 124),
                            StringDecoder.decode(new byte[]{}, 217) + formatSize(streamv2.toByteArray().length));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode of the PNG bytes fills outWidth and outHeight without
                    // allocating pixels, which calculateInSampleSize needs.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(
                            new ByteArrayInputStream(streamv2.toByteArray()), null, options);
                    int requestedWidth = -1;
                    //3) at most 64K pixels
                    int int_sampleSize = 64 * 1024;
                    // With requestedWidth -1 and a 65536-pixel limit, the sample comes from the
                    // pixel count. A 2000 x 1500 image gives ceil(sqrt(3,000,000 / 65536)) =
                    // ceil(6.77) = 7, which rounds up to 8, so it decodes at roughly 250 x 187.
                    options.inSampleSize = calculateInSampleSize(options, requestedWidth, int_sampleSize);
                    options.inJustDecodeBounds = false;
                    // RGB_565 has no alpha, so the re-encoded PNG carries no transparency, and
                    // bitmap now refers to this new object rather than the caller's.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    bitmap = BitmapFactory.decodeStream(
                            new ByteArrayInputStream(streamv2.toByteArray()), null, options);
                    //4) compress again
                    streamv2.reset();
                    // This second PNG encoding is what gets saved, whatever its size; no further
                    // check against the limit follows.
                    bitmap.compress(png, maxkb, streamv2);
                }
            }
            // saveToDisk also registers the path in memoryCache, so from here on the URL counts as
            // cached while the file decodes.
            this.saveToDisk(context, url, streamv2.toByteArray());
            streamv2.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * True when the decrypted regular expression matches anywhere in the text (find, not matches).
     * fetchBitmap uses it to decide whether to URL-encode the last part of the URL.
     */
    public boolean needsEncoding(String what) {
        Pattern p = Pattern.compile(StringDecryptor.decrypt(new byte[]{}, 152));
        Matcher m = p.matcher(what);
        return (m.find());
    }

    /**
     * Three outcomes. An indexed file that decodes is served through loadFromMemory. A URL already
     * in pendingCallbacks just gets the callback added. Any other URL registers a new set and
     * starts an asynchronous download, whose result reaches every registered callback through
     * deliverBitmap or notifyCallbacksError.
     */
    public void fetchBitmap(final Context pContext, final String url, final LoadCallback callback) {
        if (!this.isCachedOnDisk(url)) {
            if (!this.pendingCallbacks.containsKey(url)) {
                try {
                    CopyOnWriteArraySet<LoadCallback> callbacksSet = new CopyOnWriteArraySet<>();
                    callbacksSet.add(callback);
                    // The set goes into the map before the request is enqueued, so a second call
                    // for the same URL during the download takes the waiting branch instead of
                    // starting another request.
                    this.pendingCallbacks.put(url, callbacksSet);
                    // encode the last path segment when needed
                    String url_ok = url;
                    // lastIndexOf returns -1 when the decoded separator is absent, which makes
                    // posf 0 and skips the rewrite. Otherwise posf points just past the last
                    // separator, and only the text after it may be encoded.
                    int posf = url.lastIndexOf(StringDecoder.decode(new byte[]{}, 27)) + 1;
                    if (posf > 0) {
                        String str = url.substring(posf);
                        // URLEncoder.encode with the decoded charset name can throw
                        // UnsupportedEncodingException, which lands in the outer catch and fails
                        // every callback for the URL.
                        String strout = needsEncoding(str)
                                ? URLEncoder.encode(str, StringDecoder.decode(new byte[]{}, 137)) : str;
                        url_ok = url.substring(0, posf) + strout;
                    }

                    // OkHttp throws here for a malformed URL; the outer catch turns that into
                    // notifyCallbacksError, which also removes the pending entry just added.
                    Request request = new Request.Builder().get().url(url_ok).build();

                    AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 108),
                            StringDecoder.decode(new byte[]{}, 116) + url);
                    AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 93),
                            StringDecoder.decode(new byte[]{}, 169) + url_ok);

                    // The request uses url_ok, but the cache key, the pending map and the
                    // callbacks all keep the original url.
                    final Call newCall = this.httpClient.newCall(request);
                    newCall.enqueue(new Callback() {
                        @Override
                        public void onFailure(final Call call, final IOException e) {
                            notifyError(BitmapCache.this, url,
                                    StringDecoder.decode(new byte[]{}, 119) + e.getMessage());
                        }

                        @Override
                        public void onResponse(final Call call, final Response response) {
                            try {
                                // The whole body is read into memory; the size checks below work
                                // on this byte array, not on decoded pixels.
                                byte[] bytes = response.body().bytes();
                                // read the image bounds only
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                ByteArrayInputStream in = new ByteArrayInputStream(bytes);
                                // With inJustDecodeBounds set, this only fills outWidth and
                                // outHeight; reloadImg stays null until the real decode.
                                Bitmap reloadImg = BitmapFactory.decodeStream(in, null, options);
                                in.close();
                                final int maxPixels = 256 * 1024;
                                final int sizeOf80kb = 20 * 4 * 1024;
                                // resample is the number of whole 81920-byte blocks in the
                                // download, minus one. For example, 200,000 bytes gives 200000 /
                                // 81920 = 2, so 1, and anything under 81920 bytes gives -1.
                                int resample = bytes.length / sizeOf80kb - 1;
                                final int requestedWidth = -1;
                                // With a 262144-pixel limit, an 800 x 600 image gives
                                // ceil(sqrt(480000 / 262144)) = 2, so inSampleSize is 2, while a
                                // 400 x 300 image gives 1.
                                options.inSampleSize = calculateInSampleSize(options, requestedWidth, maxPixels);
                                if (options.inSampleSize > 1) {
                                    // When the decode will be downsampled, the byte estimate is
                                    // divided by the square of the sample, since the pixel count
                                    // falls by that factor. For example, 200,000 bytes at sample 4
                                    // gives 200000 / 16 / 81920 = 0, then -1.
                                    resample = bytes.length / (options.inSampleSize * options.inSampleSize) / sizeOf80kb - 1;
                                }
                                AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 238),
                                        StringDecryptor.decrypt(new byte[]{}, 18) + formatByteCount(bytes.length));
                                if (resample > 1) {
                                    AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 134),
                                            StringDecryptor.decrypt(new byte[]{}, 37) + options.inSampleSize);
                                }
                                options.inJustDecodeBounds = false;
                                // The compressed path is taken when the image needs downsampling
                                // or the download is at least 81920 bytes. Only a small download
                                // of an image within 262144 pixels, such as 50,000 bytes at 400 x
                                // 300, is stored unchanged.
                                final boolean messed_up = options.inSampleSize >= 2
                                        || resample >= 0;
                                if (messed_up) {
                                    // decode downsampled, then compress into the disk cache
                                    in = new ByteArrayInputStream(bytes);
                                    reloadImg = BitmapFactory.decodeStream(in, null, options);
                                    in.close();
                                    if (reloadImg != null) {
                                        AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 8),
                                                StringDecryptor.decrypt(new byte[]{}, 201));
                                        // Callbacks receive copies of reloadImg, the downsampled
                                        // decode, while the file holds the recompressed bytes.
                                        // Later disk hits can therefore differ in format and
                                        // quality from this first delivery.
                                        compressForCache(BitmapCache.this, pContext, 90, url, reloadImg);
                                        if (reloadImg != null) {
                                            // notifyBitmap may recycle reloadImg once the copies
                                            // are out, so nothing here uses it afterwards.
                                            notifyBitmap(BitmapCache.this, url, reloadImg);
                                            return;
                                        }
                                    }
                                } else {
                                    // small enough: store the downloaded bytes as they are
                                    AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 95),
                                            StringDecryptor.decrypt(new byte[]{}, 105));
                                    // persistToDisk indexes the path only if the write succeeds.
                                    // If it fails, memoryCache.get(url) below is null, new
                                    // File(null) throws, and the outer catch reports the error.
                                    persistToDisk(BitmapCache.this, pContext, url, bytes);
                                    AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 41),
                                            StringDecoder.decode(new byte[]{}, 163) + memoryCache.get(url));
                                    File file = new File(memoryCache.get(url));
                                    AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 192),
                                            file.exists() +
                                                    StringDecryptor.decrypt(new byte[]{}, 255) + memoryCache.get(url) +
                                                    StringDecoder.decode(new byte[]{}, 234) + file.getTotalSpace());
                                    // Checks that the written file decodes. The result only
                                    // decides whether a log line and an extra Bytes2Bitmap decode
                                    // happen, and the flow continues either way.
                                    if (BitmapFactory.decodeFile(memoryCache.get(url)) == null) {
                                        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 192),
                                                StringDecryptor.decrypt(new byte[]{}, 195));
                                        Bytes2Bitmap(bytes);
                                    }
                                    in = new ByteArrayInputStream(bytes);
                                    // A full-size decode of the original bytes with no options;
                                    // null means BitmapFactory could not read them.
                                    reloadImg = BitmapFactory.decodeStream(in);
                                    in.close();
                                    if (reloadImg != null) {
                                        notifyBitmap(BitmapCache.this, url, reloadImg);
                                        return;
                                    } else {
                                        // fall back to Glide
                                        Future<Bitmap> futureBm = Glide.with(pContext)
                                                .asBitmap().load(url).submit();
                                        reloadImg = null;
                                        try {
                                            // get blocks this OkHttp callback thread until Glide
                                            // has loaded the same URL on its own. Any failure is
                                            // printed and leaves reloadImg null.
                                            reloadImg = futureBm.get();
                                        } catch (Throwable ex) {
                                            ex.printStackTrace();
                                        }
                                        if (reloadImg != null) {
                                            notifyBitmap(BitmapCache.this, url, reloadImg);
                                            return;
                                        }
                                    }
                                }
                                // Reached when no branch delivered a bitmap: either the
                                // downsampled decode returned null, or both the plain decode and
                                // Glide failed.
                                notifyError(BitmapCache.this, url,
                                        StringDecoder.decode(new byte[]{}, 139));
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                                // Any throwable during reading, decoding or saving ends in the
                                // same error notification, with the exception message appended.
                                notifyError(BitmapCache.this, url,
                                        StringDecryptor.decrypt(new byte[]{}, 81) + ex.getMessage());
                            }
                        }
                    });
                } catch (
                        Throwable ex) {
                    // Covers failures before the request is enqueued, such as encoding or building
                    // the URL, and clears the pending entry registered above.
                    this.notifyCallbacksError(url,
                            StringDecryptor.decrypt(new byte[]{}, 112) + ex.getMessage());
                }
            } else {
                // a download for this url is already running, just wait for it
                AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 89),
                        StringDecryptor.decrypt(new byte[]{}, 167) + url);
                // The callback joins the set that the running download will serve.
                // CopyOnWriteArraySet ignores a callback that is already present, so the same
                // listener registered twice is called once.
                CopyOnWriteArraySet<LoadCallback> callbacks =
                        this.pendingCallbacks.get(url);
                if (callbacks == null) {
                    callbacks =
                            new CopyOnWriteArraySet<>();
                }
                callbacks.add(callback);
            }
        } else {
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 163),
                    StringDecoder.decode(new byte[]{}, 54) + url);
            // isCachedOnDisk has just decoded the file once, and loadFromMemory decodes it again
            // through TaskExecutor.
            this.loadFromMemory(url, callback);
        }
    }

    /**
     * When the URL is indexed, decoding is handed to a DiskLoadTask on TaskExecutor; otherwise the
     * failure is reported at once on the calling thread.
     */
    public final void loadFromMemory(String url, LoadCallback callback) {
        if (memoryCache != null && memoryCache.get(url) != null) {
            TaskExecutor.getInstance().dispatch(new DiskLoadTask(this, url, callback));
        } else {
            callback.onLoadFailed(url, StringDecoder.decode(new byte[]{}, 41));
        }
    }

    /**
     * Turns the raw sample into a value for BitmapFactory. Values up to 8 round up to a power of
     * two (3 becomes 4, 7 becomes 8). Larger values round up to a multiple of 8 (9 becomes 16, 17
     * becomes 24). A raw value of 1 or less gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int requestedWidth, final int wideSampleSize) {
        int sampleSize = computeInitialSampleSize(options, requestedWidth, wideSampleSize);
        int inSampleSize;
        if (sampleSize <= 8) {
            // round up to a power of two
            for (inSampleSize = 1; inSampleSize < sampleSize; inSampleSize <<= 1) ;
        } else {
            // round up to a multiple of 8
            inSampleSize = (sampleSize + 7) / 8 * 8;
        }
        return inSampleSize;
    }

    /**
     * The pixel limit sets the minimum sample, ceil(sqrt(width * height / wideSampleSize)), so the
     * decoded pixels stay within the limit; a limit of -1 means 1. With requestedWidth -1 the side
     * value is 128, and the pixel-based value is returned whenever a limit is given. For example,
     * 5000 x 4000 with 262144 gives ceil(8.73) = 9.
     */
    public static int computeInitialSampleSize(BitmapFactory.Options options, int requestedWidth, final int wideSampleSize) {
        final double width = options.outWidth;
        final double height = options.outHeight;
        // lower bound from the pixel limit, upper bound from the side length
        int sampleSize = wideSampleSize == -1 ? 1 : (int) Math.ceil(Math.sqrt(width * height / wideSampleSize));
        int widthsample;
        if (requestedWidth == -1) {
            widthsample = 128;
        } else {
            double requested = requestedWidth;
            // With a requested width, the side value is the smaller of the two whole-number
            // ratios; 2000 x 1500 at 500 gives min(4, 3) = 3. The larger of this and the
            // pixel-based value is returned.
            widthsample = (int) Math.min(Math.floor(width / requested), Math.floor(height / requested));
        }
        if (widthsample < sampleSize) {
            return sampleSize;
        }
        if (wideSampleSize == -1 && requestedWidth == -1) {
            return 1;
        }
        if (requestedWidth == -1) {
            return sampleSize;
        }
        return widthsample;
    }

    /**
     * Implemented by callers. Results usually arrive through the handler, but loadFromMemory can
     * call onLoadFailed on the caller's thread, and DiskLoadTask reports failures on the thread
     * running the task.
     */
    public interface LoadCallback {
        void onBitmapLoaded(String url, Bitmap bitmap);

        void onLoadFailed(String url, String error);
    }

    /**
     * Reads one cached file through TaskExecutor and hands the decoded bitmap back through
     * BitmapPostTask. The path is read from memoryCache when the task runs, not when it is
     * created.
     */
    public static class DiskLoadTask extends Task
    {
        public final BitmapCache cache;
        public final String key;
        public final BitmapCache.LoadCallback callback;
    
        public DiskLoadTask(final BitmapCache cache, final String key, final BitmapCache.LoadCallback callback) {
            this.cache = cache;
            this.key = key;
            this.callback = callback;
        }
    
        @Override
        public void doWork() {
            // The decode below is a plain full-size decodeFile, without the RGB_565 copy or the
            // recycling that deliverBitmap does.
            if (new File(BitmapCache.getMemoryCache(cache).get(key)).exists()) {
                try {
                    AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 131),
                            StringDecryptor.decrypt(new byte[]{}, 58) + BitmapCache.getMemoryCache(cache).get(key));
                    Bitmap bitmap = BitmapFactory.decodeFile(BitmapCache.getMemoryCache(cache).get(key));
                    AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 25),
                            StringDecoder.decode(new byte[]{}, 236) + (bitmap == null));
                    AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 148),
                            StringDecoder.decode(new byte[]{}, 89) + bitmap.getByteCount() +
                                    StringDecoder.decode(new byte[]{}, 137) + BitmapCache.formatByteCount(bitmap.getByteCount()));
                    if (bitmap != null) {
                        // deliver on the main thread
                        ThreadUtils2.getHandler().post(new BitmapPostTask(this, bitmap));
                    }
                }
                catch (Throwable ex) {
                    // Failures are reported on the thread running the task, unlike successes,
                    // which go through the handler.
                    callback.onLoadFailed(key, StringDecryptor.decrypt(new byte[]{}, 66));
                    ex.printStackTrace();
                }
            } else {
                // An indexed path whose file is gone is reported as a failure. The index entry
                // stays, and isCachedOnDisk treats the URL as a miss next time.
                callback.onLoadFailed(key, StringDecryptor.decrypt(new byte[]{}, 133));
            }
        }

        /**
         * Runnable posted to the ThreadUtils2 handler; it passes the bitmap itself, not a copy, to
         * the task's callback under the task's key.
         */
        public static class BitmapPostTask implements Runnable {
            public final DiskLoadTask task;
            public final Bitmap bitmap;

            public BitmapPostTask(final DiskLoadTask task, final Bitmap bitmap) {
                this.task = task;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                try {
                    DiskLoadTask loadTask = this.task;
                    loadTask.callback.onBitmapLoaded(loadTask.key, this.bitmap);
                }
                catch (Throwable ex) {
                    // A throwable from the callback is printed and not rethrown, so it does not
                    // propagate into the handler that ran this.
                    ex.printStackTrace();
                }
            }
        }
    }
}
