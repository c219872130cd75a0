package com.vivo.unionsdk.cmd;

/**
 * Hands the service the channel the game was installed from.
 */
public class SendChannelInfoCommand extends BaseCommand {

    public static final int KEY = 30019;

    public SendChannelInfoCommand() {
        super(KEY);
    }

    /**
     * A null channel is still added under channelInfo.
     */
    public void setParams(String channelInfo) {
        addParam("channelInfo", channelInfo);
    }
}
