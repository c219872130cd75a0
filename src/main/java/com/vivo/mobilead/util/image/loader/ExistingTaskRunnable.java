package com.vivo.mobilead.util.image.loader;

import com.vivo.mobilead.util.threading.SafeRunnable;

/**
 * Runs on ImageLoader's thread when a URL is already being fetched: the new listener joins that
 * fetch and gets its result with the others (none left: the image is loaded again).
 */
public class ExistingTaskRunnable extends SafeRunnable {

    private final ImageLoader.LoadRunnable load;

    public ExistingTaskRunnable(ImageLoader.LoadRunnable load) {
        this.load = load;
    }

    @Override
    public void safelyRun() {
        // Both this and FinishRunnable run on ImageLoader's thread, so the task cannot be removed
        // between this lookup and addListener.
        ImageFetchTask task = (ImageFetchTask) ImageLoader.getTasks().get(load.url);
        if (task != null) {
            task.addListener(load.listener);
        } else {
            // The fetch already finished before this ran, so a fresh load starts instead of the
            // listener being left without a result.
            ImageLoader.getInstance().load(load.url, load.listener);
        }
    }
}
