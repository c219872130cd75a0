package com.vivo.unionsdk.cmd;

/**
 * Asks the service to log the game's account out, with the reason.
 */
public class ClientRequestLogoutCommand extends BaseCommand {

    public static final int KEY = 30004;

    public ClientRequestLogoutCommand() {
        super(KEY);
    }

    public void setCommandParams(int resultCode) {
        // The code travels as its decimal string, so -1 is sent as "-1".
        addParam("resultCode", String.valueOf(resultCode));
    }
}
