package com.vivo.unionsdk.cmd;

/**
 * Registers an account the game logged in with by itself.
 */
public class RegisterLoginCommand extends BaseCommand {

    public static final int KEY = 30021;

    public RegisterLoginCommand() {
        super(KEY);
    }

    /**
     * All four travel as given; a null argument still adds its key with a null value.
     */
    public void setCommandParams(String accountId, String token, String authCode, String extra) {
        addParam("accountId", accountId);
        addParam("token", token);
        addParam("authCode", authCode);
        addParam("extra", extra);
    }
}
