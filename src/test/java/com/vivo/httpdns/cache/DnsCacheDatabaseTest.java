package com.vivo.httpdns.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cache's table. Its name, columns and statements are hidden strings (empty here): the store
 * opens its file, but the table is never made, so a saved entry gets no row and none is read back
 * after a restart. The store only logs what fails.
 */
@RunWith(RobolectricTestRunner.class)
public class DnsCacheDatabaseTest {

    @Test
    public void entriesStopAtTheHiddenTable() {
        Context context = RuntimeEnvironment.getApplication();
        // A 60-second ttl. The save below must leave the expire time at -1.
        DnsCacheEntry entry = DnsCacheEntry.create("example.com", new String[]{"1.2.3.4"}, 60);
        new DnsCacheDatabase(context, "main", "area").saveRecord(entry);
        assertEquals(-1L, entry.getExpireTime());

        // A second store on the same names stands for a restart, and it reads back nothing.
        DnsCacheDatabase restarted = new DnsCacheDatabase(context, "main", "area");
        assertTrue(restarted.queryAll().isEmpty());
    }
}
