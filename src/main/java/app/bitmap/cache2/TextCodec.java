package app.bitmap.cache2;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * BitmapManager's entry for one path and scale pair: the image's size once known, its bitmap once
 * decoded, and the listeners told of load results. State 0: nobody waits for it; 1: listeners wait.
 */
public class TextCodec {

    public String path;

    public float scale;

    public Bitmap bitmap;

    /**
     * -1 until known; hasSize treats any value at or below 0 as unknown.
     */
    public int width = -1;

    public int height = -1;

    public int state = 0;

    public ArrayList<ResultListener> listeners = new ArrayList<>();

    public TextCodec(String path, float scale) {
        this.path = path;
        this.scale = scale;
    }

    public synchronized void addListener(ResultListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // Adding a listener that is already present still marks the entry as waiting.
        state = 1;
    }

    public synchronized int getState() {
        return state;
    }

    /**
     * A recycled bitmap counts as none.
     */
    public synchronized Bitmap getBitmap() {
        if (bitmap != null && bitmap.isRecycled()) {
            // Dropping a recycled bitmap lets the entry be decoded again.
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Stores the decoded bitmap; its size becomes the entry's size.
     */
    public synchronized void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The bitmap must not be null, because its size is read at once.
        setSize(bitmap.getWidth(), bitmap.getHeight());
    }

    public synchronized boolean hasSize() {
        return width > 0 && height > 0;
    }

    public synchronized void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public synchronized int getWidth() {
        return width;
    }

    public synchronized int getHeight() {
        return height;
    }

    /**
     * Tells each waiting listener the load's result.
     */
    public void cancel(boolean success) {
        // Listeners stay registered and state stays 1 after they are told.
        ArrayList<ResultListener> waiting;
        synchronized (this) {
            // Copied under the lock and told outside it, so a listener may call back into this
            // entry.
            waiting = new ArrayList<>(listeners);
        }
        for (ResultListener listener : waiting) {
            listener.onResult(path, scale, success);
        }
    }

    /**
     * Frees the bitmap; the entry keeps its size and listeners and loads again when asked.
     */
    public synchronized void resetWaiting() {
        if (bitmap != null) {
            // The size is kept, so getWidth and getHeight still answer after the bitmap is freed.
            bitmap.recycle();
            bitmap = null;
        }
    }
}
