package app.ad.ui.track;

import app.sdk.util.AppLog2;

import android.view.View;

/**
 * Follows an ad's own view put into a self-drawn ad: notes in the log when it first comes on
 * screen and when it leaves.
 */
public final class AdViewTracker {

    private AdViewTracker() {
    }

    public static void track(View view) {
        // The view must not be null.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                AppLog2.logDebug("AdViewTracker", "shown " + v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                AppLog2.logDebug("AdViewTracker", "gone " + v);
                // Removing itself means a later re-attach is not logged and the view keeps no
                // listener after it leaves.
                v.removeOnAttachStateChangeListener(this);
            }
        });
    }
}
