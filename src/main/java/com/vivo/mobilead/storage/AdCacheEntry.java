package com.vivo.mobilead.storage;

/**
 * A cached ad entry: its key, when it was loaded, its value and when its report address expires.
 */
public class AdCacheEntry {

    public String key;

    public long loadTime;

    public String value;

    /**
     * Kept apart from loadTime, so an entry's age and its report-address expiry are checked
     * separately.
     */
    public long expireTime;

    public AdCacheEntry(String key, long loadTime, String value, long expireTime) {
        this.key = key;
        this.loadTime = loadTime;
        this.value = value;
        this.expireTime = expireTime;
    }
}
