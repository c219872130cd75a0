package app.theme.engine.graphics;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

import java.util.Locale;

/**
 * Turns an element's "xfermode" attribute into a Paint transfer mode.
 */
public class XfermodeHelper {

    /**
     * The name of a PorterDuff.Mode in any case, e.g. "dst_in" or "SRC_OVER"; null, empty or
     * unknown names give null, which draws normally.
     */
    public static Xfermode parse(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        try {
            return new PorterDuffXfermode(PorterDuff.Mode.valueOf(name.toUpperCase(Locale.US)));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
