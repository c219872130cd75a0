package com.vivo.unionsdk.cmd;

/**
 * Tells the service the game delivered the orders (their trans numbers).
 */
public class SendCompleteOrderCommand extends BaseCommand {

    public static final int KEY = 30018;

    public SendCompleteOrderCommand() {
        super(KEY);
    }

    /**
     * The trans numbers travel as one string, in the form the caller joined them.
     */
    public void setParams(String transNos) {
        addParam("transNos", transNos);
    }
}
