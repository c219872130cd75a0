/*
 * Runs a local MockWebServer that answers the first request with 500 and the second with 200, and
 * points the log uploader at it. It then checks that one game log message is POSTed with its text
 * as the body and sent again after the failure.
 */
package app.config.bridge;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.adsdk.bridge.SdkManager;

import android.app.Application;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {

    @Test
    public void aLogFromTheGameIsPostedAndPostedAgainAfterAFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkManager.getInstance().applicationOnCreate(app);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(200));
        // Port 0 lets the system pick a free port on the loopback address; server.url then builds
        // the full address from it.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            // The uploader's own address is a hidden string; it takes one set on it.
            LogUploader.obtain().serverUrl = server.url("/log").toString();

            // The level 3 is passed along with the text; only the text is checked, in both request
            // bodies.
            com.cymerix.EventReporter.logMessage(3, "scene loaded");

            // Each takeRequest waits up to five seconds, so the upload and its retry may run on
            // another thread; a null means no request arrived in time.
            RecordedRequest first = server.takeRequest(5, SECONDS);
            RecordedRequest retry = server.takeRequest(5, SECONDS);
            assertNotNull(first);
            assertNotNull(retry);
            assertEquals("POST", first.getMethod());
            assertEquals("scene loaded", first.getBody().readUtf8());
            assertEquals("scene loaded", retry.getBody().readUtf8());
        } finally {
            // Shutting down in finally frees the port even when an assertion fails.
            server.shutdown();
        }
    }
}
