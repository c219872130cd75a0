/*
 * Adapts the com.qq.e NativeExpressAD library to NativeAdBase, turning each load outcome into a
 * notifyResult call plus an AdReportUtil report. Control runs from loadAd or loadWithAdData into
 * loadExpressAd. The library then calls onADLoaded, which keeps the first view in expressView and
 * renders it. onRenderSuccess or onRenderFail reports the final result. createExpressView must run
 * after a load to set nativeExpressView, since the exposure, click and close callbacks reach the
 * app listener only when it is set.
 */
package com.vivo.mobilead.unified.express;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.response.ResponseParser;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.codes.CodeMessages;
import com.vivo.mobilead.unified.base.view.adinfo.ExpressVideoView;
import com.vivo.mobilead.unified.nativead.NativeAdBase;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdResultBuilder;
import com.vivo.mobilead.util.AdShowHelper;

import java.util.List;

public class NativeExpressAdImpl extends NativeAdBase {
    /**
     * Assigned only in onADLoaded and null until then, so createExpressView does nothing before a
     * load returns a view.
     */
    private NativeExpressADView expressView;

    public NativeExpressAdImpl(Context context, AdParams params) {
        super(context, params);
    }

    /**
     * One listener instance serves every request from this object, so each callback reads the
     * inherited slotParams, adData and isBidding values as they are when it fires.
     */
    private NativeExpressAD.NativeExpressADListener expressListener = new NativeExpressAD.NativeExpressADListener() {

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            // Reports failure with code 402116 to the listener, then destroys the view that failed
            // to render.
            notifyResult(new AdResultBuilder().setErrorMsg(StringDecryptor.decrypt(new byte[]{}, 241)).setErrorCode(402116).setSuccess(false).setSdkVersion(ResponseParser.AdConstants.SDK_VERSION));
            if (nativeExpressADView != null) {
                nativeExpressADView.destroy();
            }
            AdReportUtil.reportLoadResult(slotParams.requestId, slotParams.positionId, StringDecryptor.decrypt(new byte[]{}, 248), slotParams.adId, 0, 1, 2, 402116, StringDecoder.decode(new byte[]{}, 225), ResponseParser.AdConstants.SDK_VERSION, isBidding);

        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            // Load success is signalled only after rendering, not in onADLoaded, so a view that
            // loads but fails to render counts as a failure.
            notifyResult(new AdResultBuilder().setSdkVersion(ResponseParser.AdConstants.SDK_VERSION).setSuccess(true));
            AdReportUtil.reportLoadResult(slotParams.requestId, slotParams.positionId, StringDecryptor.decrypt(new byte[]{}, 69), slotParams.adId, 0, 1, 1, -10000, "", ResponseParser.AdConstants.SDK_VERSION, isBidding);

        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            // Skips the app listener until createExpressView has set nativeExpressView; the cast
            // throws ClassCastException if adListener is of another listener type.
            if (adListener != null && nativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) adListener).onAdShow(nativeExpressView);
            }
            long now = System.currentTimeMillis();
            // Difference between now and the inherited startTime, sent as the exposure time; e.g.
            // startTime 1000 and now 1600 gives 600.
            long expTime = now - startTime;
            AdReportUtil.reportExposure(StringDecryptor.decrypt(new byte[]{}, 165), String.valueOf(ResponseParser.AdConstants.SDK_VERSION), slotParams.adId, slotParams.positionId, slotParams.requestId, expTime, 0, isBidding);
            // Also sends the exposure event for adData; in this class adData is assigned only by
            // loadWithAdData.
            AdShowHelper.reportShowSimple(adData, AdRequestUrls.AdEventType.EXPOSURE, null);

        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            if (adListener != null && nativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) adListener).onAdClick(nativeExpressView);
            }
            // Clicks are reported with the same slot ids as exposures, then sent as a click event
            // for adData.
            AdReportUtil.reportClick(StringDecoder.decode(new byte[]{}, 117), String.valueOf(ResponseParser.AdConstants.SDK_VERSION), slotParams.adId, slotParams.positionId, slotParams.requestId, 0, false, isBidding);
            AdShowHelper.reportShowSimple(adData, AdRequestUrls.AdEventType.CLICK, null);
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            if (adListener != null && nativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) adListener).onAdClose(nativeExpressView);
            }
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onNoAD(AdError adError) {
            AdResultBuilder builder = new AdResultBuilder();
            int errorCode = -1;
            String errorMsg = "";
            if (adError != null) {
                errorCode = adError.getErrorCode();
                errorMsg = adError.getErrorMsg();
            }
            notifyResult(builder.setErrorMsg(errorMsg).setErrorCode(CodeMessages.parseErrorCode(errorCode)).setSuccess(false).setSdkVersion(ResponseParser.AdConstants.SDK_VERSION));
            AdReportUtil.reportLoadResult(slotParams.requestId, slotParams.positionId, StringDecryptor.decrypt(new byte[]{}, 156), slotParams.adId, 0, 1, 2, errorCode, errorMsg, ResponseParser.AdConstants.SDK_VERSION, isBidding);

        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            // Only the first view is used because loadAD(1) asks for one ad; a null or empty list,
            // or a null first element, becomes a load failure with code 402116.
            if (list != null && list.size() > 0 && list.get(0) != null) {
                expressView = list.get(0);
                // The result of render() arrives in onRenderSuccess or onRenderFail, and those
                // methods notify the listener.
                expressView.render();
            } else {
                notifyResult(new AdResultBuilder().setErrorMsg(StringDecoder.decode(new byte[]{}, 90)).setErrorCode(402116).setSuccess(false).setSdkVersion(ResponseParser.AdConstants.SDK_VERSION));
                AdReportUtil.reportLoadResult(slotParams.requestId, slotParams.positionId, StringDecryptor.decrypt(new byte[]{}, 52), slotParams.adId, 0, 1, 2, 402116, StringDecryptor.decrypt(new byte[]{}, 145), ResponseParser.AdConstants.SDK_VERSION, isBidding);

            }
        }
    };

    /**
     * Non-bidding loads always return -3002; only after loadWithAdData sets isBidding does the
     * price come from NativeAdBase.
     */
    @Override
    public int getPrice() {
        if (!isBidding) {
            return -3002;
        }
        return super.getPrice();
    }

    /**
     * A plain load with no extra info, so loadExpressAd uses the four-argument constructor.
     */
    @Override
    public void loadAd() {
        loadExpressAd(null);
    }

    public void loadExpressAd(String gdtExtraInfo) {
        // A missing context, missing params or empty position id fails at once with 402116, and no
        // request or request report is made.
        if (context == null || adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {
            notifyResult(new AdResultBuilder().setSdkVersion(ResponseParser.AdConstants.SDK_VERSION).setErrorCode(402116).setErrorMsg(StringDecryptor.decrypt(new byte[]{}, 8)).setSuccess(false));
        } else {
            // 未配置宽度时使用全宽，高度自适应
            int nativeExpressWidth = resolveWidth(context, adParams.getNativeExpressWidth());
            ADSize size = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
            // A positive width overrides full width; e.g. resolveWidth returning 360 gives
            // ADSize(360, AUTO_HEIGHT), while 0 or a negative value keeps FULL_WIDTH.
            if (nativeExpressWidth > 0) {
                size = new ADSize(nativeExpressWidth, ADSize.AUTO_HEIGHT);
            }
            NativeExpressAD nativeExpressAD;
            // Non-empty extra info, passed in from bidding data, selects the five-argument
            // constructor; null or empty selects the plain one.
            if (!TextUtils.isEmpty(gdtExtraInfo)) {
                nativeExpressAD = new NativeExpressAD(context, size, adParams.getPositionId(), expressListener, gdtExtraInfo);
            } else {
                nativeExpressAD = new NativeExpressAD(context, size, adParams.getPositionId(), expressListener);
            }
            // Video ads start muted, let the user control playback and follow the auto-play policy
            // from adParams.
            VideoOption.Builder builder = new VideoOption.Builder()
                    .setEnableUserControl(true)
                    .setAutoPlayPolicy(adParams.getVideoPolicy())
                    .setAutoPlayMuted(true);
            nativeExpressAD.setVideoOption(builder.build());
            // Requests one ad, and the outcome comes back through the expressListener callbacks;
            // the request report below is sent right after the call is issued.
            nativeExpressAD.loadAD(1);
            AdReportUtil.reportLoadRequest(slotParams.requestId, slotParams.positionId, StringDecryptor.decrypt(new byte[]{}, 175), 1, 0, 1, ResponseParser.AdConstants.SDK_VERSION, 1, isBidding);

        }
    }

    /**
     * Requires data with video info, whose extra info goes to the library; isBidding and adData
     * are set before loading so that the callbacks and getPrice see bidding mode.
     */
    @Override
    public void loadWithAdData(AdData data, long duration) {
        if (data != null && data.getVideoInfo() != null) {
            try {
                isBidding = true;
                adData = data;
                loadExpressAd(data.getVideoInfo().getExtraInfo());
            } catch (Exception e) {
                notifyResult(new AdResultBuilder().setErrorMsg(StringDecoder.decode(new byte[]{}, 132)).setErrorCode(402116).setSuccess(false).setSdkVersion(ResponseParser.AdConstants.SDK_VERSION));
            }
        } else {
            notifyResult(new AdResultBuilder().setErrorMsg(StringDecryptor.decrypt(new byte[]{}, 245)).setErrorCode(402116).setSuccess(false).setSdkVersion(ResponseParser.AdConstants.SDK_VERSION));
        }
    }

    /**
     * Wraps the loaded view, the slot ids and this object in an ExpressVideoView, which the
     * callbacks then pass to the app listener; a call before onADLoaded leaves nativeExpressView
     * unchanged.
     */
    @Override
    public void createExpressView() {
        if (expressView != null) {
            nativeExpressView = new ExpressVideoView(context, expressView, slotParams.adId, slotParams.positionId, slotParams.requestId, this);
        }
    }
}
