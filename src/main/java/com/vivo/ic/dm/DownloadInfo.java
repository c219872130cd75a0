/*
 * Holds the state of one download. The id, URI, hint, title and target path never change. Status,
 * byte counts and lastMod are package-visible volatile fields: DownloadManager's worker thread
 * writes them and callers read them through the getters.
 */
package com.vivo.ic.dm;

/**
 * One download of the download manager: where from, where to, and how far it got.
 */
public class DownloadInfo {
    private final long id;
    private final String uri;
    private final String hint;
    private final String title;
    private final String fileName;
    /**
     * Starts as pending (190); the values are Downloads.Impl status codes or a raw HTTP error
     * code.
     */
    volatile int status = Downloads.Impl.STATUS_PENDING;
    volatile long currentBytes;
    /**
     * -1 means the size is unknown, either before the response or when the server sends no
     * Content-Length.
     */
    volatile long totalBytes = -1;
    /**
     * Set again on every status change and after every buffer written.
     */
    volatile long lastMod = System.currentTimeMillis();

    DownloadInfo(long id, String uri, String hint, String title, String fileName) {
        this.id = id;
        this.uri = uri;
        this.hint = hint;
        this.title = title;
        this.fileName = fileName;
    }

    public long getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getHint() {
        return hint;
    }

    public String getTitle() {
        return title;
    }

    /** The path of the finished file. */
    public String getFileName() {
        return fileName;
    }

    public int getStatus() {
        return status;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getLastMod() {
        return lastMod;
    }
}
