/*
 * Supplies a bitmap together with its width and height.
 */
package app.widget.callback;

import android.graphics.Bitmap;

public interface Glyph {

    int getWidth();

    int getHeight();

    Bitmap getBitmap();
}
