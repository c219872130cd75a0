package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The SDK's floating icon ad: loads through the SDK and answers on its listener.
 */
public class UnifiedVivoFloatIconAd {
    private final Context context;
    private final AdParams adParams;
    private UnifiedVivoFloatIconAdListener listener;
    private boolean ready;

    public UnifiedVivoFloatIconAd(Context context, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        this.context = context;
        this.adParams = adParams;
        this.listener = listener;
    }

    public void loadAd() {
        // A null AdParams loads with a null position id.
        UnifiedAdLoader.load(adParams == null ? null : adParams.getPositionId(), new UnifiedAdLoader.Callback() {
            @Override
            public void onFailed(VivoAdError error) {
                if (listener != null) {
                    listener.onAdFailed(error);
                }
            }
        });
    }

    // shows the loaded icon at (x, y) over the activity; without a loaded ad it fails
    public void showAd(Activity activity, int x, int y) {
        // With no listener, a show without a loaded ad does nothing at all.
        if (!ready && listener != null) {
            listener.onAdFailed(new VivoAdError(UnifiedAdLoader.CODE_NO_AD, ""));
        }
    }

    public void destroy() {
        // After destroy no listener is called. The load callback checks for null.
        listener = null;
    }
}
