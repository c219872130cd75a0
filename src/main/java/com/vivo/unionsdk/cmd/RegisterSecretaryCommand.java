package com.vivo.unionsdk.cmd;

/**
 * Asks the service for the secretary's message counts.
 */
public class RegisterSecretaryCommand extends BaseCommand {

    /**
     * The fixed key of a command that carries no arguments.
     */
    public static final int KEY = 30014;

    public RegisterSecretaryCommand() {
        super(KEY);
    }

}
