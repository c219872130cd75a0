package app.input.handlers;

import ad.nativead.bridge.AdCallback;
import ad.nativead.bridge.AdRequest;

/**
 * Node that is attached with a callback, detached, and reset; the controller field is public.
 */
public abstract class ViewNode extends Component {

    public Controller controller;

    public abstract void setProperties(final String first, final String second, final String third, final String fourth);

    public abstract void attach(final AdRequest container, final AdCallback callback);

    public abstract void detach(final AdRequest container);

    public abstract void reset();
}
