// Stand-in for androidx.work's ListenableWorker (androidx.work is served only as an AAR): a unit of
// work with its input, which WorkManager can stop.
package androidx.work;

import android.content.Context;

import java.util.Set;

public abstract class ListenableWorker {

    private final Context appContext;
    private final WorkerParameters params;
    private volatile boolean stopped;

    public ListenableWorker(Context appContext, WorkerParameters params) {
        this.appContext = appContext.getApplicationContext();
        this.params = params;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final Data getInputData() {
        return params.inputData;
    }

    public final Set<String> getTags() {
        return params.tags;
    }

    public final boolean isStopped() {
        return stopped;
    }

    final void stop() {
        stopped = true;
        onStopped();
    }

    public void onStopped() {
    }

    public abstract static class Result {

        /**
         * Carries no output Data here; WorkManager's Result.success() holds an empty Data that
         * getOutputData() returns.
         */
        public static Result success() {
            return new Success();
        }

        public static Result failure() {
            return new Failure();
        }

        public static final class Success extends Result {
        }

        public static final class Failure extends Result {
        }
    }
}
