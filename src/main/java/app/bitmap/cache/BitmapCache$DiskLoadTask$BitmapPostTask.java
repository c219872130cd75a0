package app.bitmap.cache;

import android.graphics.Bitmap;

public class BitmapCache$DiskLoadTask$BitmapPostTask implements Runnable {
    public final BitmapCache$DiskLoadTask task;
    public final Bitmap bitmap;

    public BitmapCache$DiskLoadTask$BitmapPostTask(final BitmapCache$DiskLoadTask task, final Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            BitmapCache$DiskLoadTask loadTask = this.task;
            loadTask.callback.onBitmapLoaded(loadTask.key, this.bitmap);
        }
        catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
