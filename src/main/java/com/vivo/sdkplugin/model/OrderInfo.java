/*
 * Holds an order as the order server reports it. Its fields are filled only through the setters.
 */
package com.vivo.sdkplugin.model;

import com.vivo.unionsdk.network.DataResult;

/**
 * An order as the order server describes it.
 */
public class OrderInfo extends DataResult {

    /**
     * The status the server gave with the order.
     */
    private int code;
    private int type;
    private String orderId;
    private String transNo;
    private int amount;
    private int state;

    public void setCode(int code) {
        this.code = code;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setState(int state) {
        this.state = state;
    }
}
