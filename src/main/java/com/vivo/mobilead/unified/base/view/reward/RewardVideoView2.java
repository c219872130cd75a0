/*
 * Plays a full-screen rewarded video: bindAd loads the video through ZkViewSDK.loadFullView, lays
 * a ControlView over it and wires up the click, retain-dialog and close callbacks. When ZkViewSDK
 * reports a successful load, a once-per-second main-thread tick (progressTask) counts played
 * seconds, grants the reward at rewardDuration and shows the end state at duration. The first
 * pre-draw in which the view is shown fires onAdShow and the exposure reports. When the config's
 * load type is nonzero, that report is deferred through DelayTaskManager, keyed by a timestamp
 * that clicks, close and release2 later remove or cancel. The shared flags rewardGiven, paused,
 * muted and closed decide whether a close request ends the activity and whether the tick resumes.
 */
package com.vivo.mobilead.unified.base.view.reward;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdDetail2;
import com.vivo.ad.model.AdTagInfo;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.AdRequestUrls.AdCallback;
import com.vivo.mobilead.model.AdRequestUrls.AdEventType;
import com.vivo.mobilead.nnative.NativeSdkHelper;
import com.vivo.mobilead.response.ResponseParser.AdConstants;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.RetainClickListener;
import com.vivo.mobilead.unified.base.callback.ViewCallback;
import com.vivo.mobilead.unified.base.callback.ViewClickListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdClickDispatcher;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdRules;
import com.vivo.mobilead.util.AdShowHelper;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.DelayTaskManager;
import com.vivo.mobilead.util.IntentUtils;
import com.vivo.mobilead.util.track.AdTrackHelper;
import com.vivo.mobilead.util.track.TrackEvent;
import com.vivo.mobilead.util.track.TrackListener;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.wrapper.ZkViewSDK;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoView2 extends BaseAdView {

    private AdData adModel;
    private ControlView controlView;
    private BackUrlInfo backUrlInfo;
    private MediaListener mediaListener;
    private int reportType;
    private String posId;
    private int position;
    private UnifiedVivoRewardVideoAdListener rewardListener;

    /**
     * Both limits are compared with playedTime, which grows by one on each one-second tick, so
     * they count seconds. bindAd reads them from the ad config, and they stay 0 when there is no
     * config.
     */
    private int duration;
    private int rewardDuration;
    private int playedTime;
    private boolean muted;
    /**
     * Set once, either by the tick or by a 503/505 retain click. After that a close request goes
     * straight to closeView and the tick refreshes instead of updating progress.
     */
    private boolean rewardGiven;
    /**
     * Set only by the user's play/pause buttons. resume2 does nothing while it is true, so a
     * lifecycle resume cannot restart a video the user paused.
     */
    private boolean paused;
    /**
     * Guards the pre-draw listener so that onAdShow and the exposure reports fire only once per
     * instance.
     */
    private boolean shown;
    /**
     * Set when the video fails to load, so the close button can close at once without a reward.
     */
    private boolean closed;

    /**
     * Bound to the main looper so the tick can touch controlView. releaseHandler sets it to null,
     * which stops the tick for good, because every later post checks for null first.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays 0 unless reportExposure schedules a delayed report. It is the key that
     * DelayTaskManager uses for the later cancel and remove calls.
     */
    private long lastTimestamp = 0;

    private View videoView;

    private SafeRunnable progressTask = new SafeRunnable() {

        @Override
        public void safelyRun() {
            // Each run counts as one second because the task reposts itself with a 1000 ms delay.
            playedTime++; // 1秒
            // Example: with rewardDuration 15, the 15th tick grants the reward once and later
            // ticks take the refresh branch. With rewardDuration 0, the first tick grants it.
            if (playedTime >= rewardDuration && !rewardGiven) {
                rewardGiven = true;
                if (rewardListener != null) {
                    rewardListener.onRewardVerify();
                }
                controlView.refresh();
            } else if (rewardGiven) {
                controlView.refresh();
            } else {
                controlView.updateProgress(rewardDuration, playedTime);
            }
            // Example: with duration 10 and rewardDuration 15, showEnd runs on ticks 10 to 15. On
            // tick 15 the reward is granted and the handler is released, which ends the loop.
            // Without a reward the ticks keep running.
            if (playedTime >= duration) {
                controlView.showEnd();
                if (rewardGiven) {
                    releaseHandler();
                }
            }
            // After releaseHandler above, the handler is null, so the task does not repost itself.
            if (handler != null) {
                handler.postDelayed(progressTask, 1000);
            }
        }
    };

    public RewardVideoView2(Context context) {
        this(context, null);
    }

    public RewardVideoView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardVideoView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    /**
     * Nothing is built at construction time; the views and state are all set up in bindAd.
     */
    @Override
    public void setup() {

    }

    /**
     * Receives events from ZkViewSDK. Only the ad click, load failure and load success callbacks
     * act; the rest are empty.
     */
    private final ZkViewSDK.ActionCallBack videoCallback = new ZkViewSDK.ActionCallBack() {

        @Override
        public void doAction(Map creative, String position, ZkViewSDK.Event event, String from, int way, Map extras) {
        }

        @Override
        public void doAdClick(Map creative, String position, ZkViewSDK.Event event, int way, String from, int pos, Map extras) {

            // Any exception raised while dispatching or reporting the click is swallowed here and
            // does not reach ZkViewSDK.
            try {
                AdTrackHelper.reportTrack(adModel,adClickListener);
                // This builds the model-package AdConfig, not com.vivo.ad.model.AdConfig. Its
                // reward flag is false, unlike the overlay click, which sets it to true.
                com.vivo.mobilead.model.AdConfig adConfig = new com.vivo.mobilead.model.AdConfig().setSlotId(posId).setRequestId(adModel.getRequestKey())
                        .setBackUrlInfo(backUrlInfo).setReportType(reportType)
                        .setAdPosition(RewardVideoView2.this.position).setRewardFlag(false);
                int clickResult = AdClickDispatcher.handleAdClick(getContext(), adModel, adConfig);
                // The callback carries no touch points, so all four raw coordinates are recorded
                // as -999, with click type 6 and action type 1.
                adConfig.setClickResult(clickResult).setClickType(6).setActionType(1)
                        .setRawDownX(-999).setRawDownY(-999).setRawUpX(-999).setRawUpY(-999).setCallback(AdCallback.DEFAULT);
                sendAdResult(adConfig);
                if (rewardListener != null) {
                    rewardListener.onAdClick();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void doOtherAction(Map creative, String position, ZkViewSDK.Event event, int way, Map extras) {
        }

        @Override
        public void onSceneExpose(Map creative, String position, String type, int sourceId, Map extras) {
        }

        @Override
        public void preLoadInfo(Map info, Map extras) {
        }

        @Override
        public void onLoadFailed(Map info, String source_id, Map extras) {
            // Marks the ad closed so that the next close click ends the activity directly, and
            // shows the end state instead of playback controls.
            closed = true;
            controlView.showEnd();
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(402135,
                        StringDecoder.decode(new byte[]{}, 139)));
            }
            AdData adData = adModel;
            String appName = adModel.getAppName();
            AdReportUtil.reportAdStatus(adData, StringDecoder.decode(new byte[]{}, 139), appName,
                    StringDecryptor.decode(new byte[]{}, 143), 0, 402135);
        }

        @Override
        public void onLoadSuccess(Map info, String source_id, int spent_seconds, Map extras) {
            // Existing callbacks are removed before posting, so a repeated load-success event
            // cannot start a second tick loop in parallel.
            controlView.updateProgress(rewardDuration, 0);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(progressTask, 1000);
            }
            AdData adData = adModel;
            String appName = adModel.getAppName();
            // Success reports status 1 with code 0; the failure path reports 0 with 402135.
            AdReportUtil.reportAdStatus(adData, StringDecoder.decode(new byte[]{}, 1), appName,
                    StringDecoder.decode(new byte[]{}, 163), 1, 0);
        }

        @Override
        public void onVideoStart(Map creative, String position, int sourceId, int time, Map extras) {
        }

        @Override
        public void onVideoPlayEnd(Map creative, String position, int sourceId, int playedDuration, int duration, Map extras) {
        }

        @Override
        public void onVideoPause(Map creative, String position, int sourceId, int pos, int duration, Map extras) {
        }

        @Override
        public void onVideoProgress(Map creative, String position, int sourceId, int playedDuration, int duration, Map extras) {
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The pre-draw listener is registered only while attached; it is what triggers the
        // one-time show handling.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public void release2() {
        // Cancels any deferred exposure report, detaches the pre-draw listener, and frees the
        // ZkViewSDK view and the tracking state of adModel.
        DelayTaskManager.getInstance().cancel(lastTimestamp);
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        ZkViewSDK.getInstance().release(videoView);
        AdTrackHelper.releaseTrack(adModel);
    }

    private ViewCallback viewCallback = new ViewCallback() {
        @Override
        public void onReady() {

        }

        @Override
        public void onCloseClick() {
            // Closing ends the activity only after a load failure or once the reward is earned.
            // Otherwise resetControls is called instead of closing.
            if (closed) {
                closeView(0);
                return;
            }
            if (rewardGiven) {
                closeView(0);
                return;
            }
            // Reward not earned yet: let the control view handle the close request
            controlView.resetControls();
        }

        @Override
        public void onPlay() {
            // paused is cleared first because resume2 skips everything while it is true.
            paused = false;
            resume2();
        }

        @Override
        public void onPause() {
            // paused is set before pausing so that a later lifecycle onResume leaves the video
            // stopped.
            paused = true;
            pause2();
        }

        @Override
        public void onResume() {
            resume2();
        }

        @Override
        public void onMuteToggle() {
            // The field keeps the user's choice, which resume2 reapplies after pause2 forces the
            // video mute.
            muted = !muted;
            ZkViewSDK.getInstance().setVideoMute(videoView, muted);
        }


        @Override
        public void onPlayEvent(com.vivo.mobilead.model.AdConfig config) {

        }

        @Override
        public void onCloseEvent(com.vivo.mobilead.model.AdConfig config) {

        }

        @Override
        public void onClose() {
            closeView(0);
        }
    };

    @Override
    public void pause2() {
        // Forces mute and removes all queued callbacks, which stops the tick, so playedTime does
        // not grow while paused.
        ZkViewSDK.getInstance().pause(videoView);
        ZkViewSDK.getInstance().setVideoMute(videoView, true);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void resume2() {
        // The stored mute state is restored rather than unmuting. Callbacks are cleared before
        // reposting so only one tick loop runs.
        if (!paused) {
            ZkViewSDK.getInstance().resume(videoView);
            ZkViewSDK.getInstance().setVideoMute(videoView, muted);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(progressTask, 1000);
            }
        }
    }

    @Override
    public void updateMuteText() {
        if (getContext() == null) {
            return;
        }
        if (controlView != null) {
            // The button text is one of two decoded labels, chosen by whether the control view
            // reports a playing state.
            String text = controlView.isPlayingState()
                    ? StringDecryptor.decode(new byte[]{}, 208)
                    : StringDecoder.decode(new byte[]{}, 253);
            controlView.setButtonText(text);
        }
    }

    /**
     * The video is loaded only when reward info has a non-empty URL and the context is an
     * Activity. The rest of the setup needs a non-null adModel.
     */
    @Override
    public void bindAd(AdData adModel, BackUrlInfo backUrlInfo, String posId, int position, int reportType) {
        this.adModel = adModel;
        this.posId = posId;
        this.reportType = reportType;
        this.backUrlInfo = backUrlInfo;
        this.position = position;

        if (adModel != null) {
            if (adModel.getRewardInfo() != null && !TextUtils.isEmpty(adModel.getRewardInfo().getUrl())) {
                long start = System.currentTimeMillis();
                if (mContext instanceof Activity) {
                    // The video is loaded from the DiskCache path for the reward URL, and
                    // videoCallback receives its events.
                    videoView = ZkViewSDK.getInstance().loadFullView((Activity) mContext, mContext.getApplicationContext(), DiskCache.getInstance().getCachePath(adModel.getRewardInfo().getUrl()), true,null,0, null, videoCallback);
                }
                if (videoView != null) {
                    addView(videoView);
                } else {
                    // A missing video view, including the non-Activity case, is reported as error
                    // 402129. The controls are still built below.
                    if (mediaListener != null) {
                        mediaListener.onVideoError(new VivoAdError(402129,
                                StringDecoder.decode(new byte[]{}, 146)));
                    }
                }
            }

            if (adModel.getConfig() != null) {
                AdConfig config = adModel.getConfig();
                // duration comes from getMinWidth and rewardDuration from getLayoutFlag.
                duration = config.getMinWidth();
                rewardDuration = config.getLayoutFlag();
                // When IntentUtils.getBit with index 2 of getMaxRetries returns 1, setupAdView
                // gets true; otherwise it gets false.
                if(IntentUtils.getBit(adModel.getConfig().getMaxRetries(), 2) == 1){
                    setupAdView(adModel, true, adViewClickListener);
                }else {
                    setupAdView(adModel, false, adViewClickListener);
                }
                muted = config.isStrict();
            }
            // The control view is created after the config has set muted, so setMuteUi shows the
            // initial state. It is added last and full-size, so it sits above the video.
            controlView = new ControlView(mContext);
            controlView.initView(mContext);
            controlView.initView(mContext, 0);
            controlView.setMuteUi(muted);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            addView(controlView, lp);
            controlView.bindData(adModel, viewCallback);
            controlView.setPosId(posId);
            controlView.setButtonText(StringDecryptor.decode(new byte[]{}, 39));
            if (AdRules.isSkippable(adModel)){
                controlView.showSkipButton(posId);
            }
            // A duration of 0 leaves nothing to count down, so the controls are refreshed at once
            // instead of waiting for a tick.
            if (duration == 0 ) {
                controlView.refresh();
            }

            // Applies the config's initial mute to the video itself, not only to the button UI.
            if (videoView != null){
                ZkViewSDK.getInstance().setVideoMute(videoView, muted);
            }

            bindRetainClickListener();
            bindRetainShowListener();
        }
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    /**
     * Reports the event code at once, then sends the detailed show report either right away or
     * deferred. It is deferred when the config's load type is nonzero.
     */
    private void reportExposure() {
        AdConfig config = adModel.getConfig();
        AdReportUtil.reportAdEventCode(adModel, controlView.getIconStatus(), posId, adModel.getRequestKey(), String.valueOf(AdConstants.AD_TYPE), reportType
                , -999);
        if (null != config && config.getLoadType() != 0) {
            // The same timestamp is stored as tag 538120228, as the actual price and as the
            // control view's DSP key. It is also the DelayTaskManager key that later calls cancel
            // or remove.
            lastTimestamp = System.currentTimeMillis();
            setTag(538120228, lastTimestamp);
            adModel.setActualPrice(lastTimestamp);
            controlView.setDSPLongKey(lastTimestamp);
            DelayTaskManager.getInstance().schedule(this, config, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AdReportUtil.reportAdEventDetailed(adModel, controlView.getIconStatus(), posId,
                            adModel.getRequestKey(), String.valueOf(AdConstants.AD_TYPE), reportType,
                            -999, Integer.MAX_VALUE, -1);
                    // The visible bounds are read when the task runs, so they describe the view's
                    // position at report time. Indices 0 to 3 are passed on in order.
                    int[] locations = AdViewUtils.getGlobalVisibleBounds(RewardVideoView2.this);
                    AdShowHelper.reportShowWithRange(adModel, AdEventType.SHOW, locations[0], locations[1]
                            , locations[2], locations[3],posId);
                }
            },adModel);
        } else {
            AdReportUtil.reportAdEventDetailed(adModel, controlView.getIconStatus(), posId, adModel.getRequestKey(),
                    String.valueOf(AdConstants.AD_TYPE), reportType, -999, Integer.MAX_VALUE, -1);
            int[] locations = AdViewUtils.getGlobalVisibleBounds(this);
            AdShowHelper.reportShowWithRange(adModel, AdEventType.SHOW, locations[0], locations[1]
                    , locations[2], locations[3],posId);
        }

        NativeSdkHelper.preload();
    }

    /**
     * Stamps slot, request and report type on the config, reports the click, and removes the
     * deferred exposure task keyed by lastTimestamp.
     */
    private void sendAdResult(com.vivo.mobilead.model.AdConfig adConfig) {
        adConfig.setSlotId(posId)
                .setRequestId(adModel.getRequestKey()).setReportType(reportType);
        AdReportUtil.reportAd(adModel, controlView.getIconStatus(), adConfig, String.valueOf(AdConstants.AD_TYPE));
        AdShowHelper.reportShow(adModel, AdEventType.CLICK, adConfig.downX, adConfig.downY
                , adConfig.upX, adConfig.upY, -999, -999, -999, -999,posId, adConfig.adCallback);
        DelayTaskManager.getInstance().remove(lastTimestamp);
    }

    /**
     * Handles clicks on the ad view created by setupAdView: the reward flag is true, with action
     * type 2 and click type 5. This path does not set rewardGiven.
     */
    private final ViewClickListener adViewClickListener = new ViewClickListener() {

        @Override
        public void onViewClick(View v, com.vivo.mobilead.model.AdConfig adConfig) {
            AdTrackHelper.reportTrack(adModel,adClickListener);
            adConfig.setSilent(false).setRewardFlag(true).setSlotId(posId).setRequestId(adModel.getRequestKey()).
                    setBackUrlInfo(backUrlInfo).setReportType(reportType).setActionType(2).setClickType(5).setAdPosition(position);
            int clickResult = AdClickDispatcher.handleAdClick(getContext(), adModel, adConfig);
            adConfig.setClickResult(clickResult);
            sendAdResult(adConfig);
            if (rewardListener != null) {
                rewardListener.onAdClick();
            }
        }
    };

    private TrackListener adClickListener = new TrackListener() {
        @Override
        public void onTrack(TrackEvent track) {
            Context context = getContext();
            // Track events are handled only when the context is an Activity; otherwise they are
            // dropped.
            if (context instanceof Activity){
                AdTrackHelper.handleTrack(track,adModel,(Activity) context);
            }
        }
    };

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // isShown is true only when this view and all its ancestors are visible. Returning
            // true lets drawing continue. The listener stays registered, but shown makes later
            // calls do nothing.
            if (!shown && RewardVideoView2.this.isShown()) {
                shown = true;
                if (rewardListener != null) {
                    rewardListener.onAdShow();
                }
                reportExposure();
            }
            return true;
        }
    };

    /**
     * Notifies the listener, finishes the hosting Activity, reports how the ad was closed and
     * cancels any deferred exposure report.
     */
    private void closeView(int interactiveRetainType) {
        if (rewardListener != null) {
            rewardListener.onAdClose();
        }

        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
        }

        // A retain-dialog close (504) reports (1, 0, 7); every other close reports (5, 0, 6).
        if (interactiveRetainType == 504) {
            AdReportUtil.reportVideoEvent(adModel, posId, adModel.getRequestKey(), 1, 0, 7);
        } else {
            AdReportUtil.reportVideoEvent(adModel, posId, adModel.getRequestKey(), 5, 0, 6);
        }

        DelayTaskManager.getInstance().cancel(lastTimestamp);
    }

    private void bindRetainClickListener() {
        if (controlView != null) {
            controlView.setInteractiveRetainClickListener(new RetainClickListener() {
                @Override
                public void onRetainClick(com.vivo.mobilead.model.AdConfig config, int which) {
                    // 503 and 505 are click routes and 504 closes the view; any other value is
                    // ignored.
                    switch (which) {
                        case 503:
                        case 505: {
                            AdTrackHelper.reportTrack(adModel,adClickListener);
                            Map<String, String> extrasMap = new HashMap<>();
                            extrasMap.put(StringDecryptor.decode(new byte[]{}, 211), String.valueOf(10));
                            // 505 sends one extras key with 0 and reward flag false; 503 sends a
                            // different key with 1 and reward flag true.
                            if (which == 505) {
                                extrasMap.put(StringDecryptor.decode(new byte[]{}, 171), String.valueOf(0));
                                config.setRewardFlag(false);
                            } else {
                                extrasMap.put(StringDecryptor.decode(new byte[]{}, 44), String.valueOf(1));
                                config.setRewardFlag(true);
                            }

                            config.setSlotId(posId)
                                    .setRequestId(adModel.getRequestKey())
                                    .setBackUrlInfo(backUrlInfo).setReportType(reportType)
                                    .setAdPosition(position);
                            int result = AdClickDispatcher.handleAdClickWithCallback(getContext(), adModel, config, null);
                            // Either retain click grants the reward if it has not been granted
                            // yet, so onRewardVerify fires at most once across the tick and these
                            // clicks.
                            if (!rewardGiven) {
                                rewardGiven = true;
                                if (rewardListener != null) {
                                    rewardListener.onRewardVerify();
                                }
                                controlView.refresh();
                            }
                            AdShowHelper.reportShow(adModel, AdEventType.CLICK, 0, 0, config.upX,
                                    config.upY, -999, -999, -999, -999,posId, config.adCallback);
                            // Example: a non-feed ad with play info whose app package is not
                            // installed gives 1. If it is installed with card weight 1, the result
                            // is 3, otherwise 2. Feed style checks the label instead (4 if not
                            // installed, 2 if installed). Style ten or eight gives 3, and missing
                            // play info leaves -1.
                            int what = -1;
                            if (!adModel.isStyleTen() && !adModel.isStyleEight()) {
                                AdDetail2 detail = adModel.getPlayInfo();
                                if (detail != null) {
                                    if (adModel.isFeedStyle()) {
                                        if (!IntentUtils.isAppInstalled(getContext(), detail.getLabel())) {
                                            what = 4;
                                        } else {
                                            what = 2;
                                        }
                                    } else if (!IntentUtils.isAppInstalled(getContext(), detail.getAppPackage())) {
                                        what = 1;
                                    } else {
                                        AdTagInfo laxinInfo = adModel.getCardInfo();
                                        if (laxinInfo != null && 1 == laxinInfo.getWeight()) {
                                            what = 3;
                                        } else {
                                            what = 2;
                                        }
                                    }
                                }
                            } else {
                                what = 3;
                            }
                            // The touch point is zeroed before the click is reported with action
                            // type 1 and click type 4.
                            config.setTouchX(0.0).setTouchY(0.0)
                                    .setActionType(1).setClickResult(result).setClickType(4);
                            AdReportUtil.reportAdWithExtras(adModel, what, config, String.valueOf(AdConstants.AD_TYPE), false, "", -999, extrasMap);
                            break;
                        }
                        case 504:
                            closeView(504);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    private void bindRetainShowListener() {
        if (controlView != null) {
            controlView.setRetainReportShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Reports the retain dialog being shown with the config's min play count, but
                    // only when the ad and its config exist.
                    if ((adModel != null) && (adModel.getConfig() != null)) {
                        AdReportUtil.reportAdEvent(1, adModel.getConfig().getMinPlayCount(), adModel,
                                posId, adModel.getRequestKey(), String.valueOf(AdConstants.AD_TYPE), 1);
                    }
                }
            });
        }
    }

    /**
     * Nulling the handler stops the tick for good: progressTask, resume2 and onLoadSuccess all
     * skip posting once it is null.
     */
    private void releaseHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

}
