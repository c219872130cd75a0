// A stand-in for Glide's RequestBuilder (see Glide.java): submit() downloads the URL on a
// background thread and decodes it with BitmapFactory.
package com.bumptech.glide;

import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RequestBuilder<TranscodeType> {

    public static final ExecutorService LOADER = Executors.newCachedThreadPool();

    public String url;

    public RequestBuilder<TranscodeType> load(String url) {
        this.url = url;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Future<TranscodeType> submit() {
        final String source = url;
        return LOADER.submit(() -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return (TranscodeType) BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        });
    }
}
