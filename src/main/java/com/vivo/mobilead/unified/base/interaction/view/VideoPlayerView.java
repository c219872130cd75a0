package com.vivo.mobilead.unified.base.interaction.view;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.player.VideoMediaCallback;

/**
 * The template's video node: drawn and played by the SDK's player view
 * (com.vivo.mobilead.player.VideoPlayerView). Positions and durations are in milliseconds.
 * The texts, size and switches the template sets are kept for the node.
 */
public class VideoPlayerView extends NativeViewBase {

    private final com.vivo.mobilead.player.VideoPlayerView player;
    /**
     * True from the first start until stop. It decides between startPlayback and resume.
     */
    private boolean started;
    private boolean playable;
    private boolean muted;
    /**
     * Skipping is allowed unless the template turns it off.
     */
    private boolean skipEnabled = true;
    private boolean controlsEnabled;
    private int duration;
    private int videoHeight;
    private String title;
    private String subtitle;
    private long seekPosition;

    public VideoPlayerView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        player = new com.vivo.mobilead.player.VideoPlayerView(context.forViewConstruction());
        __mNative = player;
    }

    public void setMediaCallback(VideoMediaCallback callback) {
        player.setMediaCallback(callback);
    }

    /** Starts playback the first time; later calls resume it. */
    public void start() {
        if (!started) {
            started = true;
            player.startPlayback();
        } else {
            player.resume();
        }
    }

    public void play() {
        // play and resume both only resume. Neither begins a fresh playback.
        player.resume();
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }

    public void stop() {
        // Clearing started makes the next start() call startPlayback again.
        started = false;
        player.stop();
    }

    public void release() {
        // Release does the same as stop.
        stop();
    }

    /** The player can't seek; the position is kept as the saved progress. */
    public void seekTo(long position) {
        seekPosition = position;
    }

    public long getSavedProgress() {
        // A saved seek position wins. A value of 0 or less falls back to the player's last
        // position.
        return seekPosition > 0 ? seekPosition : player.getLastCurrentPosition();
    }

    public long getElapsedMs() {
        // The same value as getCurrentPosition, widened to long.
        return player.getCurrentPosition();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getDurationMs() {
        return player.getDuration();
    }

    // the player shows its cover until the first frame; nothing more to show here
    public void showCover() {
    }

    /**
     * This and the setters below only store values on the node. They don't change the player.
     */
    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSkipEnabled(boolean skipEnabled) {
        this.skipEnabled = skipEnabled;
    }

    public void setControlsEnabled(boolean controlsEnabled) {
        this.controlsEnabled = controlsEnabled;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
