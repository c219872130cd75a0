package com.vivo.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.vivo.httpdns.config.Config;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Lookups as the ad SDK makes them: the service started with the app, then getIpsByHostSync.
 * The servers are loopback MockWebServers, their addresses set in the kept Config (a test's setting).
 * The pattern DnsUtil checks an IP against is a hidden string (empty here), so no answer counts as
 * an address: the lookup always runs the whole chain, nothing is cached, and the answer is null.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpDnsSDKServiceTest {

    /**
     * Both servers are shut down after every test, including one that started only the first.
     */
    private final MockWebServer first = new MockWebServer();
    private final MockWebServer second = new MockWebServer();

    @After
    public void stop() throws Exception {
        first.shutdown();
        second.shutdown();
    }

    /**
     * The stored config is read first, so only the server list and the cache time change. commit
     * keeps them where the service's start reads them.
     */
    private static void start(String servers) {
        Context context = RuntimeEnvironment.getApplication();
        Config config = new Config(context);
        config.readAll();
        config.setHttpServerIps(servers).setCacheTime(60).commit();
        HttpDnsSDKService.init(context);
    }

    @Test
    public void aLookupAsksTheLoopbackServerForTheHostAndAsksAgainOnTheNextCall() throws Exception {
        // Two answers are queued, one for each of the two lookups.
        first.enqueue(new MockResponse().setBody("10.0.0.7"));
        first.enqueue(new MockResponse().setBody("10.0.0.7"));
        // Port 0 gives a free port, which is read back for the server list.
        first.start(InetAddress.getByName("127.0.0.1"), 0);
        start("127.0.0.1:" + first.getPort());

        assertNull(HttpDnsSDKService.getIpsByHostSync("", "localhost"));
        // the path and the host parameter's name are hidden strings: only the host shows
        assertEquals("/?=localhost", first.takeRequest(1, TimeUnit.SECONDS).getPath());
        // with no answer cached the second call asks the server again (a cached answer, and its
        // expiry, would be reached only with the hidden IP pattern)
        assertNull(HttpDnsSDKService.getIpsByHostSync("", "localhost"));
        // Two requests in total: the second lookup was not answered from a cache.
        assertEquals(2, first.getRequestCount());
    }

    @Test
    public void aFailingServerMakesTheLookupAskTheNextOne() throws Exception {
        // The 500 from the first server sends the lookup on to the second.
        first.enqueue(new MockResponse().setResponseCode(500));
        second.enqueue(new MockResponse().setBody("10.0.0.7"));
        first.start(InetAddress.getByName("127.0.0.1"), 0);
        second.start(InetAddress.getByName("127.0.0.1"), 0);
        start("127.0.0.1:" + first.getPort() + ",127.0.0.1:" + second.getPort());

        // after both servers, local DNS answers 127.0.0.1 for localhost; that too fails the hidden pattern
        assertNull(HttpDnsSDKService.getIpsByHostSync("", "localhost"));
        // One request each: the failing server is asked once and not retried.
        assertEquals(1, first.getRequestCount());
        assertEquals(1, second.getRequestCount());
        // The second server sees the same path a single server does.
        assertEquals("/?=localhost", second.takeRequest(1, TimeUnit.SECONDS).getPath());
    }
}
