package com.vivo.mobilead.util.track;

/**
 * Receives the track events of an ad after its click.
 */
public interface TrackListener {
    void onTrack(TrackEvent track);
}
