/*
 * Manages floating icon ads for ad requests. loadIconAD builds an ad from the request's code id,
 * stores it under the request's ad id and starts loading. Listener callbacks report ready, show,
 * click, close and failure back to that request. The canLoadIconAD flag blocks new loads while an
 * ad is ready; a request arriving then is kept as the single pendingRequest and is loaded once the
 * current ad closes or fails. openIconAd shows a stored ad in the callback's activity at a
 * position taken from the request's parameters, and onDestroy destroys every stored ad.
 */
package O0o0oooo.OooO0oo.O0oO0.nativead;

import app.sdk.util.AppLog2;

import app.adsdk.bridge.SdkManager;

import ad.nativead.bridge.AdRequest;
import ad.nativead.bridge.AdCallback;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

public class IconAdManager {
    private static final String TAG = null;
    // Loaded icon ads, keyed by ad id
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    // Request to load again once the current icon ad is closed
    private AdRequest pendingRequest;
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
    /**
     * True while no icon ad is ready. onAdReady clears it, and closeIconAd or onAdFailed set it
     * again; it starts true so the first load goes ahead.
     */
    private boolean canLoadIconAD = true;
    /**
     * Set just before showAd and cleared on close or failure, so onAdFailed can tell a failed show
     * from a failed load.
     */
    private boolean adOpened;
    /**
     * Destroys and drops the ad stored under the request's ad id, if there is one. Unlike
     * closeIconAd, it neither re-enables loading nor starts the pending request.
     */
    public void clearTimeOutAd(AdRequest param) {
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd=iconAdArray.get(param.getAdId());
        if (unifiedVivoFloatIconAd != null) {
            unifiedVivoFloatIconAd.destroy();
            iconAdArray.remove(param.getAdId());
        }
    }
    
    public void closeIconAd(AdRequest param) {

        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd=iconAdArray.get(param.getAdId());
        if (unifiedVivoFloatIconAd==null){
            // No ad is stored for this id, so the failure is reported and the flag and pending
            // request are left as they are.
            param.onFail(StringDecoder.decode(new byte[] {}, 88), StringDecoder.decode(new byte[] {}, 103), "", "");
            return;
        }
        param.closeAd();
        unifiedVivoFloatIconAd.destroy();
        iconAdArray.remove(param.getAdId());
        // Loading must be re-enabled before the pending request is loaded, or loadIconAD would
        // only store it as pending again.
        canLoadIconAD = true;
        if (this.pendingRequest!=null){
            AdRequest adRequest=this.pendingRequest;
            // The field is cleared before loading, so the request is taken out of the queue
            // exactly once.
            this.pendingRequest=null;
            loadIconAD(adRequest);
        }
    }
    
    public void loadIconAD(final AdRequest param) {
    	
        // While an ad is ready, the newest request waits here. A later request overwrites an
        // earlier waiting one, so only the last of them is loaded afterwards.
        if(!canLoadIconAD){
            this.pendingRequest = param;
            return;
        }
        final AdParams adParams = new AdParams.Builder(param.getCodeId()).build();
        final UnifiedVivoFloatIconAd unifiedVivoFloatIconAd= new UnifiedVivoFloatIconAd(SdkManager.getInstance().getContext(), adParams,
                new UnifiedVivoFloatIconAdListener() {
                    @Override
                    public void onAdReady() {
                        
                        AppLog2.logDebug(StringDecryptor.decryptToString(new byte[] {}, 146),
                                StringDecryptor.decryptToString(new byte[] {}, 33) + param.getAdId());
                        
                        // Blocks further loads until this ad is closed or fails.
                        canLoadIconAD=false;
                        param.notifyReady();
                        param.notifyLoaded();
                    }

                    @Override
                    public void onAdShow() {
                        AppLog2.logDebug(StringDecoder.decode(new byte[] {}, 144),
                                StringDecoder.decode(new byte[] {}, 142));
                        param.notifyAdShow();
                        param.notifyShowTrack();

                    }

                    @Override
                    public void onAdClick() {
                        AppLog2.logDebug(StringDecoder.decode(new byte[] {}, 202),
                                StringDecryptor.decryptToString(new byte[] {}, 89));
                        param.notifyAdClick();

                    }

                    @Override
                    public void onAdClose() {
                        
                        AppLog2.logDebug(StringDecoder.decode(new byte[] {}, 85),
                                StringDecryptor.decryptToString(new byte[] {}, 141));
                        adOpened=false;
                        // closeIconAd destroys this ad, re-enables loading and loads any pending
                        // request.
                        closeIconAd(param);
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        AppLog2.logDebug(StringDecoder.decode(new byte[] {}, 80),
                              StringDecryptor.decryptToString(new byte[] {}, 57)+vivoAdError.getCode()+
                                      StringDecryptor.decryptToString(new byte[] {}, 229) +vivoAdError.getMsg());

                        // The failed ad is removed from the array, and loading is re-enabled for
                        // this or the pending request.
                        iconAdArray.remove(param.getAdId());
                        canLoadIconAD = true;
                        // A true adOpened means showAd had been called, so the failure is reported
                        // as an open failure and the ad is closed. Otherwise it counts as a load
                        // failure.
                        if(adOpened){
                            adOpened=false;
                            param.notifyOpenFail(vivoAdError.getCode()+"",vivoAdError.getMsg());
                           param.closeAd();
                        }else{
                            param.notifyLoadFail(vivoAdError.getCode()+"",vivoAdError.getMsg());
                        }
                        if (pendingRequest != null) {
                            AdRequest adRequest = pendingRequest;
                            pendingRequest = null;
                            loadIconAD(adRequest);
                        }

                    }
                });

        // The ad is stored before loadAd so that callbacks and closeIconAd can find it by ad id.
        // Loading twice for the same id replaces the earlier entry.
        iconAdArray.put(param.getAdId(),unifiedVivoFloatIconAd);
        unifiedVivoFloatIconAd.loadAd();
    }
    
    public void onDestroy() {
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
        // Only the stored ads are destroyed; canLoadIconAD, adOpened and pendingRequest keep their
        // values.
        for (int i=0;i<iconAdArray.size();i++){
            unifiedVivoFloatIconAd=iconAdArray.valueAt(i);
            if (unifiedVivoFloatIconAd !=null) {
                unifiedVivoFloatIconAd.destroy();
            }
        }
        iconAdArray.clear();

    }

    public void openIconAd(AdRequest param,AdCallback adCallback) {
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd=iconAdArray.get(param.getAdId());
        // The checks run in order, callback, then activity, then stored ad, and each reports its
        // own failure and returns before anything is shown.
        if (adCallback == null) {
            param.onFail(StringDecoder.decode(new byte[] {}, 41), 
            StringDecryptor.decryptToString(new byte[] {}, 172), "", "");
            return;
        }
        if (adCallback.getActivity() == null) {
            param.onFail(StringDecoder.decode(new byte[] {}, 178), 
                    StringDecoder.decode(new byte[] {}, 53), "", "");
            return;
        }
        if (unifiedVivoFloatIconAd== null) {
            param.onFail(StringDecoder.decode(new byte[] {}, 223), StringDecryptor.decryptToString(new byte[] {}, 145), "", "");
            return;
        } else {
            // Each size or position value is parsed only when its text is non-empty, and a
            // non-numeric value makes Integer.parseInt throw. Without values, width and height
            // stay WRAP_CONTENT and left and top stay -2; for example, a width of "120" with an
            // empty height gives 120 by WRAP_CONTENT.
            String widthText = param.getParam(StringDecoder.decode(new byte[] {}, 94));
            int width = FrameLayout.LayoutParams.WRAP_CONTENT;
            if (widthText.length() > 0) {
                width = Integer.parseInt(widthText);
            }
            String heightText = param.getParam(StringDecryptor.decryptToString(new byte[] {}, 79));
            int height=FrameLayout.LayoutParams.WRAP_CONTENT;
            if (heightText.length() > 0) {
                height = Integer.parseInt(heightText);
            }
            FrameLayout.LayoutParams loParams = new FrameLayout.LayoutParams(width, height);
            int left=-2;
            String leftText= param.getParam(StringDecryptor.decryptToString(new byte[] {}, 80));
            if(leftText.length()>0) {
                left = Integer.parseInt(leftText);
            }
            int top=-2;
            String topText= param.getParam(StringDecryptor.decryptToString(new byte[] {}, 114));
            if(topText.length()>0) {
                top = Integer.parseInt(topText);
            } 
            loParams.setMargins(left, top, -1, -1);
            
            AppLog2.logDebug(StringDecryptor.decryptToString(new byte[] {}, 36),
                  StringDecryptor.decryptToString(new byte[] {}, 117) + param.getAdName() + StringDecryptor.decryptToString(new byte[] {}, 29) + left
                          + StringDecoder.decode(new byte[] {}, 88) + top + StringDecryptor.decryptToString(new byte[] {}, 137) + width 
                          + StringDecryptor.decryptToString(new byte[] {}, 88) + height);

            // Set before showAd so that a failure reported after showing goes to notifyOpenFail
            // rather than notifyLoadFail.
            adOpened=true;
            // The ad is placed at the parsed left and top, which are both -2 when no position is
            // given.
            unifiedVivoFloatIconAd.showAd(adCallback.getActivity(),left,top);
        }
    }
}
