/*
 * Routes ad requests by their type string to one of several handler fields that a subclass fills
 * in, and reports an error on the request when the type is not recognised. loadAD, closeAD, openAD
 * and clearTimeOutAd each use the same two-step lookup: a switch on the string's hash code, then
 * an equals check against a decoded string, then a second switch on the resulting index. loadAD
 * holds back dispatch while baseInitAgent exists but is not enabled, and also while
 * delayLoadAdTime is nonzero, reposting itself until it can dispatch. Subclasses must supply
 * getName and checkAD, and may override the empty lifecycle hooks.
 */
package ad.nativead.bridge;

import app.sdk.util.AppLog2;
import com.vivo.mobilead.util.threading.ThreadUtils2;
import app.input.handlers.ClickHandler;
import app.input.handlers.Controller;
import app.input.handlers.EventHandler;
import app.input.handlers.GestureHandler;
import app.input.handlers.TouchHandler;
import app.input.handlers.ViewNode;
import app.input.handlers.Component;
import app.ad.view.NativeAdContent;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Abstract base for a channel adapter; every handler field may be null, and every dispatch path
 * checks for null before calling, so a subclass only needs to set the handlers it supports.
 */
public abstract class BaseAdAgent {
    /**
     * Set once in the constructor from getLogTag and used as the tag on every debug log in this
     * class.
     */
    public String TAG;

    /**
     * Its enabled flag gates loadAD and loadAdSource; openSplash also hands it to the splash
     * handler as its controller.
     */
    public Controller baseInitAgent;

    public TouchHandler baseIntersitialAgent;
    public ClickHandler baseBannerAgent;
    public EventHandler baseRewardVideoAgent;
    public ViewNode baseSplashAgent;
    public GestureHandler baseMsgAgent;
    /**
     * Read in loadAD as seconds and multiplied by 1000 for the post delay; any nonzero value
     * defers every load, because nothing here resets it.
     */
    private int delayLoadAdTime = 0;//重新加载的时长
    /**
     * Calling adm.hashCode() means a null type string throws before any handler runs; a string
     * whose hash matches a case but fails equals falls to index -1, the same as an unknown hash.
     */
    private void dispatchAgentCall(String adm, AdRequest adRequest){
        // 先按类型字符串算出分支序号
        int i = 5;
        switch (adm.hashCode()) {
            case -1643404568:
                // The equals check is needed because different strings can share a hash code; the
                // hash switch only narrows the candidates.
                i = adm.equals(StringDecoder.decode(new byte[]{}, 174)) ? 0 : -1;
                break;
            case -1396342996:
                i = adm.equals(StringDecryptor.decode(new byte[]{}, 171)) ? 1 : -1;
                break;
            case -985760068:
                i = adm.equals(StringDecoder.decode(new byte[]{}, 157)) ? 2 : -1;
                break;
            case -895866265:
                i = adm.equals(StringDecryptor.decode(new byte[]{}, 53)) ? 3 : -1;
                break;
            case 108417:
                i = adm.equals(StringDecryptor.decode(new byte[]{}, 220)) ? 4 : -1;
                break;
            case 3091780:
                i = adm.equals(StringDecryptor.decode(new byte[]{}, 189)) ? 5 : -1;
                break;
            case 3226745:
                i = adm.equals(StringDecryptor.decode(new byte[]{}, 58)) ? 6 : -1;
                break;
            case 112202875:
                i = adm.equals(StringDecryptor.decode(new byte[]{}, 90)) ? 7 : -1;
                break;
            case 115328330:
                i = adm.equals(StringDecryptor.decode(new byte[]{}, 248)) ? 8 : -1;
                break;
            case 433879839:
                i = adm.equals(StringDecoder.decode(new byte[]{}, 244)) ? 9 : -1;
                break;
            case 797318756:
                i = adm.equals(StringDecryptor.decode(new byte[]{}, 3)) ? 10 : -1;
                break;
            default:
                i = -1;
                break;
        }
        // Index 0 and the indexes 4, 5, 6, 8 and 10 reach baseMsgAgent gesture methods rather than
        // a load; indexes 1, 2, 3, 7 and 9 load through the other handlers.
        switch (i) {
            case 0:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onScroll(adRequest);
                }
                break;
            case 1:
                if (baseBannerAgent != null) {
                    baseBannerAgent.loadAd(adRequest);
                }
                break;
            case 2:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.loadAd(adRequest);
                }
                break;
            case 3:
                if (baseSplashAgent != null) {
                    baseSplashAgent.loadAd(adRequest);
                }
                break;
            case 4:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onFling(adRequest);
                }
                break;
            case 5:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onDown(adRequest);
                }
                break;
            case 6:
            // Two separate type strings share the onLongPress path.
            case 10:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onLongPress(adRequest);
                }
                break;
            case 7:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.loadAd(adRequest);
                }
                break;
            case 8:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onShowPress(adRequest);
                }
                break;
            case 9:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.loadSecondaryAd(adRequest);
                }
                break;
            //默认处理
            default:
                // Unmatched types are reported back through the request, with an empty first
                // argument, instead of being dropped silently.
                adRequest.onError("", StringDecryptor.decode(new byte[]{}, 72));
                break;

        }

    }

    /**
     * Uses the class literal rather than getClass(), so subclasses get this base name unless they
     * override the method. Because the constructor calls it, an override runs before the
     * subclass's own fields are initialised.
     */
    public String getLogTag() {
        return BaseAdAgent.class.getSimpleName();
    }

    public BaseAdAgent() {
        TAG = getLogTag();
    }

    /**
     * Subclasses must return their channel name here.
     */
    public abstract String getName();//abstract修饰，这类产出的子类必须实现，否则报错

    /**
     * Subclasses must implement this check for a request.
     */
    public abstract void checkAD(AdRequest adRequest);

    /**
     * Empty by default; subclasses override it to hook into application creation.
     */
    public void applicationOnCreate(Application application) {
    }//application初始化

    /**
     * Empty by default; subclasses override it to hook into attachBaseContext.
     */
    public void applicationAttachBaseContext(Application application, Context base) {
    }

    //初始化渠道的sdk
    public boolean init(Activity activity) {
        // The default reports success without doing any work; a channel that needs SDK setup
        // overrides this.
        return true;
    }
    /**
     * Binds the parameters only while the init controller exists and is not yet enabled. The
     * Target2 passed in is an anonymous instance with no overridden members.
     */
    public void loadAdSource(ParamStore paramStore) {
        if (baseInitAgent != null && !baseInitAgent.enabled) {
            baseInitAgent.bind(paramStore, new Controller.Target2() {
            });
        }
    }
    public void loadAndShowAD(AdRequest adRequest) {}//加载并展示广告


    /**
     * Handles only five type strings. Splash close takes no request, and gesture-only types reach
     * the error branch here.
     */
    public void closeAD(final AdRequest adRequest) {
        AppLog2.logDebug(TAG, StringDecryptor.decode(new byte[]{}, 88) + adRequest.getAdType());
        String adm = adRequest.getAdType();
        int i;
        switch (adm.hashCode()) {
            case -1396342996:
                i = adm.equals(StringDecryptor.decode(new byte[]{}, 236)) ? 0 : -1;
                break;
            case -985760068:
                i = adm.equals(StringDecoder.decode(new byte[]{}, 195)) ? 1 : -1;
                break;
            case -895866265:
                i = adm.equals(StringDecryptor.decode(new byte[]{}, 116)) ? 2 : -1;
                break;
            case 112202875:
                i = adm.equals(StringDecryptor.decode(new byte[]{}, 229)) ? 3 : -1;
                break;
            case 433879839:
                i = adm.equals(StringDecryptor.decode(new byte[]{}, 130)) ? 4 : -1;
                break;
            default:
                i = -1;
                break;
        }
        switch (i) {
            case 0:
                if (baseBannerAgent != null) {
                    baseBannerAgent.closeAd(adRequest);
                }
                break;
            case 1:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.closeAd(adRequest);
                }
                break;
            case 2:
                if (baseSplashAgent != null) {
                    baseSplashAgent.closeAd();
                }
                break;
            case 3:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.closeAd(adRequest);
                }
                break;
            case 4:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.closeSecondaryAd(adRequest);
                }
                break;
            default:
                // Unknown types, and types that only have gesture handling, end here with an error
                // on the request.
                adRequest.onError("", StringDecoder.decode(new byte[]{}, 150));
                break;
        }
    }

    /**
     * Worked example: if the controller is not enabled, the request is reposted after 2000 ms and
     * rechecked, polling every two seconds. If the controller is enabled or null and
     * delayLoadAdTime is 3, a single post with 3000 ms runs dispatchAgentCall. A request that
     * waited on the controller dispatches as soon as the controller becomes enabled, without also
     * waiting for delayLoadAdTime.
     */
    public void loadAD(final AdRequest adRequest) {
        AppLog2.logDebug(TAG, StringDecoder.decode(new byte[]{}, 178) + adRequest.getAdType());
        String adm = adRequest.getAdType();//init完成了才loadad
        if ((baseInitAgent != null && !baseInitAgent.enabled) || (delayLoadAdTime != 0)) {
            AppLog2.logDebug(TAG, adRequest.getAdName() + StringDecoder.decode(new byte[]{}, 193) + adRequest.getAdType());
            // The anonymous Runnable captures adm and adRequest, so it keeps the same request
            // alive across reposts.
            ThreadUtils2.postDelayedOnMain(new Runnable() {
                @Override
                public void run() {
                    // The state is read again when the Runnable runs, because the controller may
                    // have become enabled during the wait.
                    if (baseInitAgent != null && !baseInitAgent.enabled) {
                        loadAD(adRequest);
                    } else {
                        dispatchAgentCall(adm, adRequest);
                    }
                }
            }, (baseInitAgent != null && !baseInitAgent.enabled) ? 2000 : delayLoadAdTime * 1000);
            return;
        }
        dispatchAgentCall(adm, adRequest);
    }

    /**
     * Maps thirteen type strings onto a shared Component view of the handlers and passes the
     * request's depth to the chosen handler. Assigning each handler field to Component requires
     * every handler type to be a Component.
     */
    public void clearTimeOutAd(AdRequest adRequest) {
        AppLog2.logDebug(TAG, StringDecryptor.decode(new byte[]{}, 255) + adRequest.getAdType());
        String adm = adRequest.getAdType();
        int i = 11;
        switch (adm.hashCode()) {
            case -2143881299:
                i = adm.equals(StringDecoder.decode(new byte[]{}, 149)) ? 0 : -1;
                break;
            case -1733298371:
                i = adm.equals(StringDecryptor.decode(new byte[]{}, 133)) ? 1 : -1;
                break;
            case -1396342996:
                i = adm.equals(StringDecoder.decode(new byte[]{}, 25)) ? 2 : -1;
                break;
            case -985760068:
                i = adm.equals(StringDecoder.decode(new byte[]{}, 65)) ? 3 : -1;
                break;
            case -895866265:
                i = adm.equals(StringDecryptor.decode(new byte[]{}, 146)) ? 4 : -1;
                break;
            case 108417:
                i = adm.equals(StringDecoder.decode(new byte[]{}, 120)) ? 5 : -1;
                break;
            case 3091780:
                i = adm.equals(StringDecryptor.decode(new byte[]{}, 95)) ? 6 : -1;
                break;
            case 3226745:
                i = adm.equals(StringDecoder.decode(new byte[]{}, 12)) ? 7 : -1;
                break;
            case 112202875:
                i = adm.equals(StringDecoder.decode(new byte[]{}, 71)) ? 8 : -1;
                break;
            case 115328330:
                i = adm.equals(StringDecoder.decode(new byte[]{}, 127)) ? 9 : -1;
                break;
            case 433879839:
                i = adm.equals(StringDecoder.decode(new byte[]{}, 157)) ? 10 : -1;
                break;
            case 797318756:
                i = adm.equals(StringDecoder.decode(new byte[]{}, 205)) ? 11 : -1;
                break;
            case 2027751386:
                i = adm.equals(StringDecoder.decode(new byte[]{}, 90)) ? 12 : -1;
                break;
            default:
                i = -1;
                break;
        }
        // Choosing the target first and making one setDepth call keeps each type to a single
        // assignment in the switch.
        Component agent;
        switch (i) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            case 12:
                agent = baseMsgAgent;
                break;
            case 2:
                agent = baseBannerAgent;
                break;
            case 3:
            case 10:
                agent = baseIntersitialAgent;
                break;
            case 4:
                agent = baseSplashAgent;
                break;
            case 8:
                agent = baseRewardVideoAgent;
                break;
            default:
                // An unknown type reports an error and returns before agent is read, so agent is
                // never used unassigned.
                adRequest.onError("", StringDecryptor.decode(new byte[]{}, 90));
                return;
        }
        // A recognised type whose handler was never set is ignored without any error callback,
        // unlike an unknown type.
        if (agent == null) {
            return;
        }
        agent.setDepth(adRequest.getDepth());
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * Only the banner and splash handlers receive adCallback; the interstitial and reward handlers
     * get the request alone.
     */
    public void openAD(AdRequest adRequest, AdCallback adCallback) {
        AppLog2.logDebug(TAG, StringDecoder.decode(new byte[]{}, 44) + adRequest.getAdType());
        String adm = adRequest.getAdType();
        int i;
        switch (adm.hashCode()) {
            case -1643404568:
                i = adm.equals(StringDecoder.decode(new byte[]{}, 121)) ? 0 : -1;
                break;
            case -1396342996:
                i = adm.equals(StringDecoder.decode(new byte[]{}, 91)) ? 1 : -1;
                break;
            case -985760068:
                i = adm.equals(StringDecoder.decode(new byte[]{}, 68)) ? 2 : -1;
                break;
            case -895866265:
                i = adm.equals(StringDecryptor.decode(new byte[]{}, 9)) ? 3 : -1;
                break;
            case 112202875:
                i = adm.equals(StringDecoder.decode(new byte[]{}, 167)) ? 4 : -1;
                break;
            case 433879839:
                i = adm.equals(StringDecryptor.decode(new byte[]{}, 45)) ? 5 : -1;
                break;
            default:
                i = -1;
                break;
        }
        switch (i) {
            case 0:
                // This type is recognised but takes no action, and no error is raised for it.
                break;
            case 1:
                if (baseBannerAgent != null) {
                    baseBannerAgent.openAd(adRequest,adCallback);
                }
                break;
            case 2:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.openAd(adRequest);

                }
                break;
            case 3:
                if (baseSplashAgent != null) {
                    baseSplashAgent.openAd(adRequest,adCallback);
                }
                break;
            case 4:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.openAd(adRequest);
                }
                break;
            case 5:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.openSecondaryAd(adRequest);
                }
                break;
            default:
                // Unrecognised types, including gesture-only ones, are reported as errors through
                // the request.
                adRequest.onError("", StringDecoder.decode(new byte[]{}, 163));
                break;
        }
    }

    /**
     * The controller is assigned before setProperties so that the splash handler already holds it
     * while applying these values; when there is no splash handler, the call only logs.
     */
    public void openSplash(String showPosition,String adId,String adTag ,String channel){
        if (baseSplashAgent != null) {
            baseSplashAgent.controller = baseInitAgent;
            baseSplashAgent.setProperties(showPosition, adId, adTag, channel);
        } else {
            AppLog2.logDebugPair(TAG, StringDecoder.decode(new byte[]{}, 171));
        }
    }
    /**
     * Returns null by default; callers must handle null unless a subclass overrides this.
     */
    public NativeAdContent getNativeAd(final AdRequest adRequest) {
        return null;
    }
    /**
     * Returns the value in seconds, the unit loadAD multiplies by 1000.
     */
    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * Any nonzero value makes every later loadAD call deferred; setting 0 returns loads to
     * immediate dispatch once init is enabled.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }
}
