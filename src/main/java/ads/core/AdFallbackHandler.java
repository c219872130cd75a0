package ads.core;

/**
 * The game's own buy flow: when the game has set one (AdHelper.fallbackHandler), a buy request
 * goes to it, with the item's number, instead of the Java purchase prompt.
 */
public interface AdFallbackHandler {

    /**
     * Gets the buy instead of the Java prompt; itemId is passed on as given.
     */
    void onBuyItem(int itemId);
}
