package com.vivo.unionsdk.cmd;

/**
 * Asks whether the player allows vibrations.
 */
public class QueryVibrateEnableStatusCommand extends BaseCommand {

    /**
     * The fixed key of a command that carries no arguments.
     */
    public static final int KEY = 30008;

    public QueryVibrateEnableStatusCommand() {
        super(KEY);
    }

}
