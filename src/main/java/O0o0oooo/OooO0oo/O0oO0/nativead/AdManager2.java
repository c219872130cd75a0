/*
 * Routes the game's ad calls to seven per-format agents (banner, native, splash-native, icon,
 * splash, interstitial and reward video), keyed by the request's ad type. init() creates those
 * agents, so it must run before any method that uses them. Load calls made before the ad SDK
 * reports success wait in adParamMap, and a splash waits in splashParam; the init callback replays
 * both. Every loaded request is also kept by ad id in requests, which the content lookups read.
 * Each slot key gets a FrameLayout over the current activity, and the ad views are placed into it.
 */
package O0o0oooo.OooO0oo.O0oO0.nativead;

import ad.nativead.bridge.AdCallback;
import ad.nativead.bridge.AdRequest;
import ad.nativead.bridge.ParamStore;
import ad.sdk.init.VivoAdInitializer;
import app.adsdk.bridge.SdkManager;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog2;

import app.ad.view.AdItem;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdManager2 {
    /**
     * Prefix put on every log message this class writes.
     */
    public static String TAG = StringDecryptor.decryptToString(new byte[]{}, 100);
    private final int RESUME = 1;
    /**
     * Created on the first getInstance() call and shared from then on; getAdManager() returns the
     * same object.
     */
    private static AdManager2 mInstance;
    private BannerAdController mBannerAgent;
    private VivoNativeAdManager mVivoNativeAgent;
    private SplashNativeAdManager mSplashNativeAgent;
    private IconAdManager mVivoIconAgent;
    private SplashAdLoader mVivoSplashAgent;
    private InterstitialAdManager mVivoPlaqueAgent;
    private RewardVideoController mVivoVideoAgent;
    private boolean isFirstSplash = true;

    public static AdManager2 getInstance() {
        if (mInstance == null) {
            mInstance = new AdManager2();
        }

        return mInstance;
    }

    /**
     * Passes the request to every agent in turn. The interstitial and video agents release the ad
     * instead of clearing it. Each field is dereferenced directly, so calling this before init()
     * throws a NullPointerException.
     */
    public void clearTimeOutAd(AdRequest adRequest) {
        this.mBannerAgent.clearTimeOutAd(adRequest);
        this.mVivoSplashAgent.clearTimeOutAd(adRequest);
        this.mVivoNativeAgent.clearTimeOutAd(adRequest);
        this.mSplashNativeAgent.clearTimeOutAd(adRequest);
        this.mVivoIconAgent.clearTimeOutAd(adRequest);
        this.mVivoPlaqueAgent.releaseAd(adRequest);
        this.mVivoVideoAgent.releaseAd(adRequest);
    }

    /**
     * Maps the ad type to an index, then the index to an agent. A type that matches no case leaves
     * the index at -1, and nothing is closed.
     */
    public void closeAD(AdRequest adRequest) {
        String adType = adRequest.getAdType();
        Log.i(StringDecryptor.decryptToString(new byte[]{}, 151), TAG + StringDecoder.decode(new byte[]{}, 40) + adType + StringDecoder.decode(new byte[]{}, 120) + adRequest.getAdId());
        byte index = -1;
        // The hash only narrows the choice; the equals check inside each case confirms the string,
        // so a different type whose hash collides still falls through with the index at -1.
        switch (adType.hashCode()) {
            case -1396342996:
                if (adType.equals(StringDecryptor.decryptToString(new byte[]{}, 23))) {
                    index = 0;
                }
                break;
            case -985760068:
                if (adType.equals(StringDecryptor.decryptToString(new byte[]{}, 20))) {
                    index = 1;
                }

                break;
            case 3226745:
                if (adType.equals(StringDecryptor.decryptToString(new byte[]{}, 30))) {
                    index = 4;
                }
                break;
            case 112202875:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 172))) {
                    index = 3;
                }
                break;
            case 433879839:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 157))) {
                    index = 2;
                }
        }

        // Indexes 1 and 2 come from two different type strings, but both close through the
        // interstitial agent.
        switch (index) {
            case 0:
                this.mBannerAgent.closeBanner(adRequest);
                break;
            case 1:
            case 2:
                this.mVivoPlaqueAgent.closeAd(adRequest);
                break;
            case 3:
                this.mVivoVideoAgent.finishRewardAd(adRequest);
                break;
            case 4:
                this.mVivoIconAgent.closeIconAd(adRequest);
        }

    }

    /**
     * Always returns true. Each call builds fresh agents and registers one more lifecycle listener
     * and one more init callback, so a second call would replace the agents and forward every
     * lifecycle event twice.
     */
    public boolean init() {
        this.mBannerAgent = new BannerAdController();
        this.mVivoNativeAgent = new VivoNativeAdManager();
        this.mSplashNativeAgent = new SplashNativeAdManager();
        this.mVivoIconAgent = new IconAdManager();
        this.mVivoSplashAgent = new SplashAdLoader();
        this.mVivoPlaqueAgent = new InterstitialAdManager();
        this.mVivoVideoAgent = new RewardVideoController();
        SdkManager.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // The event is acted on only when the activity is the one SdkManager reports as
                // current, found by reference. Events from other activities in the app are
                // ignored.
                if (SdkManager.getInstance().getCurrentActivity() == activity) {
                    AdManager2.this.onDestroy();
                }

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (SdkManager.getInstance().getCurrentActivity() == activity) {
                    AdManager2.this.onPause();
                }

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (SdkManager.getInstance().getCurrentActivity() == activity) {
                    AdManager2.this.onResume();
                }

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }
        });
        // The SDK calls onSuccess once it has started. The pending splash is loaded first, then
        // every queued load call.
        VivoAdInitializer.getInstance().setInitCallback(new VivoAdInitializer.InitCallback2() {
            @Override
            public void onSuccess() {
                // One type string sends the splash to the splash loader with no callback; any
                // other type goes to the splash-native agent. The field is then cleared, so a
                // later success call cannot load the same splash again.
                if (AdManager2.this.splashParam != null) {
                    if (TextUtils.equals(AdManager2.this.splashParam.getAdType(), StringDecryptor.decryptToString(new byte[]{}, 67))) {
                        AdManager2.this.mVivoSplashAgent.loadSplash(AdManager2.this.splashParam.getKey(), AdManager2.this.splashParam, null);
                    } else {
                        AdManager2.this.mSplashNativeAgent.loadMsg(AdManager2.this.splashParam);
                    }

                    AdManager2.this.splashParam = null;
                }

                // Requests queued while the SDK was still initializing are loaded now
                Iterator iterator = AdManager2.this.adParamMap.entrySet().iterator();

                // init has succeeded by now, so loadAD takes its load branch and never writes to
                // adParamMap during this loop.
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    AdRequest value = (AdRequest) entry.getValue();
                    if (value != null) {
                        AdManager2.this.loadAD(value);
                    }
                }

                // Cleared after the replay so a later success call does not load the same requests
                // twice.
                AdManager2.this.adParamMap.clear();
            }
        });
        return true;
    }

    /**
     * Does nothing if the SDK has already started. Otherwise the app id is read from the store's
     * secondary value.
     */
    public void initSDK(ParamStore paramStore) {
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            String appId = paramStore.getSecondaryValue();
            VivoAdInitializer.getInstance().init(AdManager2.getAdManager().getApplication(), appId);
        }

    }

    /**
     * Returns whatever the reward-video agent reports as its skip flag. No other agent is
     * consulted.
     */
    public boolean onBackPressed() {
        return this.mVivoVideoAgent.isSkipEnabled();
    }

    public void onDestroy() {
        this.mVivoNativeAgent.onDestroy();
        this.mVivoIconAgent.onDestroy();
    }

    /**
     * Only the video, splash, native and splash-native agents hear about pauses; the banner, icon
     * and interstitial agents do not.
     */
    public void onPause() {
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 60), TAG + StringDecryptor.decryptToString(new byte[]{}, 215));
        this.mVivoVideoAgent.onActivityPause();
        this.mVivoSplashAgent.onPause();
        this.mVivoNativeAgent.onPause();
        this.mSplashNativeAgent.onPause();
    }

    /**
     * Mirrors onPause: the same four agents are resumed, in the same order.
     */
    public void onResume() {
        AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 126), TAG + StringDecoder.decode(new byte[]{}, 74));
        this.mVivoVideoAgent.onActivityResume();
        this.mVivoSplashAgent.onResume();
        this.mVivoNativeAgent.onResume();
        this.mSplashNativeAgent.onResume();
    }

    /**
     * Shows an ad the agents have loaded, using the same hash-then-equals mapping as closeAD.
     * Index 0 passes the request's key to the splash loader along with the game's callback.
     * Indexes 3 and 4 both show through the interstitial agent. An unknown type does nothing.
     */
    public void openAD(AdRequest adRequest, AdCallback callback) {
        String adType = adRequest.getAdType();
        Log.i(StringDecryptor.decryptToString(new byte[]{}, 162), TAG + StringDecryptor.decryptToString(new byte[]{}, 235) + adType + StringDecoder.decode(new byte[]{}, 33) + adRequest.getAdId());
        byte index = -1;
        switch (adType.hashCode()) {
            case -1643404568:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 151))) {
                    index = 1;
                }
                break;
            case -1396342996:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 144))) {
                    index = 2;
                }
                break;
            case -985760068:
                if (adType.equals(StringDecryptor.decryptToString(new byte[]{}, 190))) {
                    index = 3;
                }
                break;
            case -895866265:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 121))) {
                    index = 0;
                }
                break;
            case 3226745:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 182))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 4))) {
                    index = 5;
                }
                break;
            case 433879839:
                if (adType.equals(StringDecryptor.decryptToString(new byte[]{}, 143))) {
                    index = 4;
                }
        }

        switch (index) {
            case 0:
                this.mVivoSplashAgent.loadSplash(adRequest.getKey(), adRequest, callback);
                break;
            case 1:
                this.mSplashNativeAgent.openSplash(adRequest, callback);
                break;
            case 2:
                this.mBannerAgent.openBanner(adRequest, callback);
                break;
            case 3:
            case 4:
                this.mVivoPlaqueAgent.showAd(adRequest, callback);
                break;
            case 5:
                this.mVivoVideoAgent.showRewardAd(adRequest, callback);
                break;
            case 6:
                this.mVivoIconAgent.openIconAd(adRequest, callback);
        }

    }

    /**
     * Load calls made before the SDK started, keyed by request key. Only the latest request for
     * each key is kept.
     */
    private Map<String, AdRequest> adParamMap = new HashMap<>();

    /**
     * A null request is ignored. The request is stored by ad id before the init check, so
     * getAdInfoById finds it even while it is still queued. For example, two calls with the same
     * key made before init both land in requests, but only the second is replayed, because the
     * second put on adParamMap replaces the first.
     */
    public void loadAD(AdRequest adRequest) {
        if (adRequest != null) {
            this.requests.put(adRequest.getAdId(), adRequest);
            boolean initSuccess = VivoAdInitializer.getInstance().isInitSuccess();
            if (!initSuccess) {
                Log.i(StringDecoder.decode(new byte[]{}, 6), TAG + StringDecryptor.decryptToString(new byte[]{}, 163) + adRequest.getAdType());
                // The request is queued rather than loaded; the init callback set up in init()
                // loads it later.
                this.adParamMap.put(adRequest.getKey(), adRequest);
            } else {
                String adType = adRequest.getAdType();
                Log.i(StringDecoder.decode(new byte[]{}, 21), TAG + StringDecoder.decode(new byte[]{}, 80) + adType);
                byte index = -1;
                switch (adType.hashCode()) {
                    case -2143881299:
                        if (adType.equals(StringDecryptor.decryptToString(new byte[]{}, 113))) {
                            index = 4;
                        }
                        break;
                    case -1733298371:
                        if (adType.equals(StringDecryptor.decryptToString(new byte[]{}, 52))) {
                            index = 3;
                        }
                        break;
                    case -1643404568:
                        if (adType.equals(StringDecoder.decode(new byte[]{}, 45))) {
                            index = 6;
                        }
                        break;
                    case -1396342996:
                        if (adType.equals(StringDecoder.decode(new byte[]{}, 22))) {
                            index = 1;
                        }
                        break;
                    case -985760068:
                        if (adType.equals(StringDecryptor.decryptToString(new byte[]{}, 253))) {
                            index = 7;
                        }
                        break;
                    case -895866265:
                        if (adType.equals(StringDecryptor.decryptToString(new byte[]{}, 74))) {
                            index = 0;
                        }
                        break;
                    case 108417:
                        if (adType.equals(StringDecoder.decode(new byte[]{}, 204))) {
                            index = 2;
                        }
                        break;
                    case 3226745:
                        if (adType.equals(StringDecryptor.decryptToString(new byte[]{}, 184))) {
                            index = 11;
                        }
                        break;
                    case 112202875:
                        if (adType.equals(StringDecoder.decode(new byte[]{}, 83))) {
                            index = 9;
                        }
                        break;
                    case 115328330:
                        if (adType.equals(StringDecoder.decode(new byte[]{}, 39))) {
                            index = 5;
                        }
                        break;
                    case 433879839:
                        if (adType.equals(StringDecoder.decode(new byte[]{}, 52))) {
                            index = 8;
                        }
                        break;
                    case 2027751386:
                        if (adType.equals(StringDecoder.decode(new byte[]{}, 158))) {
                            index = 10;
                        }
                }

                // Index 0 involves no agent: the request prepares itself and is marked ready here.
                // Indexes 2 to 4 share the native agent, 5 and 6 the splash-native agent, and 7
                // and 8 the interstitial agent.
                switch (index) {
                    case 0:
                        adRequest.prepareAd();
                        adRequest.markReady();
                        break;
                    case 1:
                        this.mBannerAgent.loadBanner(adRequest);
                        break;
                    case 2:
                    case 3:
                    case 4:
                        this.mVivoNativeAgent.loadAD(adRequest);
                        break;
                    case 5:
                    case 6:
                        this.mSplashNativeAgent.loadMsg(adRequest);
                        break;
                    case 7:
                    case 8:
                        this.mVivoPlaqueAgent.loadAd(adRequest);
                        break;
                    case 9:
                        this.mVivoVideoAgent.loadRewardAd(adRequest);
                        break;
                    case 11:
                        this.mVivoIconAgent.loadIconAD(adRequest);
                }
            }

        }
    }

    /**
     * Holds at most one pending splash. A second openSplash before init succeeds overwrites the
     * first, so only the latest is loaded.
     */
    private AdRequest splashParam;

    /**
     * Before init succeeds, the request is stored and tagged with an extra param, and init starts
     * with the request's own app id. After that, the type decides between the splash loader and
     * the splash-native agent, as in the init callback.
     */
    public void openSplash(final AdRequest splashParam, String s) {
        boolean initSuccess = VivoAdInitializer.getInstance().isInitSuccess();
        if (!initSuccess) {
            this.splashParam = splashParam;
            splashParam.putParam(StringDecoder.decode(new byte[]{}, 192), StringDecryptor.decryptToString(new byte[]{}, 111));
            VivoAdInitializer.getInstance().init(AdManager2.getAdManager().getApplication(), splashParam.getAppId());
        } else if (TextUtils.equals(splashParam.getAdType(), StringDecryptor.decryptToString(new byte[]{}, 67))) {
            this.mVivoSplashAgent.loadSplash(splashParam.getKey(), splashParam, null);
        } else {
            this.mSplashNativeAgent.loadMsg(splashParam);
        }

    }

    /**
     * Packs the key, app id, extra param and splash type, plus two fixed entries, into a map for a
     * new AdRequest. Before init, this request becomes the pending splash. After init, splashType
     * picks the splash loader, which gets adKey directly, or the splash-native agent, which is
     * created here if there is none yet.
     */
    public void openSplash(final String adKey, String appId, String extraParam, final String splashType) {
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 127), adKey);
        map.put(StringDecoder.decode(new byte[]{}, 16), appId);
        map.put(StringDecoder.decode(new byte[]{}, 28), extraParam);
        map.put(StringDecoder.decode(new byte[]{}, 134), splashType);
        map.put(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 4));
        map.put(StringDecoder.decode(new byte[]{}, 227), StringDecryptor.decryptToString(new byte[]{}, 236));
        AdRequest adRequest = new AdRequest(map);
        boolean initSuccess = VivoAdInitializer.getInstance().isInitSuccess();
        if (!initSuccess) {
            // Kept until the init callback fires, which then loads it
            this.splashParam = adRequest;
            VivoAdInitializer.getInstance().init(AdManager2.getAdManager().getApplication(), appId);
        } else if (splashType.equals(StringDecoder.decode(new byte[]{}, 143))) {
            this.mVivoSplashAgent.loadSplash(adKey, adRequest, null);
        } else {
            if (this.mSplashNativeAgent == null) {
                this.mSplashNativeAgent = new SplashNativeAdManager();
            }

            this.mSplashNativeAgent.loadMsg(adRequest);
        }

    }

    // ---- the host side the agents and the ad views use ----

    // the requests loaded so far, by ad id
    private final SparseArray<AdRequest> requests = new SparseArray<>();

    // the container each slot's ad views are put into, by the slot's key
    private final HashMap<String, FrameLayout> layouts = new HashMap<>();

    /**
     * Returns the same singleton as getInstance(). The agents reach the host through this.
     */
    public static AdManager2 getAdManager() {
        return getInstance();
    }

    public Application getApplication() {
        return SdkManager.getInstance().getApplication();
    }

    public Activity getCurrentActivity() {
        return SdkManager.getInstance().getCurrentActivity();
    }

    // the slot's container over the activity in front, made when the slot has none there yet
    public FrameLayout getLayoutForKey(String key) {
        // A stored layout is reused only while it is still attached to a parent. If the stored
        // layout has been detached, for example because its activity went away, a new one is added
        // to the front activity's content view. It fills the width and wraps its content's height,
        // and it replaces the old entry under that key. With no front activity, the stored layout
        // is returned unchanged, which may be detached or null.
        FrameLayout layout = this.layouts.get(key);
        Activity activity = getCurrentActivity();
        if ((layout == null || layout.getParent() == null) && activity != null) {
            layout = new FrameLayout(activity);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            this.layouts.put(key, layout);
        }
        return layout;
    }

    // puts an ad view into its slot's container over the activity in front
    public void addAdView(View view, String key) {
        // The view is taken out of any earlier parent first, because addView throws
        // IllegalStateException for a view that already has a parent. Nothing is added when there
        // is no layout or no view.
        FrameLayout layout = getLayoutForKey(key);
        if (layout == null || view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        layout.addView(view);
    }

    // the host a request's ad is shown in when the game gave none
    public AdCallback createAdListener(final AdRequest adRequest) {
        // The request is not used. Both methods look up the front activity at the moment they are
        // called, not when the listener was created.
        return new AdCallback() {
            @Override
            public Activity getActivity() {
                return AdManager2.this.getCurrentActivity();
            }

            @Override
            public void addADView(View view, String key) {
                AdManager2.this.addAdView(view, key);
            }
        };
    }

    /**
     * Returns null for an ad id that no load call has recorded.
     */
    public AdRequest getAdInfoById(int adId) {
        return this.requests.get(adId);
    }

    /**
     * Prefers the content of the stored request with the same ad id, since a copy passed in may
     * not carry the content. It falls back to the passed request's own content, and returns null
     * when the request is null.
     */
    public AdItem getAdItem(AdRequest adRequest) {
        AdRequest loaded = adRequest == null ? null : this.requests.get(adRequest.getAdId());
        return loaded != null ? loaded.getContent() : (adRequest == null ? null : adRequest.getContent());
    }

    // the content loaded for the request of that key
    public AdItem requestAd(String adKey) {
        // Scans in ascending ad id order, the order SparseArray keeps its keys in. It returns the
        // first request with this key whose content has arrived, or null if none has.
        for (int i = 0; i < this.requests.size(); i++) {
            AdRequest request = this.requests.valueAt(i);
            if (TextUtils.equals(request.getKey(), adKey) && request.getContent() != null) {
                return request.getContent();
            }
        }
        return null;
    }

    /**
     * Builds a new list on each call. It is empty when no stored request has that slot id.
     */
    public List<AdRequest> getRequestsBySlot(String slotId) {
        List<AdRequest> list = new ArrayList<>();
        for (int i = 0; i < this.requests.size(); i++) {
            if (TextUtils.equals(this.requests.valueAt(i).getSlotUuid(), slotId)) {
                list.add(this.requests.valueAt(i));
            }
        }
        return list;
    }
}
