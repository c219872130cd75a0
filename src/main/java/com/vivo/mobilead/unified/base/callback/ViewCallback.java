package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.AdConfig;

/**
 * What a reward video's control layer (ControlView) tells the video view: its buttons
 * (close, play/pause, mute) and when it is ready.
 */
public interface ViewCallback {
    void onReady();

    void onCloseClick();

    void onPlay();

    void onPause();

    void onResume();

    void onMuteToggle();

    /**
     * onPlayEvent and onCloseEvent carry the tap's AdConfig. The other calls carry nothing.
     */
    void onPlayEvent(AdConfig config);

    void onCloseEvent(AdConfig config);

    void onClose();
}
