package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/**
 * Asks the service for the order that verifies the app by a payment; answered with the pay info
 * (50203).
 */
public class PayRequest extends BaseCommand {

    /**
     * The command key. It must match the key the service expects for this request.
     */
    public static final int KEY = 30026;

    public PayRequest() {
        super(KEY);
    }

    /**
     * Adds the given entries to the command's parameters.
     */
    public void setExtras(Map<String, String> extras) {
        addParams(extras);
    }
}
