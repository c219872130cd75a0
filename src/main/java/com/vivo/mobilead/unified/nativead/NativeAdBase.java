package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.listener.AdListener;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.AdBaseUnit;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.AdResultBuilder;

/**
 * Base of one ad source's native express ad (vivo's own, GDT, Pangle, Kuaishou) in a mediation
 * pick: it loads, hands its load result to the pick's AdListener (notifyResult) and, once picked,
 * gives its express view and passes the view's events to the game's
 * UnifiedVivoNativeExpressAdListener (adCallback). The subclasses use their fields under several
 * names; each pair below holds the same value.
 */
public abstract class NativeAdBase extends AdBaseUnit implements IBidding {

    protected Context context;
    protected AdParams params;
    protected AdParams adParams;

    /** The game's UnifiedVivoNativeExpressAdListener. */
    protected Object adCallback;
    protected Object adListener;

    protected VivoNativeExpressView expressView;
    protected VivoNativeExpressView nativeExpressView;

    /** The ad data a bid was won with; null when loaded without one. */
    protected AdData adData;
    protected AdData adModel;

    /** Whether the ad is loaded from won bid data (loadWithAdData). */
    protected boolean isBidding;
    protected boolean started;
    protected boolean adValid;

    protected long startTime;
    protected long loadStartTime;

    protected final SlotParams slotParams;

    private AdListener resultListener;

    public NativeAdBase(Context context, AdParams params) {
        this.context = context;
        this.params = params;
        // params and adParams are the same object. Subclasses read either name.
        this.adParams = params;
        this.slotParams = new SlotParams(params);
        this.startTime = System.currentTimeMillis();
        // Until applyStartTime, the load start is the construction time.
        this.loadStartTime = startTime;
    }

    /** The game's listener for the express view's events. */
    public void setAdCallback(UnifiedVivoNativeExpressAdListener callback) {
        this.adCallback = callback;
        // Both names hold the same listener.
        this.adListener = callback;
    }

    @Override
    public void setAdListener(AdListener listener) {
        this.resultListener = listener;
    }

    @Override
    public void recycle() {
        // Both names are destroyed, since a subclass may have set either.
        if (expressView != null) {
            expressView.destroy();
        }
        if (nativeExpressView != null) {
            nativeExpressView.destroy();
        }
    }

    /** Hands this source's load result to the mediation pick. */
    protected void notifyResult(AdResultBuilder builder) {
        if (resultListener != null) {
            resultListener.onAdResult(builder);
        }
    }

    /**
     * A failure goes to the pick the same way as a success.
     */
    protected void reportFailure(AdResultBuilder builder) {
        notifyResult(builder);
    }

    public void load() {
        loadAd();
    }

    public void loadAd() {
    }

    /**
     * Loading from won bid data goes through loadAdModel.
     */
    public void loadWithAdData(AdData adData, long loadStartTime) {
        loadAdModel(adData, loadStartTime);
    }

    public void loadAdModel(AdData adData, long loadStartTime) {
    }

    public void applyStartTime(long loadStartTime) {
        this.loadStartTime = loadStartTime;
    }

    public void applyToken(String token) {
    }

    /** Makes the express view of the loaded ad, once this source is picked. */
    public void createExpressView() {
        renderFeedView();
    }

    public void renderFeedView() {
    }

    /** The bid price of the ad data this ad was loaded with. */
    @Override
    public int getPrice() {
        // adData wins over adModel. With neither, the price is -1, and a fractional price is cut
        // to an int.
        AdData data = adData != null ? adData : adModel;
        return data == null ? -1 : (int) data.getActualPrice();
    }

    /** The express width asked for (dp), at most the screen's width; not set (<= 0): as it is. */
    protected int resolveWidth(Context context, int width) {
        // A width of 0 or less, or a null context, comes back unchanged.
        if (width <= 0 || context == null) {
            return width;
        }
        int screenWidth = DensityUtil2.px2dp(context, context.getResources().getDisplayMetrics().widthPixels);
        // On a screen 360 dp wide, 400 becomes 360 and 300 stays 300.
        return Math.min(width, screenWidth);
    }

    protected int getExpressWidth(Context context, int width) {
        return resolveWidth(context, width);
    }

    /**
     * The slot's ids the sources' reports carry, under the names each source uses: the ad source
     * (adSource, requestId, slotKey), the position (positionId, slotId) and the position type
     * (positionType, adId, positionTag). Only the position id is known here.
     */
    public static class SlotParams {
        public String adSource;
        public String requestId;
        public String slotKey;
        public String positionId;
        public String slotId;
        public String positionType;
        public String adId;
        public String positionTag;

        SlotParams(AdParams params) {
            // Null params leave both ids null. The other fields are never set here and stay null.
            positionId = params == null ? null : params.getPositionId();
            slotId = positionId;
        }
    }
}
