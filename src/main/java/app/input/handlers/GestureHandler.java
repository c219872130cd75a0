package app.input.handlers;

import ad.nativead.bridge.AdRequest;

/**
 * The native-message agent: one call per kind of native message ad.
 */
public abstract class GestureHandler extends Component {

    public abstract void onLongPress(final AdRequest container);

    public abstract void onDown(final AdRequest container);

    public abstract void onScroll(final AdRequest container);

    public abstract void onFling(final AdRequest container);

    public abstract void onShowPress(final AdRequest container);
}
