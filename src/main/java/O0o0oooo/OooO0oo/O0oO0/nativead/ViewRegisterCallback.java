package O0o0oooo.OooO0oo.O0oO0.nativead;

import app.ad.view.AdItem;
import app.ad.view.AdLayout;
import app.ad.view.NativeAdContent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class ViewRegisterCallback implements AdItem.ViewBinderListener {
    public final VivoNativeAdListener listener;
    public final NativeAdContent content;

    public ViewRegisterCallback(VivoNativeAdListener listener, NativeAdContent content) {
        this.listener = listener;
        this.content = content;
    }

    @Override
    public void onNativeViewsReady(AdLayout adLayout, List<View> list, FrameLayout.LayoutParams layoutParams) {
        // The layout's root view must be a ViewGroup, or the cast throws.
        this.listener.manager.registerView((ViewGroup) adLayout.getView(), list, this.listener.request, layoutParams, this.content);
    }
}
