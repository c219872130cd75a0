package com.vivo.unionsdk.cmd;

/**
 * Tells the service the game's configuration (orientation) changed.
 */
public class ConfigurationChangedCommand extends BaseCommand {

    /**
     * The fixed key of a command that carries no arguments.
     */
    public static final int KEY = 30005;

    public ConfigurationChangedCommand() {
        super(KEY);
    }

}
