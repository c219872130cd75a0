package com.vivo.httpdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.vivo.httpdns.cache.AnnotatedPreferences;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.manager.ConfigManager;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The config fetch the service starts with: ServerShiftRetryInterceptor, then HttpConfigFetcher,
 * against loopback config servers set in the kept Config. The fetched JSON's keys are hidden
 * strings (empty here), so the body nests everything under the empty key.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void aFailingConfigServerIsPassedOverAndTheServerListFetchedIsKept() throws Exception {
        MockWebServer failing = new MockWebServer();
        MockWebServer serving = new MockWebServer();
        failing.enqueue(new MockResponse().setResponseCode(500));
        serving.enqueue(new MockResponse().setBody("{\"\": [{\"\": {\"\": \"10.1.1.1,10.1.1.2\"}}]}"));
        failing.start(InetAddress.getByName("127.0.0.1"), 0);
        serving.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            Context context = RuntimeEnvironment.getApplication();
            ConfigManager manager = new ConfigManager(context);
            manager.getConfig().setConfigServerIps("127.0.0.1:" + failing.getPort() + ",127.0.0.1:" + serving.getPort());

            manager.updateConfig();

            assertEquals(1, failing.getRequestCount());
            assertEquals(1, serving.getRequestCount());
            assertArrayEquals(new String[]{"10.1.1.1", "10.1.1.2"}, manager.getConfig().getServerIps());
            // kept: a new start reads it back (its int and boolean fields too)
            Config restarted = new Config(context);
            restarted.readAll();
            assertEquals("10.1.1.1,10.1.1.2", restarted.getHttpServerIps());
        } finally {
            failing.shutdown();
            serving.shutdown();
        }
    }

    /** Kept preferences with a short field, which the annotated preferences keep as an int. */
    static class Counts extends AnnotatedPreferences {
        @PrefField("retries")
        short retries = 3;

        Counts(Context context) {
            super(context, "counts");
        }
    }

    @Test
    public void aShortFieldIsKeptAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        Counts counts = new Counts(context);
        counts.readAll();
        assertEquals(3, counts.retries);
        counts.retries = 5;
        counts.commit();

        Counts restarted = new Counts(context);
        restarted.readAll();
        assertEquals(5, restarted.retries);
    }
}
