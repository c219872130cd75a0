package com.vivo.mobilead.database;

import com.vivo.mobilead.storage.AdCacheEntry;

/**
 * Reads and writes cached ad entries by key.
 */
public interface AdCacheDao {

    /**
     * Every method here addresses an entry by the same string key.
     */
    AdCacheEntry findEntry(String key);

    void saveEntry(String key, AdCacheEntry entry);

    AdCacheEntry upsertEntry(String key, long reportUrlExpireTime);

    /** Closes the store. */
    void release();
}
