package app.input.handlers;

import ad.nativead.bridge.AdRequest;

/**
 * Gesture callbacks; unlike TouchHandler it has no fling callback.
 */
public abstract class GestureHandler extends Component {

    public abstract void onLongPress(final AdRequest container);

    public abstract void onDown(final AdRequest container);

    public abstract void onScroll(final AdRequest container);

    public abstract void onUp(final AdRequest container);

    public abstract void onCancel(final AdRequest container);
}
