/*
 * Tracks native ad views and their ad items by ad id, and builds and shows the view that fits a
 * request. dispatchNativeAd gets the item from AdManager2 and picks a view class from the display
 * type, open type and banner style. It then posts show to the main thread after 200 ms. show
 * registers the view in nativeViewArray and installs a close listener that drops both the view and
 * data entries for that id, or clears nativeSplashView when the id is -1. The two SparseArrays and
 * nativeSplashView are plain fields read and written without locking.
 */
package app.nativead.manager;

import static app.crypto.util.StringDecoder.decode;
import static app.crypto.util.StringDecryptor.decryptToString;
import static app.sdk.util.AppLog2.logDebug;
import static app.sdk.util.AppLog2.logDebugException;
import static app.sdk.util.AppLog2.logDebugPair;
import static app.sdk.util.AppLog2.logDebugTagged;

import ad.nativead.bridge.AdCallback;
import O0o0oooo.OooO0oo.O0oO0.nativead.AdManager2;
import ad.nativead.bridge.AdRequest;
import app.ad.view.AdItem;
import app.ad.view.NativeAdContent;
import ads.ui.banner.AdPopup;
import ads.ui.banner.CloseListener;
import ads.banner.view.DualAdView;
import ads.banner.view.NativeAdView;
import ads.banner.view.NativeAdView2;
import ads.banner.view.NativeAdView3;
import ads.banner.view.NativeCardView;
import ads.banner.view.NativeGifAdView;
import ads.banner.view.NativeJsonAdView;
import ads.banner.view.OverlayAdView;
import ads.banner.view.SplashAdView;
import ads.banner.view.SplashBannerView;
import app.adsdk.bridge.SdkManager;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.hostapp.AdSplashActivity;

import java.util.List;

public class NativeAdManager {
    /**
     * Log tag for most debug output in this class, produced by decode at construction.
     */
    public String TAG = decode(new byte[]{}, 235);
    /**
     * Splash view last shown by showNatSplash, kept so a later call can close it; the close
     * listener clears it only when the request's ad id is -1.
     */
    private SplashAdView nativeSplashView;
    /**
     * Ad items keyed by non-negative ad id; putNativeData keeps the first item stored for an id.
     */
    private SparseArray<AdItem> nativeDataArray = new SparseArray<>();
    /**
     * Views currently shown, keyed by ad id; filled by show and emptied by the close listener.
     */
    private SparseArray<AdPopup> nativeViewArray = new SparseArray<>();

    // 显示交互view
    private void show(AdRequest adRequest, AdCallback callback, AdPopup view) {
        // The listener is set before the view is stored and shown, so a close during show still
        // cleans up; for id -1 nothing was stored, so only the splash field is reset.
        view.setCloseListener(new CloseListener() {

            @Override
            public void onClose() {
                if (adRequest.getAdId() != -1) {
                    removeBaseNativeView(adRequest.getAdId());
                    removeNativeData(adRequest.getAdId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        // Negative ids are ignored by putBaseNativeView, so a splash request with id -1 is never
        // tracked in nativeViewArray.
        putBaseNativeView(adRequest.getAdId(), view);
        // With a null callback, a listener built by AdManager2 for this request is used instead.
        if (callback != null) {
            view.show(callback);
        } else {
            view.show(AdManager2.getInstance().createAdListener(adRequest));
        }
    }

    public AdPopup getBaseNativeViewById(int nativeId) {
        // Negative ids return null without querying the array.
        if (nativeId >= 0) {
            return nativeViewArray.get(nativeId);
        } else {
            return null;
        }
    }

    public Object getNativeDataById(int nativeId) {
        if (nativeId >= 0) {
            return nativeDataArray.get(nativeId);
        } else {
            return null;
        }
    }

    public void putBaseNativeView(int nativeId, AdPopup view) {
        if (nativeId >= 0) {
            nativeViewArray.put(nativeId, view);
        }
    }

    public void putNativeData(int nativeId, Object data) {
        if (nativeId >= 0) {
            // An existing entry wins, so removeNativeData must run before new data can replace it;
            // data that is not an AdItem throws ClassCastException.
            if (nativeDataArray.get(nativeId) == null) {
                nativeDataArray.put(nativeId, (AdItem) data);
            }
        }
    }

    public void removeBaseNativeView(int nativeId) {
        if (nativeId >= 0) {
            nativeViewArray.remove(nativeId);
        }
    }

    /**
     * No negative-id check here; a missing key just makes get return null, and only the
     * else-branch log runs.
     */
    public void removeNativeData(int nativeId) {
        logDebugPair(TAG, decode(new byte[]{}, 49));
        if (nativeDataArray.get(nativeId) != null) {
            logDebugPair(TAG, decryptToString(new byte[]{}, 206) + nativeId + decryptToString(new byte[]{}, 85) + nativeDataArray.size());
            nativeDataArray.remove(nativeId);
            logDebugPair(TAG, decryptToString(new byte[]{}, 227) + nativeDataArray.size());
        } else {
            logDebugPair(TAG, decryptToString(new byte[]{}, 18) + nativeId);
        }
    }

    public boolean openEmbeddedAd(AdItem item, AdCallback callback) {
        // Any Throwable from the cast to NativeAdContent, view construction or show is printed,
        // and false is returned.
        try {
            show(item.getRequest(), callback, new NativeJsonAdView(SdkManager.getInstance().getApplication(), (NativeAdContent) item));
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean closeEmbeddedAd(AdRequest request) {
        // The request fields are merged only when AdManager2 already knows this id; closing the
        // view then lets its close listener remove the stored entries.
        AdRequest reqData = AdManager2.getInstance().getAdInfoById(request.getAdId());
        if (reqData != null) {
            reqData.updateFrom(request);
            AdPopup view = nativeViewArray.get(request.getAdId());
            if (view != null) {
                view.close();
            }
        }
        return false;
    }

    public void showNatSplash(AdItem adItem) {
        // The old splash is closed before the field is reassigned, so a close listener that nulls
        // the field cannot wipe out the new view.
        if (nativeSplashView != null) {
            nativeSplashView.close();
        }
        AdRequest adRequest = adItem.getRequest();
        nativeSplashView = new SplashAdView(SdkManager.getInstance().getApplication(), (NativeAdContent) adItem);
        show(adRequest, AdManager2.getInstance().createAdListener(adRequest), nativeSplashView);
    }

    public void closeNativeAdById(int adId) {
        AdPopup view = getBaseNativeViewById(adId);
        if (view != null) {
            view.close();
        }
    }

    public void closeNativeAD(String slotUUId) {
        try {
            // Scans stored items and stops at the first whose slot UUID matches and has a live
            // view, so at most one ad closes per call; TextUtils.equals treats two nulls as equal,
            // and exceptions are logged and swallowed.
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdRequest request = nativeDataArray.valueAt(i).getRequest();
                logDebugPair(decryptToString(new byte[]{}, 41), decryptToString(new byte[]{}, 45) + request.getSlotUuid());
                if (TextUtils.equals(request.getSlotUuid(), slotUUId)) {
                    AdPopup view = nativeViewArray.get(request.getAdId());
                    if (view != null) {
                        logDebugTagged(decode(new byte[]{}, 86), decryptToString(new byte[]{}, 144) + request.getAdId());
                        closeNativeAdById(request.getAdId());
                        return;
                    }
                }
            }

        } catch (Exception e) {
            logDebugException(decryptToString(new byte[]{}, 203), decryptToString(new byte[]{}, 160), e);
        }

    }

    public boolean dispatchNativeAd(final AdRequest adRequest, final AdCallback bridgeCallback) {
        logDebug(TAG, decode(new byte[]{}, 89) + adRequest.getAdId());
        AdPopup view = null;
        String openType = adRequest.getDisplayType();
        // The cast below accepts null, but an item that is not a NativeAdContent throws
        // ClassCastException before the null check.
        AdItem item = AdManager2.getInstance().getAdItem(adRequest);
        Application application = SdkManager.getInstance().getApplication();
        NativeAdContent data = (NativeAdContent) item;
        String uuid = adRequest.getUuid();
        if (item == null) {
            logDebug(TAG, decryptToString(new byte[]{}, 78));
            return false;
        }
        // Three display types are handled; any other reports a failure with the uuid, drops the
        // stored data and returns false.
        if (openType.equals(decode(new byte[]{}, 15))) {
            view = getMsgViewByOpentype(application, adRequest, data);

            // getMsgViewByOpentype returns null after launching AdSplashActivity; for one
            // particular open type a null view counts as success instead of falling through to the
            // failure path.
            if (view == null && decryptToString(new byte[]{}, 8).equals(adRequest.getOpenType())) {
                return true;
            }
        } else if (openType.equals(decode(new byte[]{}, 29))) {
            view = new SplashAdView(application, data);
        } else if (openType.equals(decryptToString(new byte[]{}, 164))) {
            if (adRequest.getOpenType().equals(decryptToString(new byte[]{}, 246))) {
                view = getMsgViewByOpentype(application, adRequest, data);
            } else {
                // One request parameter is copied under another key before OverlayAdView is built,
                // and a fixed parameter is set after it.
                adRequest.putParam(decryptToString(new byte[]{}, 223), adRequest.getParam(decode(new byte[]{}, 137)));
                view = new OverlayAdView(application, data);
                adRequest.putParam(decryptToString(new byte[]{}, 111), decode(new byte[]{}, 163));
            }
        } else {
            adRequest.reportFailure(decode(new byte[]{}, 190), decryptToString(new byte[]{}, 248) + uuid);
            logDebug(TAG, decryptToString(new byte[]{}, 210) + uuid);
            removeNativeData(adRequest.getAdId());
            return false;
        }
        // A null view reports failure and drops the stored data, so a later putNativeData for this
        // id can store a fresh item.
        if (view == null) {
            adRequest.reportFailure(decryptToString(new byte[]{}, 189), decode(new byte[]{}, 31));
            logDebug(TAG, decryptToString(new byte[]{}, 115));
            removeNativeData(adRequest.getAdId());
            return false;
        }
        final AdPopup finalView = view;
        // true means queued, not displayed: the view is absent from nativeViewArray until this
        // Runnable runs, so closeNativeAdById finds nothing during those 200 ms.
        ThreadUtils2.postDelayedOnMain(new Runnable() {
            @Override
            public void run() {
                show(adRequest, bridgeCallback, finalView);
            }
        }, 200L);
        return true;
    }

    public void eventCallBack(int adId, int type, Object datas) {
        // Only type 1 is handled, as a click; the view is used unchecked, so an untracked id with
        // type 1 throws NullPointerException.
        AdPopup view = nativeViewArray.get(adId);
        if (type == 1) {
            view.onClick();
        }
    }

    private AdPopup getMsgViewByOpentype(Context context, AdRequest adRequest, NativeAdContent dt) {
        String openType = adRequest.getOpenType();
        int adType = adRequest.getBannerStyle();
        AdPopup view = null;
        // Chooses by open type, then banner style; in the fourth branch, style 5 gives
        // SplashBannerView, 7 lies in 6..8 and gives NativeGifAdView, and 9 falls through to
        // NativeAdView.
        if (openType.equals(decode(new byte[]{}, 16))) {
            view = new NativeCardView(context, dt);
        } else if (openType.equals(decryptToString(new byte[]{}, 21))) {
            view = new NativeAdView2(context, dt);
        } else if (openType.equals(decode(new byte[]{}, 5))) {
            // Style 27 with a non-empty slot id and exactly two requests on that slot gives
            // DualAdView; fewer than two gives NativeAdView3; more than two or a null list leaves
            // the view null.
            if (adType == 27) {
                List<AdRequest> requests;
                String slotId = adRequest.getParam(decryptToString(new byte[]{}, 69));
                requests = AdManager2.getInstance().getRequestsBySlot(slotId);

                if (!TextUtils.isEmpty(slotId) && requests != null && requests.size() == 2) {
                    view = new DualAdView(context, slotId);
                } else if (requests != null && requests.size() < 2) {
                    view = new NativeAdView3(context, dt);
                }
            } else {
                // Styles 16, 17 and 18 use BannerAdView; every other style uses NativeAdView3.
                switch (adType) {
                    case 16:
                    case 17:
                    case 18:
                        view = new app.ad.ui.view.banner.BannerAdView(context, dt);
                        break;
                    default:
                        view = new NativeAdView3(context, dt);
                        break;
                }
            }
        } else if (openType.equals(decryptToString(new byte[]{}, 161))) {
            if (adType == 5) {
                view = new SplashBannerView(context, dt);
            } else if (adType > 5 && adType < 9) {
                view = new NativeGifAdView(context, dt);
            } else {
                view = new NativeAdView(context, dt);
            }
        } else if (openType.equals(decode(new byte[]{}, 125))) {
            // The activity shows the ad itself, so this branch returns null;
            // FLAG_ACTIVITY_NEW_TASK is needed because the context here can be the Application
            // rather than an Activity.
            Intent intent = new Intent(context, AdSplashActivity.class);
            intent.putExtra(decryptToString(new byte[]{}, 70), adRequest.getAdId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (openType.equals(decode(new byte[]{}, 102))) {
            view = new SplashAdView(context, dt);
        }
        return view;
    }

    private AdPopup getMsgViewByOpentype(Context context, List<AdRequest> adRequest, List<NativeAdContent> dt) {
        AdPopup view = null;
        // Each request's open type is compared with one constant; view is never assigned, so every
        // path returns null.
        for (int i = 0; i < adRequest.size(); i++) {
            if (!adRequest.get(i).getOpenType().equals(decryptToString(new byte[]{}, 87))) {
                return null;
            }
        }
        return view;
    }
}
