package app.input.handlers;

import ad.nativead.bridge.AdRequest;

/**
 * Touch callbacks covering long press, down, scroll, up, fling and cancel.
 */
public abstract class TouchHandler extends Component {

    public abstract void onLongPress(final AdRequest container);

    public abstract void onDown(final AdRequest container);

    public abstract void onScroll(final AdRequest container);

    public abstract void onUp(final AdRequest container);

    public abstract void onFling(final AdRequest container);

    public abstract void onCancel(final AdRequest container);
}
