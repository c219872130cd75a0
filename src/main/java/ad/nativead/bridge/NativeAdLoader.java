/*
 * Binds a single AdRequest to a slot and passes its lifecycle events on to one Listener. load or
 * onAdReady attach the request through bindAd, which stamps it with the slot's key, position id
 * and loading status, and the notify methods relay events. close and destroy both end in release,
 * which unregisters the slot from NativeAdController, returns the request to idle and drops both
 * the request and the listener. unitKey and listener should be set before load, because bindAd
 * copies unitKey into the request and events that arrive with no listener are dropped.
 */
package ad.nativead.bridge;

import com.sdk.bridge.NativeBridge;

/**
 * <pre>
 *   desc   : native ad 类
 * </pre>
 */

public class NativeAdLoader {

    public String unitKey = "";
    public AdRequest ad = null;
    public Listener listener = null;
    public int type = -1;
    public boolean loadRequested = false;

    public String getUnitKey() {
        return NativeBridge.AmdrzpzsuPykH(unitKey);
    }

    public void close() {
        if (listener != null) {

            listener.onClose();
        }
        destroy();
    }


    public void notifyClick() {
        if (listener != null) {
            listener.onClick();
        }
    }

    public void notifyResult(AdPayload adPayload) {
        if (listener != null) {
            listener.onResult(adPayload);
        }
    }

    /**
     * Only the first call does anything; later calls return at once, even after release, because
     * loadRequested is never reset. onCanShow reports whether any request is bound. For example,
     * if onAdReady already bound request A, load(B) keeps A, skips onLoaded and reports
     * onCanShow(true).
     */
    public void load(AdRequest ad) {
        if (!loadRequested) {
            loadRequested = true;
        } else {
            return;
        }
        if (ad != null && this.ad == null) {
            bindAd(ad);
            if (listener != null) {
                listener.onLoaded();
            }
        }
        if (listener != null) {
            listener.onCanShow(this.ad != null);
        }
    }

    public void notifyShow() {
        if (listener != null) {
            listener.onShow();
        }
    }


    public void notifyExposure() {
        if (listener != null) {
            listener.onExposure();
        }
    }

    public void notifyDataChanged(AdPayload adPayload) {
        if (listener != null) {
            listener.onDataChanged(adPayload);
        }
    }

    public void destroy() {
        release();
    }

    public AdRequest getAd() {
        return ad;
    }

    /**
     * The slot leaves the controller before its request is reset to idle, and the listener is
     * cleared last, so events after release reach no one.
     */
    public void release() {

        NativeAdController.getSharedInstance().removeAdSlot(this);
        if (ad != null) {
            ad.setStatus(AdRequest.STATUS_IDLE);
        }
        ad = null;
        listener = null;
    }


    /**
     * Unlike load, this path ignores loadRequested and never calls onCanShow.
     */
    public void onAdReady(AdRequest request) {
        if (this.ad == null && request != null) {
            this.bindAd(request);
            if (this.listener != null) {
                this.listener.onLoaded();
            }
        }

    }


    public int getType() {
        return type;
    }

    /**
     * The first request bound wins; later calls are ignored. ad is dereferenced directly, so it
     * must be non-null. The unit key goes through NativeBridge, while posId receives the raw
     * unitKey.
     */
    public void bindAd(AdRequest ad) {
        if (this.ad == null) {
            this.ad = ad;
            ad.setUnitKey(getUnitKey());
            ad.setPosId(unitKey);
            ad.setStatus(AdRequest.STATUS_LOADING);
        }
    }


    public interface Listener {
        void onClick();

        void onLoaded();

        void onResult(AdPayload adPayload);

        void onShow();

        void onExposure();

        void onDataChanged(AdPayload adPayload);

        void onClose();

        void onCanShow(boolean canShow);
    }


}
