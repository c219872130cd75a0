// Stand-in for Glide's RequestBuilder (see Glide).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class RequestBuilder<T> {

    private static final ExecutorService LOADER = Executors.newCachedThreadPool();

    private final Context context;

    private Object model;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder<T> load(String url) {
        model = url;
        return this;
    }

    /**
     * A resource or file is set on the calling thread here, and a web address leaves the view
     * unchanged; Glide loads all three in the background and sets the image on the main thread.
     */
    public void into(ImageView view) {
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
        } else {
            Bitmap bitmap = decode();
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        }
    }

    // a web address is downloaded on a background thread; a local file is decoded at once
    @SuppressWarnings("unchecked")
    public Future<T> submit() {
        if (model instanceof String && ((String) model).matches("(?i)https?://.*")) {
            final String source = (String) model;
            return LOADER.submit(() -> {
                HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    return (T) BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            });
        }
        return CompletableFuture.completedFuture((T) decode());
    }

    // a file path or a file: address; null for anything else
    private Bitmap decode() {
        if (!(model instanceof String)) {
            return null;
        }
        String path = (String) model;
        if (path.startsWith("file:")) {
            path = Uri.parse(path).getPath();
        }
        return path == null || path.contains("://") ? null : BitmapFactory.decodeFile(path);
    }
}
