package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.HashMap;

/**
 * Asks the service to check the app's credentials and the account; answered with a status (50202).
 */
public class AuthRequest extends BaseCommand {

    /**
     * The command key. It must match the key the service expects for this request.
     */
    public static final int KEY = 30025;

    public AuthRequest() {
        super(KEY);
    }

    /**
     * Adds the given entries to the command's parameters.
     */
    public void setParams(HashMap<String, String> params) {
        addParams(params);
    }
}
