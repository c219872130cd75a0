// Stand-in for androidx.work's Worker (androidx.work is served only as an AAR): work done
// synchronously in doWork on WorkManager's background thread.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {

    public Worker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public abstract Result doWork();
}
