/*
 * Drives DownloadManager together with DownloadCacheUtil. await polls queryDownloads every 20 ms,
 * for up to 10 s, until a download has succeeded or has written its first bytes. The first test
 * points AdManager2's context at a folder of seven files; the cache cut must delete one file yet
 * keep the one a started download uses. The second test serves a 64 KiB APK slowly from loopback;
 * the cache util pauses it once bytes arrive, and after resuming it must finish with a Range
 * request and an identical file. Each test initialises the singleton manager and cancels its
 * downloads, and the first also restores AdManager2's context.
 */
package com.vivo.ic.dm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;

import com.vivo.mobilead.download.DownloadCacheUtil;
import com.vivo.mobilead.manager.AdManager2;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * With success true it waits for a success status; with false it waits for any written bytes.
     * It throws AssertionError after 10 s.
     */
    static DownloadInfo await(long id, boolean success) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // With all three arguments null every download is listed, and the one wanted is picked
            // out by id.
            for (DownloadInfo info : DownloadManager.getInstance().queryDownloads(null, null, null)) {
                if (info.getId() == id && (success ? Downloads.Impl.isStatusSuccess(info.getStatus())
                        : info.getCurrentBytes() > 0)) {
                    return info;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("download " + id + " did not get there in time");
    }

    @Test
    public void theCacheCutKeepsAnActiveDownloadAndStillDeletesTheExcess() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DownloadManager manager = DownloadManager.getInstance();
        manager.init(context);
        // The cut lists the context's cache folder (its subfolder name is hidden: ""). A folder
        // inside the download folder stands for it, so a download's file can lie in it.
        final File dir = new File(new File(probe(manager)).getParentFile(), "cut");
        dir.mkdirs();
        // Seven files, c0 to c6; the cut must leave six of them.
        for (int i = 0; i < 7; i++) {
            new File(dir, "c" + i).createNewFile();
        }
        // listFiles gives no set order, so whichever name comes first becomes the active
        // download's file.
        String first = dir.listFiles()[0].getName();
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_FILE_NAME_HINT, "cut/" + first);
        // The download only needs to exist as a record pointing at the file; the test never waits
        // for it to transfer.
        values.put(Downloads.Impl.COLUMN_URI, "ftp://localhost/game.apk");
        long id = manager.start(values);
        // This wrapper returns itself as the application context and dir as the cache folder, so
        // the cut lists dir through AdManager2.
        AdManager2.getInstance().setContext(new ContextWrapper(context) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public File getCacheDir() {
                return dir;
            }
        });

        DownloadCacheUtil.cleanDownloadCache();
        // One file of seven is deleted, and the next line checks it was not the active download's
        // file.
        assertEquals(6, dir.listFiles().length);
        assertTrue(new File(dir, first).exists());
        manager.cancel(id);
        // Restored so later tests use the real context.
        AdManager2.getInstance().setContext(context);
    }

    /**
     * Starts a throwaway download only to learn the file path the manager gives it, then cancels
     * it.
     */
    private static String probe(DownloadManager manager) {
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_URI, "ftp://localhost/probe.apk");
        long id = manager.start(values);
        for (DownloadInfo info : manager.queryDownloads(null, null, null)) {
            if (info.getId() == id) {
                manager.cancel(id);
                return info.getFileName();
            }
        }
        // Reached only if queryDownloads does not list the id just started.
        throw new AssertionError("no download " + id);
    }

    @Test
    public void apkDownloadIsFoundByTheCacheUtilAndPausedOnesResumeWithARange() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final byte[] apk = new byte[64 * 1024];
        // A fixed seed gives the same bytes on every run, so the file comparison below can be
        // exact.
        new Random(7).nextBytes(apk);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String range = request.getHeader("Range");
                if (range == null) {
                    // 2048 bytes every 25 ms: 64 KiB is 32 chunks, about 800 ms in all, which
                    // leaves time to pause midway.
                    return new MockResponse().setBody(new Buffer().write(apk)).throttleBody(2048, 25, TimeUnit.MILLISECONDS);
                }
                // Strips "bytes=" and the trailing "-": for example, "bytes=8192-" gives 8192 and
                // a 206 answer of 65536 - 8192 = 57344 bytes.
                int from = Integer.parseInt(range.substring("bytes=".length(), range.length() - 1));
                return new MockResponse().setResponseCode(206)
                        .setBody(new Buffer().write(apk, from, apk.length - from));
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            String url = server.url("/apk/game.apk").toString();
            DownloadManager manager = DownloadManager.getInstance();
            manager.init(context);

            // Started as AppDownloadTask starts it: the URL, and the cache util's file name as hint
            // (that name rests on a hidden charset, so it is "" and the manager names the file).
            ContentValues values = new ContentValues();
            values.put(Downloads.Impl.COLUMN_FILE_NAME_HINT, DownloadCacheUtil.encodeFileName(url));
            values.put(Downloads.Impl.COLUMN_URI, url);
            long id = manager.start(values);
            // The cache util finds the same download by its URL.
            assertEquals(id, DownloadCacheUtil.findDownloadId("Game", url));

            // Paused midway by the cache util, it resumes from its part file with a Range request.
            await(id, false);
            // Called after await has seen written bytes, so the pause lands partway through the
            // transfer.
            DownloadCacheUtil.pauseAllDownloads();
            // Gives the pause time to take effect before the resume.
            Thread.sleep(200);
            manager.resume(id);
            DownloadInfo done = await(id, true);
            assertEquals(apk.length, done.getTotalBytes());
            // The file must match the served bytes exactly, so the two halves were joined at the
            // right offset.
            assertArrayEquals(apk, Files.readAllBytes(new File(done.getFileName()).toPath()));
            // The first request asks for the whole file.
            assertNull(server.takeRequest(1, TimeUnit.SECONDS).getHeader("Range"));
            // The resumed request must start past byte 0; [1-9] rules out a restart from zero.
            assertTrue(server.takeRequest(1, TimeUnit.SECONDS).getHeader("Range").matches("bytes=[1-9][0-9]*-"));
            manager.cancel(id);
        } finally {
            // In finally, so the server stops even when an assertion fails.
            server.shutdown();
        }
    }
}
