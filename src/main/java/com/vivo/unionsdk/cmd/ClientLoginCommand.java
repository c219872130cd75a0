package com.vivo.unionsdk.cmd;

/**
 * Hands the service the account the SDK logged in with (or only checks it).
 */
public class ClientLoginCommand extends BaseCommand {

    public static final int KEY = 30003;

    public ClientLoginCommand() {
        super(KEY);
    }

    public void setCommandParams(String loginInfo, boolean checkOnly) {
        addParam("loginInfo", loginInfo);
        // checkOnly travels as the string "true" or "false", next to the login info.
        addParam("checkOnly", String.valueOf(checkOnly));
    }
}
