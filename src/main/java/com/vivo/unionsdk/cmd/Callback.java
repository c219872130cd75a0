package com.vivo.unionsdk.cmd;

import android.content.Context;

/**
 * A command the game service sends back to the SDK (an answer), run when it arrives.
 */
public abstract class Callback extends BaseCommand {

    /**
     * CommandClient builds callbacks by reflection, so each subclass needs a public no-argument
     * constructor.
     */
    public Callback(int commandKey) {
        super(commandKey);
    }

    // billionsCodeValid: whether the command came over the service's registered client channel.
    public abstract void doExec(Context context, boolean billionsCodeValid);
}
