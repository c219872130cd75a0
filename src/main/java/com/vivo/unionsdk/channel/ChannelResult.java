package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.network.DataResult;

/**
 * The server's check of the game's channel: its result code (200 for a checked channel) and
 * whether the channel is flagged.
 */
public class ChannelResult extends DataResult {

    private int code;

    private boolean flagged;

    public void setCode(int code) {
        this.code = code;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * Only code 200 counts; the code starts at 0, so a result whose code was never set is not a
     * success.
     */
    public boolean isSuccess() {
        return code == 200;
    }

    /**
     * Read as set, whether or not the code was 200.
     */
    public boolean isFlagged() {
        return flagged;
    }
}
