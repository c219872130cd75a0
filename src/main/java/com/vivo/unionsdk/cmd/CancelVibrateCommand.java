package com.vivo.unionsdk.cmd;

/**
 * Asks the service to stop the vibration.
 */
public class CancelVibrateCommand extends BaseCommand {

    /**
     * The fixed key the service reads; the command carries no arguments.
     */
    public static final int KEY = 30007;

    public CancelVibrateCommand() {
        super(KEY);
    }

}
