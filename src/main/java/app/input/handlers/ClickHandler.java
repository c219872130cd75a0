package app.input.handlers;

import ad.nativead.bridge.AdCallback;
import ad.nativead.bridge.AdRequest;

/**
 * Click callbacks; only onClick also receives a callback.
 */
public abstract class ClickHandler extends Component {

    public abstract void onTap(final AdRequest ad);

    public abstract void onClick(final AdRequest ad, final AdCallback callback);

    public abstract void onRelease(final AdRequest ad);
}
