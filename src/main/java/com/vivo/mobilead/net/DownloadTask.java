/*
 * Saves a downloaded body to the cache file that ResourceCache names for the url and type, and
 * returns that file's path as the parsed result. parseResponse builds the path, creates missing
 * parent folders and copies the stream in. An empty path, a missing body and a write error all end
 * in HttpException code 402121.
 */
package com.vivo.mobilead.net;

import android.content.Context;

import com.vivo.mobilead.util.ResourceCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * Downloads a resource into ResourceCache's file for (url, type) and hands the file's path to
 * the callback.
 */
public class DownloadTask extends BaseNetRequest<String> {

    private final Context context;

    private final String url;

    private final String type;

    public DownloadTask(Context context, String url, String type, DownloadCallback callback) {
        super(1, url, callback);
        this.context = context;
        this.url = url;
        this.type = type;
    }

    @Override
    public String parseResponse(NetworkResponse response) throws HttpException {
        String path = ResourceCache.buildCachePath(context, url, type);
        // Both checks run before any file is opened, so a missing body leaves nothing behind on
        // disk.
        if (path.isEmpty() || response == null || response.inputStream == null) {
            throw new HttpException(402121, "");
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            HttpUtils.copyStream(response.inputStream, out);
        } catch (IOException e) {
            // The partially written file is deleted, so a failed copy leaves no truncated file at
            // that path.
            file.delete();
            // String.valueOf turns a null exception message into the text "null" instead of a null
            // message.
            throw new HttpException(402121, String.valueOf(e.getMessage()));
        }
        return path;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
