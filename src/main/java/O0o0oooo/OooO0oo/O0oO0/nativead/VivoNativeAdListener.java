/*
 * Receives one native ad load from the SDK and turns its first response into NativeAdContent for
 * the request. Failures and empty results go to the request's error reporting. A usable response
 * is filled with text, icon, mark image, call-to-action label and either images or a video view,
 * handed to request.onContentReady and cached in the manager's mNativeBeans under the request's
 * native key. It also installs a CloseCallback on the request and a ViewRegisterCallback on the
 * content, and forwards exposure and click events to the request.
 */
package O0o0oooo.OooO0oo.O0oO0.nativead;

import app.adsdk.bridge.SdkManager;
import app.sdk.util.AppLog2;
import app.bitmap.cache.BitmapCache;
import app.ad.view.NativeAdContent;
import ad.nativead.bridge.AdRequest;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

/**
 * Each instance is bound to one manager and one request; the manager creates a fresh one on every
 * native loadNativeAD call.
 */
public class VivoNativeAdListener implements NativeAdListener {
    public final VivoNativeAdManager manager;
    public final AdRequest request;

    public VivoNativeAdListener(VivoNativeAdManager manager, AdRequest adRequest) {
        this.manager = manager;
        this.request = adRequest;
    }

    @Override // com.vivo.ad.nativead.NativeAdListener
    public void onNoAD(AdError adError) {
        AppLog2.logDebugPair(StringDecryptor.decrypt(new byte[]{}, 107), StringDecryptor.decrypt(new byte[]{}, 51) + adError.getErrorCode() + StringDecryptor.decrypt(new byte[]{}, 80) + adError.getErrorMsg());
        this.request.reportError(StringDecryptor.decrypt(new byte[]{}, 65), "", "" + adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override // com.vivo.ad.nativead.NativeAdListener
    public void onADLoaded(List<NativeResponse> list) {
        // onResponseReceived runs before validation, so it fires even for a null or empty list
        // that is then reported as an error.
        this.request.onResponseReceived();
        if (list == null || list.size() <= 0) {
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 166));
            this.request.reportError(StringDecryptor.decrypt(new byte[]{}, 85), StringDecryptor.decrypt(new byte[]{}, 160), "", "");
            return;
        }
        // Only the first response is used; any further entries in the list are ignored.
        NativeResponse response = list.get(0);
        // The content is built on the application context and is captured by the callbacks below.
        final NativeAdContent content = new NativeAdContent(AdManager2.getAdManager().getApplication(), this.request);
        // The mark image is fetched only when a URL is present, and the content is handed on
        // without waiting for it, so setImage may land after onContentReady; a failed fetch is
        // only logged.
        if (!TextUtils.isEmpty(response.getAdMarkUrl())) {
            BitmapCache.obtainInstance().loadBitmap(AdManager2.getAdManager().getApplication(), response.getAdMarkUrl(), new BitmapCache.LoadCallback() {
                @Override
                public void onBitmapLoaded(String str, Bitmap bitmap) {
                    content.setImage(bitmap);
                }

                @Override
                public void onLoadFailed(String str, String str2) {
                    Log.e(StringDecoder.decode(new byte[]{}, 147), StringDecryptor.decrypt(new byte[]{}, 41));
                }
            });
        }
        // A null icon URL is skipped, leaving the icon unset.
        String iconUrl = response.getIconUrl();
        if (iconUrl != null) {
            content.setIconUrl(iconUrl);
        }
        content.setNativeData(response);
        content.setTitle(response.getTitle());
        content.setDesc(response.getDesc());
        // The call-to-action label depends on app status: 0 gives one label, 1 another, and every
        // other value, such as 2 or -1, a third.
        int appStatus = response.getAPPStatus();
        if (appStatus != 0) {
            if (appStatus != 1) {
                content.setCta(StringDecoder.decode(new byte[]{}, 192));
            } else {
                content.setCta(StringDecoder.decode(new byte[]{}, 202));
            }
        } else {
            content.setCta(StringDecryptor.decrypt(new byte[]{}, 69));
        }
        // Both hooks are installed before any early return below, so even a response later
        // rejected for missing images leaves a CloseCallback on the request.
        this.request.setCloseListener(new CloseCallback(this));
        content.setAdLabel(new ViewRegisterCallback(this, content));
        // Material mode picks the branch: 1 needs images, 4 builds a video view, and any other
        // mode takes the general path where images are optional for one source name.
        int materialMode = response.getMaterialMode();
        if (materialMode != 1) {
            if (materialMode != 4) {
                // This source label may be overwritten just below when images are present.
                if (TextUtils.equals(this.request.getSourceName(), StringDecryptor.decrypt(new byte[]{}, 249))) {
                    content.setSource(StringDecoder.decode(new byte[]{}, 142));
                }
                // The image count picks the source label: with three URLs the multi-image label is
                // set, with one the single-image label; the whole list is then added.
                if (response.getImgUrl() != null && response.getImgUrl().size() > 0 && response.getImgUrl().get(0) != null) {
                    if (response.getImgUrl().size() > 1) {
                        content.setSource(StringDecoder.decode(new byte[]{}, 129));
                    } else if (response.getImgUrl().size() == 1) {
                        content.setSource(StringDecoder.decode(new byte[]{}, 246));
                    }
                    content.addImages(response.getImgUrl());
                } else if (!TextUtils.equals(this.request.getSourceName(), StringDecryptor.decrypt(new byte[]{}, 9))) {
                    AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 229), StringDecryptor.decrypt(new byte[]{}, 139));
                    this.request.reportError(StringDecryptor.decrypt(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 96), "", "");
                    return;
                }
                AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 188), StringDecryptor.decrypt(new byte[]{}, 190) + this.request.getNativeKey());
                this.request.onContentReady(content);
            } else {
                // Video ads keep any images too, but a missing image list does not reject them.
                if (response.getImgUrl() != null && response.getImgUrl().size() > 0 && response.getImgUrl().get(0) != null) {
                    content.addImages(response.getImgUrl());
                }
                content.setSource(StringDecryptor.decrypt(new byte[]{}, 176));
                // A new video view is created per response; the manager later takes it from the
                // content in registerView and tracks it as its current video.
                NativeVideoView videoView = new NativeVideoView(SdkManager.getInstance().getApplication());
                content.setMediaView(videoView);
                videoView.setMediaListener(new MediaListener() {
                    @Override
                    public void onVideoStart() {
                        AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 58));
                        // Each video event is logged and forwarded to the content's app info only
                        // when one is attached; otherwise it is dropped.
                        if (content.getAppInfo() != null) {
                            content.getAppInfo().onVideoLoad();
                            content.getAppInfo().onVideoAdStartPlay();
                        }
                    }

                    @Override
                    public void onVideoPlay() {
                        AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 38), StringDecryptor.decrypt(new byte[]{}, 238));
                        if (content.getAppInfo() != null) {
                            content.getAppInfo().onVideoAdContinuePlay();
                        }
                    }

                    @Override
                    public void onVideoPause() {
                        AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 88), StringDecryptor.decrypt(new byte[]{}, 251));
                        if (content.getAppInfo() != null) {
                            content.getAppInfo().onVideoAdPaused();
                        }
                    }

                    @Override
                    public void onVideoCompletion() {
                        AppLog2.logDebugTagged(StringDecryptor.decrypt(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 101));
                        if (content.getAppInfo() != null) {
                            content.getAppInfo().onVideoAdComplete();
                        }
                    }

                    @Override
                    public void onVideoError(VivoAdError videoAdError) {
                        AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 73) + videoAdError.getCode() + StringDecryptor.decrypt(new byte[]{}, 112) + videoAdError.getMsg());
                        if (content.getAppInfo() != null) {
                            content.getAppInfo().onVideoAdError(videoAdError.getCode(), videoAdError.getMsg());
                        }
                    }

                    @Override
                    public void onVideoCached() {
                        AppLog2.logDebugTagged(StringDecryptor.decrypt(new byte[]{}, 232), StringDecryptor.decrypt(new byte[]{}, 222));
                    }
                });
                AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 146) + this.request.getNativeKey());
                this.request.onContentReady(content);
            }
        } else if (response.getImgUrl() == null || response.getImgUrl().size() <= 0) {
            this.request.reportNoData(StringDecryptor.decrypt(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 61));
            return;
        } else {
            if (response.getImgUrl().size() > 1) {
                content.setSource(StringDecoder.decode(new byte[]{}, 47));
            } else if (response.getImgUrl().size() == 1) {
                content.setSource(StringDecoder.decode(new byte[]{}, 228));
            }
            content.addImages(response.getImgUrl());
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 22) + this.request.getNativeKey());
            this.request.onContentReady(content);
        }
        // Reached only by the three success paths and after onContentReady, so during that call
        // the content is not yet in mNativeBeans; a later load with the same key replaces it.
        this.manager.mNativeBeans.put(this.request.getNativeKey(), content);
    }

    @Override // com.vivo.ad.nativead.NativeAdListener
    public void onAdShow(NativeResponse nativeResponse) {
        AppLog2.logDebugPair(StringDecryptor.decrypt(new byte[]{}, 13), StringDecryptor.decrypt(new byte[]{}, 189));
        this.request.onAdExposed();
    }

    @Override // com.vivo.ad.nativead.NativeAdListener
    public void onClick(NativeResponse nativeResponse) {
        AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 164), StringDecryptor.decrypt(new byte[]{}, 133));
        this.request.onAdClicked();
    }
}
