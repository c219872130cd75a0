/*
 * Shared executor that routes Task objects to one of three thread pools. post and postDelayed wrap
 * a Runnable in an anonymous Task that sleeps for the delay, logs its priority and then runs the
 * Runnable, and dispatch always sends these tasks to the cached pool.
 */
package app.task;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    
    
    public ExecutorService fixedPool;
    public ExecutorService cachedPool;
    public ExecutorService singlePool;
    
    public TaskExecutor() {
        // All three pools are created once, when the singleton is first built.
        fixedPool = Executors.newFixedThreadPool(2);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }

    /**
     * The JVM initializes this holder class on first access, so the instance is built lazily and
     * exactly once without explicit locking.
     */
    public static final class InstanceHolder {
        public static final TaskExecutor instance = new TaskExecutor();
        public static TaskExecutor getInstance() {
            return instance;
        }
    }

    public static TaskExecutor getInstance() {
        return InstanceHolder.getInstance();
    }
    
    public void dispatch(Task task) {
        dispatchOn(task, 2);
    }

    // 1 = single thread, 2 = cached pool, 3 = fixed pool; any other type is ignored
    public void dispatchOn(Task task, int type) {
        switch (type) {
            case 1:
                singlePool.execute(task);
                break;
            case 2:
                cachedPool.execute(task);
                break;
            case 3:
                fixedPool.execute(task);
                break;
        }
    }

    public void post(final Runnable runnable) {
        postDelayed(runnable, 0L);
    }

    public void postDelayed(final Runnable runnable, final long delayMillis) {
        // A null runnable is dropped, and no task is submitted.
        if (runnable != null) {
            Task task = new Task() {
                @Override
                public void doWork() {
                    try {
                        // The delay is spent sleeping inside a pool thread, so each pending post
                        // occupies a cached-pool thread; if the sleep is interrupted, the Runnable
                        // still runs at once.
                        Thread.sleep(delayMillis);
                    } catch(InterruptedException e) {
                        e.printStackTrace();
                    }

                    String log = StringDecryptor.decryptToString(new byte[] {
                            85, 106, 112, 73, 76, 85, 119, 111, 66, 81, 61, 61, 10
                    }, 38) + getPriority();
                    
                    AppLog2.logDebugPair(StringDecoder.decode(new byte[]{32}, 84), log);

                    runnable.run();
                }
            };
            // the priority holds the submission time in seconds
            task.setPriority(new Long(System.currentTimeMillis() / 1000L).intValue());
            dispatch(task);
        }
    }
}
