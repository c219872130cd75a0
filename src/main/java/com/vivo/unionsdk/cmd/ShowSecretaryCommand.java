package com.vivo.unionsdk.cmd;

/**
 * Opens the service's secretary (message) page.
 */
public class ShowSecretaryCommand extends BaseCommand {

    /**
     * The fixed key of a command that carries no arguments.
     */
    public static final int KEY = 30013;

    public ShowSecretaryCommand() {
        super(KEY);
    }

}
