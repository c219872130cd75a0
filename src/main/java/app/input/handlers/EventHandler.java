package app.input.handlers;

import ad.nativead.bridge.AdRequest;

/**
 * Abstract touch callbacks; each receives the request the event applies to.
 */
public abstract class EventHandler extends Component {

    public abstract void onTouchDown(final AdRequest container);

    public abstract void onTouchUp(final AdRequest container);

    public abstract void onTouchMove(final AdRequest container);
}
