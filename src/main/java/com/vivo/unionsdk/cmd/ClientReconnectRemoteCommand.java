package com.vivo.unionsdk.cmd;

/**
 * Tells the service the SDK connected to it again.
 */
public class ClientReconnectRemoteCommand extends BaseCommand {

    /**
     * The fixed key of a command that carries no arguments.
     */
    public static final int KEY = 30002;

    public ClientReconnectRemoteCommand() {
        super(KEY);
    }

}
