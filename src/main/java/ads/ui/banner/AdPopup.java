package ads.ui.banner;

import ad.nativead.bridge.AdCallback;

/**
 * An ad view as NativeAdManager handles it: shown in a host, clicked, closed.
 */
public interface AdPopup {

    void setCloseListener(CloseListener listener);

    /**
     * The callback is the host: it gives the activity and takes the ad view.
     */
    void show(AdCallback callback);

    void close();

    void onClick();
}
