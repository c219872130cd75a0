package com.vivo.mobilead.cache2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.mobilead.manager.AdManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The media cache: DiskCache stores a URL's bytes and evicts the least recently used files of
 * its index cache beyond its size. The caches' folder names are hidden strings, so all four
 * share the cache folder here.
 */
@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {

    @Test
    public void theMainCacheStoresAndTheIndexCacheEvictsItsOldestFiles() throws Exception {
        AdManager2.getInstance().setContext(RuntimeEnvironment.getApplication());
        DiskCache cache = DiskCache.getInstance();
        cache.initCaches(RuntimeEnvironment.getApplication());

        String url = "http://127.0.0.1/video.mp4";
        byte[] data = {1, 2, 3, 4};
        assertFalse(cache.isInMainCache(url));
        assertTrue(cache.putInMainCache(url, new ByteArrayInputStream(data)));
        assertTrue(cache.isInMainCache(url));
        assertArrayEquals(data, cache.getBytes(url));
        assertNotNull(cache.getCacheFile(url));
        assertNull(cache.getBytes("http://127.0.0.1/other.mp4"));
        // a file that came back empty reads back empty (on its own thread, in case it never ends)
        String empty = "http://127.0.0.1/empty.png";
        assertTrue(cache.putInMainCache(empty, new ByteArrayInputStream(new byte[0])));
        byte[][] read = new byte[1][];
        Thread reader = new Thread(() -> read[0] = cache.getBytes(empty));
        reader.setDaemon(true);
        reader.start();
        reader.join(2000);
        assertArrayEquals(new byte[0], read[0]);

        // the index cache keeps at most 50 files: the oldest go, with their files
        for (int i = 0; i < 60; i++) {
            assertTrue(cache.putInIndexCache("http://127.0.0.1/i" + i, new ByteArrayInputStream(data)));
        }
        assertEquals("", cache.getCachePath("http://127.0.0.1/i0"));
        assertTrue(new File(cache.getCachePath("http://127.0.0.1/i59")).exists());

        // an async fetch without a URL answers once, with nothing
        List<Object> answers = new ArrayList<>();
        cache.fetchAsync("", 1, (u, d) -> answers.add(d));
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList((Object) null), answers);
    }
}
