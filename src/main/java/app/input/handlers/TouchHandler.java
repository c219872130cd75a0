package app.input.handlers;

import ad.nativead.bridge.AdRequest;

/**
 * The interstitial agent: loads, opens and closes interstitials, and the secondary (native) ones.
 */
public abstract class TouchHandler extends Component {

    public abstract void loadAd(final AdRequest container);

    public abstract void openAd(final AdRequest container);

    public abstract void closeAd(final AdRequest container);

    public abstract void loadSecondaryAd(final AdRequest container);

    public abstract void openSecondaryAd(final AdRequest container);

    public abstract void closeSecondaryAd(final AdRequest container);
}
