package app.input.handlers;

import ad.nativead.bridge.AdRequest;

/**
 * The reward-video agent: loads, opens and closes reward videos; each receives the request.
 */
public abstract class EventHandler extends Component {

    public abstract void loadAd(final AdRequest container);

    public abstract void openAd(final AdRequest container);

    public abstract void closeAd(final AdRequest container);
}
