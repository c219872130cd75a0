package app.ads.common.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * The blank view put into the splash container while a splash with no request loads, so the game
 * stays covered until the ad or its failure arrives.
 */
public class EmptyViewProvider {
    private static final EmptyViewProvider INSTANCE = new EmptyViewProvider();
    private boolean debugMode;

    public static EmptyViewProvider getInstance() {
        return INSTANCE;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    // in debug mode the blank view is tinted so it can be seen
    public View createView(Activity activity, boolean debug) {
        View view = new View(activity);
        // Half-transparent red (alpha 0x80) in debug mode, opaque black otherwise.
        view.setBackgroundColor(debug ? Color.argb(0x80, 0xff, 0, 0) : Color.BLACK);
        // Clickable, so touches stop at the blank view and never reach the game beneath it.
        view.setClickable(true);
        return view;
    }
}
