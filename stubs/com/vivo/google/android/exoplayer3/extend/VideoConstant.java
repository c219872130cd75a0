/*
 * A stand-in for the SDK's repackaged ExoPlayer (com.vivo.google.android.exoplayer3): only the
 * player-type constant the ad video view names; playback itself goes through Android's player.
 */
package com.vivo.google.android.exoplayer3.extend;

public class VideoConstant {

    public enum PlayerType {
        EXO
    }
}
