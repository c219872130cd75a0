/*
 * Wraps a KsAdSDK feed ad as a native express ad. loadFeedAd validates the input, builds a KsScene
 * from the numeric position id and an optional bid response, then asks the SDK's load manager for
 * a feed ad. The callback stores the first usable ad in feedAd and reports the result.
 * renderFeedView must run after a successful load: it sets the video play config, attaches the
 * interaction listener and builds expressView. The listener forwards clicks, shows and dislikes to
 * the express listener and reports them.
 */
package com.vivo.mobilead.unified.express;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.codes.CodeMessages;
import com.vivo.mobilead.unified.base.view.adinfo.ExpressAdView;
import com.vivo.mobilead.unified.nativead.NativeAdBase;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdResultBuilder;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdShowHelper;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.NetworkUtils2;

import java.util.List;

public class KsFeedExpressAd extends NativeAdBase {
    private KsFeedAd feedAd;

    public KsFeedExpressAd(Context context, AdParams adParams) {
        super(context, adParams);
    }

    public void loadFeedAd(String bidData) {
        // Returns early with error 402130 and no SDK request if NetworkUtils2 is not ready,
        // context or params are null, or the position id is empty.
        if (!NetworkUtils2.isReady() || context == null || adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {
            this.reportFailure(new AdResultBuilder().setSource(com.vivo.mobilead.response.ResponseParser.AdConstants.platformId).setErrorCode(402130).setMessage(StringDecoder.decode(new byte[]{}, 61)).setSuccess(false));
            return;
        }
        try {
            // A non-numeric position id makes parseLong throw, so the catch below reports 402130.
            long pid = Long.parseLong(adParams.getPositionId());
            KsScene.Builder builder = new KsScene.Builder(pid);
            // The bid response is applied only when non-empty, so loadAd's null argument gives a
            // plain request for the position.
            if (!TextUtils.isEmpty(bidData)) {
                builder.setBidResponseV2(bidData);
            }
            KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    // The SDK error code goes through CodeMessages.parseRetryCode before it is
                    // reported, but the load report below keeps the raw code and message.
                    reportFailure(new AdResultBuilder()
                            .setSource(com.vivo.mobilead.response.ResponseParser.AdConstants.platformId)
                            .setErrorCode(CodeMessages.parseRetryCode(errorCode))
                            .setMessage(errorMessage)
                            .setSuccess(false));
                    AdReportUtil.reportLoadResult(slotParams.slotKey, slotParams.slotId, StringDecryptor.decryptToString(new byte[]{}, 216), slotParams.positionTag, 0, 1, 2, errorCode, errorMessage, com.vivo.mobilead.response.ResponseParser.AdConstants.platformId, adValid);
                }

                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                    // getFeedView is called here to check that the ad can produce a view, so
                    // feedAd is set only for an ad that renderFeedView can use.
                    if (list != null && list.size() > 0 && list.get(0) != null
                            && list.get(0).getFeedView(context) != null) {
                        feedAd = list.get(0);
                        // Reports a success result with no error code, despite the method name.
                        reportFailure(new AdResultBuilder()
                                .setSource(com.vivo.mobilead.response.ResponseParser.AdConstants.platformId)
                                .setSuccess(true));
                        AdReportUtil.reportLoadResult(slotParams.slotKey, slotParams.slotId, StringDecryptor.decryptToString(new byte[]{}, 200), slotParams.positionTag, 0, 1, 1, -10000, "", com.vivo.mobilead.response.ResponseParser.AdConstants.platformId, adValid);
                    } else {
                        reportFailure(new AdResultBuilder()
                                .setSource(com.vivo.mobilead.response.ResponseParser.AdConstants.platformId)
                                .setErrorCode(402130)
                                .setMessage(StringDecryptor.decryptToString(new byte[]{}, 233))
                                .setSuccess(false));
                        // An empty list, a null first entry or a null feed view all end here with
                        // 402130.
                        AdReportUtil.reportLoadResult(slotParams.slotKey, slotParams.slotId, StringDecoder.decode(new byte[]{}, 120), slotParams.positionTag, 0, 1, 2, 402130, StringDecryptor.decryptToString(new byte[]{}, 250), com.vivo.mobilead.response.ResponseParser.AdConstants.platformId, adValid);
                    }
                }
            });
            // Reported after loadConfigFeedAd returns, so it is skipped when that call throws.
            AdReportUtil.reportLoadRequest(slotParams.slotKey, slotParams.slotId, StringDecoder.decode(new byte[]{}, 255), 1, 0, 1, com.vivo.mobilead.response.ResponseParser.AdConstants.platformId, 1, adValid);
        } catch (Exception e) {
            reportFailure(new AdResultBuilder().setSource(com.vivo.mobilead.response.ResponseParser.AdConstants.platformId).setErrorCode(402130).setMessage(StringDecryptor.decryptToString(new byte[]{}, 178)).setSuccess(false));
        }
    }

    @Override
    public void loadAd() {
        loadFeedAd(null);
    }

    @Override
    public void loadAdModel(AdData adModel, long macthReadyTimeOut) {
        // Video info is required because the bid response is read from it; without it, 402130 is
        // reported and nothing loads.
        if (adModel != null && adModel.getVideoInfo() != null) {
            try {
                // adValid is set before loading, so every report sent during this load carries
                // true, and getPrice defers to the base class.
                adValid = true;
                this.adModel = adModel;
                loadFeedAd(adModel.getVideoInfo().getBidResponse());
            } catch (Exception e) {
                reportFailure(new AdResultBuilder().setMessage(StringDecoder.decode(new byte[]{}, 56)).setErrorCode(402130).setSuccess(false).setSource(com.vivo.mobilead.response.ResponseParser.AdConstants.platformId));
            }
        } else {
            reportFailure(new AdResultBuilder().setMessage(StringDecoder.decode(new byte[]{}, 129)).setErrorCode(402130).setSuccess(false).setSource(com.vivo.mobilead.response.ResponseParser.AdConstants.platformId));
        }
    }

    @Override
    public void renderFeedView() {
        // Does nothing until a load has stored feedAd.
        if (this.feedAd != null) {
            View feedView = this.feedAd.getFeedView(this.context);
            if (feedView != null) {
                boolean defaultPlayEnable;
                int videoPolicy = this.adParams.getVideoPolicy();
                // Policy 0 autoplays only when getNetworkType2 returns 100, policy 1 always
                // autoplays, and any other value never does; for example, policy 2 gives false.
                if (videoPolicy == 0) {
                    defaultPlayEnable = NetworkUtils.getNetworkType2(this.context) == 100;
                } else {
                    defaultPlayEnable = videoPolicy == 1;
                }
                // Sound is always off, whatever the policy.
                KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).dataFlowAutoStart(defaultPlayEnable).build();
                this.feedAd.setVideoPlayConfig(config);
                //广告交互回调
                this.feedAd.setAdInteractionListener(interactionListener);
                // expressView is set last, so clicks and shows before rendering are reported but
                // not forwarded to the listener.
                expressView = new ExpressAdView(context, feedView, this);
            }
        }
    }

    @Override
    public int getPrice() {
        if (!this.adValid) {
            // Returned when no ad model has been loaded, for example when loadAd was used instead
            // of loadAdModel.
            return -3003;
        }
        return super.getPrice();
    }

    /**
     * Created with the object, but it reads adListener, expressView, adModel and slotParams only
     * when a callback fires.
     */
    private KsFeedAd.AdInteractionListener interactionListener = new KsFeedAd.AdInteractionListener() {
        @Override
        public void onAdClicked() {
            if (adListener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) adListener)
                        .onAdClick(expressView);
            }
            AdReportUtil.reportClick(StringDecryptor.decryptToString(new byte[]{}, 177), String.valueOf(com.vivo.mobilead.response.ResponseParser.AdConstants.platformId), slotParams.positionTag,
                    slotParams.slotId, slotParams.slotKey, 0, false, adValid);
            // Reports a click event for adModel, which stays null on the loadAd path.
            AdShowHelper.reportShowSimple(adModel, AdRequestUrls.AdEventType.clickEvent, null);
        }

        @Override
        public void onDislikeClicked() {
            // Unlike click and show, close is forwarded even when expressView is still null.
            if (adListener != null) {
                ((UnifiedVivoNativeExpressAdListener) adListener).onAdClose(expressView);
            }
        }

        @Override
        public void onAdShow() {
            if (adListener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) adListener)
                        .onAdShow(expressView);
            }
            // startTime is a base-class field, so showTime is the milliseconds between it and this
            // show.
            long showTime = System.currentTimeMillis() - startTime;
            AdReportUtil.reportExposure(StringDecoder.decode(new byte[]{}, 218), String.valueOf(com.vivo.mobilead.response.ResponseParser.AdConstants.platformId), slotParams.positionTag,
                    slotParams.slotId, slotParams.slotKey,
                    showTime, 0, adValid);
            AdShowHelper.reportShowSimple(adModel, AdRequestUrls.AdEventType.showEvent, null);
        }

        @Override
        public void onDownloadTipsDialogShow() {

        }

        @Override
        public void onDownloadTipsDialogDismiss() {

        }
    };

}
