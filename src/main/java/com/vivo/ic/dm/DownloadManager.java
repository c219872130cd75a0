/*
 * One process-wide manager stores each download in a map under an increasing id. start and resume
 * call run, which marks the download pending and passes download to ThreadManager. download asks
 * for the bytes after what the part file already holds, streams them into that file and then
 * renames it to the target path. pause and cancel only change the status. The worker checks the
 * status once the headers arrive and before each buffer, and stops when it has changed. init must
 * come before start, because without a download directory start returns -1.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.network.ConnectionFactory;
import com.vivo.ic.dm.thread.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The vivo download manager: downloads a URL over HTTP into a file of the app's cache
 * directory (named by the hint), through a part file that is renamed when complete, and
 * keeps each download's status and progress for the callers to query. Paused downloads
 * resume from the part file with a Range request.
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    /** Suffix of the file a download writes into until it is complete. */
    public static final String TEMP_SUFFIX = ".tmp";
    private static final int TIMEOUT_MS = 15000;
    private static final int TYPE_DOWNLOAD = 1;

    private static volatile DownloadManager sInstance;

    /**
     * Sorted by id, and ids only grow, so iteration runs oldest first; the concurrent map lets
     * callers query while workers run.
     */
    private final Map<Long, DownloadInfo> downloads = new ConcurrentSkipListMap<>();
    private final AtomicLong nextId = new AtomicLong(1);
    private volatile File downloadDir;

    private DownloadManager() {
    }

    /**
     * Double-checked locking; the volatile field means no thread sees a half-built instance.
     */
    public static DownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (DownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        // Only the first non-null context counts; later calls keep the directory already set.
        if (context != null && downloadDir == null) {
            downloadDir = context.getApplicationContext().getCacheDir();
        }
    }

    public boolean isInit() {
        return downloadDir != null;
    }

    /**
     * Starts a download of {@link Downloads.Impl#COLUMN_URI} into the file named by
     * {@link Downloads.Impl#COLUMN_FILE_NAME_HINT}; returns its id, or -1 when there is no URI
     * or the manager is not initialised.
     */
    public long start(ContentValues values) {
        String uri = values == null ? null : values.getAsString(Downloads.Impl.COLUMN_URI);
        if (!isInit() || TextUtils.isEmpty(uri)) {
            return -1;
        }
        long id = nextId.getAndIncrement();
        String hint = values.getAsString(Downloads.Impl.COLUMN_FILE_NAME_HINT);
        // With no hint the id becomes the file name, so download 3 is written to cacheDir/3,
        // through cacheDir/3.tmp.
        String name = TextUtils.isEmpty(hint) ? String.valueOf(id) : hint;
        DownloadInfo info = new DownloadInfo(id, uri, hint,
                values.getAsString(Downloads.Impl.COLUMN_TITLE), new File(downloadDir, name).getPath());
        downloads.put(id, info);
        run(info);
        return id;
    }

    public void pause(long id) {
        DownloadInfo info = downloads.get(id);
        // Only a pending or running download can be paused; the worker sees 193 at its next check
        // and stops, leaving the part file in place.
        if (info != null && Downloads.Impl.isDownloading(info.status)) {
            setStatus(info, Downloads.Impl.STATUS_PAUSED_BY_APP);
        }
    }

    public void resume(long id) {
        DownloadInfo info = downloads.get(id);
        // Any paused status (193 to 196) restarts the worker, which continues from the part file's
        // length.
        if (info != null && Downloads.Impl.isStatusPause(info.status)) {
            run(info);
        }
    }

    /** Stops a download and forgets it; its files stay (the callers delete them). */
    public void cancel(long id) {
        // The entry leaves the map first, so queries and resume no longer find it; status 193 then
        // stops its worker.
        DownloadInfo info = downloads.remove(id);
        if (info != null && Downloads.Impl.isDownloading(info.status)) {
            setStatus(info, Downloads.Impl.STATUS_PAUSED_BY_APP);
        }
    }

    /**
     * The downloads, oldest first. The selection (a URI) is matched against the download URI;
     * a null selection takes them all.
     */
    public List<DownloadInfo> queryDownloads(String selection, String[] selectionArgs, String sortOrder) {
        List<DownloadInfo> result = new ArrayList<>();
        for (DownloadInfo info : downloads.values()) {
            if (selection == null || selection.equals(info.getUri())) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Every status change also refreshes lastMod.
     */
    private void setStatus(DownloadInfo info, int status) {
        info.status = status;
        info.lastMod = System.currentTimeMillis();
    }

    private void run(final DownloadInfo info) {
        setStatus(info, Downloads.Impl.STATUS_PENDING);
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
    }

    private void download(DownloadInfo info) {
        // The part file sits next to the target with ".tmp" appended; its length is where the next
        // attempt starts.
        File part = new File(info.getFileName() + TEMP_SUFFIX);
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            // A part file of 1000 bytes makes the request send Range: bytes=1000-.
            long offset = part.exists() ? part.length() : 0;
            connection = (HttpURLConnection) ConnectionFactory.getInstance()
                    .createConnection(new URL(info.getUri()), null, TYPE_DOWNLOAD);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                VLog.w(TAG, "download " + info.getId() + " http " + code);
                // A 4xx or 5xx code is stored as the status itself, so 404 becomes status 404; any
                // other code, such as 304, becomes 495.
                setStatus(info, code >= 400 && code < 600 ? code : Downloads.Impl.STATUS_HTTP_DATA_ERROR);
                return;
            }
            // Only 206 means the server honoured the range; a 200 resends the whole file, so the
            // offset drops to 0 and the part file is overwritten rather than appended to.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                offset = 0;
            }
            long length = connection.getContentLength();
            // An offset of 1000 with a Content-Length of 500 gives a total of 1500; a missing
            // length leaves it at -1.
            info.totalBytes = length < 0 ? -1 : offset + length;
            info.currentBytes = offset;
            // Pausing or cancelling during the connect changed the status away from pending, so
            // the worker stops here without writing.
            if (info.status != Downloads.Impl.STATUS_PENDING) {
                return;
            }
            setStatus(info, Downloads.Impl.STATUS_RUNNING);
            in = connection.getInputStream();
            out = new FileOutputStream(part, append);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                // Checked before each buffer is written, so a pause loses at most the buffer just
                // read.
                if (info.status != Downloads.Impl.STATUS_RUNNING) {
                    return;
                }
                out.write(buffer, 0, count);
                info.currentBytes += count;
                info.lastMod = System.currentTimeMillis();
            }
            // The stream is closed and set to null before the rename, so the finally block does
            // not close it a second time.
            out.close();
            out = null;
            File file = new File(info.getFileName());
            // This fails on a byte count that does not match a known total, on a target that
            // exists and cannot be deleted, or on a failed rename; the rename runs only if the
            // first two checks pass.
            if (info.totalBytes >= 0 && info.currentBytes != info.totalBytes
                    || (file.exists() && !file.delete()) || !part.renameTo(file)) {
                setStatus(info, Downloads.Impl.STATUS_FILE_ERROR);
                return;
            }
            // When the size was unknown, the total becomes the count of bytes actually written.
            info.totalBytes = info.currentBytes;
            setStatus(info, Downloads.Impl.STATUS_SUCCESS);
        } catch (Exception e) {
            VLog.w(TAG, "download " + info.getId() + " failed: " + e);
            // The error status is set only while pending or running, so a download paused or
            // cancelled before the failure keeps status 193.
            if (Downloads.Impl.isDownloading(info.status)) {
                setStatus(info, Downloads.Impl.STATUS_HTTP_DATA_ERROR);
            }
        } finally {
            close(in);
            close(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
