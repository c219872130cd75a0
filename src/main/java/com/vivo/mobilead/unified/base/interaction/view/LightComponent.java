package com.vivo.mobilead.unified.base.interaction.view;

import com.vivo.ad.model.AdData;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.overlay.H5View;
import com.vivo.mobilead.unified.base.view.overlay.WebCallback;

/**
 * A template node showing the ad's H5 page ("light" component) in an H5View: bound to the ad,
 * loaded on startDisplay, paused and resumed with the screen. It keeps the player state the screen
 * gives it (state, muted, playing, progress); active marks a smart H5 page.
 */
public class LightComponent extends NativeViewBase {

    private final H5View h5View;
    private int state;
    private boolean muted;
    private boolean playing;
    private int progress;

    public LightComponent(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        // The H5View is this node's native view, built with the template's context.
        h5View = new H5View(context.forViewConstruction());
        __mNative = h5View;
    }

    public void setActive(boolean active) {
        // active switches the H5View into its smart H5 mode.
        h5View.setSmartH5(active);
    }

    /**
     * Binding only passes the data. Nothing loads until startDisplay.
     */
    public void bindAd(AdData adData, String sourceAppend, BackUrlInfo backUrlInfo, int from, int type) {
        h5View.setData(adData, sourceAppend, backUrlInfo, from, type);
    }

    public void startDisplay() {
        h5View.startLoad();
    }

    /**
     * state, muted, playing and progress are only stored on this node. None of them reach the
     * H5View.
     */
    public void updateState(int state) {
        this.state = state;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void pausePlayback() {
        h5View.pause();
    }

    public void resumePlayback() {
        h5View.resume();
    }

    public void setWebCallback(WebCallback callback) {
        h5View.setWebCallback(callback);
    }

    public void destroy() {
        h5View.destroy();
    }
}
