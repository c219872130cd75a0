// Stand-in for androidx.work's WorkerParameters (androidx.work is served only as an AAR): what
// WorkManager hands a Worker it creates.
package androidx.work;

import java.util.Set;

public final class WorkerParameters {

    final Data inputData;
    final Set<String> tags;

    WorkerParameters(Data inputData, Set<String> tags) {
        this.inputData = inputData;
        this.tags = tags;
    }
}
