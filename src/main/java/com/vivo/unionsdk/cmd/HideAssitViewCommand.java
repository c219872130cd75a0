/*
 * Sends key 30011 with a delay and an assistant type as string arguments, e.g. a delay of 500
 * becomes "500".
 */
package com.vivo.unionsdk.cmd;

/**
 * Hides the floating assistant, after a delay.
 */
public class HideAssitViewCommand extends BaseCommand {

    public static final int KEY = 30011;

    public HideAssitViewCommand() {
        super(KEY);
    }

    public void setCommandParams(long delay, String assistType) {
        addParam("delay", String.valueOf(delay));
        addParam("assistType", assistType);
    }
}
