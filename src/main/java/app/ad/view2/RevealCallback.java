package app.ad.view2;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view CircularRevealAnimator.show reveals over the activity in its default mode; it hears
 * when the reveal has ended.
 */
public abstract class RevealCallback extends FrameLayout {

    public RevealCallback(Context context) {
        super(context);
    }

    /**
     * Called when the reveal has ended; the subclass decides what follows.
     */
    public abstract void onEnd();
}
