/*
 * Two entry points end in the same place: load asks UnifiedAdLoader for the position and passes
 * the first AdData on to loadWithAdData, while a caller that already holds ad data calls
 * loadWithAdData directly. The failure path and the success path each send one result to the
 * result listener, tagged with the vivo source type.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.listener.AdListener;
import com.vivo.mobilead.response.ResponseParser;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdResultBuilder;

import java.util.List;

/**
 * vivo's own native express ad: loads the position through the SDK (or takes the ad data a bid
 * was won with), makes its VivoNativeExpressView and answers on the listener; the load result
 * also goes to the result listener of the mediation pick.
 */
public class VivoNativeExpressAdLoader {
    private final Context context;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;
    /**
     * Optional; while it is null, results reach only the game's listener.
     */
    private AdListener resultListener;
    /**
     * startTime and token are only stored; load passes the stored startTime back into
     * loadWithAdData, so it stays as applied.
     */
    private long startTime;
    private String token;

    public VivoNativeExpressAdLoader(Context context, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    public void setResultListener(AdListener resultListener) {
        this.resultListener = resultListener;
    }

    public void applyStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void applyToken(String token) {
        this.token = token;
    }

    public void load() {
        // A null params sends a null position id to UnifiedAdLoader.
        UnifiedAdLoader.load(params == null ? null : params.getPositionId(), new UnifiedAdLoader.Callback() {
            @Override
            public void onFailed(VivoAdError error) {
                // The result listener hears of the failure before the game does, with the loader's
                // code and message.
                notifyResult(new AdResultBuilder().setSourceType(ResponseParser.AdConstants.VIVO)
                        .setCode(error.getCode()).setMessage(error.getMsg()).setSuccess(false));
                if (listener != null) {
                    listener.onAdFailed(error);
                }
            }

            @Override
            public void onLoaded(List<AdData> data) {
                // Only the first ad of the list is used.
                loadWithAdData(data.get(0), startTime);
            }
        });
    }

    public void loadWithAdData(AdData adData, long loadStartTime) {
        applyStartTime(loadStartTime);
        // The view gets no bidding object; its listener is set right after construction, since the
        // view reads it only on click, close and first attach.
        VivoNativeExpressView view = new VivoNativeExpressView(context, adData, null);
        view.expressListener = listener;
        if (listener != null) {
            // The game gets the view before the result listener hears of the success.
            listener.onAdReady(view);
        }
        notifyResult(new AdResultBuilder().setSourceType(ResponseParser.AdConstants.VIVO).setSuccess(true));
    }

    private void notifyResult(AdResultBuilder builder) {
        if (resultListener != null) {
            resultListener.onAdResult(builder);
        }
    }
}
