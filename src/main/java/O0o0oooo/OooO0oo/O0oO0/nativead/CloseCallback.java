/*
 * Cleanup hook run when an ad request closes: it drops that request's view and content from the
 * manager's native-key maps, then releases the manager's current video view.
 */
package O0o0oooo.OooO0oo.O0oO0.nativead;

import ad.nativead.bridge.AdRequest;

public class CloseCallback implements AdRequest.AdRequestCloseListener {
    public final VivoNativeAdListener listener;

    public CloseCallback(VivoNativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClose() {
        // Failures are swallowed, so closing never throws back to the caller.
        try {
            listener.manager.mNativeViews.remove(listener.request.getNativeKey());
            listener.manager.mNativeBeans.remove(listener.request.getNativeKey());
            VivoNativeAdListener adListener = this.listener;
            adListener.manager.releaseVideo(adListener.request);
        } catch (Throwable th) {
        }
    }
}
