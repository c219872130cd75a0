/*
 * Loads one interstitial ad by position id and shows it as an image dialog, reporting each step to
 * a single listener. loadAd must have delivered an ad before showAd; until then showAd only
 * reports a no-ad failure. The listener field is shared by the load, click, dismiss and image
 * callbacks, and destroy clears it so that later events are dropped.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import com.vivo.ad.dialog.ImageAdDialog;
import com.vivo.ad.dialog.RenderInfo;
import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdActionListener;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback2;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.List;

/**
 * The SDK's interstitial ad: loads through the SDK and answers on its listener. The first loaded
 * ad is shown as the SDK's image dialog (ImageAdDialog, with its interaction widgets); its
 * picture is drawn into the dialog once ImageLoader has it. Clicks, show and close go to the
 * listener.
 */
public class UnifiedVivoInterstitialAd {
    // ImageAdDialog's adType for an interstitial that shows its interaction widgets
    private static final int DIALOG_TYPE_INTERACTIVE = 1;

    private final Activity activity;
    private final AdParams adParams;
    private UnifiedVivoInterstitialAdListener listener;
    /**
     * Set only in onAdLoaded; showAd checks it before it uses adData, which stays null until then.
     */
    private boolean ready;
    private AdData adData;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    public void loadAd() {
        UnifiedAdLoader.load(adParams == null ? null : adParams.getPositionId(), new UnifiedAdLoader.LoadCallback() {
            @Override
            public void onLoaded(List<AdData> ads) {
                // Only the first ad of the list is used; List.get(0) throws
                // IndexOutOfBoundsException on an empty list.
                onAdLoaded(ads.get(0));
            }

            @Override
            public void onFailed(VivoAdError error) {
                // The listener is null after destroy, so a late failure goes unreported.
                if (listener != null) {
                    listener.onAdFailed(error);
                }
            }
        });
    }

    /**
     * The ad is stored and ready is set before onAdReady, so a showAd called from inside onAdReady
     * finds the ad.
     */
    void onAdLoaded(AdData ad) {
        adData = ad;
        ready = true;
        if (listener != null) {
            listener.onAdReady();
        }
    }

    // shows the loaded ad; without one it fails
    public void showAd() {
        // With no loaded ad the listener gets CODE_NO_AD with an empty message, and nothing is
        // shown.
        if (!ready) {
            if (listener != null) {
                listener.onAdFailed(new VivoAdError(UnifiedAdLoader.CODE_NO_AD, ""));
            }
            return;
        }
        final ImageAdDialog dialog = new ImageAdDialog(activity, adData, adData.getPlayInfo(), null,
                adParams == null ? null : adParams.getPositionId(), new AdActionListener() {
            // A widget click becomes onAdClick; the click's AdConfig is not passed on.
            @Override
            public void onWidgetClick(View view, AdConfig config) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        }, adParams, DIALOG_TYPE_INTERACTIVE);
        // Any dismissal of the dialog, by a button or otherwise, reports onAdClose.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        dialog.show();
        // onAdShow comes right after show(), before the picture has loaded.
        if (listener != null) {
            listener.onAdShow();
        }
        // The picture loads after the dialog is up; runOnUiThread moves the result onto the UI
        // thread, where the dialog's views must be changed.
        ImageLoader.getInstance().load(AdInfoUtils.getFirstImageUrl(adData), new ImageLoadCallback2() {
            @Override
            public void onBitmapLoaded(String url, final Bitmap bitmap) {
                activity.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        dialog.setRenderInfo(new RenderInfo(adData, bitmap, null));
                    }
                });
            }
        });
    }

    /**
     * This only drops the listener; a dialog that is open stays open, and its later events are not
     * reported.
     */
    public void destroy() {
        listener = null;
    }
}
