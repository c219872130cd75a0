package com.vivo.unionsdk.cmd;

/**
 * Shows the service's light effect at a level.
 */
public class ShowCoolLightCommand extends BaseCommand {

    public static final int KEY = 30012;

    public ShowCoolLightCommand() {
        super(KEY);
    }

    /**
     * The level travels as its decimal string under level.
     */
    public void setLevel(int level) {
        addParam("level", String.valueOf(level));
    }
}
