/*
 * Robolectric tests of two bitmap stores fed with the logo.png from test resources. The
 * BitmapCache test shows one load failing before any request and a second load served from a disk
 * copy once its url is indexed in memoryCache. The MemoryBitmapManager test checks sizes,
 * recycling by flushPending and reloading into the same handle. results collects what the shared
 * callback receives: a Bitmap on success and an error String on failure.
 */
package app.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bitmap.cache.BitmapCache;
import app.bitmap.cache2.BitmapHandle;
import app.bitmap.cache2.MemoryBitmapManager;
import app.bitmap.cache2.MutableBitmap;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    final ArrayList<Object> results = new ArrayList<>();

    final BitmapCache.LoadCallback callback = new BitmapCache.LoadCallback() {
        @Override
        public void onBitmapLoaded(String url, Bitmap bitmap) {
            results.add(bitmap);
        }

        @Override
        public void onLoadFailed(String url, String error) {
            results.add(error);
        }
    };

    static File logo(Context context) throws Exception {
        File file = new File(context.getCacheDir(), "logo.png");
        // REPLACE_EXISTING lets both tests copy into the same cache file without failing.
        Files.copy(new File(ImageCacheTest.class.getResource("/creative/close/logo.png").toURI()).toPath(),
                file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    @Test
    public void bitmapCacheStopsAtTheHiddenSeparatorAndServesItsIndexedCopyOffline() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File logo = logo(context);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(Files.readAllBytes(logo.toPath()))));
        // Port 0 makes the server pick a free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String url = server.url("/ads/logo.png").toString();
        BitmapCache cache = BitmapCache.obtainInstance();

        // The path separator that splits off the file name is a hidden string (""), so the first
        // load ends before its request: nothing reaches the server and the callback is told so.
        cache.loadBitmap(context, url, callback);
        shadowOf(Looper.getMainLooper()).idle();
        // Zero requests and one String result show the load failed on the device side, and the
        // empty pendingCallbacks shows no callback stays queued for the url.
        assertEquals(0, server.getRequestCount());
        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof String);
        assertTrue(cache.pendingCallbacks.isEmpty());
        results.clear();
        // Shut down so the second load cannot get the image from the network.
        server.shutdown();

        // A copy indexed as the response handler indexes it (its file name hash also rests on a
        // hidden algorithm name) is served from disk, without the network.
        cache.memoryCache.put(url, logo.getPath());
        cache.loadBitmap(context, url, callback);
        long end = System.currentTimeMillis() + 5000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            // The main looper is idled on each pass so a result posted to it reaches the callback.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 40 is the logo's width, which the handle test below also reads.
        assertEquals(40, ((Bitmap) results.get(0)).getWidth());
    }

    @Test
    public void bitmapManagerHandsOutAndRecyclesItsBitmaps() throws Exception {
        String path = logo(RuntimeEnvironment.getApplication()).getPath();
        MemoryBitmapManager manager = new MemoryBitmapManager();

        BitmapHandle handle = manager.getHandle(path, 1f, 4);
        Bitmap bitmap = handle.getBitmap();
        assertNotNull(bitmap);
        assertEquals(40, handle.getWidth());
        assertEquals(20, handle.getHeight());
        MutableBitmap surface = manager.createMutableBitmap(30, 10, Bitmap.Config.ARGB_8888);
        assertEquals(30, surface.getWidth());
        assertEquals(10, surface.getHeight());

        // flushPending followed by a looper idle recycles the handle's bitmap and empties both the
        // handle and the mutable surface.
        manager.flushPending();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bitmap.isRecycled());
        assertNull(surface.getBitmap());
        assertNull(handle.getBitmap());

        // A new getBitmap for the same path decodes a fresh bitmap and puts it back into the old
        // handle, as the identity check shows.
        Bitmap again = manager.getBitmap(path, 1f, 4);
        assertFalse(again.isRecycled());
        assertTrue(handle.getBitmap() == again);
        manager.destroy();
    }
}
