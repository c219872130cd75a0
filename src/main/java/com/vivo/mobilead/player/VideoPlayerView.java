/*
 * Simulates ad video playback with a cover image and a one-second tick clock instead of decoding
 * media. setAdData loads a bitmap from the ad's first click URL; on success it shows the image,
 * reports the video prepared, and starts playback and the timer. The timer thread posts each tick
 * to the main-thread handler, which reports progress and advances currentPosition by 1000 ms until
 * it reaches getDuration; handleCompletion then reports and stops. pause, resume and startPlayback
 * run through the handler and change playState, which gates the allowed transitions. initViews
 * must run before setAdData.
 */
package com.vivo.mobilead.player;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdCreativeInfo;
import com.vivo.ad.model.AdData;
import com.vivo.ad.view.AdImageView;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.OnAdWidgetClickListener;
import com.vivo.mobilead.util.AdLogger;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback2;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 视频播放view
 */
public class VideoPlayerView extends BaseVideoView {
    private static final String logTag = PlayerLog.class.getSimpleName();
    private AdData videoAd; // 视频对应AdData
    private AdImageView imageView; // 播放view上蒙版，显示视频封面
    private PlayReport playReport; // 进度上报
    private VideoMediaCallback meidaCallback; // 媒体回调
    /**
     * State codes used here: 1 initial, 4 started, 5 paused, 6 resumed, 10 completed, 11 released.
     * pause accepts 4 or 6; resume accepts only 5.
     */
    private int playState = 1; // 初始播放状态
    /**
     * Timer ticks and the public state calls post here, so progress updates and playState changes
     * run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()); // 主线程handler
    /**
     * Non-null means a timer is running; startProgressTimer refuses to create a second one, and
     * stopProgressTimer nulls it so a later start can make a fresh one.
     */
    private ScheduledExecutorService executor; // 进度计时器
    /**
     * Advanced only by timer ticks and never reset by stop, so resume continues from where pause
     * left off.
     */
    private int currentPosition; // 当前播放时间进度 单位：ms
    /**
     * Set on focus loss to whether the view was in state 4 or 6, so regaining focus resumes only a
     * video that was playing.
     */
    private boolean resumeOnFocus = true; // 重新获得焦点后是否恢复播放
    private float touchDownY; // 用于是否禁止滑动
    private long lastPosition; // 上次播放位置
    /**
     * Fallback in seconds; getDuration overwrites it with the config's minWidth whenever a config
     * exists.
     */
    private int duration = 15; // 视频时长 单位：s
    private int adDuration1; // 广告判断时长 单位：ms
    private int adDuration2; // 广告时长判断 单位：ms

    public VideoPlayerView(Context context) {
        super(context);
        VideoConstant.PlayerType playerType = VideoConstant.PlayerType.EXO;
    }

    @Override
    public void setNeedLooper(boolean b) {

    }

    @Override
    public void initViews() {
        // Full-size cover image; its ad-widget click is forwarded to this view's performClick, so
        // clicks reach whatever click listener the view has.
        imageView = new AdImageView(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);
        imageView.setOnADWidgetClickListener(new OnAdWidgetClickListener() {
            @Override
            public void onClick(View view, com.vivo.mobilead.model.AdConfig clickInfo) {
                performClick();
            }
        });
        addView(imageView);

        setBackgroundColor(Color.BLACK);
        playReport = new PlayReport();

        initPlayer();
    }

    /**
     * Requires initViews first, because it writes into playReport. If the material has no click
     * URL, no image loads and playback never starts from here.
     */
    @Override
    public void setAdData(AdData adData) {
        videoAd = adData;
        playReport.adInfo = adData;
        String clickUrl = "";
        AdCreativeInfo info = adData.getMaterialInfo();
        if (info != null && info.getClickUrls() != null && info.getClickUrls().size() > 0) {
            clickUrl = (String) info.getClickUrls().get(0);
        }

        if (!TextUtils.isEmpty(clickUrl)) {
            // On success the prepared callback, startPlayback and the timer run in that order. The
            // timer ticks immediately, so the first progress report is at position 0.
            ImageLoader.getInstance().load(clickUrl, new ImageLoadCallback2() {
                @Override
                public void onSuccess(String src, Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);

                    if (meidaCallback != null) {
                        meidaCallback.onVideoPrepared();
                    }

                    startPlayback();
                    startProgressTimer();
                }

                @Override
                public void onFail(VivoAdError error) {
                    String msg = StringDecryptor.decryptToString(new byte[]{}, 0x41) + error.getErrorMsg();
                    AdLogger.logDebug(StringDecryptor.decryptToString(new byte[]{}, 0xa1), msg);
                    if (meidaCallback != null) {
                        // A failed load reports error code 40214 and leaves playState unchanged,
                        // so the timer never starts.
                        meidaCallback.onVideoError(40214, 0, error.getErrorMsg());
                    }
                }
            });
        }

        AdConfig adConfig = adData.getConfig();
        if (adConfig != null) {
            // minWidth holds seconds and is converted to ms, and adDuration2 is raised to at least
            // adDuration1. Example: minWidth 15 and minHeight 10000 give 15000 for both.
            adDuration1 = adConfig.getMinWidth() * 1000;  // 转成ms
            adDuration2 = adConfig.getMinHeight();
            if (adDuration2 < adDuration1) {
                adDuration2 = adDuration1;
            }
        }
    }

    // 设置释放状态，隐藏loadingView并取消屏幕常亮
    private void release() {
        // State 11 is set at once, but hiding the loading view and clearing keep-screen-on are
        // posted to the main thread.
        try {
            playState = 11; // 已释放
            handler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    loadingView.setVisibility(GONE);
                    setKeepScreenOn(false);
                }
            });
        } catch (Exception e) {
            AdLogger.logDebug(logTag, e.getMessage() + "");
        }
    }

    /**
     * Ticks every 1000 ms from time zero on a single background thread. Example with a 15000 ms
     * duration: progress is reported for 0 through 14000, and the tick that sees 15000 posts
     * handleCompletion.
     */
    public void startProgressTimer() {
        if (executor != null) return;
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (executor == null || executor.isShutdown()) {
                    VideoPlayerView.this.stop();
                }

                if (currentPosition >= getDuration()) { // 结束状态
                    handler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            handleCompletion();
                            handler.removeCallbacks(this);
                        }
                    });
                } else {  //更新进度
                    handler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (meidaCallback != null) {
                                meidaCallback.onProgress(currentPosition, getDuration());
                            }
                            // Incremented after reporting, so each report shows the position the
                            // tick started at.
                            currentPosition += 1000;
                        }
                    });
                }

            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * shutdownNow stops future ticks, but runnables already posted to the handler can still run.
     */
    public void stopProgressTimer() {
        try {
            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Marks completion with state 10 and notifies the callback. It then sends one duration report
     * with playStatus 1 and the final position and duration. Last, stop shuts the timer and moves
     * the state to 11.
     */
    public void handleCompletion() {
        playState = 10; // 播放完成
        if (meidaCallback != null) {
            meidaCallback.onVideoCompletion();
        }
        playReport.playStatus = 1;
        playReport.progress = currentPosition;
        playReport.duration = getDuration();
        AdReportUtil.reportDurationBatch(playReport.adInfo, playReport.source, playReport.positionId, playReport.requestId, 1, playReport.progress,
                playReport.duration, playReport.extra, null);
        stop();
    }

    @Override
    public int getLastCurrentPosition() {
        return (int) lastPosition;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // On focus loss the playing flag is saved before pause runs, since pause moves a playing
        // state to 5 and the flag would then read false.
        if (hasWindowFocus) {
            if (resumeOnFocus) {
                resume();
            }
        } else {
            resumeOnFocus = isPlayingState();
            pause();
        }
    }

    // 4：开始播放，6：恢复播放
    public boolean isPlayingState() {
        // Start (4) and resume (6) both count as playing.
        return playState == 4 || playState == 6;
    }

    @Override
    public void setMediaCallback(VideoMediaCallback callback) {
        meidaCallback = callback;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    // 视频时长，有广告配置时返回ms
    @Override
    public int getDuration() {
        // Reads the config's minWidth as seconds on each call and caches it in duration. Example:
        // minWidth 30 returns 30000; with no ad or config the stored 15 gives 15000.
        if (videoAd != null) {
            if (videoAd.getConfig() != null) {
                duration = videoAd.getConfig().getMinWidth();
                return duration * 1000;
            }
        }
        return duration * 1000;
    }

    // 设置intercept=false禁止滑动
    @Override
    public void setOnTouchListenerIntercept(final boolean intercept) {
        // Each call replaces the earlier touch listener. When intercept is false, an up event more
        // than 5 dp vertically from its down event is consumed, so the view's own touch handling,
        // including click, never sees it.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float y = motionEvent.getY();
                        if (!intercept && Math.abs(y - touchDownY) > DensityUtil2.dip2px(getContext(), 5f)) {
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void pause() {
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only playing states pause; in states 1, 5, 10 or 11 the call does nothing,
                    // so repeated pauses are harmless.
                    if ((playState == 4 || playState == 6)) {
                        if (meidaCallback != null) {
                            meidaCallback.onVideoPause();
                        }

                        loadingView.setVisibility(GONE);
                        playState = 5; // 暂停
                        setKeepScreenOn(false);
                        // Stopping the timer freezes currentPosition, which resume continues from.
                        stopProgressTimer();
                    }
                } catch (Exception e) {
                    AdLogger.logDebug(StringDecryptor.decryptToString(new byte[]{}, 0x94), "" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void stop() {
        // Only lastPosition is reset; currentPosition keeps its value after stop.
        lastPosition = 0;
        stopProgressTimer();
        release();
    }


    @Override
    public void resume() {
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only a paused view resumes; a stopped or completed view sits in state 11 and
                    // stays there.
                    if (playState == 5
                    ) {
                        if (meidaCallback != null) {
                            meidaCallback.onVideoResume();
                        }

                        loadingView.setVisibility(GONE);
                        playState = 6; // 恢复播放
                        setKeepScreenOn(true);
                        startProgressTimer();
                    }
                } catch (Exception e) {
                    AdLogger.logDebug(StringDecoder.decodeString(new byte[]{}, 0xed), "" + e.getMessage());
                }

            }
        });
    }

    // 开始播放
    public void startPlayback() {
        // Sets state 4 whatever the previous state was, and relies on startProgressTimer's null
        // check to avoid a second timer.
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (meidaCallback != null) {
                        meidaCallback.onVideoStart();
                    }

                    playState = 4; // 开始播放
                    loadingView.setVisibility(GONE);
                    setKeepScreenOn(true);

                    startProgressTimer();
                } catch (Exception e) {
                    AdLogger.logDebug(StringDecryptor.decryptToString(new byte[]{}, 0x64), "" + e.getMessage());
                }
            }
        });
    }

}
