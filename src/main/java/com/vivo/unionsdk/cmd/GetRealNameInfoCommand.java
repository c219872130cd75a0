package com.vivo.unionsdk.cmd;

/**
 * Asks for the account's real-name state and age.
 */
public class GetRealNameInfoCommand extends BaseCommand {

    /**
     * Carries no arguments; the key alone identifies the request.
     */
    public static final int KEY = 30009;

    public GetRealNameInfoCommand() {
        super(KEY);
    }

}
