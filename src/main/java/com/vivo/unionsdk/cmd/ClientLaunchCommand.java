package com.vivo.unionsdk.cmd;

/**
 * Tells the service the game started: its channel and version.
 */
public class ClientLaunchCommand extends BaseCommand {

    public static final int KEY = 30001;

    public ClientLaunchCommand() {
        super(KEY);
    }

    /**
     * Sent as channelInfo and pkgVersion; null values are still added under their keys.
     */
    public void setParams(String channelInfo, String packageVersion) {
        addParam("channelInfo", channelInfo);
        addParam("pkgVersion", packageVersion);
    }
}
