/*
 * Wraps a QQ-channel native express ad view inside a vivo express view and relays its video
 * playback callbacks to the vivo media listener. The constructor stores the placement identifiers,
 * attaches the wrapped view and registers the relay listener on it. onVideoStart also sends a
 * callback report using those identifiers. destroy forwards to the wrapped view.
 */
package com.vivo.mobilead.unified.base.view.adinfo;

import app.crypto.util.TextCodec;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.vivo.mobilead.response.ResponseParser;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.AdReportUtil;

public class ExpressVideoView extends VivoNativeExpressView {

    private NativeExpressADView expressView;
    /**
     * True whenever a bidding object was passed to the constructor; it is sent along with the
     * start report.
     */
    private boolean bidding;
    private String posId;
    private String appId;
    private String extraInfo;

    /**
     * Init, loading, ready, page open, page close and cached events are received but ignored.
     * Start, pause, complete and error go to mediaListener, which may be null, so each is guarded.
     */
    private NativeExpressMediaListener expressMediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            int channel = ResponseParser.AdConstants.CHANNEL_QQ;
            // The string decoded here at call time becomes the first argument of the report.
            String decodedText = TextCodec.downloader(new byte[]{-31}, 213);
            // This report is sent even when mediaListener is null, because it sits outside the
            // null check.
            AdReportUtil.reportCallbackEvent(decodedText, String.valueOf(channel), posId, appId, extraInfo, 1, bidding);
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            if (mediaListener != null) {
                // If adError is null, the listener still gets an error, with code -1 and an empty
                // message.
                VivoAdError vivoAdError = new VivoAdError(-1, "");
                if (adError != null) {
                    vivoAdError = new VivoAdError(adError.getErrorCode(), adError.getErrorMsg());
                }
                mediaListener.onVideoError(vivoAdError);
            }
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {

        }
    };

    public ExpressVideoView(Context context, NativeExpressADView expressADView, String posId, String appId, String extraInfo, IBidding bidding) {
        super(context, null, bidding);
        this.expressView = expressADView;
        this.posId = posId;
        this.appId = appId;
        this.extraInfo = extraInfo;
        // Only whether a bidding object exists is kept here; the object itself goes to the
        // superclass.
        this.bidding = null != bidding;
        // With a null view, nothing is attached and no listener is set, so no playback callbacks
        // or reports ever happen.
        if (null != expressADView) {
            setBackgroundColor(Color.WHITE);
            addView(expressADView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            expressADView.setMediaListener(expressMediaListener);
            // A video preload is requested only when getNetworkType2 returns exactly 100; for any
            // other value, no preload is requested here.
            if (NetworkUtils.getNetworkType2(context) == 100) {
                expressADView.preloadVideo();
            }
        }

    }

    @Override
    public void destroy() {
        // If the wrapped view is null, destroy does nothing.
        if (null != expressView) {
            expressView.destroy();
        }
    }
}
