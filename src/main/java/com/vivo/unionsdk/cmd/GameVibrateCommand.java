package com.vivo.unionsdk.cmd;

/**
 * Asks the service to play a vibration effect.
 */
public class GameVibrateCommand extends BaseCommand {

    public static final int KEY = 30006;

    public GameVibrateCommand() {
        super(KEY);
    }

    public void setEffectID(int effectId) {
        // The effect id travels as its decimal string under effectId.
        addParam("effectId", String.valueOf(effectId));
    }
}
