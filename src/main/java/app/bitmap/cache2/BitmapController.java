package app.bitmap.cache2;

import android.graphics.Bitmap;

/**
 * What a BitmapHandle asks of its manager: the size and bitmap of one path and scale pair, and
 * results for the listener it registers.
 */
public interface BitmapController extends ResultListener {

    Bitmap getBitmap(String path, float scale, int level);

    /**
     * The listener is told the result for this path and scale pair.
     */
    void load(String path, float scale, ResultListener listener);

    int getWidth(String path, float scale);

    int getHeight(String path, float scale);
}
