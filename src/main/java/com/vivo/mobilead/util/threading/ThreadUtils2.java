/*
 * Gives shared places to run work off or on the Android main thread: two fixed-size pools, a
 * cached pool for Callables, a background HandlerThread and a main-thread Handler. Each lives in
 * its own nested holder class, so it is built the first time that holder is touched and then
 * shared by every caller. runAsyncIfMain and runOnMainThread choose a route by comparing the
 * current thread's Looper with the main Looper.
 */
package com.vivo.mobilead.util.threading;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池工具类
 */

public class ThreadUtils2 {

    /**
     * 固定 2 个线程的线程池
     */
    public static class IoExecutorHolder {
        /**
         * Core and maximum size are both 2 and the deque is unbounded, so a third concurrent task
         * waits in the queue instead of getting a thread; the 15 s keep-alive only applies to
         * threads above core size, so both threads stay alive once started.
         */
        private static final ThreadPoolExecutor ioPool = new ThreadPoolExecutor(
                2, 2, 15L, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(),
                new NamedThreadFactory(StringDecryptor.decryptToString(new byte[]{}, 251)));

        public static ThreadPoolExecutor getIoPool() {
            return ioPool;
        }
    }

    public static void executeOnIoPool(Runnable runnable) {
        IoExecutorHolder.getIoPool().execute(runnable);
    }


    /**
     * 固定 4 个线程的线程池
     */
    public static class WorkerExecutorHolder {
        /**
         * Same shape as the IO pool but with 4 threads; postToWorkerPool and runAsyncIfMain both
         * feed this one pool.
         */
        private static final ThreadPoolExecutor workerPool = new ThreadPoolExecutor(
                4, 4, 15L, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(),
                new NamedThreadFactory(StringDecoder.decode(new byte[]{}, 7)));

        public static ThreadPoolExecutor getWorkerPool() {
            return workerPool;
        }
    }

    public static void postToWorkerPool(Runnable runnable) {
        WorkerExecutorHolder.getWorkerPool().execute(runnable);
    }

    /**
     * 主线程中提交到线程池异步执行
     * 子线程中直接同步执行
     */
     public static void runAsyncIfMain(Runnable runnable) {
        // Looper.myLooper() is null on threads without a Looper, so such threads also take the
        // inline branch and run the task on the caller's thread.
        if (Looper.getMainLooper() == Looper.myLooper()){
            WorkerExecutorHolder.getWorkerPool().execute(runnable);
        } else {
            runnable.run();
        }
    }


    /**
     * 后台 HandlerThread 及其 Handler
     */
    public static class WorkerHandlerHolder {
        private static final HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 82));

        private static Handler handler;

        static {
            // The thread must be started before getLooper(), which returns null for a thread that
            // is not alive and otherwise blocks until its Looper exists.
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());

        }

        public static Handler getHandler() {
            return handler;
        }
    }

    /**
     * 主线程 Handler
     */
    public static class MainHandlerHolder {
        private static final Handler mainHandler = new Handler(Looper.getMainLooper());

        public static Handler getMainHandler() {
            return mainHandler;
        }
    }


    public static Handler getHandler() {
        return MainHandlerHolder.getMainHandler();
    }

    public static void postDelayed2(Runnable runnable, long delayMillis) {
        MainHandlerHolder.getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()){
            runnable.run();
        } else {
            MainHandlerHolder.getMainHandler().post(runnable);
        }
    }


    public static void postDelayedOnMain(Runnable runnable, long delay) {
        MainHandlerHolder.getMainHandler().postDelayed(runnable, delay);
    }

    /**
     * removeCallbacks drops only pending posts of this same Runnable instance; a run already in
     * progress is not stopped, and cancelMainTask behaves identically.
     */
    public static void removeMainTask(Runnable runnable) {
        MainHandlerHolder.getMainHandler().removeCallbacks(runnable);
    }
    public static void cancelMainTask(Runnable runnable) {
        MainHandlerHolder.getMainHandler().removeCallbacks(runnable);
    }

    // 先清除后台 Handler 上所有待处理的任务，再延迟投递
    public static void postDelayedUnique(Runnable runnable, long delay) {
        // Clears every pending message and callback on the shared background Handler, including
        // those posted by other callers, so only this newest delayed task remains queued.
        WorkerHandlerHolder.getHandler().removeCallbacksAndMessages(null);
        WorkerHandlerHolder.getHandler().postDelayed(runnable, delay);
    }


    /**
     * =================== 提交 Callable 使用的缓存线程池  ======================
     */
    public static class CachedExecutorHolder {
        /**
         * A cached pool starts a new thread whenever no idle one is free and reuses idle threads,
         * so submitted Callables do not queue behind each other.
         */
        private static ExecutorService cachedPool = Executors.newCachedThreadPool(
                new NamedThreadFactory(StringDecryptor.decryptToString(new byte[]{}, 6))
        );

        public static ExecutorService getCachedPool() {
            return cachedPool;
        }


    }

    /**
     * An exception thrown by the Callable does not surface here; it comes out of Future.get()
     * wrapped in an ExecutionException.
     */
    public static <T> Future<T> submit2(Callable<T> callable) {
        return CachedExecutorHolder.getCachedPool().submit(callable);
    }
}
