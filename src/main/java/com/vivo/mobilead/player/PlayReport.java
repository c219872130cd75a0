package com.vivo.mobilead.player;

import com.vivo.ad.model.AdData;

/**
 * What a player reports about its playback when it ends: the ad, where it was shown, how far it
 * played (ms) of how long (ms), and the play status (1 = completed).
 */
public class PlayReport {
    public AdData adInfo;
    public String source;
    public String positionId;
    public String requestId;
    /**
     * progress and duration are both in ms; progress equals duration only when playback ran to the
     * end.
     */
    public int progress;
    public int duration;
    public String extra;
    public int playStatus;
}
