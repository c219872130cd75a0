package com.vivo.unionsdk.cmd;

/**
 * Asks for the game's community (forum) entry.
 */
public class RequestCommunityCommand extends BaseCommand {

    /**
     * The fixed key of a command that carries no arguments.
     */
    public static final int KEY = 30015;

    public RequestCommunityCommand() {
        super(KEY);
    }

}
