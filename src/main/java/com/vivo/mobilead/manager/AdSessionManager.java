/*
 * Holds state shared across threads in volatile fields: a foreground flag, the wall-clock
 * milliseconds of the last foreground and background events, and an auto-install switch that
 * starts on.
 */
package com.vivo.mobilead.manager;

/**
 * Whether the media's app is in the foreground, as ActivityMonitor sees it, and whether
 * downloaded apps are installed without asking.
 */
public class AdSessionManager {

    private static final AdSessionManager INSTANCE = new AdSessionManager();

    private volatile boolean foreground;

    /**
     * 0 until onAppForeground first runs; the background time is likewise 0 until onAppBackground
     * runs.
     */
    private volatile long lastForegroundTime;

    private volatile long lastBackgroundTime;

    private volatile boolean autoInstall = true;

    public static AdSessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only stamps the time; the foreground flag changes only through setForeground, so callers
     * update both.
     */
    public void onAppForeground() {
        lastForegroundTime = System.currentTimeMillis();
    }

    public void onAppBackground() {
        lastBackgroundTime = System.currentTimeMillis();
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }

    public long getLastForegroundTime() {
        return lastForegroundTime;
    }

    public long getLastBackgroundTime() {
        return lastBackgroundTime;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }
}
