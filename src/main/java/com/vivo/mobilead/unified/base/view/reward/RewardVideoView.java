/*
 * Hosts a rewarded video ad whose layout comes from a virtual-view template held by the
 * AdContainer. bindAd copies the ad's config into local thresholds, looks up named template nodes,
 * registers this view as the template's event processor, and starts playback with videoCallback
 * attached. Progress callbacks then grant the reward once, drive the countdown text, detect
 * stalled playback and switch the overlay views near the end. Completion, close requests and
 * dialog actions all lead through stopPlayback and handleAdLaunch, which opens a web page, shows
 * an end layout or finishes the hosting Activity. Exposure and click reports share startTime,
 * which also keys the TimerManager entries.
 */
package com.vivo.mobilead.unified.base.view.reward;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.ad.adapter.FeedbackDialog;
import com.vivo.ad.model.AdCard;
import com.vivo.ad.model.AdClickArea;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdMaterialItem;
import com.vivo.ad.model.AdDetail2;
import com.vivo.ad.view.AdDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.nnative.NativeSdkHelper;
import com.vivo.mobilead.player.VideoMediaCallback;
import com.vivo.mobilead.response.ResponseParser;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.codes.CodeMessages;
import com.vivo.mobilead.unified.base.interaction.AdInteractionListener;
import com.vivo.mobilead.unified.base.view.style.VafViewUtils;
import com.vivo.mobilead.unified.base.interaction.view.AdTextView;
import com.vivo.mobilead.unified.base.interaction.view.AdToggleImageView;
import com.vivo.mobilead.unified.base.interaction.view.LottieInteractView;
import com.vivo.mobilead.unified.base.interaction.view.StarRatingView;
import com.vivo.mobilead.unified.base.interaction.view.VideoPlayerView;
import com.vivo.mobilead.unified.base.view.DefaultPresenter;
import com.vivo.mobilead.unified.base.view.ProgressPresenter;
import com.vivo.mobilead.unified.base.view.TipView;
import com.vivo.mobilead.unified.base.view.presenter.AdPresenter;
import com.vivo.mobilead.unified.base.view.presenter.item.ActionItem;
import com.vivo.mobilead.unified.base.view.presenter.listener.ActionListener;
import com.vivo.mobilead.unified.base.view.overlay.AdViewHolder;
import com.vivo.mobilead.unified.base.view.overlay.WebCallback;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdCardUtils;
import com.vivo.mobilead.util.AdClickDispatcher;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AdLogger;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdRules;
import com.vivo.mobilead.util.AdShowHelper;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.AssetDrawables;
import com.vivo.mobilead.util.CommonUtils;
import com.vivo.mobilead.util.IntentUtils;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.TimerManager;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RewardVideoView extends BaseAdView implements IEventProcessor, AdInteractionListener {

    /**
     * Total length in milliseconds as last passed to onProgress; read in place of the player's own
     * duration once videoView has been released.
     */
    public long duration;
    public MediaListener mediaListener;
    public UnifiedVivoRewardVideoAdListener rewardListener;
    public ViewBase endCardView;
    public VideoPlayerView videoView;
    public AdTextView infoView;
    private NativeText titleText;
    private NativeImage titleIcon;
    private NativeImage bannerImage;
    private NativeText clickText;
    private NativeText countdownText;
    private NativeLine divider;
    public LottieInteractView actionView;
    public AdToggleImageView toggleView;
    /**
     * Ad bound by bindAd; most report calls and click paths read it without a null check, so they
     * rely on bindAd having run first.
     */
    public AdData adData;
    public BackUrlInfo backUrlInfo;
    private ScheduledExecutorService executor;
    public String sourceAppend;
    /**
     * Makes onVideoExit send its status report at most once, however many exit callbacks arrive.
     */
    private boolean closeRequested;
    public int requestType;
    /**
     * Result of the most recent AdClickDispatcher.handleAdClickWithCallback call in recordClick,
     * copied into later click and info reports.
     */
    public int clickResult;
    /**
     * Kept in step by onWindowFocusChanged; onBuffering restarts the player only while this is
     * true, and otherwise sets pendingResume so the restart happens on the next focus gain.
     */
    private boolean windowFocused;
    public String requestId;
    private String actionId;
    /**
     * Raw screen position of the last touch that passed through dispatchTouchEvent; openDeepLink
     * reports these rather than the coordinates in the config it receives.
     */
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Subtitle from the ad's tag info, set in bindAdData; when it is empty, playback is not
     * started there and playState is forced to 0.
     */
    private String cardTitle;
    public boolean completeReported;
    /**
     * Selects when the show report fires: 0 runs reportInitial at the first nonzero position (and
     * onAdShow in onVideoStart), 1 runs reportAdShow at that position, 2 runs reportAdShow in
     * onVideoStart, and 3 runs it on the first pre-draw pass.
     */
    private int playState;
    /**
     * Set by onVideoError; while true, onResume does nothing, handleRewardFlow shows the close
     * dialog instead of launching, and completion labels fall back to their default text.
     */
    private boolean interrupted;
    private boolean rewardPending;
    /**
     * True between the dialog show and dismiss callbacks; onResume returns early while it is set,
     * so playback cannot restart behind an open dialog.
     */
    public boolean dialogShowing;
    /**
     * Taken from bit 3 of the config display flag in bindAd; it changes how handleRewardFlow
     * reacts to a close request.
     */
    public boolean templateMode;
    /**
     * Marks that the player must be restarted later: set after a network-less error or a buffering
     * event without window focus, cleared by onWindowFocusChanged or onResume.
     */
    private boolean pendingResume;
    private AdDialog adDialog;
    /**
     * Player position captured in onVideoError; onResume seeks back to it when pendingResume is
     * set.
     */
    private long savedProgress;
    /**
     * Last position in milliseconds from onProgress; used as the fallback position wherever
     * videoView may be null.
     */
    public long playPosition;
    /**
     * Whether AdCardUtils classifies the bound ad as a card ad; card ads switch to the end layout
     * through applyEndState instead of opening the web view activity.
     */
    private boolean cardAd = false;
    public boolean muted = false;
    /**
     * Set by handleAdLaunch; once true, requestClose stops showing its tip message.
     */
    private boolean clickHandled = false;
    /**
     * pageStarted and pageFinished come from the playerView web callback; applyEndState shows the
     * landing page directly only when the page finished without a started event being recorded.
     */
    private boolean pageStarted = false;
    private boolean pageFinished = false;
    /**
     * Guards the reward so that onRewardVerify fires at most once across onVideoStart, onProgress,
     * onVideoFinished and rewardOnce, each of which tests and sets it before calling the listener.
     */
    public volatile boolean rewarded = false;
    /**
     * Set once progress passes percentThreshold or an error occurs; after that handleRewardFlow
     * shows the close dialog for an unrewarded close instead of launching the ad.
     */
    private boolean endReached = false;
    public boolean cardShown = false;
    /**
     * Percentage of the duration at which the overlay switches views in onProgress; 80 by default,
     * replaced by the config frequency in bindAd.
     */
    private int percentThreshold = 80;
    /**
     * Number of onProgress ticks between stall checks; bindAd replaces it with the config refresh
     * interval, and it must not be zero because it is used as a modulus.
     */
    private int checkInterval = 5;
    /**
     * Seconds of playback needed for the reward; a value of 0 grants the reward as soon as the
     * video starts.
     */
    private int rewardSeconds = 30;
    private int tickCount = 0;
    /**
     * Playback position recorded at the previous stall check, compared with the current position
     * every checkInterval ticks.
     */
    private long lastDuration = 0L;
    /**
     * Seconds the countdown starts from, set in onVideoPrepared to the smaller of the video length
     * and rewardSeconds.
     */
    private int countdownSeconds = 0;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds applyEndState waits before switching to the landing page; 0 switches immediately.
     */
    private long endCardDelay = 0L;
    /**
     * Gate for process(): while false, template events are swallowed; onVideoPrepared,
     * onVideoError and the delayed end task set it, resetStartFlag clears it.
     */
    private boolean canStart = false;
    /**
     * When false, the mute-toggle action in process() is ignored; stopPlayback sets it back to
     * true.
     */
    private boolean processEnabled = true;
    private boolean startReported = false;
    /**
     * Last closing argument given to applyEndState; onPlayerAction closes the ad when it is true
     * instead of re-showing the end card.
     */
    private boolean closing = false;
    /**
     * Config loop flag; when false, bindAdParams disables the player's skip control.
     */
    private boolean showSkip = true;
    /**
     * Millisecond timestamp of the show report; it is stored as a view tag and on the ad, and is
     * also the key used to schedule, cancel and remove TimerManager entries.
     */
    public long startTime = 0L;

    private Context context;
    private AdContainer vafHolder;
    private int sourceFrom;
    /**
     * True only when the view was built with sourceFrom 45; it selects how the playerView web
     * callbacks behave.
     */
    private boolean nativeFormat;
    private TipView tipView;
    /**
     * Presenter behind the close dialog; a DefaultPresenter from the constructor, which bindAd may
     * replace with a ProgressPresenter.
     */
    private AdPresenter<AdData> container;
    public AdViewHolder playerView;

    /**
     * Click outcome handler given to AdClickDispatcher by the click paths below; card ads move to
     * the end layout, other ads open the web view activity through updateState.
     */
    private AdClickDispatcher.AdClickCallback clickCallback = new AdClickDispatcher.AdClickCallback() {
        @Override
        public void onAdHandled(AdData adData) {
            if (cardAd) {
                applyEndState(false, 1);
            } else {
                updateState(false, 1);
            }
        }

        // Returns true after it has itself moved a card ad to the end layout or opened the web
        // view for a full-screen ad; false leaves the click untouched here.
        @Override
        public boolean shouldInterceptAd(AdData adData) {
            if (cardAd) {
                applyEndState(false, 1);
                return true;
            }

            if (adData.isFullScreen()) {
                rewardPending = true;
                updateState(false, 1);
                return true;
            }

            AdDetail2 playInfo = adData.getPlayInfo();
            if (cardAd && playInfo != null && playInfo.getCategory() == 1) {
                applyEndState(false, 1);
                return true;
            }
            if (playInfo != null && playInfo.getCategory() == 1 && adData.isFullScreen()
                    && !IntentUtils.isAppInstalled(context, playInfo.getAppPackage())) {
                rewardPending = true;
                updateState(false, 1);
                return true;
            }

            return false;
        }
    };
    /**
     * Dialog show and dismiss listeners route to onDialogShown and onDialogDismissed, which pause
     * playback while a dialog is up and resume it afterwards.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface d) {
            onDialogShown();
        }
    };
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            onDialogDismissed();
        }
    };

    /**
     * Player callbacks that drive the reward, the countdown, stall detection and most playback
     * reports.
     */
    public VideoMediaCallback videoCallback = new VideoMediaCallback() {
        // Makes sure endCardTask is posted only once, even though every progress tick within the
        // last 500 ms matches the near-end test.
        public boolean nearEndFlag = false;
        // Reopens template event handling after the near-end pause that onProgress starts.
        public Runnable endCardTask = new Runnable() {
            @Override
            public void run() {
                enableStart();
            }
        };

        // Marks the video as ended and interrupted, so a later close shows the close dialog and
        // onResume stays inactive; events are re-enabled so the overlay stays usable.
        @Override
        public void onVideoError(int code, int extra, String msg) {
            endReached = true;
            interrupted = true;
            enableStart();
            showPlayingViews();

            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(CodeMessages.parseTypeCode(code), msg));
            }

            VideoPlayerView player = videoView;
            if (player != null) {
                savedProgress = player.getSavedProgress();
            }

            // Without a network the player is flagged for a restart, which onWindowFocusChanged
            // carries out when focus returns.
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                pendingResume = true;
            }

            AdReportUtil.reportAdEventSimple(adData, 1, sourceAppend, requestId);
        }

        // Works out the countdown length before its first display; for example a 45 s video with
        // rewardSeconds 30 starts the countdown at 30.
        @Override
        public void onVideoPrepared() {
            updateCountdownLabel();
            updateCountdown(countdownSeconds, 0L);
            enableStart();
        }

        @Override
        public void onVideoCompletion() {
            onVideoFinished();
        }

        @Override
        public void onVideoPause() {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        // Reports start events, may grant the reward right away, and starts the poller that waits
        // for the first nonzero position.
        @Override
        public void onVideoStart() {
            if (videoView != null) {
                videoView.showCover();
            }
            if (mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoPlay();
            }
            if (playState == 0) {
                if (rewardListener != null) {
                    rewardListener.onAdShow();
                }
            }

            // A reward time of 0 seconds means the reward is granted on start and the countdown
            // views are swapped for the click text.
            if (!rewarded && rewardSeconds == 0) {
                rewarded = true;
                if (rewardListener != null) {
                    rewardListener.onRewardVerify();
                }
                showPlayingViews();
            }

            AdReportUtil.reportAdClick(adData, sourceAppend, requestId, String.valueOf(ResponseParser.AdConstants.REPORT_TYPE));

            // The video start event is reported only for the first start, not again after a
            // restart.
            if (!startReported) {
                startReported = true;
                AdShowHelper.reportShowSimple(adData, AdRequestUrls.AdEventType.VIDEO_START, sourceAppend);
            }

            if (playState == 2) {
                reportAdShow();
            }
            // The tip appears at each start, and startProgressTimer replaces any poller still
            // running from an earlier start.
            showTip();
            startProgressTimer();
        }

        // A nonzero buffering flag restarts the player while the window has focus; without focus
        // the restart waits for pendingResume.
        @Override
        public void onBuffering(int flag) {
            VideoPlayerView player = videoView;
            if (player != null && flag != 0) {
                if (windowFocused) {
                    player.start();
                } else {
                    pendingResume = true;
                }
            }
        }

        // Runs on each progress tick; it records the position, pauses event handling near the end,
        // checks for a stall, grants the reward and switches the overlay views.
        @Override
        public void onProgress(long current, long total) {
            playPosition = current;
            duration = total;

            // Within 500 ms of the end, template events are turned off and the delayed task turns
            // them back on 500 ms later; for example at 59600 of 60000 ms events pause until about
            // 60100.
            if (total - current <= 500L) {
                resetStartFlag();
                if (!nearEndFlag) {
                    nearEndFlag = true;
                    postDelayed(endCardTask, 500L);
                }
            }

            // With checkInterval 5, ticks 5, 10, 15 and so on compare positions: 12000 then 12400
            // differ by under 1000 ms, so playback counts as stuck, the video is stopped and
            // released and the ad is launched; at the first check the reference is 0, so a
            // position below 1000 ms also counts as stuck.
            tickCount = tickCount + 1;
            if (tickCount % checkInterval == 0) {
                // the position has barely moved since the last check: treat playback as stuck
                if (Math.abs(lastDuration - current) < 1000L) {
                    stopPlayback();
                    if (mediaListener != null) {
                        mediaListener.onVideoError(new VivoAdError(40221,
                                StringDecoder.decode(new byte[]{}, 161)));
                    }

                    if (videoView != null) {
                        videoView.release();
                    }

                    handleAdLaunch(adData);
                    return;
                }

                lastDuration = current;
            }

            // Reward comes at whole seconds of position: with rewardSeconds 30, a position of
            // 30200 ms gives 30, which grants it.
            if (!rewarded && current / 1000L >= rewardSeconds) {
                rewarded = true;
                if (rewardListener != null) {
                    rewardListener.onRewardVerify();
                }
                showPlayingViews();
            }

            // Until the reward is granted, the countdown shows countdownSeconds minus the elapsed
            // whole seconds; for example 30 and 12400 ms show 18.
            if (!rewarded) {
                updateCountdown(countdownSeconds, current / 1000L);
            }

            // Uses the position one second ahead; with total 60000 ms and threshold 80 the switch
            // happens once the position passes 47000 ms, showing the click text if rewarded or the
            // countdown views if not.
            if (!endReached && (float) (current + 1000L) / total > percentThreshold / 100.0F) {
                endReached = true;
                if (rewarded) {
                    showPlayingViews();
                } else {
                    showCountdownViews();
                }
            }
        }

        // Reports how long was watched, taken from the player or 0 once it has been released,
        // together with cardTitle.
        @Override
        public void onVideoExit() {
            if (!closeRequested) {
                closeRequested = true;
                long ms = videoView == null ? 0L : videoView.getElapsedMs();
                AdReportUtil.reportAdStatus(adData, sourceAppend, requestId,
                        String.valueOf(ResponseParser.AdConstants.REPORT_TYPE), ms, cardTitle);
            }
        }
    };

    /**
     * Callback for the AdDialog opened by showDialog; it reuses the same pause and resume handling
     * as the presenter dialog listeners.
     */
    private AdDialog.DialogCallback dialogCallback = new AdDialog.DialogCallback() {
        @Override
        public void dismiss() {
            onDialogDismissed();
        }

        @Override
        public void onShow() {
            onDialogShown();
        }
    };

    /**
     * Removes itself on the first pre-draw pass, so for playState 3 the show report fires once per
     * attach.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            if (playState == 3) {
                reportAdShow();
            }
            return true;
        }
    };

    /**
     * sourceFrom 45 selects the native format; the DefaultPresenter made here may be replaced in
     * bindAd.
     */
    public RewardVideoView(Context context, AdContainer vafHolder, int sourceFrom) {
        super(context);
        this.context = context;
        this.vafHolder = vafHolder;
        this.sourceFrom = sourceFrom;
        this.nativeFormat = (sourceFrom == 45);
        this.tipView = new TipView(context);
        this.container = new DefaultPresenter(context);
        this.playerView = new AdViewHolder(context);
    }

    /**
     * Turns off template event handling until enableStart is called again.
     */
    private void resetStartFlag() {
        canStart = false;
    }

    /**
     * Notifies the listener, stamps startTime onto the view tag and the ad, and reports the show
     * event with the view's visible bounds; NativeSdkHelper.preload runs afterwards.
     */
    private void reportAdShow() {
        if (rewardListener != null) {
            rewardListener.onAdShow();
        }
        startTime = System.currentTimeMillis();
        setTag(538120228, Long.valueOf(startTime));
        adData.setActualPrice(startTime);
        adData.setDelayTime(startTime);
        AdReportUtil.reportShowEvent(adData, sourceAppend, requestId, String.valueOf(ResponseParser.AdConstants.REPORT_TYPE),
                1, actionId, playState);
        int[] bounds = AdViewUtils.getGlobalVisibleBounds(this);
        AdShowHelper.reportShowWithRange(adData, AdRequestUrls.AdEventType.SHOW,
                bounds[0], bounds[1], bounds[2], bounds[3], sourceAppend);
        NativeSdkHelper.preload();
    }

    /**
     * Back-press handler; until handleAdLaunch has run it shows a tip, using one text when the
     * click text or the holder's click view is visible and another otherwise.
     */
    public void requestClose() {
        if (!clickHandled && getContext() != null) {
            showTipMessage(isUsingEndCard() ? StringDecoder.decode(new byte[]{}, 139)
                    : StringDecryptor.decryptToString(new byte[]{}, 81));
        }
    }

    /**
     * Hides the countdown and divider and shows the click text; the visibility checks skip updates
     * that would change nothing.
     */
    public void showPlayingViews() {
        if (countdownText != null && countdownText.getVisibility() != ViewBase.GONE) {
            countdownText.setVisibility(ViewBase.GONE);
        }
        if (divider != null && divider.getVisibility() != ViewBase.GONE) {
            divider.setVisibility(ViewBase.GONE);
        }
        if (clickText != null && clickText.getVisibility() != ViewBase.VISIBLE) {
            clickText.setVisibility(ViewBase.VISIBLE);
        }
    }

    public void showEndCard() {
        if (endCardView != null) {
            endCardView.setVisibility(ViewBase.VISIBLE);
        }
    }

    /**
     * Reinstalls the action listener on each call and shows the presenter dialog: 501 and 504
     * close the ad, 502 resumes, 503 and 505 dispatch a click and grant the reward.
     */
    public void showCloseDialog() {
        container.setActionListener(new ActionListener() {
            @Override
            public void onAction(int type, ActionItem item, AdRequestUrls.AdCallback adCallback) {
                AdData data = adData;

                switch (type) {
                    case 501:
                        closeAd();
                        break;
                    case 502:
                        onResume();
                        break;
                    case 503:
                        if (data != null && item != null) {
                            handleClick(item.getRawX(), item.getRawY(), type, adData, adCallback);
                        }
                        break;
                    case 504:
                        if (data != null) {
                            onRequestClose();
                        }
                        break;
                    case 505:
                        if (data != null) {
                            handleClickAlt(item.getRawX(), item.getRawY(), type, data, adCallback);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        container.setDismissListener(dismissListener);
        container.setShowListener(showListener);
        container.show();
    }

    /**
     * Opposite of showPlayingViews: shows the countdown, divider and click text together.
     */
    public void showCountdownViews() {
        if (countdownText != null && countdownText.getVisibility() != ViewBase.VISIBLE) {
            countdownText.setVisibility(ViewBase.VISIBLE);
        }
        if (divider != null && divider.getVisibility() != ViewBase.VISIBLE) {
            divider.setVisibility(ViewBase.VISIBLE);
        }
        if (clickText != null && clickText.getVisibility() != ViewBase.VISIBLE) {
            clickText.setVisibility(ViewBase.VISIBLE);
        }
    }

    public void showTip() {
        if (tipView == null) {
            return;
        }
        tipView.show(StringDecoder.decode(new byte[]{}, 120));
    }

    /**
     * Calls super first and then stores the raw position, so the stored touch is the latest one
     * even when a child consumes the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);
        lastTouchX = (int) ev.getRawX();
        lastTouchY = (int) ev.getRawY();
        return result;
    }

    /**
     * The pre-draw listener is added on attach and removed on detach, so a show report never fires
     * for a view that is not in a window.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    /**
     * Gaining focus performs a restart that buffering or an offline error postponed.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        windowFocused = hasFocus;
        if (hasFocus) {
            VideoPlayerView player = videoView;
            if (pendingResume && player != null) {
                player.start();
                pendingResume = false;
            }
        }
    }

    /**
     * Handles template events; returns false only for an incomplete event and true otherwise,
     * including while events are gated by canStart. Each action string is compared with fixed
     * values, so at most one branch of each if-chain runs.
     */
    @Override
    public boolean process(EventData eventData) {

        if (eventData == null || eventData.mVB == null || eventData.mContainer == null) {
            return false;
        }
        if (!canStart) {
            return true;
        }

        String action = eventData.mVB.getAction();
        int rawX = eventData.rawX;
        int rawY = eventData.rawY;
        int x = eventData.x;
        int y = eventData.y;

        // Builds a debug line holding the action and the two visibility values.
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, 64));
        sb.append(action);
        sb.append(StringDecryptor.decryptToString(new byte[]{}, 49));
        sb.append(eventData.mView.getVisibility());
        sb.append(StringDecoder.decode(new byte[]{}, 123));
        sb.append(eventData.mVB.decideFinalVisibility());

        VOpenLog.d(StringDecoder.decode(new byte[]{}, 26), sb.toString());
        String paramVal = "";
        // For the click action, one key is read from the JSON action parameter; a parse error is
        // logged and the value stays empty, and the click is dispatched with the node's
        // auto-download setting.
        if (StringDecryptor.decryptToString(new byte[]{}, 235).equals(action)) {
            boolean autoDL = eventData.mVB.isAutoDL();

            if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                String actionParam = eventData.mVB.getActionParam();
                if (!com.vivo.advv.TextUtils.isEmpty(actionParam)) {
                    try {
                        JSONObject actionJson = new JSONObject(actionParam);
                        paramVal = JsonParserUtil.getString(StringDecryptor.decryptToString(new byte[]{}, 112),
                                actionJson);
                    } catch (Exception e) {
                        sb = new StringBuilder();
                        sb.append("");
                        sb.append(e.getMessage());
                        AdLogger.logError(StringDecoder.decode(new byte[]{}, 4), sb.toString());
                    }
                }
            }
            if (rewardListener != null) {
                rewardListener.onAdClick();
            }
            recordClick(null, new com.vivo.mobilead.model.AdConfig().setAutoDownload(autoDL)
                            .setRawX(rawX).setRawY(rawY).setX(x).setY(y)
                            .setTrigger(AdRequestUrls.AdCallback.CLICK),
                    paramVal, actionId, clickCallback);
        } else if (!com.vivo.advv.TextUtils.isEmpty(action)) {
            eventData.mVB.isAutoDL();

            if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                try {
                    JSONObject aj = new JSONObject(eventData.mVB.getActionParam());
                    paramVal = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 243), aj);
                } catch (Exception e) {
                    sb = new StringBuilder();
                    sb.append(StringDecoder.decode(new byte[]{}, 204));
                    sb.append(e.getMessage());
                    AdLogger.logError(StringDecoder.decode(new byte[]{}, 192), sb.toString());
                }
            }

            com.vivo.mobilead.model.AdConfig info = new com.vivo.mobilead.model.AdConfig().setRawX(rawX)
                    .setRawY(rawY).setX(x).setY(y).setClickResult(clickResult)
                    .setSourceAppend(sourceAppend).setRequestId(requestId).setScene(1)
                    .setTrigger(AdRequestUrls.AdCallback.CLICK);

            AdReportUtil.reportAdInfo(adData, info, paramVal, String.valueOf(ResponseParser.AdConstants.REPORT_TYPE), "", -1, actionId);
        }

        // The feedback action opens a dialog only when the banner image is visible, and returns
        // before the later action checks.
        if (StringDecoder.decode(new byte[]{}, 142).equals(action)) {
            if (bannerImage != null && bannerImage.getVisibility() == ViewBase.VISIBLE) {
                int gravity = Gravity.CENTER;
                float scale = 0.0F;

                if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                    try {
                        JSONObject aj = new JSONObject(eventData.mVB.getActionParam());
                        int pos = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 195), aj);
                        // Position 1 maps to center, 2 to bottom, 3 to top and anything else to
                        // center; scale stays 0 if the parameter is missing or unreadable.
                        if (pos == 1) {
                            gravity = Gravity.CENTER;
                        } else if (pos == 2) {
                            gravity = Gravity.BOTTOM;
                        } else if (pos == 3) {
                            gravity = Gravity.TOP;
                        } else {
                            gravity = Gravity.CENTER;
                        }

                        scale = JsonParserUtil.getFloat(StringDecryptor.decryptToString(new byte[]{}, 78), aj);
                    } catch (Exception e) {
                        sb = new StringBuilder();
                        sb.append(StringDecryptor.decryptToString(new byte[]{}, 197));
                        sb.append(e.getMessage());
                        AdLogger.logError(StringDecryptor.decryptToString(new byte[]{}, 156), sb.toString());
                    }
                }

                new FeedbackDialog.Builder(context)
                        .setAdInfo(adData)
                        .setAdId(sourceAppend)
                        .setShowListener(showListener)
                        .setDismissListener(dismissListener)
                        .showWithGravity(gravity, scale);
            }
            return true;
        }

        // Play and pause actions find the player by name in the event's own template tree rather
        // than using the videoView field.
        if (StringDecryptor.decryptToString(new byte[]{}, 0)
                .equals(action)) {
            ViewBase vb = eventData.mContainer.getVirtualView();
            if (vb != null) {
                ViewBase playerBase = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 227));
                if (playerBase instanceof VideoPlayerView) {
                    ((VideoPlayerView) playerBase).play();
                }
            }
        } else if (StringDecoder.decode(new byte[]{}, 135).equals(action)) {
            ViewBase vb = eventData.mContainer.getVirtualView();
            if (vb != null) {
                ViewBase playerBase = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 253));
                if (playerBase instanceof VideoPlayerView) {
                    ((VideoPlayerView) playerBase).pause();
                }
            }
        }

        // The mute toggle flips muted and the toggle image together: the first frame means muted,
        // the second means sound on.
        if (StringDecryptor.decryptToString(new byte[]{}, 136).equals(action)) {
            if (!processEnabled) {
                return true;
            }

            ViewBase root = eventData.mContainer.getVirtualView();
            if (root != null) {
                ViewBase playerBase = root.findViewBaseByName(StringDecryptor.decryptToString(new byte[]{}, 119));
                if (playerBase instanceof VideoPlayerView) {
                    muted = !muted;
                    ((VideoPlayerView) playerBase).setMuted(muted);

                    ViewBase toggleBase = root.findViewBaseByName(StringDecryptor.decryptToString(new byte[]{}, 25));
                    if (toggleBase instanceof AdToggleImageView) {
                        AdToggleImageView toggle = (AdToggleImageView) toggleBase;
                        if (muted) {
                            toggle.showFirstFrame();
                        } else {
                            toggle.showSecondFrame();
                        }
                    }
                }
            }
        } else if (StringDecoder.decode(new byte[]{}, 69).equals(action)) {
            AdReportUtil.reportVideoEvent(adData, sourceAppend);
            showDialog(1);
        } else if (StringDecoder.decode(new byte[]{}, 202).equals(action)) {
            AdReportUtil.reportVideoEvent(adData, sourceAppend);
            showDialog(0);
        } else if (StringDecryptor.decryptToString(new byte[]{}, 218).equals(action)) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 225),
                    StringDecoder.decode(new byte[]{}, 129));
            onCloseRequest();
        } else if (StringDecryptor.decryptToString(new byte[]{}, 124).equals(action)) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 23),
                    StringDecoder.decode(new byte[]{}, 126));
            onPlayerAction();
        }

        return true;
    }

    @Override
    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        this.rewardListener = listener;
    }

    /**
     * Polls every 100 ms on a one-thread executor until the position is positive, then sends the
     * report chosen by playState and shuts itself down; an earlier executor is shut down first so
     * only one poll runs.
     */
    private void startProgressTimer() {
        if (executor != null) {
            executor.shutdown();
        }
        executor = new ScheduledThreadPoolExecutor(1);
        executor.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The poll runs on the executor thread and falls back to playPosition once
                // videoView is null.
                int position = videoView == null ? (int) playPosition : videoView.getCurrentPosition();
                if (position > 0) {
                    if (playState == 0) {
                        reportInitial();
                    }
                    if (playState == 1) {
                        reportAdShow();
                    }
                    executor.shutdown();
                }
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    private void closeAd() {
        onAdClosed(false);
    }

    private void enableStart() {
        canStart = true;
    }

    /**
     * Grants the reward if it is still pending; returns true only when it was granted now and a
     * listener was there to receive it.
     */
    private boolean rewardOnce() {
        boolean granted = false;
        if (!rewarded) {
            rewarded = true;
            if (rewardListener != null) {
                rewardListener.onRewardVerify();
                granted = true;
            }
            showPlayingViews();
        }

        return granted;
    }

    /**
     * True when the click text or the holder's click view is visible; requestClose picks its tip
     * text from this.
     */
    private boolean isUsingEndCard() {
        if (clickText != null && clickText.getVisibility() == ViewBase.VISIBLE) {
            return true;
        }
        if (playerView.isClickViewVisible()) {
            return true;
        }
        return false;
    }

    /**
     * Close request: in template mode a rewarded ad closes and an unrewarded one pauses behind the
     * close dialog. Otherwise a rewarded ad launches, an unrewarded ad that reached the threshold
     * or failed pauses behind the dialog, and any other unrewarded ad launches.
     */
    private void handleRewardFlow() {
        if (templateMode) {
            if (rewarded) {
                closeAd();
            } else {
                if (videoView != null) {
                    videoView.pause();
                }
                showCloseDialog();
            }
        } else {
            if (rewarded) {
                stopPlayback();
                handleAdLaunch(this.adData);
                return;
            }
            if (endReached || interrupted) {
                if (videoView != null) {
                    videoView.pause();
                }
                showCloseDialog();
                return;
            }
            stopPlayback();
            handleAdLaunch(adData);
        }
    }

    /**
     * Reports the ad event, then the exposure and visible bounds either at once (no config, or
     * load type 0) or through TimerManager under startTime.
     */
    private void reportInitial() {
        AdConfig adConfig = adData.getConfig();
        AdReportUtil.reportAdEvent(adData, sourceAppend, requestId, String.valueOf(ResponseParser.AdConstants.REPORT_TYPE),
                1, actionId);
        if (adConfig == null || adConfig.getLoadType() == 0) {
            AdReportUtil.reportAdExposure(adData, sourceAppend, requestId, String.valueOf(ResponseParser.AdConstants.REPORT_TYPE),
                    1, actionId, -1);
            int[] bounds = AdViewUtils.getGlobalVisibleBounds(this);
            AdShowHelper.reportShowWithRange(adData, AdRequestUrls.AdEventType.SHOW,
                    bounds[0], bounds[1], bounds[2], bounds[3], sourceAppend);
        } else {
            // The delay is load type minus 100 ms, floored at 0: 1500 gives 1400 and 50 gives 0.
            long loadType = adConfig.getLoadType();
            // the exposure report is scheduled slightly (100 ms) ahead of the configured time
            long delay;
            if (loadType != 0) {
                long time = loadType - 100;
                delay = time <= 0 ? 0 : time;
            } else {
                delay = 0;
            }
            startTime = System.currentTimeMillis();
            setTag(538120228, Long.valueOf(startTime));
            adData.setActualPrice(startTime);
            adData.setDelayTime(startTime);
            // A ProgressPresenter gets the same startTime so that it uses the same timestamp as
            // the scheduled report.
            if (container instanceof ProgressPresenter) {
                ((ProgressPresenter) container).setStartTime(startTime);
            }

            TimerManager.getInstance().schedule(startTime, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AdReportUtil.reportAdExposure(adData, sourceAppend, requestId, String.valueOf(ResponseParser.AdConstants.REPORT_TYPE),
                            1, actionId, -1);
                    int[] bounds = AdViewUtils.getGlobalVisibleBounds(RewardVideoView.this);
                    AdShowHelper.reportShowWithRange(adData, AdRequestUrls.AdEventType.SHOW,
                            bounds[0], bounds[1], bounds[2], bounds[3], sourceAppend);
                }
            }, delay, adData);
        }
    }

    /**
     * Completion grants any reward still pending, reports position and duration (falling back to
     * stored values once the player is released), reports completion once, then stops and launches
     * the ad.
     */
    public void onVideoFinished() {
        if (!rewarded) {
            rewarded = true;
            if (rewardListener != null) {
                rewardListener.onRewardVerify();
            }
            showPlayingViews();
        }

        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }

        int pos = videoView == null ? (int) playPosition : videoView.getCurrentPosition();
        int dur = videoView == null ? (int) duration : videoView.getDurationMs();
        AdReportUtil.reportVideoEnd(adData, pos, dur, 1, sourceAppend, requestId);

        if (!completeReported) {
            completeReported = true;
            AdShowHelper.reportShowSimple(adData, AdRequestUrls.AdEventType.VIDEO_COMPLETE, sourceAppend);
        }

        stopPlayback();
        handleAdLaunch(adData);
    }

    public void hideTip() {
        if (tipView != null) {
            tipView.hide();
        }
    }

    public void onCloseRequest() {
        handleRewardFlow();
    }

    /**
     * Dismiss and show callbacks keep dialogShowing in step and pause or resume playback.
     */
    public void onDialogDismissed() {
        dialogShowing = false;
        onResume();
    }

    public void onRequestClose() {
        closeAd();
    }

    public void onDialogShown() {
        dialogShowing = true;
        onPause();
    }

    /**
     * When closing or for a non-card ad it stops the animation and closes the ad with flag true; a
     * card ad not yet closing instead resumes the video and shows the end card and click view.
     * Exceptions are caught and logged.
     */
    public void onPlayerAction() {
        try {
            if (closing || !cardAd) {
                if (actionView != null) {
                    actionView.stopAnimation();
                }
                onAdClosed(true);
                AdReportUtil.reportAdList(adData, sourceAppend);
            } else {
                if (actionView != null) {
                    actionView.pauseAnimation();
                }
                if (videoView != null) {
                    videoView.resume();
                }
                showEndCard();
                playerView.showClickView();
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecryptor.decryptToString(new byte[]{}, 111));
            sb.append(e.getMessage());
            AdLogger.logError(StringDecoder.decode(new byte[]{}, 239), sb.toString());
        }
    }

    public void hideEndCard() {
        if (endCardView != null) {
            endCardView.setVisibility(ViewBase.GONE);
        }
    }

    /**
     * Re-enables the mute action, hides the tip, stops the player and shuts down the position
     * poller; an exception from shutdown is ignored.
     */
    public void stopPlayback() {
        processEnabled = true;
        hideTip();

        if (videoView != null) {
            videoView.stop();
        }

        try {
            if (executor != null) {
                executor.shutdown();
            }
        } catch (Exception e) {
        }
    }

    /**
     * After this, videoView is null, so later position and duration reads use playPosition and
     * duration.
     */
    public void releaseVideoView() {
        if (videoView != null) {
            videoView.stop();
            videoView.setVisibility(ViewBase.GONE);
            videoView = null;
        }
    }

    /**
     * Integer division drops the fraction: 15500 ms becomes 15, and with rewardSeconds 30 the
     * countdown starts at 15.
     */
    private void updateCountdownLabel() {
        if (videoView != null) {
            int durationSec = videoView.getDurationMs() / 1000;
            countdownSeconds = Math.min(durationSec, rewardSeconds);
        }
    }

    /**
     * Reports the action view's gesture values (zeros without one), stops playback, cancels the
     * timer entry for startTime and releases the light view and template container.
     */
    @Override
    public void release() {
        double xStart = 0.0;
        double yStart = 0.0;
        double score = 0.0;
        if (actionView != null) {
            xStart = actionView.startShake();
            yStart = actionView.stopShake();
            score = actionView.getGestureScore();
        }
        AdReportUtil.reportAdLocation(adData, sourceAppend, xStart, yStart, score);

        stopPlayback();
        TimerManager.getInstance().cancel(startTime);
        playerView.destroyLight();
        if (vafHolder != null) {
            vafHolder.release();
        }
    }

    @Override
    public void onCleanup() { }

    @Override
    public void onBackPressed() {
        requestClose();
    }

    /**
     * Pauses both the video and the holder's light content and mutes the latter.
     */
    @Override
    public void onPause() {
        if (videoView != null) {
            videoView.pause();
        }
        playerView.pauseLight();
        playerView.setLightMuted(true);
    }

    /**
     * Does nothing while a dialog is up or after an error. A pending restart stops the player and
     * seeks back to savedProgress; then either the light content resumes with the current mute
     * state or the video resumes.
     */
    @Override
    public void onResume() {
        VideoPlayerView player = videoView;
        if (dialogShowing || interrupted) {
            return;
        }
        if (pendingResume && player != null) {
            pendingResume = false;
            player.stop();
            player.seekTo(savedProgress);
        }

        if (playerView.isBackgroundVisible()) {
            playerView.resumeLight();
            playerView.setLightMuted(muted);
        } else {
            if (player != null) {
                player.resume();
            }
        }
    }

    /**
     * Switches to the end layout; closing false also pauses the video. With endCardDelay 3 the
     * preview (or landing page) shows first and the landing page follows 3000 ms later; with 0 the
     * landing page shows at once. Exceptions are logged.
     */
    private void applyEndState(boolean closing, int reason) {
        try {
            this.closing = closing;
            if (!closing) {
                if (videoView != null) {
                    videoView.pause();
                }
            }
            if (actionView != null) {
                actionView.stopAnimation();
            }
            AdViewHolder holder = playerView;
            if (holder != null) {
                if (endCardDelay > 0L) {
                    if (!pageStarted && pageFinished) {
                        holder.showLandingPage();
                    } else {
                        holder.showPreview();
                    }
                    hideEndCard();
                    playerView.showEndLayout();
                    playerView.setEndReason(reason);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playerView.showLandingPage();
                        }
                    }, endCardDelay * 1000L);
                } else {
                    hideEndCard();
                    playerView.showEndLayout();
                    playerView.setEndReason(reason);
                    playerView.showLandingPage();
                }
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, 142));
            sb.append(e.getMessage());
            AdLogger.logError(StringDecoder.decode(new byte[]{}, 212), sb.toString());
        }
    }

    /**
     * Opens the web view activity; skipped is true for a non-close call after an error or
     * completion, and the label changes only for a completed, uninterrupted video.
     */
    private void updateState(boolean fromClose, int reason) {
        String defaultLabel = StringDecoder.decode(new byte[]{}, 29);
        boolean skipped = !fromClose && (interrupted || completeReported);
        String label = completeReported && !interrupted ? StringDecryptor.decryptToString(new byte[]{}, 57) : defaultLabel;
        int position = videoView == null ? (int) playPosition : videoView.getCurrentPosition();
        IntentUtils.startWebViewActivity(context, adData, false, false, backUrlInfo, sourceAppend, -1, 1, requestType,
                skipped, label, position, fromClose, reason);
    }

    /**
     * Notifies the listener, reports a video event (flag false) or progress with a
     * completion-based label (flag true), cancels the timer entry, stops playback and finishes the
     * Activity if the context is one.
     */
    public void onAdClosed(boolean flag) {
        if (rewardListener != null) {
            rewardListener.onAdClose();
        }

        int position = videoView == null ? 0 : videoView.getCurrentPosition();
        if (!flag) {
            AdReportUtil.reportVideoEvent(adData, sourceAppend, requestId, 1, position, 7);
        } else {
            String str = StringDecoder.decode(new byte[]{}, 161);
            if (completeReported && !interrupted) {
                str = StringDecryptor.decryptToString(new byte[]{}, 51);
            }
            AdReportUtil.reportVideoProgress(adData, sourceAppend, requestId, -1, position, 16, str, -1, null);
        }

        TimerManager.getInstance().cancel(startTime);
        stopPlayback();

        Context ctx = getContext();
        if (ctx instanceof Activity) {
            ((Activity) ctx).finish();
        }
    }

    /**
     * Dispatches the click only in an Activity that is not finishing; it fills in request details
     * and the last touch position, with a click-mode flag set when clickMode is 2.
     */
    private void openDeepLink(com.vivo.mobilead.model.AdConfig info) {
        Context ctx = getContext();
        if (ctx instanceof Activity) {
            if (((Activity) ctx).isFinishing()) {
                return;
            }

            boolean modeFlag = info.clickMode == 2;

            info.setSourceAppend(sourceAppend).setRequestId(requestId).setBackUrlInfo(backUrlInfo).setScene(1)
                    .setRequestType(requestType).setRawX(lastTouchX).setRawY(lastTouchY)
                    .setSwipeAngle(0.0).setSwipeDistance(0.0).setClickModeFlag(modeFlag);

            AdClickDispatcher.handleAdClick(ctx, adData, info);
            logAdEvent(info, false, StringDecoder.decode(new byte[]{}, 24), -2);
        }
    }

    /**
     * data must be non-null, since its request key and config are read outside the null check.
     * Binds state, chooses the presenter, copies config values and builds the views.
     */
    @Override
    public void bindAd(AdData data, BackUrlInfo backUrlInfo, String sourceAppend,
                       int requestType, int sourceFrom) {
        this.adData = data;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = sourceAppend;
        this.requestId = data.getRequestKey();
        this.requestType = requestType;
        this.cardAd = AdCardUtils.isCardAd(data);

        if (data != null) {
            if (data.getConfig() != null && context != null) {
                // A ProgressPresenter built with the cache mode is used when the minimum play
                // count is 1 and the load strategy is not 1; otherwise a DefaultPresenter.
                if (data.getConfig().getMinPlayCount() == 1
                        && data.getConfig().getLoadStrategy() != 1) {
                    container = new ProgressPresenter(context, data.getConfig().getCacheMode());
                } else {
                    container = new DefaultPresenter(context);
                }
                muted = data.getConfig().isStrict();
            }
            if (container != null) {
                container.bindAd(data);
            }
        }

        // Events stay gated until the player reports prepared or the end task runs.
        resetStartFlag();

        AdConfig cfg = data.getConfig();
        if (cfg != null) {
            // Config fields fill the local thresholds that onProgress and applyEndState read;
            // muted is set here again after the presenter block.
            templateMode = IntentUtils.getBit(cfg.getDisplayFlag(), 3) == 1;

            percentThreshold = cfg.getFrequency();
            checkInterval = cfg.getRefreshInterval();
            cfg.getBannerCount();
            rewardSeconds = cfg.getLayoutFlag();
            endCardDelay = cfg.getMaxSize();
            showSkip = cfg.isLoop();
            playState = cfg.getShowMode();
            muted = cfg.isStrict();
        }

        // The holder gets the ad data before bindAdParams looks up its views.
        playerView.setData(data, sourceAppend, backUrlInfo, requestType, sourceFrom);
        bindAdParams(data, null, context);

        playerView.setLightEnabled(cardAd);
        playerView.setLightPlaying(nativeFormat);
        playerView.setLightMuted(muted);

        if (videoView != null) {
            videoView.setMuted(muted);
        }

        // Web callbacks from the holder's light content: page start and finish set the end-layout
        // flags, and native-format clicks are reported and sent to the listener.
        playerView.setLightListener(new WebCallback() {
            private boolean reported = false;

            @Override
            public void onPageStarted(String url) {
                if (nativeFormat) {
                    cardShown = false;
                } else {
                    pageStarted = true;
                    // The page-start event is reported only once per bound listener, through the
                    // reported flag.
                    if (!reported) {
                        AdReportUtil.reportPageEvent(adData,
                                StringDecryptor.decryptToString(new byte[]{}, 253),
                                sourceAppend, "");
                        reported = true;
                    }
                }
            }

            @Override
            public void onPageFinished() {
                cardShown = true;
                pageFinished = true;
            }

            @Override
            public void onAdClicked(int code, boolean success, AdRequestUrls.AdCallback callback) {
                if (nativeFormat) {
                    com.vivo.mobilead.model.AdConfig info = new com.vivo.mobilead.model.AdConfig()
                            .setRawX(-999).setRawY(-999).setX(-999).setY(-999)
                            .setSwipeDistance(0.0).setSwipeAngle(0.0).setClickType(6).setButtonType(1).setTrigger(callback);
                    logAdEvent(info, false, "", -1);

                    if (rewardListener != null) {
                        rewardListener.onAdClick();
                    }
                }
            }

            @Override
            public void onPageError() {
            }
        });

        playerView.showContent();
    }

    /**
     * adParams is null from bindAd, so sourceAppend stays as set there. Looks up named nodes in
     * the template tree and binds each one found, then registers for events.
     */
    private void bindAdParams(AdData data, AdParams adParams, Context ctx) {
        if (adParams != null) {
            sourceAppend = adParams.getSourceAppend();
        }
        if (adParams != null) {
            adParams.getVideoPolicy();
        }

        View container = vafHolder.getView();
        if (container instanceof IContainer) {
            ViewBase vb = ((IContainer) container).getVirtualView();
            if (vb != null) {
                // The end card starts out visible; handleAdLaunch and applyEndState hide it later.
                endCardView = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 206));
                if (endCardView != null) {
                    endCardView.setVisibility(ViewBase.VISIBLE);
                }

                playerView.bindViews(this, vb);

                ViewBase videoView = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 28));
                // Only a node of the player type is used; it gets sizes from the tag info, titles,
                // skip and controls settings and the mute state.
                if (videoView instanceof VideoPlayerView) {
                    this.videoView = (VideoPlayerView) videoView;
                    this.videoView.setPlayable(true);

                    AdCard tagInfo = data.getTagInfo();
                    if (tagInfo != null) {
                        this.videoView.setDuration(tagInfo.getMaterialWidth());
                        this.videoView.setVideoHeight(tagInfo.getMaterialHeight());
                    }

                    this.videoView.setTitle(data.getTitle());
                    this.videoView.setSubtitle(data.getAppDesc());
                    if (!showSkip) {
                        this.videoView.setSkipEnabled(false);
                    }
                    this.videoView.setControlsEnabled(true);
                    this.videoView.setMuted(muted);
                }

                // The toggle shows only for material type 4; if either frame URL is empty both
                // fall back to built-in assets, and the bitmaps are set only when both load.
                boolean hasToggle = AdInfoUtils.getMaterialType(data) == 4;

                ViewBase toggle = vb.findViewBaseByName(StringDecryptor.decryptToString(new byte[]{}, 52));
                if (toggle instanceof AdToggleImageView) {
                    toggleView = (AdToggleImageView) toggle;
                    if (hasToggle) {
                        String firstUrl = toggleView.getFirstFrameUrl();
                        String secondUrl = toggleView.getSecondFrameUrl();

                        if (com.vivo.advv.TextUtils.isEmpty(firstUrl) || com.vivo.advv.TextUtils.isEmpty(secondUrl)) {
                            firstUrl = StringDecryptor.decryptToString(new byte[]{}, 161);
                            secondUrl = StringDecoder.decode(new byte[]{}, 84);
                        }

                        Bitmap first = AssetDrawables.loadBitmap(ctx, firstUrl);
                        Bitmap second = AssetDrawables.loadBitmap(ctx, secondUrl);
                        if (first != null && second != null) {
                            toggleView.setFrameBitmaps(new Bitmap[]{first, second});
                        }

                        if (muted) {
                            toggleView.showFirstFrame();
                        } else {
                            toggleView.showSecondFrame();
                        }
                    } else {
                        toggle.setVisibility(ViewBase.GONE);
                    }
                }

                // Helper binders run before the info and action views are looked up, and the
                // holder fills its ad info from the same tree.
                bindEndCard(vb, data, ctx);
                bindButtons(vb);
                bindInfoViews(vb, data);
                bindRatingViews(vb, data, ctx);
                playerView.fillAdInfo(ctx);

                ViewBase infoView = vb.findViewBaseByName(StringDecryptor.decryptToString(new byte[]{}, 205));
                if (infoView instanceof AdTextView) {
                    this.infoView = (AdTextView) infoView;
                    this.infoView.bindAd(data);
                }

                playerView.bindActionView();

                // The action view's JSON path becomes actionId, which is sent with the show and
                // click reports.
                ViewBase actionView = vb.findViewBaseByName(StringDecryptor.decryptToString(new byte[]{}, 88));
                if (actionView instanceof LottieInteractView) {
                    this.actionView = (LottieInteractView) actionView;
                    actionId = this.actionView.getJsonPath();
                    this.actionView.setClickListener(this);

                    ViewBase clickZone = vb.findViewBaseByName(StringDecryptor.decryptToString(new byte[]{}, 187));
                    this.actionView.bindAd(adData, clickZone);
                }
            }

            // Events are registered, the container view added and playback started (through
            // bindAdData) only when the container has a VafContext.
            AdContainer vafContainer = vafHolder;
            if (vafContainer != null) {
                VafContext vafContext = vafContainer.getVafContext();
                if (vafContext != null) {
                    vafContext.getEventManager().register(0, this);
                    addView(container);
                    bindAdData(data);
                }
            }
        }
    }

    /**
     * A missing cover hides the icon; the title is set only when non-empty.
     */
    public void setCardContent(String title, Bitmap cover) {
        if (cover != null) {
            if (titleIcon != null) {
                titleIcon.setBitmap(cover);
            }
        } else {
            if (titleIcon != null) {
                titleIcon.setVisibility(ViewBase.GONE);
            }
        }

        if (titleText != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * Finds the title and icon inside the ad block, builds the card text and falls back to a
     * built-in banner drawable when the banner has no source.
     */
    private void bindEndCard(ViewBase vb, AdData data, Context context) {
        ViewBase adBlock = vb.findViewBaseByName(StringDecryptor.decryptToString(new byte[]{}, 221));
        if (adBlock != null) {
            ViewBase titleView = adBlock.findViewBaseByName(StringDecoder.decode(new byte[]{}, 189));
            if (titleView instanceof NativeText) {
                this.titleText = (NativeText) titleView;
            }

            ViewBase iconView = adBlock.findViewBaseByName(StringDecryptor.decryptToString(new byte[]{}, 168));
            if (iconView instanceof NativeImage) {
                this.titleIcon = (NativeImage) iconView;
            }
        }

        String name = data.getDeepLink();
        String pkg = data.getPackageName();
        if (pkg == null) {
            pkg = "";
        }
        Bitmap cached = DiskCache.getInstance().getBitmap(data.getVideoUrl());

        // without a cached image the name is shortened and prefixed to the text
        if (cached == null && !TextUtils.isEmpty(name)) {
            if (CommonUtils.containsMultiByte(name)) {
                if (name.length() > 4) {
                    name = name.substring(0, 4);
                }
            } else {
                if (name.length() > 8) {
                    name = name.substring(0, 8);
                }
            }
            pkg = name + pkg;
        }

        setCardContent(pkg, cached);

        ViewBase cardView = null;
        if (adBlock != null) {
            cardView = adBlock.findViewBaseByName(StringDecoder.decode(new byte[]{}, 56));
        }
        if (cardView instanceof NativeImage) {
            this.bannerImage = (NativeImage) cardView;
            String src = this.bannerImage.getSrc();
            if (com.vivo.advv.TextUtils.isEmpty(src)) {
                this.bannerImage.setImageDrawable(AssetDrawables.createDrawable(context,
                        StringDecryptor.decryptToString(new byte[]{}, 242)), true);
            }
        }

        playerView.setTitleAndImage(pkg, cached);
    }

    /**
     * Type 503 dispatches with clickCallback and grants the reward; any other type goes through
     * openDeepLink. Both notify the listener.
     */
    public void handleClick(int x, int y, int actionType, AdData data, AdRequestUrls.AdCallback callback) {
        boolean fullScreen = data.isFullScreen();
        if (actionType == 503) {
            handleAdClickWithCb(new com.vivo.mobilead.model.AdConfig().setX(x).setY(y)
                    .setClickType(4).setAreaType(1).setButtonType(1).setTrigger(callback).setAutoDownload(fullScreen),
                    false, actionType, clickCallback);
            rewardOnce();
        } else {
            openDeepLink(new com.vivo.mobilead.model.AdConfig().setX(x).setY(y)
                    .setClickType(4).setAreaType(2).setButtonType(2).setTrigger(callback).setAutoDownload(fullScreen));
        }

        if (rewardListener != null) {
            rewardListener.onAdClick();
        }
    }

    /**
     * Same as handleClick but keyed on 505 and using the ad's interactive flag for auto-download.
     */
    public void handleClickAlt(int x, int y, int actionType, AdData data, AdRequestUrls.AdCallback callback) {
        boolean interactive = data.isInteractive();
        if (actionType == 505) {
            handleAdClickWithCb(new com.vivo.mobilead.model.AdConfig().setAutoDownload(interactive)
                    .setClickType(4).setAreaType(1).setButtonType(1).setX(x).setY(y).setTrigger(callback),
                    false, actionType, clickCallback);
            rewardOnce();
        } else {
            openDeepLink(new com.vivo.mobilead.model.AdConfig().setAutoDownload(interactive)
                    .setClickType(4).setAreaType(1).setButtonType(1).setX(x).setY(y).setTrigger(callback));
        }

        if (rewardListener != null) {
            rewardListener.onAdClick();
        }
    }

    /**
     * Marks the click as handled and releases the video. Without a page URL, card ads get the
     * closing end layout, full-screen ads open the web view and close, and others hide the end
     * card and background and report. With a page URL the web view opens and the ad closes.
     */
    private void handleAdLaunch(AdData data) {
        if (actionView != null) {
            actionView.stopAnimation();
        }
        clickHandled = true;

        if (TextUtils.isEmpty(data.getPageUrl())) {
            releaseVideoView();
            if (cardAd) {
                applyEndState(true, 2);
            } else if (data.isFullScreen()) {
                updateState(true, 2);
                onAdClosed(true);
            } else {
                if (endCardView != null) {
                    endCardView.setVisibility(ViewBase.GONE);
                }
                playerView.hideBackground();

                String mode = sourceAppend;
                AdReportUtil.reportPageEvent(data, StringDecoder.decode(new byte[]{}, 71), mode, "");
            }
        } else {
            releaseVideoView();
            IntentUtils.openWebView(getContext(), data, false, false, backUrlInfo, sourceAppend, -1, 1, requestType, false, "", -1, false);
            closeAd();
        }
    }

    /**
     * Click text, divider and countdown all start hidden; onProgress and the reward paths show
     * them later. Empty click text gets a default.
     */
    private void bindButtons(ViewBase vb) {
        ViewBase clickTextView = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 160));
        if (clickTextView instanceof NativeText) {
            clickTextView.setVisibility(ViewBase.GONE);
            clickText = (NativeText) clickTextView;
            String text = clickText.getText();
            if (com.vivo.advv.TextUtils.isEmpty(text)) {
                clickText.setText(StringDecryptor.decryptToString(new byte[]{}, 31));
            }
        }

        ViewBase dividerView = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 191));
        if (dividerView instanceof NativeLine) {
            dividerView.setVisibility(ViewBase.GONE);
            divider = (NativeLine) dividerView;
        }

        ViewBase countdownView = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 148));
        if (countdownView instanceof NativeText) {
            countdownView.setVisibility(ViewBase.GONE);
            countdownText = (NativeText) countdownView;
        }
    }

    /**
     * Playback starts here only when the tag info has a non-empty subtitle and a player was found;
     * the player gets videoCallback before start.
     */
    private void bindAdData(AdData data) {
        AdCard tagInfo = data.getTagInfo();
        cardTitle = "";
        if (tagInfo != null) {
            cardTitle = tagInfo.getSubtitle();
            VideoPlayerView player = videoView;
            if (!TextUtils.isEmpty(cardTitle) && player != null) {
                player.setDuration(tagInfo.getMaterialWidth());
                player.setVideoHeight(tagInfo.getMaterialHeight());
                player.setTitle(data.getTitle());
                player.setSubtitle(data.getAppDesc());
                player.setMuted(muted);
                player.setMediaCallback(videoCallback);
                player.start();
                player.play();
            }
        }

        // playState is kept from config only for source 9 ads with a subtitle; all others use 0.
        if (data.getSource() != 9 || TextUtils.isEmpty(cardTitle)) {
            playState = 0;
        }
    }

    /**
     * When AdRules rejects the ad all six info nodes are hidden; otherwise each empty text is
     * filled from the play info.
     */
    private void bindInfoViews(ViewBase vb, AdData data) {
        ViewBase adName = vb.findViewBaseByName(StringDecryptor.decryptToString(new byte[]{}, 92));
        ViewBase adChannel = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 184));
        ViewBase adTime = vb.findViewBaseByName(StringDecryptor.decryptToString(new byte[]{}, 113));
        ViewBase adDev = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 174));
        ViewBase adPrivacy = vb.findViewBaseByName(StringDecryptor.decryptToString(new byte[]{}, 251));
        ViewBase adPer = vb.findViewBaseByName(StringDecryptor.decryptToString(new byte[]{}, 225));

        if (!AdRules.isAllowed(data)) {
            if (adName != null) {
                adName.setVisibility(ViewBase.GONE);
            }
            if (adChannel != null) {
                adChannel.setVisibility(ViewBase.GONE);
            }
            if (adTime != null) {
                adTime.setVisibility(ViewBase.GONE);
            }
            if (adDev != null) {
                adDev.setVisibility(ViewBase.GONE);
            }
            if (adPrivacy != null) {
                adPrivacy.setVisibility(ViewBase.GONE);
            }
            if (adPer != null) {
                adPer.setVisibility(ViewBase.GONE);
            }
        } else {
            AdDetail2 detail = data.getPlayInfo();
            if (adName instanceof NativeText) {
                NativeText nameText = (NativeText) adName;
                String currentText = nameText.getText();
                if (com.vivo.advv.TextUtils.isEmpty(currentText)) {
                    nameText.setText(detail.getTitle());
                }
            }
            if (adChannel instanceof NativeText) {
                NativeText channelText = (NativeText) adChannel;
                String currentText = channelText.getText();
                if (com.vivo.advv.TextUtils.isEmpty(currentText)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder.decode(new byte[]{}, 27));
                    sb.append(detail.getChannel());
                    channelText.setText(sb.toString());
                }
            }
            if (adTime instanceof NativeText) {
                NativeText timeText = (NativeText) adTime;
                String currentText = timeText.getText();
                if (com.vivo.advv.TextUtils.isEmpty(currentText)) {
                    StringBuilder sb = new StringBuilder();
                    // The timestamp is divided by 1024 with integer division: 2048 shows as 2,
                    // 3000 as 2.
                    sb.append(detail.getTimestamp() / 1024L);
                    sb.append(StringDecoder.decode(new byte[]{}, 224));
                    timeText.setText(sb.toString());
                }
            }
            if (adDev instanceof NativeText) {
                NativeText devText = (NativeText) adDev;
                String currentText = devText.getText();
                if (com.vivo.advv.TextUtils.isEmpty(currentText)) {
                    devText.setText(StringDecryptor.decryptToString(new byte[]{}, 26));
                }
            }
            if (adPrivacy instanceof NativeText) {
                NativeText privacyText = (NativeText) adPrivacy;
                String currentText = privacyText.getText();
                if (com.vivo.advv.TextUtils.isEmpty(currentText)) {
                    privacyText.setText(StringDecryptor.decryptToString(new byte[]{}, 30));
                }
            }
            if (adPer instanceof NativeText) {
                NativeText perText = (NativeText) adPer;
                String currentText = perText.getText();
                if (com.vivo.advv.TextUtils.isEmpty(currentText)) {
                    perText.setText(detail.getLandingUrl());
                }
            }
        }
    }

    /**
     * With play info, fills the stars, rating text, description label and icon; without it, hides
     * all five nodes.
     */
    private void bindRatingViews(ViewBase vb, AdData data, Context context) {
        AdDetail2 detail = data.getPlayInfo();
        ViewBase starView = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 146));
        ViewBase ratingText = vb.findViewBaseByName(StringDecryptor.decryptToString(new byte[]{}, 176));
        ViewBase extraText = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 132));
        ViewBase extraLabel = vb.findViewBaseByName(StringDecryptor.decryptToString(new byte[]{}, 79));
        ViewBase extraIcon = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 78));

        if (detail != null) {
            // the rating is kept between 4 and 5
            float rating = 4.0F;
            if (detail != null) {
                float value = detail.getRating();
                if (!(value < 4.0F)) {
                    rating = value;
                }
                if (rating > 5.0F) {
                    rating = 5.0F;
                }
            }

            if (starView instanceof StarRatingView) {
                ((StarRatingView) starView).setRating(rating);
            }

            if (ratingText instanceof NativeText) {
                NativeText textView = (NativeText) ratingText;
                String currentText = textView.getText();
                if (com.vivo.advv.TextUtils.isEmpty(currentText)) {
                    textView.setText(String.valueOf(rating));
                }
            }

            if (extraLabel instanceof NativeText) {
                NativeText labelView = (NativeText) extraLabel;
                String currentText = labelView.getText();
                if (com.vivo.advv.TextUtils.isEmpty(currentText)) {
                    String desc = detail.getDescription();
                    if (!com.vivo.advv.TextUtils.isEmpty(desc)) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(desc);
                        sb.append(StringDecoder.decode(new byte[]{}, 186));
                        labelView.setText(sb.toString());
                    }
                }
            }

            if (extraIcon instanceof NativeImage) {
                NativeImage iconView = (NativeImage) extraIcon;
                String src = iconView.getSrc();
                if (com.vivo.advv.TextUtils.isEmpty(src)) {
                    iconView.setImageDrawable(AssetDrawables.createDrawable(context,
                            StringDecoder.decode(new byte[]{}, 200)), true);
                }
            }
        } else {
            if (starView != null) {
                starView.setVisibility(ViewBase.GONE);
            }
            if (ratingText != null) {
                ratingText.setVisibility(ViewBase.GONE);
            }
            if (extraText != null) {
                extraText.setVisibility(ViewBase.GONE);
            }
            if (extraLabel != null) {
                extraLabel.setVisibility(ViewBase.GONE);
            }
            if (extraIcon != null) {
                extraIcon.setVisibility(ViewBase.GONE);
            }
        }
    }

    /**
     * Builds a new AdDialog on each call with the shared callback, and shows it with the given
     * type only if it is not already showing.
     */
    private void showDialog(int type) {
        if (adData == null) {
            return;
        }

        adDialog = new AdDialog(getContext(), adData, sourceAppend);
        if (dialogCallback != null) {
            adDialog.setListener(dialogCallback);
        }
        if (adDialog != null && !adDialog.isShowing()) {
            adDialog.show(type);
        }
    }

    /**
     * Like openDeepLink, it dispatches only in a live Activity, but passes a callback and keeps
     * the config's own coordinates.
     */
    private void handleAdClickWithCb(final com.vivo.mobilead.model.AdConfig info, final boolean flag,
                                     final int actionType, final AdClickDispatcher.AdClickCallback cb) {
        Context ctx = getContext();
        if (ctx instanceof Activity) {
            if (!((Activity) ctx).isFinishing()) {
                boolean modeFlag = info.clickMode == 2;
                info.setSourceAppend(sourceAppend).setRequestId(requestId).setBackUrlInfo(backUrlInfo)
                        .setScene(1).setRequestType(requestType).setClickModeFlag(modeFlag);
                AdClickDispatcher.handleAdClickWithCallback(ctx, adData, info, cb);
                logAdEvent(info, flag, "", actionType);
            }
        }
    }

    public void showTipMessage(String message) {
        if (tipView != null) {
            tipView.show(message);
        }
    }

    /**
     * Negative arguments are ignored; otherwise the countdown is made visible and shows total
     * minus elapsed between fixed prefix and suffix, for example 30 and 12 give 18.
     */
    public void updateCountdown(long total, long elapsed) {
        if (total >= 0L && elapsed >= 0L) {
            if (countdownText != null) {
                if (countdownText.getVisibility() != ViewBase.VISIBLE) {
                    countdownText.setVisibility(ViewBase.VISIBLE);
                }
                countdownText.setText(StringDecoder.decode(new byte[]{}, 79) + (total - elapsed)
                        + StringDecryptor.decryptToString(new byte[]{}, 254));
            }
        }
    }

    /**
     * Action-view click: records it with the touch coordinates as a plain click.
     */
    @Override
    public void onClickAt(ViewBase vb, boolean flag, String action,
                          int rawX, int rawY, int x, int y) {
        com.vivo.mobilead.model.AdConfig info = new com.vivo.mobilead.model.AdConfig();
        info.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setTrigger(AdRequestUrls.AdCallback.CLICK);
        recordClick(null, info, action, actionId, clickCallback);
    }

    /**
     * Same as onClickAt but tagged as an interaction trigger.
     */
    @Override
    public void onClickRatio(ViewBase vb, boolean flag, String action,
                             int elapsed, double totalTime,
                             int rawX, int rawY, int x, int y) {
        com.vivo.mobilead.model.AdConfig info = new com.vivo.mobilead.model.AdConfig();
        info.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setTrigger(AdRequestUrls.AdCallback.INTERACTION);
        recordClick(null, info, action, actionId, clickCallback);
    }

    /**
     * Clicks without a touch position are recorded with -999 for every coordinate and with the
     * node's action parameter value.
     */
    @Override
    public void onViewClicked(ViewBase vb, AdClickArea area, boolean flag) {
        String action = VafViewUtils.getActionParamValue(vb);
        com.vivo.mobilead.model.AdConfig info = new com.vivo.mobilead.model.AdConfig();
        info.setRawX(-999).setRawY(-999).setX(-999).setY(-999).setTrigger(AdRequestUrls.AdCallback.INTERACTION);
        recordClick(area, info, action, actionId, clickCallback);
    }

    /**
     * Notifies the listener before checking the context, so onAdClick fires even when no dispatch
     * follows; the dispatch result is stored in clickResult before logging.
     */
    private void recordClick(final AdClickArea area, final com.vivo.mobilead.model.AdConfig info,
                             final String action, final String actionId,
                             final AdClickDispatcher.AdClickCallback cb) {
        if (rewardListener != null) {
            rewardListener.onAdClick();
        }

        Context ctx = getContext();
        if (ctx instanceof Activity) {
            if (!((Activity) ctx).isFinishing()) {
                info.setClickType(-1).setAreaType(-1).setSourceAppend(sourceAppend)
                        .setRequestId(requestId).setBackUrlInfo(backUrlInfo).setScene(1)
                        .setRequestType(requestType).setClickModeFlag(false);
                clickResult = AdClickDispatcher.handleAdClickWithCallback(ctx, adData, info, cb);
                logClickEvent(area, info, action, "", -1, actionId);
            }
        }
    }

    /**
     * Reports the click with the area, then the info report carrying clickResult, and removes the
     * TimerManager entry keyed by startTime.
     */
    public void logClickEvent(AdClickArea area, com.vivo.mobilead.model.AdConfig info,
                              String action, String appendInfo, int actionType, String actionId) {
        AdShowHelper.reportShowWithAd(adData, AdRequestUrls.AdEventType.CLICK, info.rawX,
                info.rawY, info.x, info.y, -999, -999, -999, -999, area, sourceAppend, info.extraInfo);
        info.setSourceAppend(sourceAppend).setClickResult(clickResult).setRequestId(requestId).setScene(1);
        AdReportUtil.reportAdInfo(adData, info, action,
                String.valueOf(ResponseParser.AdConstants.REPORT_TYPE), appendInfo, actionType, actionId);
        TimerManager.getInstance().remove(startTime);
    }

    /**
     * Builds a click area from the ad's extra info and the config's click size, reports it, then
     * sends the flagged ad report and removes the TimerManager entry for startTime.
     */
    public void logAdEvent(com.vivo.mobilead.model.AdConfig info, boolean flag,
                           String appendInfo, int actionType) {
        AdClickArea area = new AdClickArea(adData.getOtherInfo());
        area.setClickWidth(info.clickWidth);
        area.setClickHeight(info.clickHeight);

        AdShowHelper.reportShowWithAd(adData, AdRequestUrls.AdEventType.CLICK, info.rawX, info.rawY,
                info.x, info.y, -999, -999, -999, -999, area, sourceAppend, info.extraInfo);

        AdData data = adData;
        Map<String, String> extras = new HashMap<>();

        if ((actionType == 3 || actionType == 4 || actionType == 505 || actionType == 503)
                && data != null && data.getConfig() != null && data.getConfig().getMinPlayCount() == 1) {
            List<AdMaterialItem> buttons = data.getConfig().getButtons();
            if (buttons != null && buttons.size() > 0) {
                AdMaterialItem btn = buttons.get(0);
                if (btn != null) {
                    int playCount = btn.getWidth();
                    if (actionType == 505 || actionType == 503) {
                        if (playCount >= 10) {
                            String countStr = String.valueOf(10);
                            extras.put(StringDecoder.decode(new byte[]{}, 23), countStr);
                        }
                    } else if (playCount > 0) {
                        String countStr = String.valueOf(playCount);
                        extras.put(StringDecoder.decode(new byte[]{}, 185), countStr);
                    }
                }
            }
        }

        if (actionType == 505) {
            String val = String.valueOf(0);
            extras.put(StringDecoder.decode(new byte[]{}, 219), val);
        } else if (actionType == 503) {
            String val = String.valueOf(1);
            extras.put(StringDecryptor.decryptToString(new byte[]{}, 80), val);
        }

        info.setClickResult(clickResult).setSourceAppend(sourceAppend).setRequestId(requestId).setScene(1);
        AdReportUtil.reportAdWithFlag(adData, -1, info, String.valueOf(ResponseParser.AdConstants.REPORT_TYPE),
                flag, appendInfo, -999);
        TimerManager.getInstance().remove(startTime);
    }
}
