package com.vivo.mobilead.player;

/**
 * What a video player view tells its owner: positions and durations in milliseconds.
 */
public interface VideoMediaCallback {

    void onVideoError(int code, int extra, String msg);

    void onVideoPrepared();

    void onVideoCompletion();

    void onVideoPause();

    void onVideoResume();

    void onVideoStart();

    void onBuffering(int flag);

    /**
     * Positions are long here but int in BaseVideoView; values pass through unchanged only below
     * Integer.MAX_VALUE ms.
     */
    void onProgress(long current, long total);

    void onVideoExit();
}
