package O0o0oooo.OooO0oo.O0oO0.nativead;

import ad.nativead.bridge.AdRequest;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * The bridge's listener of one request's native express ad: keeps the ready view under the
 * request's id in the native ad manager, and turns the view's events into the request's events.
 * The view's close closes the request, whose close listener (ExpressViewCloseListener) then
 * frees the view.
 */
public class VivoExpressAdListener implements UnifiedVivoNativeExpressAdListener {
    public final VivoNativeAdManager owner;
    public final AdRequest adRequest;

    public VivoExpressAdListener(VivoNativeAdManager owner, AdRequest adRequest) {
        this.owner = owner;
        this.adRequest = adRequest;
    }

    @Override
    public void onAdReady(VivoNativeExpressView view) {
        // Kept under getId, which is the request's adId. A later ready of the same id replaces the
        // view.
        owner.mNativeViews.put(adRequest.getId(), view);
        // The close listener is set only on ready, so a request that never got ready frees no view
        // when closed.
        adRequest.setCloseListener(new ExpressViewCloseListener(this));
        adRequest.markReady();
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        // The SDK's code and message are passed as the sdk pair, so they win in onFail.
        adRequest.reportError("", "", "" + error.getCode(), error.getMsg());
    }

    @Override
    public void onAdShow(VivoNativeExpressView view) {
        // The last view shown replaces the one before.
        owner.showingView = view;
        adRequest.onAdExposed();
    }

    @Override
    public void onAdClose(VivoNativeExpressView view) {
        adRequest.closeAd();
    }

    @Override
    public void onAdClick(VivoNativeExpressView view) {
        adRequest.onAdClicked();
    }
}
