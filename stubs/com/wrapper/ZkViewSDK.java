/*
 * A stand-in for the third-party full-screen video ad renderer com.wrapper.ZkViewSDK: only the
 * members the SDK's reward view calls. The video is played by Android's VideoView; its prepared
 * and error events become onLoadSuccess and onLoadFailed.
 */
package com.wrapper;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import java.util.Map;
import java.util.WeakHashMap;

public class ZkViewSDK {

    private static final ZkViewSDK INSTANCE = new ZkViewSDK();

    // each view's player once prepared, and the views asked to be muted
    private final Map<View, MediaPlayer> players = new WeakHashMap<>();
    private final Map<View, Boolean> muted = new WeakHashMap<>();

    public static ZkViewSDK getInstance() {
        return INSTANCE;
    }

    public static class Event {
    }

    public interface ActionCallBack {
        void doAction(Map creative, String position, Event event, String from, int way, Map extras);

        void doAdClick(Map creative, String position, Event event, int way, String from, int pos, Map extras);

        void doOtherAction(Map creative, String position, Event event, int way, Map extras);

        void onSceneExpose(Map creative, String position, String type, int sourceId, Map extras);

        void preLoadInfo(Map info, Map extras);

        void onLoadFailed(Map info, String sourceId, Map extras);

        void onLoadSuccess(Map info, String sourceId, int spentSeconds, Map extras);

        void onVideoStart(Map creative, String position, int sourceId, int time, Map extras);

        void onVideoPlayEnd(Map creative, String position, int sourceId, int playedDuration, int duration, Map extras);

        void onVideoPause(Map creative, String position, int sourceId, int pos, int duration, Map extras);

        void onVideoProgress(Map creative, String position, int sourceId, int playedDuration, int duration, Map extras);
    }

    /** A view playing the video file at path; null without a path. */
    public View loadFullView(Activity activity, Context context, String path, boolean autoPlay, Map info,
                             int sourceId, Map extras, final ActionCallBack callBack) {
        if (path == null || path.length() == 0) {
            return null;
        }
        final long start = System.currentTimeMillis();
        final VideoView view = new VideoView(activity);
        view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != null) {
                    players.put(view, mp);
                    setVideoMute(view, Boolean.TRUE.equals(muted.get(view)));
                }
                if (callBack != null) {
                    callBack.onLoadSuccess(null, null, (int) ((System.currentTimeMillis() - start) / 1000), null);
                }
            }
        });
        view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (callBack != null) {
                    callBack.onLoadFailed(null, null, null);
                }
                return true;
            }
        });
        view.setVideoPath(path);
        if (autoPlay) {
            view.start();
        }
        return view;
    }

    public void pause(View view) {
        if (view instanceof VideoView) {
            ((VideoView) view).pause();
        }
    }

    public void resume(View view) {
        if (view instanceof VideoView) {
            ((VideoView) view).start();
        }
    }

    public void release(View view) {
        players.remove(view);
        muted.remove(view);
        if (view instanceof VideoView) {
            ((VideoView) view).stopPlayback();
        }
    }

    public void setVideoMute(View view, boolean mute) {
        muted.put(view, mute);
        MediaPlayer player = players.get(view);
        if (player != null) {
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }
}
