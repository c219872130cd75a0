package com.vivo.mobilead.lifecycle;

/**
 * An app ActivityMonitor watches for: its package, when it was added and whether it changed
 * (was installed) since.
 */
public class PageEntry {

    private String packageName;

    /**
     * When the entry was added. Compare it with the time of the install that sets changed.
     */
    private long timestamp;

    /**
     * False until a caller marks the package as installed.
     */
    private boolean changed;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
