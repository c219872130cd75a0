/*
 * Keeps a playing flag for the video frame and tells the MediaListener only when that flag flips.
 * Start and pause each need a listener and the opposite state, so repeated calls report nothing.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * The view a native video ad plays in. It plays only what a loaded response registered with it.
 */
public class NativeVideoView extends FrameLayout {
    private MediaListener mediaListener;
    private boolean playing;

    public NativeVideoView(Context context) {
        super(context);
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void start() {
        if (!playing && mediaListener != null) {
            playing = true;
            mediaListener.onVideoPlay();
        }
    }

    public void pause() {
        if (playing && mediaListener != null) {
            playing = false;
            mediaListener.onVideoPause();
        }
    }

    public void release() {
        // Clears the flag without calling onVideoPause, and drops the listener, so start does
        // nothing until setMediaListener is called again.
        playing = false;
        mediaListener = null;
    }
}
