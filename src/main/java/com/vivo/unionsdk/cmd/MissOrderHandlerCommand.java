package com.vivo.unionsdk.cmd;

/**
 * Tells the service the game handles lost (paid, undelivered) orders.
 */
public class MissOrderHandlerCommand extends BaseCommand {

    /**
     * The fixed key of a command that carries no arguments.
     */
    public static final int KEY = 30016;

    public MissOrderHandlerCommand() {
        super(KEY);
    }

}
