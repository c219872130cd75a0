package com.vivo.unionsdk.cmd;

/**
 * A command by name the game sends through the SDK, with its arguments.
 */
public class VivoUnionCommand extends BaseCommand {

    public static final int KEY = 30023;

    public VivoUnionCommand() {
        super(KEY);
    }

    /**
     * Both values pass unchanged; params is one string here, not a map.
     */
    public void setCommandParams(String commandId, String params) {
        addParam("commandId", commandId);
        addParam("params", params);
    }
}
