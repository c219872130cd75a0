package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.vivo.ad.model.AdData;
import com.vivo.ad.view.AdDialog;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.OnAdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.click.ClickableBaseView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdClickDispatcher;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.IntentUtils;
import com.yh.zxrj.vivo.R;

/**
 * Base of the reward card views (RewardCardView): the ad's video in contentLayout, the close
 * button over it, and an app info panel that the subclass lays out beside the video in landscape
 * (layoutLandscape) or under it in portrait (layoutPortrait, layoutPortraitCompact on a short
 * screen). Once the video plays a 1 s tick reports the time played (onTimeUpdate); the first tick
 * lets the subclass show its highlight. At the reward time (the config's, as in RewardVideoView2)
 * the ad is finished (onFinish): the reward is granted and the close button closes the page.
 * Clicks go to clickCallback, which hands the ad's click on as RewardVideoView2 does.
 */
public abstract class BaseAdView2 extends BaseAdView {

    /**
     * One id for the info panel, made once when the class loads and shared by every card, so
     * layout rules can point at the panel by this id.
     */
    protected static final int INFO_VIEW_ID = View.generateViewId();

    protected Context context;
    protected AdData adData;
    protected BackUrlInfo backUrlInfo;
    protected String positionId;
    protected boolean isFinished;
    /** Whether a click on the card's background is an ad click (the config's bit, as in RewardVideoView2). */
    protected boolean bgClickEnabled;
    protected RelativeLayout contentLayout;
    protected CloseView closeView;
    protected AppInfoView appInfoView;
    protected View actionView;
    protected AdDialog.DialogListener dialogListener;
    protected UnifiedVivoRewardVideoAdListener rewardListener;
    private MediaListener mediaListener;
    private VideoView videoView;
    private int rewardDuration;
    private int played;
    private boolean ticking;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The card's two kinds of click: the action button and the card's area. */
    public interface ClickCallback {
        void onButtonClick(AdConfig clickInfo, int type);

        void onAreaClick(AdConfig clickInfo, int type);
    }

    protected ClickCallback clickCallback = new ClickCallback() {
        @Override
        public void onButtonClick(AdConfig clickInfo, int type) {
            dispatchClick(clickInfo, type);
        }

        @Override
        public void onAreaClick(AdConfig clickInfo, int type) {
            dispatchClick(clickInfo, type);
        }
    };

    /**
     * Runs on the main looper once a second while the video plays. played counts whole seconds.
     * With rewardDuration 15, the 15th run calls onFinish and posts no further run.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            played++;
            // The highlight shows on the first second only, and a resume does not bring it back.
            if (played == 1) {
                showHighlight();
            }
            onTimeUpdate(played * 1000L);
            // The isFinished check keeps onFinish, and with it onRewardVerify, to a single call.
            // With rewardDuration 0, the first run already finishes.
            if (played >= rewardDuration && !isFinished) {
                onFinish();
            }
            // Once finished, the chain of runs ends here, and pause2 or resume2 do not restart it.
            if (!isFinished) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public BaseAdView2(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void bindAd(AdData adData, BackUrlInfo backUrlInfo, String posId, int width, int height) {
        this.adData = adData;
        this.backUrlInfo = backUrlInfo;
        this.positionId = posId;
        // Without a config, rewardDuration stays 0 and bgClickEnabled stays false.
        if (adData != null && adData.getConfig() != null) {
            rewardDuration = adData.getConfig().getLayoutFlag();
            // Bit 2 of the config's getMaxRetries value switches background clicks on.
            bgClickEnabled = IntentUtils.getBit(adData.getConfig().getMaxRetries(), 2) == 1;
        }
        // The layouts work on contentLayout and closeView, so setupViews has to run before any of
        // them.
        setupViews();
        if (DensityUtil2.getScreenOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
            layoutLandscape();
        } else if (getResources().getConfiguration().screenHeightDp < 640) {
            layoutPortraitCompact();
        } else {
            layoutPortrait();
        }
    }

    /** The video area filling the view, playing the ad's cached video, and the close button. */
    public void setupViews() {
        contentLayout = new RelativeLayout(context);
        addView(contentLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Without a video URL no VideoView is made. Nothing starts the ticks then, and pause2,
        // resume2 and release2 have no video to act on.
        if (adData != null && adData.getRewardInfo() != null && adData.getRewardInfo().getUrl() != null) {
            videoView = new VideoView(context);
            // Ticks start once the video is prepared, not at start(), so the countdown runs only
            // once the video can play.
            videoView.setOnPreparedListener(mp -> startTicks());
            videoView.setVideoPath(DiskCache.getInstance().getCachePath(adData.getRewardInfo().getUrl()));
            RelativeLayout.LayoutParams videoLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            videoLp.addRule(CENTER_IN_PARENT);
            contentLayout.addView(videoView, videoLp);
            videoView.start();
        }
        closeView = new CloseView(context);
        // Before the reward is earned this click does nothing. After it, the close is reported and
        // the page ends if the context is an Activity.
        closeView.setOnClickListener(v -> {
            if (isFinished) {
                if (rewardListener != null) {
                    rewardListener.onAdClose();
                }
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeLp.addRule(ALIGN_PARENT_RIGHT);
        closeLp.addRule(ALIGN_PARENT_BOTTOM);
        // Added to this view after contentLayout, so it is drawn above the video.
        addView(closeView, closeLp);
    }

    public abstract void layoutLandscape();

    public abstract void layoutPortrait();

    public abstract void layoutPortraitCompact();

    /** The subclass's highlight on its info panel while the video plays. */
    public void showHighlight() {
    }

    /** The time played so far, in ms: the close button counts down to the reward. */
    public void onTimeUpdate(long duration) {
        if (!isFinished) {
            // duration is in ms. With rewardDuration 15 and duration 4000 the button shows 11, and
            // the value never goes below 0.
            closeView.setText(context.getString(R.string.reward_countdown, Math.max(0, rewardDuration - duration / 1000)));
        }
    }

    /** The reward time is reached: the reward is granted and the close button closes. */
    public void onFinish() {
        // Set first, so the tick stops posting and the close button starts closing.
        isFinished = true;
        closeView.setText(R.string.reward_close);
        if (rewardListener != null) {
            rewardListener.onRewardVerify();
        }
    }

    /** Makes the ad's action button (shown over the video) if there is none yet. */
    public void prepareActionView() {
        // Repeated calls keep the first button.
        if (actionView != null) {
            return;
        }
        ClickableBaseView button = new ClickableBaseView(context);
        button.applyDefaultStyle();
        button.setText(adData);
        button.setOnAWClickListener(new OnAdWidgetClickListener() {
            @Override
            public void onClick(View view, AdConfig clickInfo) {
                // Click type 3 after the reward is earned, 0 before.
                clickCallback.onButtonClick(clickInfo, isFinished ? 3 : 0);
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_HORIZONTAL);
        button.setLayoutParams(lp);
        // Not added to any parent here; getActionView hands it out for placing.
        actionView = button;
    }

    public View getActionView() {
        return actionView;
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        this.rewardListener = listener;
    }

    @Override
    public void pause2() {
        // No tick is pending while paused, so paused time is not counted.
        handler.removeCallbacks(tick);
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void resume2() {
        // Only after the video was prepared. Before that, onPrepared starts the ticks itself. A
        // second part-way through at pause is counted again from zero.
        if (videoView != null && ticking) {
            videoView.start();
            if (!isFinished) {
                handler.postDelayed(tick, 1000);
            }
        }
    }

    @Override
    public void release2() {
        // Stops the tick chain before the playback, so no tick runs on a stopped video.
        handler.removeCallbacks(tick);
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    private void startTicks() {
        // A second onPrepared must not start a second tick chain, which would count time twice.
        if (!ticking) {
            ticking = true;
            handler.postDelayed(tick, 1000);
        }
    }

    private void dispatchClick(AdConfig clickInfo, int type) {
        // The slot id, back URL and click type go on the click info before it is handed on.
        clickInfo.setSlotId(positionId).setBackUrlInfo(backUrlInfo).setClickType(type);
        AdClickDispatcher.handleAdClick(context, adData, clickInfo);
        if (rewardListener != null) {
            rewardListener.onAdClick();
        }
    }

    /** The close button: its countdown text, colour, distance from the bottom and background. */
    public static class CloseView extends TextView {

        public CloseView(Context context) {
            super(context);
            setTextColor(Color.WHITE);
            int pad = DensityUtil2.dp2px(context, 8f);
            setPadding(pad, pad, pad, pad);
        }

        /** A colour Color.parseColor reads; any other keeps the current one. */
        public void setCloseTextColor(String color) {
            // parseColor throws for an unknown colour. Catching RuntimeException also covers a
            // null string.
            try {
                setTextColor(Color.parseColor(color));
            } catch (RuntimeException e) {
            }
        }

        public void setOffset(Context context, int offset) {
            // Only takes effect once the view has RelativeLayout params, as it does after
            // setupViews adds it.
            if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) getLayoutParams()).bottomMargin = offset;
                requestLayout();
            }
        }

        public void setRewardCloseBg(Drawable background) {
            setBackground(background);
        }
    }
}
