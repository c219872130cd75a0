package com.vivo.mobilead.util.image.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * Image loading: ImageLoader fetches an image it has not cached through HttpRequest into the disk
 * cache, and serves one it has cached from there without a request.
 * Where it stops: before connecting, HttpRequest asks NetworkUtils whether the network is up, and
 * NetworkUtils looks up the connectivity service under a hidden name (""), gets none and reports
 * no network; so the server on loopback gets no request and the listener gets the load error.
 * The cache half is then shown with the image stored as HttpRequest2 stores a download.
 * The suffix that marks an image kept undecoded (a GIF) is hidden too, so every URL ends with it
 * and the image arrives as its cache file (SDK 28 and up).
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /**
     * Starts one load and waits up to 5 s of wall time for its callback. It returns the File on
     * success, the VivoAdError on failure, or null when neither arrives. A success that passes a
     * null file leaves the result empty, so the wait runs its full 5 s and gives null.
     */
    private static Object load(String url) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        ImageLoader.getInstance().load(url, new ImageLoadCallback() {
            @Override
            public void onBytesLoaded(String u, byte[] data, File file) {
                result.set(file);
            }

            @Override
            public void onError(VivoAdError error) {
                result.set(error);
            }
        });
        long end = System.currentTimeMillis() + 5000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            // Robolectric runs work posted to the main looper only when it is idled. Without this,
            // a callback posted there never arrives.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    @Test
    public void anUncachedImageStopsAtTheHiddenNetworkCheckACachedOneLoadsWithoutARequest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AdManager2.getInstance().setContext(context);
        DiskCache.getInstance().initCaches(context);
        // The first six bytes are the GIF89a header. The last three are arbitrary and only need to
        // come back byte for byte.
        byte[] image = {'G', 'I', 'F', '8', '9', 'a', 1, 2, 3};
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(image)));
        // Port 0 lets the system pick a free port on loopback.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            String url = server.url("/img/banner.gif").toString();
            Object first = load(url);
            assertTrue(String.valueOf(first), first instanceof VivoAdError);
            assertEquals(40214, ((VivoAdError) first).getErrorCode());
            // No request reached the server, so the failure came before connecting, not from the
            // response.
            assertEquals(0, server.getRequestCount());

            // The image is stored under the URL as its key, where the loader looks it up.
            assertTrue(DiskCache.getInstance().putInMainCache(url, new ByteArrayInputStream(image)));
            Object second = load(url);
            assertTrue(String.valueOf(second), second instanceof File);
            assertArrayEquals(image, Files.readAllBytes(((File) second).toPath()));
            // Still zero: the second load was served from the cache alone.
            assertEquals(0, server.getRequestCount());
        } finally {
            server.shutdown();
        }
    }
}
