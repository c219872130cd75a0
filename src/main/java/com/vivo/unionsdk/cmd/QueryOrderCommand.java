package com.vivo.unionsdk.cmd;

/**
 * Asks the service for the account's lost orders.
 */
public class QueryOrderCommand extends BaseCommand {

    /**
     * The fixed key of a command that carries no arguments.
     */
    public static final int KEY = 30017;

    public QueryOrderCommand() {
        super(KEY);
    }

}
