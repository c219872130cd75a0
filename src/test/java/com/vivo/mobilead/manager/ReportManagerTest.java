package com.vivo.mobilead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;
import com.vivo.mobilead.db.AdRecord;
import com.vivo.mobilead.db.PageDatabase;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Event reports: a report stays pending until it has been sent, and a later round sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {

    /**
     * A record counts as pending while the manager still lists it, meaning it has not yet been
     * sent with success.
     */
    private static boolean pending(AdRecord record) {
        return ReportManager.getInstance().getPending().contains(record);
    }

    /**
     * Polls at most 100 times, 50 ms apart, for about 5 s in all. It returns without failing on
     * timeout, so the assert after each wait does the checking.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void aFailedSendStaysPendingAndTheNextRoundSendsIt() throws Exception {
        // The context and page database are set up by hand before add, as init would set them.
        AdManager2.getInstance().setContext(RuntimeEnvironment.getApplication());
        PageDatabase.getInstance().init(RuntimeEnvironment.getApplication());
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the OS pick a free port, which the report URL reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/r", exchange -> {
            // Only the first hit answers 500, so the first send fails and counts one retry. Every
            // later hit answers 200, and a length of -1 means no body.
            exchange.sendResponseHeaders(hits.incrementAndGet() == 1 ? 500 : 200, -1);
            exchange.close();
        });
        server.start();
        try {
            AdRecord record = new AdRecord("http://127.0.0.1:" + server.getAddress().getPort() + "/r", "click");
            ReportManager.getInstance().add(record);
            waitUntil(() -> record.getRetryCount() == 1);
            assertTrue(pending(record));

            // the network receiver asks the SDK's network check, whose service name is a hidden
            // string: it sees no network and sends nothing
            new NetworkChangeReceiver().onReceive(RuntimeEnvironment.getApplication(),
                    new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // This is a fixed pause, since there is no event to wait for when nothing should be
            // sent.
            Thread.sleep(200);
            assertEquals(1, hits.get());
            assertTrue(pending(record));

            // the next round (what the receiver runs once it sees a network) sends it
            ReportManager.getInstance().report();
            waitUntil(() -> !pending(record));
            assertFalse(pending(record));
            assertEquals(2, hits.get());
        } finally {
            // Stopping in finally frees the port even when an assert fails.
            server.stop(0);
        }
    }

    @Test
    public void aReportWithoutAnAddressIsNeverSentAndStaysPending() throws Exception {
        // the SDK's report addresses are hidden strings: such a report stays pending
        AdRecord record = new AdRecord("", "expose");
        // report(record) sends this one record. With an empty URL the send fails and the retry
        // count goes to 1.
        ReportManager.getInstance().report(record);
        waitUntil(() -> record.getRetryCount() == 1);
        assertEquals(1, record.getRetryCount());
        assertTrue(pending(record));
        // An empty URL comes back unchanged. A placeholder is swapped for the value, so u?a=__A__
        // becomes u?a=1.
        assertEquals("", ReportManager.replacePlaceholder("", "__A__", "1"));
        assertEquals("u?a=1", ReportManager.replacePlaceholder("u?a=__A__", "__A__", "1"));
    }
}
