package ads.ui.banner;

/**
 * Told when an ad view is closed.
 */
public interface CloseListener {

    /**
     * BaseAdView calls it on every dismiss; DualAdView calls it only once.
     */
    void onClose();
}
