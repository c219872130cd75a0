/*
 * Routes ad events to listeners registered by unit key or by request id. Load events
 * (notifyAdReady, notifyLoadData, notifyLoadEnd) go to loadListeners, keyed by unit key. Show,
 * click, data, dismiss and close events go to the InteractionListener chosen by
 * findInteractionListener. A single instance is obtained through SingletonHolder, and the three
 * maps are plain HashMaps with no locking.
 */
package ad.nativead.bridge;

import O0o0oooo.OooO0oo.O0oO0.nativead.AdManager2;
import app.ad.view.AdItem;
import app.core.singleton.SingletonHolder;
import app.sdk.util.AppLog2;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import java.util.HashMap;

public class NativeAdManager extends SingletonHolder {
    /**
     * Load listeners are keyed only by unit key. Interaction listeners have two maps, so a
     * listener tied to one request id can take precedence over the one registered for the whole
     * unit key.
     */
    public final HashMap<String, LoadListener>        loadListeners   = new HashMap<>();
    public final HashMap<String, InteractionListener> listenersByKey  = new HashMap<>();
    public final HashMap<Integer, InteractionListener> listenersById = new HashMap<>();

    public static NativeAdManager obtainInstance() {
        return (NativeAdManager) SingletonHolder.getInstance(NativeAdManager.class);
    }


    public void notifyAdReady(AdRequest request) {
        LoadListener listener = findLoadListener(request);
        if (listener != null) {
            listener.onLoadSuccess(request);
        }

    }

    // Lookup by request id first, then by unit key
    public final NativeAdManager.InteractionListener findInteractionListener(AdRequest request) {
        // A null request yields null. If listenersById holds the request's id, that listener wins
        // even when a key listener exists. Otherwise a null or empty unit key yields null. For
        // example, request id 7 with no id entry and unit key "k" returns listenersByKey.get("k"),
        // which may itself be null.
        if (request == null) return null;

        if (listenersById.size() > 0 && listenersById.containsKey(request.getRequestId())) {
            return listenersById.get(request.getRequestId());
        }else if (listenersByKey.size() > 0 && !TextUtils.isEmpty(request.getUnitKey())) {
            return listenersByKey.get(request.getUnitKey());
        }
        return null;
    }

    public void notifyAdShown(AdRequest request) {
        InteractionListener listener = findInteractionListener(request);
        if (listener != null) {
            listener.onAdShow(request);
        }

    }


    public void onAdDataReceived(AdRequest request, AdPayload payload) {
        InteractionListener listener = this.findInteractionListener(request);
        if (listener != null) {
            listener.onAdDataReady(request, payload);
        }

    }


    /**
     * Logs the count of key listeners, then calls onAdRemoved and removes only this request's id
     * mapping. The unit-key mapping stays, so later requests with the same key still reach that
     * listener.
     */
    public void closeAd(AdRequest request) {
        String message = StringDecryptor.decode(new byte[]{}, 214) + listenersByKey.size();
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 129), message);
        InteractionListener listener = this.findInteractionListener(request);
        if (listener != null) {
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 35));
            listener.onAdRemoved(request);
            removeListenerById(request);
        }

    }

    public void notifyAdClick(AdRequest request) {
        InteractionListener listener = this.findInteractionListener(request);
        if (listener != null) {
            listener.onClicked(request);
        }

    }

    /**
     * Removes by request id only; key listeners are left in place.
     */
    public final void removeListenerById(AdRequest request) {
        if (request == null) {
            return;
        }
        if (listenersById.size() > 0) {
            listenersById.remove(request.getRequestId());
        }
    }


    /**
     * Returns null for a null request or an empty unit key; load listeners have no id-based
     * lookup.
     */
    public final NativeAdManager.LoadListener findLoadListener(AdRequest request) {
        return request != null && !TextUtils.isEmpty(request.getUnitKey()) ? this.loadListeners.get(request.getUnitKey()) : null;
    }


    /**
     * The result comes straight from AdManager2.requestAd; this class keeps no record of it.
     */
    public AdItem findEmbeddedAd(String adKey) {
        return AdManager2.getAdManager().requestAd(adKey);
    }

    /**
     * Looks up the given key directly, without the empty-key check that findLoadListener applies.
     */
    public void notifyLoadEnd(String unitKey) {
        NativeAdManager.LoadListener listener = this.loadListeners.get(unitKey);
        if (listener != null) {
            listener.onLoadEnd();
        }

    }


    /**
     * Calls onAdClose but removes no mapping, unlike closeAd.
     */
    public void notifyAdDismissed(AdRequest adRequest) {
        NativeAdManager.InteractionListener listener = this.findInteractionListener(adRequest);
        AppLog2.logDebug( StringDecryptor.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 232));
        if (listener != null) {
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 149), StringDecryptor.decode(new byte[]{}, 62));
            listener.onAdClose(adRequest);
        }

    }


    public void notifyLoadData(AdRequest request, AdPayload payload) {
        NativeAdManager.LoadListener listener = this.findLoadListener(request);
        if (listener != null) {
            listener.onLoadData(request, payload);
        }

    }

    public interface LoadListener {
        void onLoadSuccess(AdRequest request);

        void onLoadEnd();

        void onLoadData(AdRequest request, AdPayload payload);
    }


    public interface InteractionListener {
        void onAdDataReady(AdRequest request, AdPayload payload);

        void onClicked(AdRequest request);

        void onAdClose(AdRequest request);

        void onAdRemoved(AdRequest request);

        void onAdShow(AdRequest request);
    }
}
