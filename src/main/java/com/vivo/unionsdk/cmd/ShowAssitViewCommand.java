/*
 * Sends key 30010 with the assistant's last position, full-screen flag and type, each stored as a
 * string. For example, lastX 0 becomes "0" and fullScreen true becomes "true".
 */
package com.vivo.unionsdk.cmd;

/**
 * Shows the service's floating assistant over the game.
 */
public class ShowAssitViewCommand extends BaseCommand {

    public static final int KEY = 30010;

    public ShowAssitViewCommand() {
        super(KEY);
    }

    public void setCommandParams(int lastX, int lastY, boolean fullScreen, String assistType) {
        addParam("lastX", String.valueOf(lastX));
        addParam("lastY", String.valueOf(lastY));
        addParam("fullScreen", String.valueOf(fullScreen));
        addParam("assistType", assistType);
    }
}
