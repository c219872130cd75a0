package app.core.toast;

import android.view.View;
import android.view.ViewGroup;

/**
 * Takes a shown ad view off the screen.
 */
public class AdNetworkChecker {
    /**
     * A null or detached view, or one under a non-ViewGroup parent, is left alone.
     */
    public static void dismiss(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
