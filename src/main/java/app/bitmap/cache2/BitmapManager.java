/*
 * Loads bitmaps per path and scale at a level from 0 to 4, keeping one TextCodec entry per key and
 * a background HandlerThread. getBitmap picks the level, measures image bounds when needed, then
 * queues work to LoadHandler on the worker thread or decodes at once through BitmapDecoder.
 * Results reach entries on the main thread: postResultOnMain posts cancelEntry, which hands the
 * success flag to the entry. destroy marks the manager released first, so late posts are dropped,
 * then stops the queues and the worker and clears its state.
 */
package app.bitmap.cache2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

public class BitmapManager {

    /**
     * Keyed by buildKey; getOrCreateEntry and findEntry read it under the manager lock.
     */
    public HashMap<String, TextCodec> entries = new HashMap<>();

    public FileBytesLoader fileLoader = new FileBytesLoader();

    public BitmapDecoder decoder = new BitmapDecoder();

    public HandlerThread workerThread;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public LoadHandler loadHandler;

    /**
     * In low-memory mode, requests numbered below this count are forced to level 4; with 1 only
     * the first request qualifies, since requestCounter starts at -1 and rises by one per
     * getBitmap call.
     */
    public int loadThreshold = 1;

    public ArrayList<TextCodec> pendingList = new ArrayList<>();

    /**
     * Estimated bytes per measured entry, width times height times 4, so a 100x50 entry records
     * 20000. Filled together with pendingList behind a containsKey check, so each entry appears
     * once in both.
     */
    public HashMap<TextCodec, Long> sizeByEntry = new HashMap<>();

    public WorkHandler pendingHandler;

    public RequestQueue primaryQueue;

    public RequestQueue secondaryQueue;

    public int screenWidth = -1;

    public int screenHeight = -1;

    /**
     * Bounds for the level chosen in getBitmap: a request above qualityLevel is capped to it, one
     * at or below it is raised to at least minQualityLevel.
     */
    public int minQualityLevel = 0;

    public int qualityLevel = 4;

    public boolean lowMemory = false;

    public int requestCounter = -1;

    public boolean released = false;

    public boolean cacheEnabled = true;

    public BitmapManager() {
        startWorkerThread();
    }

    public String buildKey(String src, float scale) {
        return src + "_" + scale;
    }

    /**
     * The worker must be running before any LoadHandler is built on its looper, which is why the
     * constructor starts it.
     */
    public final void startWorkerThread() {
        workerThread = new HandlerThread("BitmapManager", -1);
        workerThread.start();
    }

    public synchronized void resumeLoader() {
        if (loadHandler == null) {
            return;
        }
        loadHandler.wakeUp();
    }

    public synchronized void setScreenSize(int screenWidth, int screenHeight) {

        //分辨率举例：480*800 和 480*854
        if (screenWidth == 480 && screenHeight == 853) {
            // A 480x853 report is stored as 480x854, the target size BitmapDecoder resizes to
            // exactly.
            screenHeight = 854;
        }
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public final void postResultOnMain(final String path, final float scale, final boolean success) {
        // Skipped once destroy has run; cancelEntry checks released again because a post already
        // queued may run after destroy.
        if (released) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cancelEntry(path, scale, success);
            }
        });
    }

    public final synchronized void enqueueLoad(TextCodec entry, boolean priority) {
        if (loadHandler == null) {
            loadHandler = new LoadHandler(workerThread.getLooper());
        }

        if (!cacheEnabled) {
            return;
        }

        // What 0 only reads the file through fileLoader, while what 1 decodes in the background;
        // the hasMessages check keeps at most one queued message of each kind per entry.
        int what = (priority ? 0 : 1);

        if (loadHandler.hasMessages(what, entry)) {
            return;
        }

        Message msg = loadHandler.obtainMessage(what, entry);
        loadHandler.sendMessage(msg);
    }

    public void load(String path, float scale, ResultListener listener) {
        TextCodec entry = getOrCreateEntry(path, scale, true);
        entry.addListener(listener);
    }

    public final Bitmap decodeFromDisk(String src, float miniCount) {
        int w;
        int h;

        // Scale -1 passes the screen size as target, so the decoder resizes to it; any other scale
        // passes 0x0, which makes the decoder apply the scale factor instead.
        if (miniCount == -1) {
            synchronized (this) {
                w = screenWidth;
                h = screenHeight;
            }
        } else {
            w = h = 0;
        }

        Bitmap bitmap = null;
        // Any Throwable, including OutOfMemoryError, ends in null, and once destroy has cleared
        // decoder the result is also null.
        try {
            BitmapDecoder bitmapDecoder = decoder;
            if (bitmapDecoder != null) {
                bitmap = bitmapDecoder.decode(src, miniCount, w, h, fileLoader.readBytes(src));
            }
        } catch (Throwable e) {
            //忽略解码异常或内存不足
        }
        return bitmap;
    }

    public final BitmapFactory.Options readBounds(String src) {
        BitmapFactory.Options ops = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled; no pixels are allocated.
        ops.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, ops);
        return ops;
    }

    public final synchronized TextCodec getOrCreateEntry(String src, float scale, boolean create) {
        String id = buildKey(src, scale);
        TextCodec entry = entries.get(id);
        // With create false a missing key returns null, which cancelEntry uses to ignore results
        // for unknown keys.
        if (create && entry == null) {
            entry = new TextCodec(src, scale);
            entries.put(id, entry);
        }
        return entry;
    }

    public synchronized TextCodec findEntry(String src, float scale) {
        String id = buildKey(src, scale);
        return entries.get(id);
    }

    public synchronized void reset() {
        cancelSecondary();
        fileLoader.clear();
    }

    public final synchronized void cancelPrimary() {
        if (primaryQueue == null) {
            return;
        }
        primaryQueue.cancel(true);
        primaryQueue = null;
    }

    public final synchronized void cancelSecondary() {
        if (secondaryQueue == null) {
            return;
        }
        secondaryQueue.cancel(true);
        secondaryQueue = null;
    }

    public final synchronized void cancelPendingMessages() {
        if (pendingHandler == null) {
            return;
        }
        pendingHandler.removeMessages(0);
    }

    public synchronized void delayLoads(long delayTime) {
        if (loadHandler == null) {
            loadHandler = new LoadHandler(workerThread.getLooper());
        }
        loadHandler.scheduleDelay(delayTime);
    }

    public synchronized void flushPending() {
        // Each pending entry has its waiting state reset and a failure result posted to the main
        // thread; the list itself is not cleared here.
        cancelPrimary();
        int len = pendingList.size();

        for (int i = 0; i < len; i++) {
            TextCodec entry = pendingList.get(i);
            entry.resetWaiting();

            boolean preState = false;
            postResultOnMain(entry.path, entry.scale, preState);
        }
    }

    public synchronized void destroy() {
        // Set first so results posted during teardown are dropped; the worker thread quits only
        // after the load handler has been cancelled.
        released = true;
        cancelLoads();
        flushPending();
        reset();
        workerThread.quit();
        cancelPendingMessages();
        entries.clear();
        fileLoader.clear();
        decoder = null;
        pendingList.clear();
        sizeByEntry.clear();
    }

    public synchronized void cancelLoads() {
        if (loadHandler == null) {
            return;
        }
        loadHandler.cancel(true);
        loadHandler = null;
    }

    public final void cancelEntry(String src, float scale, boolean success) {
        if (released) {
            return;
        }
        TextCodec entry = getOrCreateEntry(src, scale, false);
        if (entry == null) {
            return;
        }
        if (entry.getState() == 0) {
            return;
        }
        entry.cancel(success);
    }

    public synchronized void setLoadThreshold(int index) {
        loadThreshold = index;
    }

    /**
     * 加载级别：0 仅取已有图片，1 读取尺寸，2 后台读文件，3 后台解码，4 同步解码
     */
    public Bitmap getBitmap(String src, float scale, int preQuality) {

        int quality;
        synchronized (this) {
            requestCounter += 1;
            quality = qualityLevel;
            // With qualityLevel 4 and minQualityLevel 0, preQuality 1 stays 1 and preQuality 6
            // becomes 4.
            if (preQuality <= qualityLevel) {
                quality = preQuality;
                if (quality < minQualityLevel) {
                    quality = minQualityLevel;
                }
            }
            if (lowMemory) {
                if (requestCounter < loadThreshold) {
                    quality = 4;
                }
            }
        }

        TextCodec entry = getOrCreateEntry(src, scale, true);
        Bitmap bitmap = entry.getBitmap();

        if (bitmap != null) {
            return bitmap;
        }
        if (quality == 0) {
            return null;
        }

        do {
            //读取图片尺寸
            try {
                // Level 4 skips measuring here, and an entry that already has a size is not
                // measured again.
                if (quality == 4) {
                    break;
                }
                if (entry.hasSize()) {
                    break;
                }

                //分别取得图片宽与高
                BitmapFactory.Options ops = readBounds(src);
                // Scale -1 takes the screen size instead of the file bounds; otherwise bounds are
                // scaled and rounded, so a width of 201 at 0.5 gives (int)(100.5 + 0.5) = 101.
                if (scale == -1) {
                    int w;
                    int h;
                    synchronized (this) {
                        w = screenWidth;
                        h = screenHeight;
                    }
                    entry.setSize(w, h);
                } else {
                    int w = (int) (ops.outWidth * scale + 0.5F);
                    int h = (int) (ops.outHeight * scale + 0.5F);
                    entry.setSize(w, h);
                }

                int count = entry.getWidth() * entry.getHeight();

                synchronized (this) {
                    if (!sizeByEntry.containsKey(entry)) {
                        sizeByEntry.put(entry, count * 4L);
                        pendingList.add(entry);
                    }
                }
            } catch (Exception e) {
            }
        } while (false);

        //按加载级别加载图片
        do {
            // The do/while(false) acts as a breakable block: levels 2 and 3 queue work and return
            // whatever the entry holds now, level 1 stops after measuring, and only level 4 falls
            // through to decode here. An exception from queueing also skips decoding.
            try {
                if (quality == 2) {
                    enqueueLoad(entry, true);
                    break;
                }
                if (quality == 3) {
                    enqueueLoad(entry, false);
                    break;
                }
                if (quality != 4) {
                    break;
                }
            } catch (Exception e) {
                break;
            }
            // Synchronous decode on the calling thread; on success the entry is recorded like a
            // measured one and listeners are told through the main thread.
            Bitmap image = decodeFromDisk(src, scale);
            if (image != null) {
                entry.setBitmap(image);
                int count = entry.getWidth() * entry.getHeight();
                synchronized (this) {
                    if (!sizeByEntry.containsKey(entry)) {
                        sizeByEntry.put(entry, count * 4L);
                        pendingList.add(entry);
                    }
                }
                postResultOnMain(src, scale, true);
            }
        } while (false);

        // For queued levels this is usually null; the bitmap arrives later when the worker calls
        // setBitmap.
        return entry.getBitmap();
    }


    public static void postResult(BitmapManager instance, String path, float scale, boolean ok) {
        instance.postResultOnMain(path, scale, ok);
    }

    public static Bitmap decodeBitmap(BitmapManager instance, String path, float scale) {

        return instance.decodeFromDisk(path, scale);
    }

    public static void dispatchResult(BitmapManager instance, String path, float scale, boolean success) {

        instance.cancelEntry(path, scale, success);
    }

    /**
     * 工作队列
     */
    public class WorkHandler extends Handler {

    }

    /**
     * 请求队列
     */
    public class RequestQueue extends Handler {
        public void cancel(boolean b) {
            removeCallbacksAndMessages(null);
        }
    }

    /**
     * Runs queued loads on the worker thread, pausing once before the next message after
     * scheduleDelay; wakeUp and cancel end such a pause early.
     */
    public class LoadHandler extends Handler {

        public volatile boolean cancelled = false;

        public volatile boolean waiting = false;

        public volatile long delayMs = 0;

        public LoadHandler(Looper loop) {
            super(loop);
        }

        public synchronized void cancel(boolean b) {
            // Waking first lets a handler blocked in wait see cancelled and return; only what-0
            // messages are removed, so queued decode messages still arrive and stop at the
            // cancelled check.
            cancelled = b;
            wakeUp();
            removeMessages(0);
        }

        public synchronized void wakeUp() {
            waiting = false;
            notify();
        }

        public synchronized void scheduleDelay(long ms) {
            // The next message waits up to ms before running; ms 0 waits until wakeUp or cancel,
            // since Object.wait(0) has no timeout.
            waiting = true;
            delayMs = ms;
        }

        @Override
        public void handleMessage(Message msg) {
            if (cancelled) {
                return;
            }

            synchronized (this) {
                if (waiting) {
                    try {
                        // wait releases this monitor, so wakeUp and cancel can enter and notify.
                        wait(delayMs);
                    } catch (InterruptedException e) {

                    }
                    waiting = false;
                }
            }
            if (cancelled) {
                return;
            }
            TextCodec entry = (TextCodec) msg.obj;
            //已有图片则直接退出
            if (entry.getBitmap() != null) {
                return;
            }

            // What 0 only reads the file through fileLoader; the entry gets no bitmap from it.
            if (msg.what == 0) {
                //仅读文件
                fileLoader.readBytes(entry.path);
                return;
            }

            Bitmap bitmap = decodeBitmap(BitmapManager.this, entry.path, entry.scale);
            if (bitmap != null) {
                // A decode that finishes after cancel is recycled rather than stored.
                if (cancelled) {
                    bitmap.recycle();
                    return;
                }
                entry.setBitmap(bitmap);
                postResult(BitmapManager.this, entry.path, entry.scale, true);
            }
        }

    }


}
