package com.vivo.mobilead.unified;

/**
 * An ad that takes part in bidding: its price, or a negative code when it has none.
 */
public interface IBidding {
    /**
     * Negative values are codes, not prices, so check the sign before comparing bids.
     */
    int getPrice();
}
