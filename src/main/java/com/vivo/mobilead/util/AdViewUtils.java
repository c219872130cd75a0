/*
 * Collects static helpers for ad views: generating view ids, building rounded backgrounds,
 * measuring how much of a view is on screen, and firing network requests for an ad's URLs. Most
 * request paths follow one pattern. Work is posted to a worker pool, a PreloadTask is submitted
 * through ThreadUtils2.submit2, and the worker blocks on its Future with a timeout. Outcomes are
 * either logged or, when a TaskCallback is given, delivered by posting to TaskDispatcher.
 * requestWithTimeout hands the same pattern to TimedAdRequestTask with a caller-chosen timeout
 * instead of the fixed 800 ms.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdCard;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.net.PreloadTask;
import com.vivo.mobilead.net.TaskCallback;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.view.overlay.AdWebView;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AdViewUtils {
    /**
     * Counter for the fallback id generator; it holds the next id to hand out and starts at 1.
     */
    private static final AtomicInteger sNextViewId = new AtomicInteger(1);

    public static int generateViewId() {
        // On API level 17 and below, ids come from this class's own counter; newer levels use the
        // platform method.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int viewId;
            int newValue;
            do {
                viewId = sNextViewId.get();
                newValue = viewId + 1;
                // Ids stay within 1..16777215 (0xFFFFFF), the range View.generateViewId also uses.
                // A counter at 16777215 returns 16777215 and wraps the stored value to 1.
                if (newValue <= 16777215) {
                } else {
                    newValue = 1;
                }
            } while (!sNextViewId.compareAndSet(viewId, newValue));
            return viewId;
        } else {
            return View.generateViewId();
        }
    }

    public static Drawable createCardBackground(Context context) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(DensityUtil2.dpToPx(context, 12.0f));
        // The fill color comes from a decoded string; Color.parseColor throws
        // IllegalArgumentException if that string is not a valid color.
        bg.setColor(Color.parseColor(StringDecoder.decode(new byte[0], 9)));
        return bg;
    }

    /**
     * Requests up to five URLs in a fixed order: ad link, play material icon, cover material icon,
     * tag action URL, then video URL. Each is skipped when it is empty or its holder object is
     * null, but model itself must be non-null. Equal URLs are requested once per occurrence.
     */
    public static void reportTrackingUrls(AdData model) {
        String landingPageUrl = model.getAdLink();
        if (!TextUtils.isEmpty(landingPageUrl)) {
            requestUrlReport(landingPageUrl, model);
        }
        AdMaterial playMaterial = model.getPlayInfo();
        if (!(playMaterial == null || TextUtils.isEmpty(playMaterial.getIconUrl()))) {
            requestUrlReport(playMaterial.getIconUrl(), model);
        }
        AdMaterial coverMaterial = model.getCoverInfo();
        if (!(coverMaterial == null || TextUtils.isEmpty(coverMaterial.getIconUrl()))) {
            requestUrlReport(coverMaterial.getIconUrl(), model);
        }
        AdCard tagInfo = model.getTagInfo();
        if (!(tagInfo == null || TextUtils.isEmpty(tagInfo.getActionUrl()))) {
            requestUrlReport(tagInfo.getActionUrl(), model);
        }
        if (!TextUtils.isEmpty(model.getVideoUrl())) {
            requestUrlReport(model.getVideoUrl(), model);
        }
    }

    /**
     * Returns true only when both the visible width and the visible height, as rounded percentages
     * of the measured size, reach exposeThreshold. For example, a 1080x400 view showing 540x400
     * gives 50% and 100%, so a threshold of 50 passes and 60 fails. A null, detached or hidden
     * view gives false.
     */
    public static boolean isViewExposed(View view, int exposeThreshold) {
        if (view == null || !view.isAttachedToWindow() || !view.isShown()) {
            return false;
        }
        Rect visibleRect = new Rect();
        view.getLocalVisibleRect(visibleRect);
        int visibleWidth = visibleRect.width();
        int visibleHeight = visibleRect.height();
        float viewWidth = (float) view.getMeasuredWidth();
        float viewHeight = (float) view.getMeasuredHeight();
        int widthPercent = Math.round((((float) visibleWidth) / viewWidth) * 100.0f);
        int heightPercent = Math.round((((float) visibleHeight) / viewHeight) * 100.0f);
        return widthPercent >= exposeThreshold && heightPercent >= exposeThreshold;
    }

    /**
     * Returns the smaller of the visible width and height percentages, based on layout size rather
     * than measured size. It returns 0 for a null, detached or hidden view, when nothing is
     * visible, or when either dimension is zero. For example, a 1080x600 view with 1080x150
     * visible gives min(100, 25) = 25.
     */
    public static int getVisiblePercent(View view) {
        if (view == null || !view.isAttachedToWindow() || !view.isShown()) {
            return 0;
        }
        Rect visibleRect = new Rect();
        if (!view.getLocalVisibleRect(visibleRect)) {
            return 0;
        }
        int visibleWidth = visibleRect.width();
        int visibleHeight = visibleRect.height();
        float viewWidth = (float) view.getWidth();
        float viewHeight = (float) view.getHeight();
        if (viewWidth == 0.0f || viewHeight == 0.0f) {
            return 0;
        }
        return Math.min(Math.round((((float) visibleWidth) / viewWidth) * 100.0f), Math.round((((float) visibleHeight) / viewHeight) * 100.0f));
    }

    /**
     * Returns {left, top, right, bottom} in global (root view) coordinates; a null view yields
     * four -999 values as a failure marker.
     */
    public static int[] getGlobalVisibleBounds(View view) {
        int[] mContainerMeasureFailed = new int[]{-999, -999, -999, -999};
        Rect rect = new Rect();
        if (view == null) {
            return mContainerMeasureFailed;
        }
        view.getGlobalVisibleRect(rect);
        mContainerMeasureFailed[0] = rect.left;
        mContainerMeasureFailed[1] = rect.top;
        mContainerMeasureFailed[2] = rect.right;
        mContainerMeasureFailed[3] = rect.bottom;
        return mContainerMeasureFailed;
    }

    public static Drawable createWhiteRoundedBackground(Context context) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(DensityUtil2.dpToPx(context, 16.0f));
        bg.setColor(Color.WHITE);
        return bg;
    }

    /**
     * Requests only the play material icon URL, the second of the URLs reportTrackingUrls would
     * send.
     */
    public static void reportPrimaryUrl(AdData model) {
        AdMaterial playMaterial = model.getPlayInfo();
        if (playMaterial != null && !TextUtils.isEmpty(playMaterial.getIconUrl())) {
            requestUrlReport(playMaterial.getIconUrl(), model);
        }
    }

    /**
     * When the model's SDK flag is enabled, the URL goes to the ImageLoader singleton. Otherwise a
     * PreloadTask runs on the pool and a worker thread waits up to 800 ms for its result. A result
     * of 0 and any other value are logged differently, and a timeout or task failure is caught and
     * only logged, so no caller learns the outcome.
     */
    private static void requestUrlReport(final String url, final AdData model) {
        if (model.isSdkEnabled()) {
            ImageLoader.getInstance().load(url);
        } else {
            ThreadUtils2.postToWorkerPool(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    final Future<Integer> future = ThreadUtils2.submit2(new PreloadTask(StringDecoder.decode(new byte[0], 94), url, null));
                    try {
                        // get blocks this worker thread; a TimeoutException after 800 ms lands in
                        // the catch below.
                        int result = ((Integer) future.get(800, TimeUnit.MILLISECONDS)).intValue();
                        DebugLog.logInfo(StringDecoder.decode(new byte[0], 253), StringDecoder.decode(new byte[0], 183) + result);
                        if (result == 0) {
                            DebugLog.logInfo(StringDecryptor.decryptToString(new byte[0], 213), StringDecoder.decode(new byte[0], 143));
                        } else {
                            DebugLog.logInfo(StringDecoder.decode(new byte[]{(byte) 139, (byte) 234, (byte) 140, (byte) 233, (byte) 187, (byte) 206, (byte) 160, (byte) 206, (byte) 175, (byte) 205, (byte) 161, (byte) 196}, 216), StringDecoder.decode(new byte[0], 159));
                        }
                    } catch (Exception e) {
                        DebugLog.logInfo(StringDecoder.decode(new byte[0], 25), StringDecoder.decode(new byte[0], 44));
                    }
                }
            });
        }
    }

    /**
     * Does nothing for an empty URL or a null callback, so TimedAdRequestTask can rely on having a
     * callback; adData may be null. timeout is in milliseconds.
     */
    public static void requestWithTimeout(AdData adData, String url, long timeout, TaskCallback callback) {
        if (!TextUtils.isEmpty(url) && callback != null) {
            ThreadUtils2.postToWorkerPool(new TimedAdRequestTask(adData, url, callback, timeout));
        }
    }

    /**
     * Preloads the ad's video URL and reports through callback. It calls onSuccess when the task
     * returns 0, and onFailure with code 402122 for a missing model or video URL, a nonzero
     * result, or a timeout or exception after 800 ms. Every callback call is posted through
     * TaskDispatcher; with a null callback, outcomes are only logged or dropped.
     */
    public static void sendRequestWithCallback(final AdData adData, final TaskCallback callback) {
        if (adData == null || TextUtils.isEmpty(adData.getVideoUrl())) {
            if (callback != null) {
                TaskDispatcher.getInstance().post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        callback.onFailure(new AdError(402122, StringDecoder.decode(new byte[0], 14), null, null));
                    }
                });
                return;
            }
            return;
        }
        ThreadUtils2.postToWorkerPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                final Future<Integer> future = ThreadUtils2.submit2(new PreloadTask(adData.getIcon(), adData.getVideoUrl(), null));
                try {
                    int result = ((Integer) future.get(800, TimeUnit.MILLISECONDS)).intValue();
                    DebugLog.logInfo(StringDecoder.decode(new byte[0], 76), StringDecryptor.decryptToString(new byte[0], 40) + result);
                    if (callback != null) {
                        if (result == 0) {
                            TaskDispatcher.getInstance().post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    callback.onSuccess();
                                }
                            });
                        } else {
                            TaskDispatcher.getInstance().post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    // The failure carries the app name and rates, and the icon
                                    // value is set as its ADID, the same as in the exception path
                                    // below.
                                    AdError error = new AdError(402122, StringDecoder.decode(new byte[0], 97), adData.getAppName(), null, adData.getRates());
                                    error.setADID(adData.getIcon());
                                    callback.onFailure(error);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        // The error is built before posting, so adData is read here rather than
                        // inside the posted runnable.
                        final AdError error = new AdError(402122, StringDecryptor.decryptToString(new byte[0], 14), adData.getAppName(), null, adData.getRates());
                        error.setADID(adData.getIcon());
                        TaskDispatcher.getInstance().post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                callback.onFailure(error);
                            }
                        });
                        return;
                    }
                    // Reached only when callback is null, because the branch above returns.
                    DebugLog.logDebug(StringDecoder.decode(new byte[0], 107), StringDecryptor.decryptToString(new byte[0], 176) + e.getMessage());
                }
            }
        });
    }

    @SuppressLint({"JavascriptInterface"})
    public static CommonWebView createAdWebView(Context context, AdData adData, String htmlContent, String baseUrl, LightComponentsListener listener) {
        AdWebView adWebView = new AdWebView(context);
        // loadAd with adData and baseUrl runs before loadUrl with htmlContent, and the listener is
        // attached only after both calls.
        adWebView.loadAd(adData, baseUrl);
        adWebView.loadUrl(htmlContent);
        adWebView.setLightComponentsListener(listener);
        return adWebView;
    }

    public static void removeTaggedView(ViewGroup container) {
        if (container != null) {
            // Removes only the view findViewWithTag returns for the decoded tag; a null container
            // or no match leaves the hierarchy unchanged.
            View tagView = container.findViewWithTag(StringDecoder.decode(new byte[0], 249));
            if (tagView != null) {
                container.removeView(tagView);
            }
        }
    }
}
