package com.vivo.mobilead.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.vivo.ad.model.AdData;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.manager.AdManager2;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadTaskTest {

    @Test
    public void clickOnAnIdleDownloadStopsAtTheHiddenColumnNamesBeforeTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AdManager2.getInstance().setContext(context);
        DownloadManager.getInstance().init(context);
        MockWebServer server = new MockWebServer();
        // One response is queued, and the test expects it never to be taken.
        server.enqueue(new MockResponse().setBody("apk"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            String url = server.url("/apk/game.apk").toString();
            // Every JSON key of the ad is a hidden string (""): the play info sits under "" and its
            // download URL (like all its texts) under "" too.
            AdData adData = new AdData(new JSONObject().put("", new JSONObject().put("", url)));
            assertEquals(url, adData.getPlayInfo().getDownloadUrl());
            AppDownloadTask task = new AppDownloadTask(adData);

            // The click finds no earlier download and starts one, but the ContentValues' column
            // names are hidden too, so the manager gets no URI and nothing reaches the server.
            task.handleStatusChange(9, 1);
            // Polls for up to 1 s, idling the main looper every 50 ms so posted work runs. It
            // stops early if a request arrives.
            long end = System.currentTimeMillis() + 1000;
            while (System.currentTimeMillis() < end && server.getRequestCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(0, server.getRequestCount());
            assertTrue(DownloadManager.getInstance().queryDownloads(null, null, null).isEmpty());
            // The task stays pending, since no download was started.
            assertTrue(task.isPending());
        } finally {
            server.shutdown();
        }
    }
}
