/*
 * A template-driven native view that wraps a LottieView to play an animation and turn touches or
 * shakes into ad clicks. The template attribute setters fill the plain fields, and
 * onParseValueFinished packs them into an AdInfo with a TouchConfig. It then starts a single
 * background prefetch of the animation file and, in download mode, builds a ShakeManager. bindAd
 * must come after that, and after setClickListener, because it reads the model, the shake manager
 * and the listener to wire playback, the touch listener and an optional GestureHandler on a
 * sibling view. The touch listener tells swipes from taps by a fixed 24-pixel distance.
 */
package com.vivo.mobilead.unified.base.interaction.view;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdSizeConfig;
import com.vivo.ad.model.TouchConfig;
import com.vivo.ad.view.LottieView;
import com.vivo.ad.view.ShakeInteraction;
import com.vivo.ad.view.ShakeManager;
import com.vivo.advv.TextUtils;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.lottie.TextDelegate;
import com.vivo.mobilead.net.HttpException;
import com.vivo.mobilead.net.HttpRequest;
import com.vivo.mobilead.net.RequestParams;
import com.vivo.mobilead.unified.base.interaction.ClickListener;
import com.vivo.mobilead.unified.base.interaction.GestureHandler;
import com.vivo.mobilead.unified.base.view.style.VafViewUtils;
import com.vivo.mobilead.util.threading.ThreadUtils2;
import com.vivo.mobilead.util.threading.SafeRunnable;

/**
 * The hosted native view is the LottieView; every interaction setting lives in this wrapper's
 * fields until parsing finishes.
 */
public class LottieInteractView extends NativeViewBase {
    /**
     * Set only from a literal (non-expression) string attribute, then used as the download URL in
     * the prefetch and as the cache key in bindAd.
     */
    private String jsonPath;

    /**
     * Keeps the prefetch to one run per instance, even if onParseValueFinished runs again.
     */
    private boolean initialized;

    /**
     * Attribute ids resolved once in the constructor, so each setter compares plain ints instead
     * of strings.
     */
    private int adTypeId;
    private int interactTypeId;

    private int lottieJsonId;
    private int pressDurationId;
    private int releaseDurationId;

    private int jsonPathId;

    private int shakeId;
    private int shakeSensitivityId;

    private int adCacheId;
    /**
     * Stays -1 until the int overload of setAttribute receives the lottieJsonId key; the
     * download-mode, deferred-click, click-interact and touch-filter checks all read it.
     */
    private int interactType = -1;
    //长按时间
    private long pressDuration = 500;
    //点击之间的时间间隔
    private long releaseDuration = 500;
    // 最大倾斜角度
    private float maxTilt = 10f;
    // 手指轻触半径
    private float maxRadius = 15f;
    // 手指滑动距离
    private float maxOffset = 10f;

    private int maxOffsetId;
    //摇一摇灵敏度
    private float shakeSensitivity = 5f;
    //摇一摇阈值
    private float shakeThreshold = 5f;
    /**
     * Must be set before bindAd, because the shake interaction captures the value current at that
     * moment.
     */
    private ClickListener clickListener;
    /**
     * Parsed layout bounds; when present, they limit where a tap on the view counts as a click.
     */
    private AdSizeConfig adCacheModel;
    /**
     * Created only in download mode; stays null otherwise, and startShake and stopShake then do
     * nothing.
     */
    private ShakeManager shakeManager;
    /**
     * Installed by bindAd only for deferred-click types; until then getGestureScore returns 0.
     */
    private GestureHandler gestureHandler;

    /**
     * Factory the view framework uses to create instances from a template.
     */
    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new LottieInteractView(context, viewCache);
        }
    }

    private LottieView lottieView;
    private AdInfo adModel;

    public LottieInteractView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        lottieView = new LottieView(context.forViewConstruction());
        // Registering the LottieView as the native view lets the framework measure and lay it out
        // in place of this wrapper.
        __mNative = lottieView;

        StringLoader loader = context.getStringLoader();
        lottieJsonId = loader.getStringId(StringDecoder.decode(new byte[]{}, 161), false);
        jsonPathId = loader.getStringId(StringDecoder.decode(new byte[]{}, 194), false);
        pressDurationId = loader.getStringId(StringDecryptor.decryptToString(new byte[]{}, 144), false);
        releaseDurationId = loader.getStringId(StringDecoder.decode(new byte[]{}, 253), false);

        adTypeId = loader.getStringId(StringDecoder.decode(new byte[]{}, 202), false);
        interactTypeId = loader.getStringId(StringDecoder.decode(new byte[]{}, 107), false);
        maxOffsetId = loader.getStringId(StringDecryptor.decryptToString(new byte[]{}, 44), false);
        adCacheId = loader.getStringId(StringDecryptor.decryptToString(new byte[]{}, 85), false);
        shakeId = loader.getStringId(StringDecoder.decode(new byte[]{}, 58), false);
        shakeSensitivityId = loader.getStringId(StringDecryptor.decryptToString(new byte[]{}, 238), false);
    }

    public String getJsonPath() {
        return jsonPath;
    }


    /**
     * When this is true, onParseValueFinished creates a ShakeManager and hands it to the
     * LottieView.
     */
    public boolean isDownloadMode() {
        return AdInfo.isFeedType(interactType);
    }

    /**
     * When this is true, swipes are scored by the GestureHandler and reported as swipe clicks;
     * otherwise swipes are consumed with no callback.
     */
    public boolean isDeferredClick() {
        return AdInfo.isBannerType(interactType);
    }

    public void pauseAnimation() {
        lottieView.pauseAnimation();
    }

    public void stopAnimation() {
        lottieView.stop();
    }

    public void resumeAnimation() {
        lottieView.resumeAnimation();
    }

    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);

        AdInfo adInfo = new AdInfo();
        adInfo.setAdType(interactType);
        adInfo.setSlotId(jsonPath);

        AdSizeConfig sizeConfig = adCacheModel;
        if (sizeConfig != null) {
            // Scales the shared bounds object in place, so getScaled* values read later by the
            // touch listener match this scale factor.
            sizeConfig.setScale(mScaleFactor);
            adInfo.setIconMaterial(sizeConfig);
        }

        // Fields map onto TouchConfig as follows: maxRadius is the press threshold, maxTilt the X
        // swipe distance, maxOffset the Y swipe distance, shakeSensitivity the tap radius and
        // shakeThreshold the fling radius. The shake manager below reads them back.
        TouchConfig touchConfig = new TouchConfig();
        touchConfig.setScaleFactor(mScaleFactor);
        touchConfig.setPressThreshold(maxRadius);
        touchConfig.setLongClickTime(pressDuration);
        touchConfig.setSwipeDistanceX(maxTilt);
        //点击之间的时间间隔
        touchConfig.setClickInterval(releaseDuration);
        touchConfig.setSwipeDistanceY(maxOffset);
        //摇一摇灵敏度
        touchConfig.setTapRadius(shakeSensitivity);
        //摇一摇阈值
        touchConfig.setFlingRadius(shakeThreshold);
        adInfo.setTouchConfig(touchConfig);
        this.adModel = adInfo;

        if (!initialized) {
            initialized = true;
            // 后台预下载动画文件
            ThreadUtils2.executeOnIoPool(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // Reads the field when the task runs, not when it is queued, so it uses the
                    // latest model and quits if there is none.
                    AdInfo adInfo = adModel;
                    if (adInfo == null) {
                        return;
                    }

                    final String fileUrl = adInfo.getSlotId();
                    // A download is needed only for a non-empty URL that is not yet in the sub
                    // cache; an empty jsonPath or a cached file skips the request.
                    final boolean needDownload = adInfo != null && !TextUtils.isEmpty(fileUrl) ? !DiskCache.getInstance().isInSubCache(fileUrl) : false;
                    if (needDownload) {
                        final RequestParams params = new RequestParams(fileUrl, null);
                        HttpRequest request = new HttpRequest(params);
                        try {
                            // The response is not used and an HttpException is ignored; because
                            // the flag is already set, this instance does not try again.
                            request.execute();
                        } catch (HttpException e) {

                        }
                    }
                }
            });
        }
        lottieView.setType(adInfo.getAdType());
        //下载
        if (isDownloadMode()) {
            // Each call in download mode replaces the previous shake manager with a new one.
            shakeManager = new ShakeManager(mContext.forViewConstruction());
            //long 触发时间
            shakeManager.setLongClickTime(touchConfig.getLongClickTime());
            //点击之间的时间间隔 interval
            shakeManager.setClickInterval(touchConfig.getClickInterval());
            //x 移动距离
            shakeManager.setSwipeDistance(touchConfig.getScaledSwipeX());
            shakeManager.setPressThreshold(touchConfig.getPressThreshold());
            //摇一摇灵敏度
            shakeManager.setSensitivity(touchConfig.getTapRadius());
            //阈值
            shakeManager.setThreshold(touchConfig.getFlingRadius());

            lottieView.setShakeManager(shakeManager);
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        boolean ret = super.setAttribute(key, value);
        if (ret) {
            return ret;
        }
        if (key == lottieJsonId) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, lottieJsonId, value, 0);
            }
            return true;
        } else if (key == jsonPathId) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, jsonPathId, value, 2);
            } else {
                jsonPath = value;
            }
            return true;
        } else if (key == pressDurationId) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, pressDurationId, value, 0);
            }
            return true;
        } else if (key == releaseDurationId) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, releaseDurationId, value, 0);
            }
            return true;
        } else if (key == adTypeId) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, adTypeId, value, 1);
            }
            return true;
        } else if (key == interactTypeId) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, interactTypeId, value, 1);
            }
            return true;
        } else if (key == adCacheId) {
            // Returns ret, which is false here because the super call already returned false.
            adCacheModel = loadAdModel(value);
            return ret;
        } else if (key == shakeId) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, shakeId, value, 1);
            }
            return true;
        } else if (key == shakeSensitivityId) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, shakeSensitivityId, value, 1);
            }
            return true;
        }
        return false;
    }


    @Override
    public boolean setPXAttribute(int key, int value) {
        boolean ret = super.setPXAttribute(key, value);
        if (ret) {
            return ret;
        }
        if (key == maxOffsetId) {
            maxOffset = value;
            return true;
        }
        return false;
    }

    private int readInteractType() {
        return interactType;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public int startShake() {
        // Returns 0 whether or not a shake manager exists.
        if (shakeManager != null) {
            shakeManager.start();
        }
        return 0;
    }

    public double getGestureScore() {
        if (gestureHandler != null) {
            return gestureHandler.getScore();
        }
        return 0d;
    }

    public int stopShake() {
        if (shakeManager != null) {
            shakeManager.stop();
        }
        return 0;
    }

    private AdSizeConfig loadAdModel(String str) {
        return VafViewUtils.parseLayoutBounds(mContext, str);
    }

    public void bindAd(final AdData adData, final ViewBase viewBase) {
        // Expects onParseValueFinished to have run, since adModel, shakeManager and interactType
        // come from it.
        if (adData == null) {
            return;
        }

        try {
            // The animation is loaded from the local sub-cache path for jsonPath, the same key the
            // prefetch checks.
            String downloadPath = DiskCache.getInstance().getSubCachePath(mContext.forViewConstruction(), jsonPath);
            lottieView.setAnimationFile(downloadPath, jsonPath);
            AdInfo adInfo = this.adModel;
            if (adInfo != null && adInfo.getAdType() == 7) {
                // 类型 7 不循环播放
                lottieView.loop(false);
            } else {
                lottieView.loop(true);
            }

            if (shakeManager != null) {
                // The ShakeInteraction receives the LottieView, this view and the current click
                // listener.
                shakeManager.setInteraction(new ShakeInteraction(mContext.forViewConstruction(), shakeManager, lottieView, null, this,
                        clickListener, false));
            }

            TextDelegate delegate = new TextDelegate(lottieView);
            lottieView.setTextDelegate(delegate);
            delegate.setCacheText(true);

            this.lottieView.setOnTouchListener(new View.OnTouchListener() {

                // Screen coordinates of the last ACTION_DOWN, kept between events to measure the
                // swipe on ACTION_UP.
                private float downX;
                private float downY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // 类型 5 以及非来源 2 的类型 3 不处理触摸
                    if (readInteractType() == 5) {
                        // Returning false here lets the event pass on unhandled.
                        return false;
                    }
                    if (readInteractType() == 3 && adData.getSource() != 2) {
                        return false;
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getRawX();
                        downY = event.getRawY();
                        // Each new press clears the gesture trace, so a score only reflects the
                        // current gesture.
                        if (gestureHandler != null) {
                            gestureHandler.reset();
                            gestureHandler.addPoint(new Pair<Float, Float>(downX, downY));
                        }

                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        float upX = event.getRawX();
                        float upY = event.getRawY();
                        if (gestureHandler != null) {
                            gestureHandler.addPoint(new Pair<Float, Float>(upX, upY));
                        }
                        // Straight-line distance in raw pixels decides swipe versus tap. For
                        // example, down at (100,100) and up at (115,120) gives sqrt(225+400)=25,
                        // which is a swipe; up at (110,110) gives about 14.1, which is a tap.
                        if (Math.sqrt(Math.pow(upX - downX, 2) + Math.pow(upY - downY, 2)) > 24) {
                            // A deferred swipe fires only when the handler reports a valid score;
                            // otherwise control falls through and the event is consumed silently.
                            if (isDeferredClick()) {
                                if (gestureHandler != null) {
                                    double score = gestureHandler.getScore();
                                    if (gestureHandler.isScoreValid(score)) {
                                        int downloadDirection;
                                        // Interact types 1 and 2 report direction 1; all others
                                        // report -1.
                                        if (readInteractType() == 1 || readInteractType() == 2) {
                                            downloadDirection = 1;
                                        } else {
                                            downloadDirection = -1;
                                        }
                                        if (clickListener != null) {
                                            clickListener.onSwipeClick(LottieInteractView.this, isAutoDL(), VafViewUtils.getActionParamValue(LottieInteractView.this), downloadDirection, score, (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                                        }
                                        return true;
                                    }
                                }
                            } else {
                                return true;
                            }
                        } else {
                            // A tap counts only for click-interact types; for other types it is
                            // consumed with no callback.
                            if (isClickInteract()) {
                                float currentX = event.getX();
                                float currentY = event.getY();

                                if (adCacheModel != null) {
                                    // Y must lie between scaledHeight and the smaller of the
                                    // measured height and scaledHeight plus scaledMaxWidth. For
                                    // example, with scaledHeight 40, scaledMaxWidth 100 and
                                    // measured height 300, y=50 passes and y=150 is dropped.
                                    if (currentY < adCacheModel.getScaledHeight() || currentY > getComMeasuredHeight() || currentY > adCacheModel.getScaledMaxWidth() + adCacheModel.getScaledHeight()) {
                                        return true;
                                    }
                                    // X uses the same rule with scaledWidth and scaledMinWidth.
                                    // For example, with scaledWidth 20, scaledMinWidth 100 and
                                    // measured width 300, x=130 is dropped.
                                    if (currentX < adCacheModel.getScaledWidth() || currentX > getComMeasuredWidth() || currentX > adCacheModel.getScaledMinWidth() + adCacheModel.getScaledWidth()) {
                                        return true;
                                    }
                                }
                                if (clickListener != null) {
                                    clickListener.onClick(LottieInteractView.this, isAutoDL(), VafViewUtils.getActionParamValue(LottieInteractView.this),  (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                                }
                            } else {
                                return true;
                            }
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        float moveX = event.getRawX();
                        float moveY = event.getRawY();
                        if (gestureHandler != null) {
                            gestureHandler.addPoint(new Pair<Float, Float>(moveX, moveY));
                        }
                    }
                    // Every event that gets past the type filter is reported as handled.
                    return true;
                }
            });
            // The gesture handler listens on the sibling view; if there is no sibling, this view
            // is hidden.
            if (isDeferredClick()) {
                if (viewBase != null) {
                    View view = viewBase.getNativeView();
                    GestureHandler gestureHandler = new GestureHandler(LottieInteractView.this, view, adData);
                    gestureHandler.setAutoDownload(isAutoDL());
                    gestureHandler.setActionParam(VafViewUtils.getActionParamValue(LottieInteractView.this));
                    gestureHandler.setInteractType(interactType);

                    if (adInfo != null) {
                        TouchConfig touchConfig = adInfo.getTouchConfig();
                        if (touchConfig != null) {
                            // The slide threshold is the Y swipe distance times the scale. For
                            // example, maxOffset 10 at scale 2 gives 20.
                            gestureHandler.setSlideThreshold(touchConfig.getSwipeDistanceY() * mScaleFactor);
                        }
                    }

                    if (view != null) {
                        view.setOnTouchListener(gestureHandler);
                    }
                    gestureHandler.setClickListener(clickListener);

                    this.gestureHandler = gestureHandler;
                } else {
                    setVisibility(ViewBase.GONE);
                }
            }
            // When clicks are not deferred, the sibling view is not used for gestures and is
            // hidden.
            if ((!isDeferredClick()) && viewBase != null) {
                viewBase.setVisibility(ViewBase.GONE);
            }
            // Marks the ad as downloaded only after every binding step above has succeeded.
            adData.setDownloaded(true);
        } catch (Exception ex) {
            // Any failure while binding hides both this view and the sibling.
            if (viewBase != null) {
                viewBase.setVisibility(ViewBase.GONE);
            }
            setVisibility(ViewBase.GONE);
        }
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean ret = super.setRPAttribute(key, value);
        if (ret) {
            return ret;
        }
        if (key == maxOffsetId) {
            maxOffset = rp2px(value);
            return true;
        }
        return false;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean ret = super.setRPAttribute(key, value);
        if (ret) {
            return ret;
        }
        if (key == maxOffsetId) {
            maxOffset = rp2px(value);
            return true;
        }
        return false;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);
        if (ret) {
            return ret;
        }
        if (key == lottieJsonId) {
            interactType = value;
            return true;
        } else if (key == pressDurationId) {
            pressDuration = value;
            return true;
        } else if (key == releaseDurationId) {
            releaseDuration = value;
            return true;
        }
        return false;
    }

    public boolean isClickInteract() {
        // Gates tap clicks in the touch listener.
        return AdInfo.isInteractiveType(interactType);
    }

    @Override
    public boolean setAttribute(int key, float value) {
        boolean ret = super.setAttribute(key, value);
        if (ret) {
            return ret;
        }
        if (key == adTypeId) {
            maxTilt = value;
            return true;
        } else if (key == interactTypeId) {
            maxRadius = value;
            return true;
        } else if (key == maxOffsetId) {
            maxOffset = Utils.dp2px(value);
            return true;
        } else if (key == shakeSensitivityId) {
            shakeThreshold = value;
            return true;
        } else if (key == shakeId) {
            shakeSensitivity = value;
            return true;
        }
        return false;
    }
}
