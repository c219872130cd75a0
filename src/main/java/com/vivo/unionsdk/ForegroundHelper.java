package com.vivo.unionsdk;

import android.content.Context;

/**
 * Whether the game is in front and whether the service connection's foreground watch is paused
 * (while the game has no activity); started once the service is connected.
 */
public class ForegroundHelper {

    private final int appType;

    private boolean started;

    private boolean paused;

    private boolean foreground;

    public ForegroundHelper(Context context, int appType) {
        this.appType = appType;
    }

    public void start() {
        started = true;
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Also clears foreground. resume does not set it again; only the next onForeground does.
     */
    public void pause() {
        paused = true;
        foreground = false;
    }

    public void resume() {
        paused = false;
    }

    public void onForeground() {
        // Counts as in front only after start and while not paused, so before start it stays
        // false.
        foreground = started && !paused;
    }

    public void onBackground() {
        foreground = false;
    }
}
