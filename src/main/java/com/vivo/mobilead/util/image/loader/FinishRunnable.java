package com.vivo.mobilead.util.image.loader;

import com.vivo.mobilead.util.threading.SafeRunnable;

/**
 * Runs on ImageLoader's thread when a fetch has delivered: the URL is no longer being loaded.
 */
public class FinishRunnable extends SafeRunnable {

    private final ImageLoader.LoadRunnable load;

    public FinishRunnable(ImageLoader.LoadRunnable load) {
        this.load = load;
    }

    @Override
    public void safelyRun() {
        // After this, a new request for the URL starts a fresh fetch instead of joining this one.
        ImageLoader.getTasks().remove(load.url);
    }
}
