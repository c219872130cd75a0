/*
 * Loads and shows splash ads through UnifiedVivoSplashAd, routing each result either to a caller's
 * AdRequest and AdCallback or, when the request is null or has id -1, to static event logging and
 * a layout fetched from AdManager2. loadSplash delays only the very first load until 3000 ms after
 * SDK init, then fetchSplashAD builds the params and starts loading. The SDK listener stores each
 * ready view in mAdViewArray by request id, reports it, and passes it to openAd. Failures,
 * time-overs and skips all end in closeAd, which drops the stored view and releases the request.
 */
package O0o0oooo.OooO0oo.O0oO0.nativead;

import app.ads.common.ui.view.EmptyViewProvider;
import app.sdk.util.AppLog2;
import com.vivo.mobilead.util.threading.ThreadUtils2;
import app.ads.common.util.screen.AdUtils;
import ad.nativead.bridge.AdRequest;
import ad.nativead.bridge.AdCallback;
import ad.sdk.init.VivoAdInitializer;
import app.crypto.util.StringDecoder;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public class SplashAdLoader {
    private static final String TAG = null;
    /**
     * Set to false on the first loadSplash call, so only that call can be delayed.
     */
    private boolean isFirstTime = true;
    /**
     * View used for requests with no usable id; openAd adds it full-size to a layout, and closeAd
     * sets it back to null.
     */
    private View mAdView;
    /**
     * Ready splash views keyed by request id: filled in onAdReady, read by openSplash, removed in
     * closeAd.
     */
    private SparseArray<View> mAdViewArray = new SparseArray<>();
    private UnifiedVivoSplashAd vivoSplashAd;

    public void loadSplash(final String posId, final AdRequest request, final AdCallback adCallback) {
        if (this.isFirstTime) {
            AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 129));
            this.isFirstTime = false;
            // Worked example: if init was 1200 ms ago, spaceTime is 1200 and the load is posted
            // with an 1800 ms delay. At 3000 or more, or with a zero or negative difference, it
            // loads at once.
            long spaceTime = System.currentTimeMillis() - VivoAdInitializer.getInstance().getInitTime();
            if (spaceTime >= 3000 || spaceTime <= 0) {
                fetchSplashAD(AdManager2.getAdManager().getCurrentActivity(), posId, request, adCallback);
                return;
            } else {
                // the first splash waits until 3 s have passed since SDK init
                ThreadUtils2.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 248));
                        SplashAdLoader.this.fetchSplashAD(AdManager2.getAdManager().getCurrentActivity(), posId, request, adCallback);
                    }
                }, 3000L - spaceTime);
            }
        } else {
            fetchSplashAD(AdManager2.getAdManager().getCurrentActivity(), posId, request, adCallback);
        }
    }

    /**
     * Shows a view already loaded for this request id. If none was stored, or closeAd has already
     * removed it, the failure is reported on the request instead.
     */
    public void openSplash(AdRequest adRequest, AdCallback adCallback) {
        View adView = this.mAdViewArray.get(adRequest.getRequestId());
        if (adView != null) {
            openAd(adView, adRequest, adCallback);
        } else {
            adRequest.reportFailure(StringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 174), "", "");
        }
    }

    /**
     * Clears a layout before showing, so an earlier splash or placeholder is not left under the
     * new one. With no request or no callback, the stored mAdView rather than the adView argument
     * is added, and any exception from addView is printed and swallowed.
     */
    private void openAd(View adView, AdRequest adRequest, AdCallback adCallback) {
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 175) + (adRequest != null ? adRequest.getRequestId() : -1));
        AdManager2.getAdManager().getLayoutForKey(StringDecoder.decode(new byte[]{}, 81)).removeAllViews();
        if (adRequest == null || adCallback == null) {
            if (this.mAdView != null) {
                try {
                    AdManager2.getAdManager().getLayoutForKey(StringDecoder.decode(new byte[]{}, 68)).addView(this.mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 241));
            }
        } else {
            // With both a request and a callback present, placing the view is left to the
            // callback.
            adCallback.addADView(adView, StringDecoder.decode(new byte[]{}, 94));
        }
    }

    private void fetchSplashAD(Activity activity, final String posId, final AdRequest request, final AdCallback adCallback) {
        // Requests with no usable id get a full-size placeholder view, built with the provider's
        // debug flag, added before the load starts.
        if (request == null || request.getRequestId() == -1) {
            View emptyView = EmptyViewProvider.getInstance().createView(activity, EmptyViewProvider.getInstance().isDebugMode());
            AdManager2.getAdManager().getLayoutForKey(StringDecoder.decode(new byte[]{}, 149)).addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 148) + (request != null ? request.getRequestId() : -1));
        AdParams.Builder builder = new AdParams.Builder(posId);
        // Sets a fetch timeout of 3000 ms. The orientation value is 2 when the activity is not
        // portrait and 1 when it is.
        builder.setFetchTimeout(3000);
        if (!AdUtils.isPortrait(activity)) {
            builder.setSplashOrientation(2);
        } else {
            builder.setSplashOrientation(1);
        }
        // Each call replaces vivoSplashAd, so only the most recent load is held here. The listener
        // captures this call's posId, request and callback.
        this.vivoSplashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {

            @Override
            public void onAdReady(View adView) {
                AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 183));
                // mAdView must be set before openAd is called, because that path ignores its
                // adView argument and adds mAdView.
                if (request == null || request.getRequestId() == -1) {
                    SplashAdLoader.this.mAdView = adView;
                    AdRequest.logAdEvent(StringDecoder.decode(new byte[]{}, 185), AdRequest.AdEventType.READY, posId);
                    SplashAdLoader.this.openAd(adView, request, null);
                    return;
                }
                // Storing the view by id first lets a later openSplash with the same id find this
                // view.
                SplashAdLoader.this.mAdViewArray.put(request.getRequestId(), adView);
                request.reportReady();
                SplashAdLoader.this.openAd(adView, request, adCallback);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 60) + vivoAdError.getCode() + StringDecoder.decode(new byte[]{}, 46) + vivoAdError.getMsg());
                if (request == null || request.getRequestId() == -1) {
                    AdRequest.logAdEvent(StringDecoder.decode(new byte[]{}, 100), AdRequest.AdEventType.FAILED, posId);
                } else {
                    request.reportAdError(StringDecoder.decode(new byte[]{}, 9), "", "" + vivoAdError.getCode(), vivoAdError.getMsg());
                }
                // A failed load is torn down the same way as a finished ad.
                SplashAdLoader.this.closeAd(posId, request);
            }

            @Override
            public void onAdShow() {
                AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 56));
                if (request == null || request.getRequestId() == -1) {
                    AdRequest.logAdEvent(StringDecoder.decode(new byte[]{}, 24), AdRequest.AdEventType.SHOW, posId);
                } else {
                    request.reportShow();
                }
            }

            @Override
            public void onAdClick() {
                AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 74));
                if (request == null || request.getRequestId() == -1) {
                    AdRequest.logAdEvent(StringDecoder.decode(new byte[]{}, 89), AdRequest.AdEventType.CLICK, posId);
                } else {
                    request.reportClick();
                }
            }

            @Override
            public void onAdTimeOver() {
                AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 165));
                // Without a request, a time-over is logged as both DISMISS and CLOSE; onAdSkip
                // does the same for a skip.
                if (request == null || request.getRequestId() == -1) {
                    AdRequest.logAdEvent(StringDecoder.decode(new byte[]{}, 191), AdRequest.AdEventType.DISMISS, posId);
                    AdRequest.logAdEvent(StringDecoder.decode(new byte[]{}, 55), AdRequest.AdEventType.CLOSE, posId);
                } else {
                    request.reportClose();
                }
                SplashAdLoader.this.closeAd(posId, request);
            }

            @Override
            public void onAdSkip() {
                AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 213));
                if (request == null || request.getRequestId() == -1) {
                    AdRequest.logAdEvent(StringDecoder.decode(new byte[]{}, 201), AdRequest.AdEventType.DISMISS, posId);
                    AdRequest.logAdEvent(StringDecoder.decode(new byte[]{}, 159), AdRequest.AdEventType.CLOSE, posId);
                } else {
                    request.reportClose();
                }
                SplashAdLoader.this.closeAd(posId, request);
            }
        }, builder.build());
        this.vivoSplashAd.loadAd();
    }

    /**
     * Shared end of the failure, time-over and skip paths. For a real request, the stored view is
     * removed from the map and the request is released. Otherwise an ERROR event is logged against
     * posId, whichever callback led here.
     */
    private void closeAd(String posId, AdRequest adRequest) {
        AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 95));
        if (adRequest == null || adRequest.getRequestId() == -1) {
            AdRequest.logAdEvent(StringDecoder.decode(new byte[]{}, 13), AdRequest.AdEventType.ERROR, posId);
        } else {
            this.mAdView = this.mAdViewArray.get(adRequest.getRequestId());
            this.mAdViewArray.remove(adRequest.getRequestId());
            adRequest.release();
        }
        // The layout is always cleared and mAdView reset last, so nothing from this ad stays on
        // screen or in the field.
        AdManager2.getAdManager().getLayoutForKey(StringDecoder.decode(new byte[]{}, 200)).removeAllViews();
        this.mAdView = null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Has no body: a timed-out request triggers no action here, and mAdViewArray entries are
     * removed only by closeAd.
     */
    public void clearTimeOutAd(AdRequest request) {
    }
}
