// Stand-in for androidx.work's OneTimeWorkRequest (androidx.work is served only as an AAR): the
// Worker class to run once, its tags and its input.
package androidx.work;

import java.util.LinkedHashSet;
import java.util.Set;

public final class OneTimeWorkRequest {

    final Class<? extends ListenableWorker> workerClass;
    final Set<String> tags;
    final Data inputData;

    OneTimeWorkRequest(Builder builder) {
        workerClass = builder.workerClass;
        tags = new LinkedHashSet<>(builder.tags);
        inputData = builder.inputData;
    }

    public static final class Builder {

        private final Class<? extends ListenableWorker> workerClass;
        /**
         * Starts empty here; WorkManager's request builder also adds the worker class's name to
         * the tags of each request.
         */
        private final Set<String> tags = new LinkedHashSet<>();
        private Data inputData = new Data.Builder().build();

        public Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public Builder setInputData(Data inputData) {
            this.inputData = inputData;
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}
