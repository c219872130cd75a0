/*
 * Loads a vivo native ad per request through the SDK manager's context. When the game opens the
 * splash, it binds the first returned response to a new native container and adds that container
 * to the host's slot. Responses are kept by the request's ad id; openSplash reads them and records
 * the container it made. clearTimeOutAd forgets both for an id. Show and click events come from
 * the native listener and are forwarded to the request.
 */
package O0o0oooo.OooO0oo.O0oO0.nativead;

import ad.nativead.bridge.AdCallback;
import ad.nativead.bridge.AdRequest;
import app.adsdk.bridge.SdkManager;
import app.sdk.util.AppLog2;

import android.util.SparseArray;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

/**
 * The splash drawn from a vivo native ad ("msg" splash): loaded ahead, its response put into a
 * native container in the splash slot when the game opens it.
 */
public class SplashNativeAdManager {
    private static final String TAG = "SplashNativeAdManager";
    // Loaded native responses, keyed by ad id
    private final SparseArray<NativeResponse> responses = new SparseArray<>();
    /**
     * Containers made by openSplash, by ad id; only clearTimeOutAd removes them.
     */
    private final SparseArray<VivoNativeAdContainer> containers = new SparseArray<>();
    private boolean paused;

    public void loadMsg(final AdRequest param) {
        // Unlike the other formats, no activity is needed to load; the activity is only needed
        // when opening.
        NativeAdParams params = new NativeAdParams.Builder(param.getCodeId()).build();
        new VivoNativeAd(SdkManager.getInstance().getContext(), params, new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> list) {
                // A null or empty list counts as a load failure with an empty code.
                if (list == null || list.isEmpty()) {
                    param.notifyLoadFail("", "no native ad");
                    return;
                }
                // Only the first response is kept and any others are dropped. A later load under
                // the same id replaces it.
                responses.put(param.getAdId(), list.get(0));
                param.notifyReady();
                param.notifyLoaded();
            }

            @Override
            public void onNoAD(AdError adError) {
                AppLog2.logDebug(TAG, "native splash failed " + adError.getErrorCode() + " " + adError.getErrorMsg());
                param.notifyLoadFail(adError.getErrorCode() + "", adError.getErrorMsg());
            }

            @Override
            public void onAdShow(NativeResponse nativeResponse) {
                param.notifyAdShow();
                param.notifyShowTrack();
            }

            @Override
            public void onClick(NativeResponse nativeResponse) {
                param.notifyAdClick();
            }
        }).loadAd();
    }

    public void openSplash(AdRequest param, AdCallback adCallback) {
        NativeResponse response = responses.get(param.getAdId());
        // The host is checked first because its activity is needed to build the container.
        if (adCallback == null || adCallback.getActivity() == null) {
            param.onFail("openSplash", "no host", "", "");
            return;
        }
        if (response == null) {
            param.onFail("openSplash", "native splash not loaded", "", "");
            return;
        }
        // A new container is made on each open. It is passed as both arguments of registerView
        // before it is added to the slot.
        VivoNativeAdContainer container = new VivoNativeAdContainer(adCallback.getActivity());
        response.registerView(container, container);
        containers.put(param.getAdId(), container);
        adCallback.addADView(container, param.getLayoutKey());
    }

    /**
     * Forgets the response and container for the id, so a later open reports the splash as not
     * loaded.
     */
    public void clearTimeOutAd(AdRequest param) {
        responses.remove(param.getAdId());
        containers.remove(param.getAdId());
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }
}
