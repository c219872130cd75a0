package ads.core;

import ad.nativead.bridge.AdCallback;
import ad.nativead.bridge.AdRequest;
import ad.nativead.bridge.BaseAdAgent;
import ad.nativead.bridge.NativeDispatchProxy;
import ad.nativead.bridge.ParamStore;
import app.ads.AdHelper;
import app.sdk.util.AppLog2;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;

/**
 * The game's ad dispatcher: one ad request per placement, loaded, opened and closed through the
 * ad channel's agent (a BaseAdAgent, which hands each request on to its per-type agent). A
 * placement is ready once the channel has marked its request ready. A reward video that closes
 * after it was opened answers the game's reward callback through AdHelper.onRewardSuccess when the
 * SDK verified the reward, else through AdHelper.showRewardFailed. A ready native ad is drawn by
 * the native dispatch (NativeDispatchProxy), which picks its view.
 */
public class AdDispatcher {

    public static final String TAG = "AdDispatcher";

    // the ad channel the game ships (com.app.modules.ModuleList keeps it for being made by
    // name); while it is not in the build the dispatcher runs without a channel
    public static final String CHANNEL = "com.ads.adapter.AdNetworkAdapter";

    public final BaseAdAgent agent;

    private final EnumMap<AdPlacement, AdRequest> requests = new EnumMap<>(AdPlacement.class);

    private Activity activity;

    private boolean sourceLoaded;

    public AdDispatcher() {
        this(newChannel());
    }

    public AdDispatcher(BaseAdAgent agent) {
        this.agent = agent;
    }

    static BaseAdAgent newChannel() {
        try {
            // Class.newInstance needs a public no-argument constructor on the channel class.
            return (BaseAdAgent) Class.forName(CHANNEL).newInstance();
        } catch (Exception | LinkageError e) {
            AppLog2.logDebug(TAG, "no ad channel: " + e);
            return null;
        }
    }

    public void init(Application application) {
        if (agent != null) {
            agent.applicationOnCreate(application);
        }
    }

    public void show(Activity activity, int interval, boolean forceRefresh) {
        this.activity = activity;
        if (agent != null) {
            // Called on every show, before the source is loaded.
            agent.init(activity);
            // the channel's SDK is started once, after its controllers: loads asked before then
            // wait in its queue and are loaded when the SDK is ready. The channel's id is its name;
            // no app id for it is kept outside hidden strings
            if (!sourceLoaded) {
                // Set only when there is an agent, so a dispatcher without a channel never loads a
                // source.
                sourceLoaded = true;
                agent.loadAdSource(new ParamStore(agent.getName(), ""));
            }
        }
        if (forceRefresh) {
            refresh();
        }
    }

    public void load(AdPlacement placement) {
        // The request is created and kept even without an agent, so refresh loads it later.
        AdRequest request = request(placement);
        if (agent != null) {
            request.prepareAd();
            agent.loadAD(request);
        }
    }

    public boolean isReady(AdPlacement placement) {
        AdRequest request = requests.get(placement);
        // A placement that was never asked for is not ready.
        return request != null && request.getStatus() == AdRequest.STATUS_READY;
    }

    public void showPlacement(AdPlacement placement) {
        final AdRequest request = request(placement);
        if (placement == AdPlacement.Video) {
            request.setCloseListener(new AdRequest.AdRequestCloseListener() {
                @Override
                public void onClose() {
                    // The listener removes itself first, so the reward is answered once per show.
                    request.setCloseListener(null);
                    if (request.isRewardVerified()) {
                        AdHelper.onRewardSuccess(AdHelper.adTag);
                    } else {
                        AdHelper.showRewardFailed("");
                    }
                }
            });
        }
        if (placement == AdPlacement.Native) {
            // Native ads go to the native dispatch even when there is no agent.
            NativeDispatchProxy.obtainInstance().dispatchNativeAd(request, host);
        } else if (agent != null) {
            agent.openAD(request, host);
        }
    }

    public void hide(AdPlacement placement) {
        AdRequest request = requests.get(placement);
        if (agent != null && request != null) {
            agent.closeAD(request);
        }
    }

    // loads every placement asked for so far again
    public void refresh() {
        // Walks a copy of the keys, so the map may change while loading.
        for (AdPlacement placement : new ArrayList<>(requests.keySet())) {
            load(placement);
        }
    }

    private AdRequest request(AdPlacement placement) {
        AdRequest request = requests.get(placement);
        if (request == null) {
            // Locale.ROOT keeps the name the same under every device locale; Video gives "video".
            String name = placement.name().toLowerCase(Locale.ROOT);
            HashMap<String, String> params = new HashMap<>();
            // The id is the enum ordinal, e.g. Video gives "3". Reordering AdPlacement changes the
            // ids.
            params.put(AdRequest.AD_ID, String.valueOf(placement.ordinal()));
            params.put(AdRequest.KEY, name);
            params.put(AdRequest.AD_NAME, name);
            params.put(AdRequest.AD_TYPE, name);
            request = new AdRequest(params);
            requests.put(placement, request);
        }
        return request;
    }

    // the ads are shown over the game's activity; ad views go to its bottom edge
    private final AdCallback host = new AdCallback() {
        @Override
        public Activity getActivity() {
            // Before the first show, the activity kept by AdHelper is used.
            return activity != null ? activity : AdHelper.activity;
        }

        @Override
        public void addADView(View view, String key) {
            // The key is not used. Views span the width, wrap their height and sit at the bottom.
            getActivity().addContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    };
}
