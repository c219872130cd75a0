package com.vivo.mobilead.util.threading;

/**
 * A Runnable whose work, safelyRun(), may throw without ending the thread it runs on.
 */
public abstract class SafeRunnable implements Runnable {

    public abstract void safelyRun();

    @Override
    public void run() {
        try {
            // Any Throwable, Errors included, is swallowed without logging or rethrow.
            safelyRun();
        } catch (Throwable ignored) {
        }
    }
}
