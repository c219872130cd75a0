// Stand-in for androidx.work's WorkManager (androidx.work is served only as an AAR): runs each
// enqueued Worker at once on a background thread, keeps no work across starts, and stops the
// running work that carries a tag when asked.
package androidx.work;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WorkManager {

    private static WorkManager instance;

    private final Context context;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    // running work by its unique name
    private final Map<String, Worker> running = new HashMap<>();

    private WorkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManager(context);
        }
        return instance;
    }

    public synchronized void enqueueUniqueWork(final String uniqueWorkName, ExistingWorkPolicy policy,
                                               OneTimeWorkRequest request) {
        // KEEP here sees only work that is still running; WorkManager's KEEP also keeps work that
        // is enqueued or blocked.
        if (policy == ExistingWorkPolicy.KEEP && running.containsKey(uniqueWorkName)) {
            return;
        }
        final Worker worker;
        try {
            worker = (Worker) request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters(request.inputData, request.tags));
        } catch (ReflectiveOperationException e) {
            // A worker class that cannot be made throws from enqueueUniqueWork here; WorkManager
            // logs it and marks the work failed.
            throw new IllegalArgumentException(e);
        }
        running.put(uniqueWorkName, worker);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The returned Result is dropped here; WorkManager records it as the outcome
                    // of the work.
                    worker.doWork();
                } finally {
                    synchronized (WorkManager.this) {
                        running.remove(uniqueWorkName, worker);
                    }
                }
            }
        });
    }

    public synchronized void cancelAllWorkByTag(String tag) {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, Worker> entry : running.entrySet()) {
            if (entry.getValue().getTags().contains(tag)) {
                entry.getValue().stop();
                names.add(entry.getKey());
            }
        }
        for (String name : names) {
            running.remove(name);
        }
    }
}
