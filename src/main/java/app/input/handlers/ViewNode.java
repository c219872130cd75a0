package app.input.handlers;

import ad.nativead.bridge.AdCallback;
import ad.nativead.bridge.AdRequest;

/**
 * The splash agent: opened with the host, loaded, and closed; the controller field is public.
 */
public abstract class ViewNode extends Component {

    public Controller controller;

    public abstract void setProperties(final String first, final String second, final String third, final String fourth);

    public abstract void openAd(final AdRequest container, final AdCallback callback);

    public abstract void loadAd(final AdRequest container);

    public abstract void closeAd();
}
