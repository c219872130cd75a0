package app.input.handlers;

import ad.nativead.bridge.AdCallback;
import ad.nativead.bridge.AdRequest;

/**
 * The banner agent: loads, opens and closes banners; only opening also receives the host.
 */
public abstract class ClickHandler extends Component {

    public abstract void loadAd(final AdRequest ad);

    public abstract void openAd(final AdRequest ad, final AdCallback callback);

    public abstract void closeAd(final AdRequest ad);
}
