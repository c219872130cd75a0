package com.vivo.unionsdk.pay;

/**
 * An order as the pay pages' cookies give it: the region, the pay state and the order number.
 */
public class PayParams {

    private final String region;
    private final String pay;
    private final String order;

    /**
     * The values are stored as passed. The fields are final and have no getters.
     */
    public PayParams(String region, String pay, String order) {
        this.region = region;
        this.pay = pay;
        this.order = order;
    }
}
