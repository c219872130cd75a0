/*
 * Tests the outseo stats reporter. Before each run the AppConfigManager, HttpResult and
 * EventUploader singletons are cleared and the SDK is attached. An event sent for real-time upload
 * while no upload URL is set stays in EventUploader's store. A later onPause posts the queued
 * events, compressed, to a local server: a 500 answer keeps them and a 200 answer removes them.
 * Recording and flushing twice stores each event once.
 */
package app.report;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import analytics.bridge.net.AppConfigManager;
import app.adsdk.bridge.SdkManager;
import app.database.EventUploader;
import app.sdk.util.PrefsStore;
import app.task.TaskExecutor;

import android.app.Activity;
import android.app.Application;

import com.qq.e.base.IBase;
import com.renroren.outseo;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {

    /**
     * Gives onPause an activity that implements IBase.
     */
    public static class GameActivity extends Activity implements IBase {
    }

    @Test
    public void queuedEventsAreUploadedAtTheSessionsEndAndAFailedUploadKeepsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared so that getInstance builds fresh objects instead of reusing state from an
        // earlier test.
        AppConfigManager.instance = null;
        HttpResult.instance = null;
        EventUploader.instance = null;
        SdkManager.getInstance().applicationAttachBaseContext(app, app);
        outseo stats = new outseo();
        stats.init(app);

        HashMap<String, Object> purchase = new HashMap<>();
        purchase.put("sku", "gem_pack");
        // Cast to read the completed and active task counts, which tell when the background upload
        // has run.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) TaskExecutor.getInstance().cachedPool;
        long done = pool.getCompletedTaskCount();
        stats.realTimeUpload("purchase", purchase);
        // Its own upload, on the task pool, must have found no URL before the URL below is set.
        long idle = System.currentTimeMillis() + 5000;
        // Waits until at least one more task has completed and none is active, for at most 5 s; on
        // timeout the assertions below still run.
        while ((pool.getCompletedTaskCount() == done || pool.getActiveCount() > 0) && System.currentTimeMillis() < idle) {
            Thread.sleep(10);
        }
        // no upload URL yet: the event waits in the queue, which a new start reads back
        EventUploader.instance = null;
        // The uploader was just rebuilt, so this count of 1 comes from the stored record, not from
        // memory.
        assertEquals(1, EventUploader.getInstance().countRecords());

        MockWebServer server = new MockWebServer();
        // Answers are served in the order they were enqueued: 500 for the first upload, 200 for
        // the second.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(200));
        // Port 0 lets the system pick a free port on loopback.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            // The upload URL is the config's value under a hidden key ("").
            PrefsStore.putString("", server.url("/stats").toString());
            // Built without being created; onPause only needs the object.
            Activity game = Robolectric.buildActivity(GameActivity.class).get();

            // The first upload is answered 500, so the event must stay queued for the next one.
            stats.onPause(game);
            assertNotNull(server.takeRequest(5, SECONDS));
            // The same queued event is sent again and is answered 200 this time.
            stats.onPause(game);
            RecordedRequest sent = server.takeRequest(5, SECONDS);
            assertNotNull(sent);

            assertEquals("POST", sent.getMethod());
            // The body is compressed; AppConfigManager.decompress undoes that before the JSON text
            // is searched.
            String body = new String(AppConfigManager.decompress(sent.getBody().readByteArray()), StandardCharsets.UTF_8);
            assertTrue(body, body.contains("\"sku\":\"gem_pack\""));
            long deadline = System.currentTimeMillis() + 5000;
            // Records are removed asynchronously after the 200, so the count is polled for up to 5
            // s.
            while (EventUploader.getInstance().countRecords() > 0 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            assertEquals(0, EventUploader.getInstance().countRecords());
        } finally {
            // In finally, so the port is freed even when an assertion fails.
            server.shutdown();
        }
    }

    // Events kept before the start are queued when the store is flushed, each once.
    @Test
    public void eventsKeptBeforeTheStartAreQueuedOnlyOnce() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfigManager.instance = null;
        EventUploader.instance = null;
        SdkManager.getInstance().applicationAttachBaseContext(app, app);
        AppConfigManager config = AppConfigManager.getInstance();
        HashMap<String, Object> level = new HashMap<>();
        level.put("level", 3);

        config.recordEvent("level_up", level);
        // The first flush queues the first record; if it were flushed again on the second call,
        // the store would hold 3 instead of 2.
        config.flushPendingRecords();
        config.recordEvent("level_up", level);
        config.flushPendingRecords();
        assertEquals(2, EventUploader.getInstance().countRecords());
    }
}
