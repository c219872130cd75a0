/*
 * Handles an ad request's close callback. It destroys and unmaps the express view stored under the
 * request's id, then clears the owner's showing view. For full-screen requests, it also resizes
 * the container found by the request's layout key.
 */
package O0o0oooo.OooO0oo.O0oO0.nativead;

import ad.nativead.bridge.AdRequest;
import app.crypto.util.StringDecoder;
import app.sdk.util.AppLog2;

import android.widget.FrameLayout;

import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * Destroys the closed express ad view and restores the size of its container.
 */
public class ExpressViewCloseListener  implements AdRequest.AdRequestCloseListener{
    public final VivoExpressAdListener parent;
    public ExpressViewCloseListener(VivoExpressAdListener listener)
    {
        parent = listener;
    }
    @Override
    public void onClose() {
        // The lookup returns null when no view is stored for this id. The removal below still
        // runs, so the entry is dropped either way.
        VivoNativeExpressView ad = (VivoNativeExpressView)parent.owner.mNativeViews.get(parent.adRequest.getId());
        if(ad!= null)
        {
            ad.destroy();
        }
        parent.owner.mNativeViews.remove(parent.adRequest.getId());
        parent.owner.showingView = null;
        AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 227));
        FrameLayout container = AdManager2.getAdManager().getLayoutForKey(parent.adRequest.getLayoutKey());
        if(container != null)
        {
            AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 175),StringDecoder.decode(new byte[]{}, 4)+ parent.adRequest.getLayoutKey());
        }
        // Only full-screen requests resize the container. Two particular layout keys keep their
        // width and get a WRAP_CONTENT height; any other key fills the parent both ways.
        if(container != null && parent.adRequest.isFullScreen())
        {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
            if (!parent.adRequest.getLayoutKey().equals(StringDecoder.decode(new byte[]{}, 20)) && ! parent.adRequest.getLayoutKey().equals(StringDecoder.decode(new byte[]{}, 102))) {
                params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;

            } else {
                params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            }
            container.setLayoutParams(params);
        }
    }
}
