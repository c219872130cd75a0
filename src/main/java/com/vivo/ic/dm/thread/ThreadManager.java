/*
 * Lazily built singleton offering two ways to run work: a pool of PriorityThread workers, and one
 * named HandlerThread per tag, each driven by an IdleQuitHandler. A tagged post creates the thread
 * on first use and reuses it while it lives; after idling, the handler calls removeHandler, which
 * drops the tag and quits the looper, so the next post with that tag starts a fresh thread. Tag
 * methods lock this instance, the same lock IdleQuitHandler takes before quitting.
 */
package com.vivo.ic.dm.thread;

import app.crypto.util.StringDecryptor;
import app.crypto.util.TextCodec;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadManager {
    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    public static final int TYPE_WORKER = 1;
    public static final int TYPE_HANDLER = 2;
    private static final int KEEP_ALIVE_SECONDS = 10;
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        // Gives each worker name a unique number from 1 upward, even under concurrent calls.
        private final AtomicInteger counter = new AtomicInteger(1);
        @Override
        public Thread newThread(final Runnable r) {
            return new PriorityThread(r, StringDecryptor.decryptToString(new byte[]{},185) + counter.getAndIncrement());
        }
    };
    private static final String TAG = TextCodec.decode(new byte[]{},215);
    private static ThreadManager instance;

    private final ExecutorService executor;
    private final ConcurrentHashMap<String, IdleQuitHandler> handlers = new ConcurrentHashMap<>();

    private ThreadManager() {
        final SynchronousQueue<Runnable> sPoolWorkQueue = new SynchronousQueue<Runnable>();
        // SynchronousQueue holds no tasks, so each execute hands work to an idle worker or, with
        // no thread cap, starts a new one.
        final ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                sPoolWorkQueue, THREAD_FACTORY);
        // Even the four core threads end after 10 idle seconds, so an unused pool shrinks to none.
        executor.allowCoreThreadTimeOut(true);
        this.executor = executor;
    }

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    private synchronized Handler getHandler(final String tag) {
        Handler handler = handlers.get(tag);
        if (handler == null) {
            VLog.d(StringDecryptor.decryptToString(new byte[]{},108), StringDecryptor.decryptToString(new byte[]{},141) + tag);
            // Started before getLooper, which waits until the new thread's looper exists.
            final HandlerThread handlerThread = new PriorityHandlerThread(tag);
            handlerThread.start();
            handler = new IdleQuitHandler(tag, handlerThread.getLooper());
            handlers.put(tag, (IdleQuitHandler) handler);
            return handler;
        } else {
            return handler;
        }
    }

    public synchronized void removeHandler(final String tag) {
        VLog.d(StringDecryptor.decryptToString(new byte[]{},149), StringDecryptor.decryptToString(new byte[]{},48) + tag);
        // A missing tag does nothing; Looper.quit drops any messages still queued on that thread.
        final Handler handler = handlers.remove(tag);
        if (handler != null && handler.getLooper() != null) {
            handler.getLooper().quit();
        }
    }

    public synchronized void post(final Runnable task, final String tag) {
        // post passes through IdleQuitHandler.sendMessageAtTime, which extends its deadline and
        // can cancel a pending quit.
        getHandler(tag).post(task);
    }

    public synchronized void postDelayed(final Runnable task, final String tag, final long delay) {
        getHandler(tag).postDelayed(task, delay);
    }

    public synchronized void postMessage(final Runnable task, final String tag, final int what) {
        final Handler handler = getHandler(tag);
        // Keeps at most one pending message per what on this tag; what 0 also matches tasks queued
        // by post.
        handler.removeMessages(what);
        final Message m = Message.obtain(handler, task);
        m.what = what;
        m.sendToTarget();
    }

    public synchronized void postMessageDelayed(final Runnable task, final String tag, final int what, final long delay) {
        final Handler handler = getHandler(tag);
        handler.removeMessages(what);
        final Message m = Message.obtain(handler, task);
        m.what = what;
        handler.sendMessageDelayed(m, delay);
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

}
