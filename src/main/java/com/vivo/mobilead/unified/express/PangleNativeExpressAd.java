/*
 * Wraps a single TTNativeExpressAd from the openadsdk SDK behind NativeAdBase. Both load() and
 * loadWithAdData() go through loadAd, which checks that the SDK is initialised and the params are
 * usable, builds an AdSlot for one ad and starts an asynchronous request. When the ad arrives it
 * is kept in pangleAd, given the shared interaction listener and the dislike callback, and then
 * rendered. The success or failure result reaches notifyResult only from those SDK callbacks,
 * never when loadAd returns. Show, click and dismiss events are passed to the caller's listener
 * with expressView as the view, and most of them are also reported through AdReportUtil.
 */
package com.vivo.mobilead.unified.express;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.response.ResponseParser;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.codes.CodeMessages;
import com.vivo.mobilead.unified.base.view.adinfo.TTExpressView;
import com.vivo.mobilead.unified.nativead.NativeAdBase;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdResultBuilder;
import com.vivo.mobilead.util.AdShowHelper;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.TTAdManagerHolder;

import java.util.List;

public class PangleNativeExpressAd extends NativeAdBase {

    /**
     * Set only in onNativeExpressAdLoad, from the first element of the list, and null before that;
     * onRenderFail destroys the ad but leaves the reference in place.
     */
    private TTNativeExpressAd pangleAd;

    public PangleNativeExpressAd(Context context, AdParams params) {
        super(context, params);
    }

    @Override
    public int getPrice() {
        //未通过广告数据加载时没有价格
        if (!started) {
            // In this class started is set only by loadWithAdData, so an ad loaded through load()
            // always returns -3001 here.
            return -3001;
        }
        return super.getPrice();
    }

    @Override
    public void createExpressView() {
        // Wraps whatever pangleAd holds at the time of the call, so it only gets a real ad after
        // onNativeExpressAdLoad; the interaction callbacks skip forwarding while expressView is
        // still null.
        expressView = new TTExpressView(context, pangleAd, slotParams.positionType, slotParams.positionId, slotParams.adSource, this);
    }

    @Override
    public void loadWithAdData(final AdData adData, long loadTime) {
        // The bid comes from the video info, so a missing AdData or video info fails at once with
        // code 402114 and no request is sent.
        if (adData != null && adData.getVideoInfo() != null) {
            try {
                // Set before loadAd so that every report below sends isAdReady as true and the
                // show and click reports have adModel.
                started = true;
                adModel = adData;
                String bid =adData.getVideoInfo().getBid();
                loadAd(bid);
            } catch (Exception e) {
                notifyResult(new AdResultBuilder().setSourceType(ResponseParser.AdConstants.TOUTIAO).setMessage(StringDecryptor.decrypt(new byte[]{}, 150)).setCode(402114).setSuccess(false));
            }
        } else {
            notifyResult(new AdResultBuilder().setSourceType(ResponseParser.AdConstants.TOUTIAO).setMessage(StringDecryptor.decrypt(new byte[]{}, 151)).setCode(402114).setSuccess(false));
        }
    }

    @Override
    public void load() {
        // A null bid means withBid is skipped, so the slot is requested without a bid.
        loadAd(null);
    }

    public void loadAd(String bid) {
        // Both precondition failures report the same code and message, so a caller cannot tell
        // them apart from the result alone.
        if (!TTAdManagerHolder.isInitialized()) {
            notifyResult(new AdResultBuilder().setSourceType(ResponseParser.AdConstants.TOUTIAO).setCode(402114).setMessage(StringDecoder.decode(new byte[]{}, 181)).setSuccess(false));
            return;
        }
        if (context == null || params == null || TextUtils.isEmpty(params.getPositionId())) {
            notifyResult(new AdResultBuilder().setSourceType(ResponseParser.AdConstants.TOUTIAO).setCode(402114).setMessage(StringDecoder.decode(new byte[]{}, 181)).setSuccess(false));
            return;
        }
        int policy = params.getVideoPolicy();
        boolean isAutoPlay;
        // Policy 0 decides from the network: it autoplays only when getNetworkType2 returns 100.
        // Policy 1 always autoplays. Any other value, for example 2, gives false.
        if (policy == 0) {
            isAutoPlay = NetworkUtils.getNetworkType2(context) == 100;
        } else {
            isAutoPlay = policy == 1;
        }
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(params.getPositionId()) //广告代码位Id
                .setIsAutoPlay(isAutoPlay)
                .setAdCount(1);//只拉取一个广告
        if (!TextUtils.isEmpty(bid)) {  //存在bid
            builder.withBid(bid);
        }

        // A width of zero or less leaves the accepted size unset; otherwise the width is passed
        // with 0 as the height.
        int width = getExpressWidth(context, params.getNativeExpressWidth());
        if (width > 0) {
            builder.setExpressViewAcceptedSize(width, 0);
        }
        TTAdNative ttAdNative = TTAdManagerHolder.getAdManager().createAdNative(context);
        // The callbacks below run later, after loadAd has already returned and sent its request
        // report.
        ttAdNative.loadNativeExpressAd(builder.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The caller's result carries the code mapped by parseSlotCode, while the load
                // report below carries the raw SDK code.
                notifyResult(new AdResultBuilder().setSourceType(ResponseParser.AdConstants.TOUTIAO).setCode(CodeMessages.parseSlotCode(code)).setMessage(message).setSuccess(false));

                String adSource = slotParams.adSource;
                String positionID = slotParams.positionId;
                String positionType = slotParams.positionType;
                int adSourceType = ResponseParser.AdConstants.TOUTIAO;
                boolean isAdReady = started;
                AdReportUtil.reportLoadResult(adSource, positionID, StringDecoder.decode(new byte[]{}, 226), positionType, 0, 1, 2, code
                        , message, adSourceType, isAdReady);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad is used; a null list, an empty list or a null first element is
                // treated as a failed load with code 402114.
                if (ads != null && ads.size() > 0 && ads.get(0) != null) {
                    pangleAd = ads.get(0);
                    pangleAd.setExpressInteractionListener(interactionListener);
                    bindDislikeCallbackTo(pangleAd);
                    // Rendering ends in onRenderSuccess or onRenderFail, and only those send the
                    // final load result for a fetched ad.
                    pangleAd.render();
                } else {
                    notifyResult(new AdResultBuilder().setSourceType(ResponseParser.AdConstants.TOUTIAO).setCode(402114).setMessage(StringDecryptor.decrypt(new byte[]{}, 178)).setSuccess(false));

                    String adSource = slotParams.adSource;
                    String positionID = slotParams.positionId;
                    String positionType = slotParams.positionType;
                    int adSourceType = ResponseParser.AdConstants.TOUTIAO;
                    boolean isAdReady = started;
                    AdReportUtil.reportLoadResult(adSource, positionID, StringDecoder.decode(new byte[]{}, 216), positionType, 0, 1, 2, 402114,
                            StringDecoder.decode(new byte[]{}, 142), adSourceType, isAdReady);
                }
            }
        });
        // Runs right after the request is issued, whatever its outcome.
        String adSource = slotParams.adSource;
        String positionID = slotParams.positionId;
        int adSourceType = ResponseParser.AdConstants.TOUTIAO;
        boolean isAdReady = started;
        AdReportUtil.reportLoadRequest(adSource, positionID, StringDecoder.decode(new byte[]{}, 30), 1, 0, 1, adSourceType, 1, isAdReady);
    }

    private void bindDislikeCallbackTo(TTNativeExpressAd ad) {
        // With no Activity context no dislike callback is set, so the dislike menu never closes
        // the ad through onAdClose.
        if (null == ad || context == null) {
            return;
        }
        if (context instanceof Activity) {
            ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String text, boolean enforce) {
                    // Choosing any dislike reason is reported to the caller as a close of
                    // expressView.
                    if (adCallback != null) {
                        ((UnifiedVivoNativeExpressAdListener) adCallback).onAdClose(expressView);
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onShow() {
                }
            });
        }
    }

    /**
     * Assigned during construction as a field initializer, so it is non-null by the time a loaded
     * ad is given it.
     */
    private TTNativeExpressAd.AdInteractionListener interactionListener = new TTNativeExpressAd.AdInteractionListener() {
        @Override
        public void onAdShow(View view, int type) {
            if (adCallback != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) adCallback).onAdShow(expressView);
            }
            long endTime = System.currentTimeMillis();
            // Elapsed time from the inherited loadStartTime to this show event, in milliseconds.
            long costTime = endTime - loadStartTime;
            String adSourceType = String.valueOf(ResponseParser.AdConstants.TOUTIAO);
            String positionType = slotParams.positionType;
            String positionID = slotParams.positionId;
            String adSource = slotParams.adSource;
            boolean isAdReady = started;
            AdReportUtil.reportExposure(StringDecoder.decode(new byte[]{}, 147), adSourceType, positionType, positionID, adSource, costTime, 0, isAdReady);
            AdShowHelper.reportShowSimple(adModel, AdRequestUrls.AdEventType.SHOW, null);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // Success is declared only once rendering has finished, not when the ad data arrives.
            notifyResult(new AdResultBuilder().setSourceType(ResponseParser.AdConstants.TOUTIAO).setSuccess(true));

            String adSource = slotParams.adSource;
            String positionID = slotParams.positionId;
            String positionType = slotParams.positionType;
            int adSourceType = ResponseParser.AdConstants.TOUTIAO;
            boolean isAdReady = started;
            // The seventh argument is 1 in this success report and 2 in every failure report in
            // this class.
            AdReportUtil.reportLoadResult(adSource, positionID, StringDecryptor.decrypt(new byte[]{}, 209), positionType, 0, 1, 1, -10000,
                    "", adSourceType, isAdReady);
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            notifyResult(new AdResultBuilder().setSourceType(ResponseParser.AdConstants.TOUTIAO).setCode(CodeMessages.parseSlotCode(code)).setMessage(msg).setSuccess(false));
            // Destroys the failed ad after reporting the failure; the field still points to the
            // destroyed object.
            if (pangleAd != null) {
                pangleAd.destroy();
            }
            String adSource = slotParams.adSource;
            String positionID = slotParams.positionId;
            String positionType = slotParams.positionType;
            int adSourceType = ResponseParser.AdConstants.TOUTIAO;
            boolean isAdReady = started;
            AdReportUtil.reportLoadResult(adSource, positionID, StringDecryptor.decrypt(new byte[]{}, 13), positionType, 0, 1, 2, code
                    , msg, adSourceType, isAdReady);
        }

        @Override
        public void onAdClicked(View view, int type) {
            // The click is reported whether or not a caller listener is present; only the
            // forwarding depends on adCallback and expressView.
            if (adCallback != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) adCallback).onAdClick(expressView);
            }
            String adSourceType = String.valueOf(ResponseParser.AdConstants.TOUTIAO);
            String positionType = slotParams.positionType;
            String positionID = slotParams.positionId;
            String adSource = slotParams.adSource;
            boolean isAdReady = started;
            AdReportUtil.reportClick(StringDecryptor.decrypt(new byte[]{}, 8), adSourceType, positionType, positionID, adSource, 0, false, isAdReady);
            AdShowHelper.reportShowSimple(adModel, AdRequestUrls.AdEventType.CLICK, null);
        }

        @Override
        public void onAdDismiss() {
            // SDK dismissal reaches the caller as the same onAdClose call used for a dislike
            // selection.
            if (adCallback != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) adCallback).onAdClose(expressView);
            }
        }
    };

}
