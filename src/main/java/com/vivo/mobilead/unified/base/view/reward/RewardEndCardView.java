/*
 * Extends the reward video view with an end state: after the video finishes, or when a close
 * request is diverted, it releases playback, shows the player's light view and, if enabled, adds a
 * floating item card at the bottom right. bindAd reads two flags from the config's getMaxRetries
 * value: position 2 decides whether the floating card appears and position 1 decides whether close
 * requests lead to the end state. Once endCardShown is set, lifecycle calls only pause or resume
 * the light view, and a further close request finishes the hosting Activity instead of running the
 * base close flow. Which branch runs also depends on inherited state such as cardShown,
 * templateMode, rewarded and dialogShowing.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.OnAdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.floatitem.FloatLayerItemView;
import com.vivo.mobilead.util.AdClickDispatcher;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdShowHelper;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.IntentUtils;

/**
 * 激励视频 二落
 */
public class RewardEndCardView extends RewardVideoView {

    /**
     * 视频播放完结尾的卡片
     */
    private FloatLayerItemView endCardView2;

    /**
     * 结尾卡片是否展示了
     */
    private boolean endCardShown = false;

    /**
     * 是否展示结尾卡片
     */
    private int endCardFlag;
    /**
     * 关闭时是否展示结尾卡片
     */
    private int closeFlag;

    public RewardEndCardView(Context context, AdContainer vafHolder, int sourceFrom) {
        super(context, vafHolder, sourceFrom);
    }

    @Override
    public void bindAd(final AdData data, BackUrlInfo infoData, String materialUrl, int cacheType, int offlineType) {
        // data.getConfig() is called without a null check, so data must be non-null; when the
        // config is null, both flags stay 0 and neither end-card feature is enabled.
        super.bindAd(data, infoData, materialUrl, cacheType, offlineType);
        AdConfig adConfig = data.getConfig();
        if (adConfig != null) {
            int adConfigCode = adConfig.getMaxRetries();
            // Each flag enables its feature only when IntentUtils.getBit returns 1: endCardFlag
            // controls showing the floating card and closeFlag controls diverting close requests.
            endCardFlag = IntentUtils.getBit(adConfigCode, 2);
            closeFlag = IntentUtils.getBit(adConfigCode, 1);
        }
    }

    /**
     * 显示结尾卡片
     */
    private void showEndCard2() {
        // Set first and never reset, so from here on onStart, onPause, onResume and onCloseRequest
        // all take their end-card branches.
        endCardShown = true;

        // 释放视频播放资源
        releaseVideoView();
        // 停止播放
        stopPlayback();
        // 隐藏模板视图
        hideEndCard();
        // 视频模式下
        playerView.showVideo();
        // 恢复光厂图片
        playerView.resumeLight();
        // 光厂静音设置
        playerView.setLightMuted(muted);
        // 隐藏视频帷幕
        if (infoView != null) {
            // Hides the info overlay so that only the light view and the optional card remain
            // visible.
            infoView.setVisibility(ViewBase.GONE);
        }

        // 显示结尾卡片
        if (endCardFlag == 1) {
            // With endCardFlag other than 1, the end state shows only the light view and no
            // floating card.
            setEndCardVisible(true);
        }
    }

    @Override
    public void onVideoFinished() {
        // This path runs only while the inherited cardShown is false; otherwise the base class
        // handles the finish.
        if (!cardShown) {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }

            // Falls back to the stored duration when the video view is already gone.
            int duration = videoView == null ? (int) this.duration : videoView.getDurationMs();
            AdReportUtil.reportVideoEnd(adData, (int) playPosition, duration, 1, sourceAppend, requestId);
            // completeReported and rewarded are latched, so the completion report and the reward
            // callback each fire at most once, even if this method runs again.
            if (!completeReported) {
                completeReported = true;
                // 视频播放完成上报
                AdShowHelper.reportShowSimple(adData, AdRequestUrls.AdEventType.VIDEO_COMPLETE, sourceAppend);
            }

            stopPlayback();

            if (!rewarded) {
                rewarded = true;
                if (rewardListener != null) {
                    rewardListener.onRewardVerify();
                }
            }
            showPlayingViews();
            showEndCard2();
        } else {
            super.onVideoFinished();
        }
    }

    @Override
    public void onRequestClose() {
        // A close request is diverted to the end state only outside template mode, with no card
        // shown and closeFlag equal to 1; unlike onCloseRequest, this check does not look at
        // rewarded.
        if (templateMode || cardShown || closeFlag != 1) {
            super.onRequestClose();
        } else {
            showEndCard2();
        }
    }

    @Override
    public void onCloseRequest() {
        // 结尾卡片是否展示
        if (endCardShown) {
            // 回调给业务方广告关闭
            if (rewardListener != null) {
                rewardListener.onAdClose();
            }

            // Uses the last known position when the video view has been released, as it is after
            // showEndCard2.
            int currPos = videoView == null ? (int) playPosition : videoView.getCurrentPosition();
            // 上报关闭事件
            AdReportUtil.reportVideoEvent(adData, sourceAppend, requestId, 1, currPos, 7);
            // Cancels the timer entry keyed by startTime before the screen closes.
            com.vivo.mobilead.util.TimerManager.getInstance().cancel(startTime);
            // Finishes only when the context is an Activity; otherwise the callback and the report
            // still happen but the screen stays.
            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                activity.finish();
            }
        } else if (templateMode || cardShown || closeFlag != 1) {
            super.onCloseRequest();
        } else {
            // When the close is diverted, a user who has been rewarded sees the end state and one
            // who has not gets the close dialog.
            if (rewarded) {
                // 激励成功显示结尾卡
                showEndCard2();
            } else {
                showCloseDialog();
            }
        }

    }

    @Override
    public void onStart() {
        // Calls this class's onResume rather than super.onStart, so the dialog and end-card checks
        // there also apply at start.
        if (endCardShown) {
            // 对于双落页，如果结尾卡片展示了，则不做播放状态处理即可
        } else {
            onResume();
        }
    }

    @Override
    public void onPause() {
        // In the end state, only the light view is paused and muted, and the inherited video pause
        // logic is skipped.
        if (endCardShown) {
            playerView.pauseLight();
            playerView.setLightMuted(true);
        } else {
            super.onPause();
        }
    }

    @Override
    public void onResume() {
        // While a dialog is showing, nothing resumes, in either state.
        if (dialogShowing) {
            return;
        }

        if (endCardShown) {
            // 恢复播放状态
            if (playerView != null) {
                playerView.resumeLight();
                // Restores the muted setting instead of the forced mute applied in onPause.
                playerView.setLightMuted(muted);
            }
        } else {
            super.onResume();
        }
    }

    /**
     * 底部二落
     */
    private void setEndCardVisible(boolean visible2) {
        // The card is built only once, on the first visible request, and later calls just toggle
        // its visibility.
        if (visible2) {
            if (endCardView2 == null && getContext() != null) {
                Context context = getContext();
                if (actionView != null) {
                    // Stops the action view's animation before the card is added on top of it.
                    actionView.stopAnimation();
                }

                endCardView2 = new FloatLayerItemView(getContext());
                endCardView2.bindAdInfo(adData, context);
                RelativeLayout.LayoutParams endCardLayoutParams2 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                endCardLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                endCardLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // A reward showType of 2 gives an 86dp bottom margin and any other value gives
                // 126dp, keeping the card above the controls at the bottom.
                if (adData != null && adData.getRewardInfo() != null && adData.getRewardInfo().getShowType() == 2) {
                    endCardLayoutParams2.bottomMargin = DensityUtil2.dp2pxRounded(context, 86);
                } else {
                    endCardLayoutParams2.bottomMargin = DensityUtil2.dp2pxRounded(context, 126);
                }
                endCardView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                addView(endCardView2, endCardLayoutParams2);
                endCardView2.setDownloadListener(new OnAdWidgetClickListener() {
                    @Override
                    public void onClick(View view, com.vivo.mobilead.model.AdConfig clickInfo) {
                        // Marks the click as coming from the end card rather than the video, with
                        // play progress and duration reset to 0 and fixed orientation, landing
                        // page and action modes.
                        clickInfo.setFromVideo(false).setEndCardClick(true).setSourceAppend(sourceAppend).setRequestId(requestId).setBackUrlInfo(backUrlInfo)
                                .setPlayProgress(0.0)
                                .setPlayDuration(0.0)
                                .setOrientationMode(5)
                                .setLandingPageType(2)
                                .setActionMode(1)
                                .setRequestType(requestType);

                        // The dispatch result is kept in the inherited clickResult field and also
                        // stored on the click info before the event is logged.
                        clickResult = AdClickDispatcher.handleAdClick(getContext(),adData, clickInfo);
                        clickInfo.setClickResult(clickResult);
                        logAdEvent(clickInfo, false, "", -1);


                        if (rewardListener != null) {
                            rewardListener.onAdClick();
                        }
                    }
                });
            }

            // Visibility is changed only when it differs, so repeated calls do nothing.
            if (endCardView2 != null && endCardView2.getVisibility() != VISIBLE) {
                endCardView2.setVisibility(VISIBLE);
            }
        } else {
            if (endCardView2 != null && endCardView2.getVisibility() != GONE) {
                endCardView2.setVisibility(GONE);
            }
        }

    }
}
