package app.media.texture;

import android.graphics.Rect;
import android.view.View;

/**
 * Screen rectangles of scene views, for hit tests against touch coordinates.
 */
public class ViewUtils {

    public static Rect getElementBounds(AnimatedElement element) {
        return boundsOf(element);
    }

    public static Rect getOverlayBounds(OverlayView overlay) {
        return boundsOf(overlay);
    }

    /**
     * The view's laid-out rectangle moved by its translation, in its parent's coordinates.
     */
    public static Rect boundsOf(View view) {
        // getHitRect gives the rectangle in the parent's coordinates with translation applied, so
        // touch points must be in that same space.
        Rect rect = new Rect();
        view.getHitRect(rect);
        return rect;
    }
}
