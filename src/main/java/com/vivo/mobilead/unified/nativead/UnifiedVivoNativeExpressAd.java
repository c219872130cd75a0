/*
 * Loading takes two hops: the config fetch runs through ThreadUtils2.runAsyncIfMain, then selectAd
 * is posted back to the main thread, so the units are built and their loads are started there.
 * selectAd fills two maps keyed by source id. One holds AdSourceConfig entries with the id and
 * weight, for AdSelectionTask. The other holds the units being loaded, and the task callbacks and
 * per-unit listeners read it after selectAd has returned. The task is posted before any unit
 * loads, so its delay counts from the start of loading, and each unit's result reaches the task
 * tagged with that unit's source id.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdSourceConfig;
import com.vivo.ad.model.AdStrategy;
import com.vivo.mobilead.listener.AdListener;
import com.vivo.mobilead.model.SelectionResult;
import com.vivo.mobilead.net.AdRequestTask;
import com.vivo.mobilead.response.ResponseParser;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.express.KsFeedExpressAd;
import com.vivo.mobilead.unified.express.NativeExpressAdImpl;
import com.vivo.mobilead.unified.express.PangleNativeExpressAd;
import com.vivo.mobilead.unified.express.VivoNativeExpressAdProxy;
import com.vivo.mobilead.util.AdResultBuilder;
import com.vivo.mobilead.util.AdSelectionTask;
import com.vivo.mobilead.util.AdSelector;
import com.vivo.mobilead.util.TaskDispatcher;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's native express ad: fetches its position's config (AdRequestTask), then loads one
 * express unit per source AdSelector gives the position, picks one of their results within the
 * position's timeout (AdSelectionTask) and hands the picked unit's view to the listener's
 * onAdReady; when none is picked, the listener gets onAdFailed.
 */
public class UnifiedVivoNativeExpressAd {
    // the ad type whose media width the config keeps (com.vivo.ad.model.AdConfig.applyManagerSettings)
    private static final int AD_TYPE = 5;

    /**
     * All three are set once at construction; params supplies the position id used for the config
     * fetch, the source lookup and the timeout, and the express width that every unit inherits.
     */
    private final Context context;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Context context, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    /**
     * Nothing is returned; the game hears back only through the listener, after the config fetch
     * and the selection have run.
     */
    public void loadAd() {
        ThreadUtils2.runAsyncIfMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // a failed fetch leaves the config as it was, so the default sources are used
                    new AdRequestTask(params.getPositionId(), null).call();
                } catch (Exception e) {
                }
                // Goes back to the main thread before selectAd builds the units and starts their
                // loads.
                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        selectAd();
                    }
                });
            }
        });
    }

    /**
     * Builds one unit per strategy AdSelector keeps for the position, then posts the selection
     * task and starts every unit's load. A strategy whose id matches none of the four source ids
     * checked below is skipped, so it gets neither a source entry nor a unit. With no matching
     * strategy, both maps are empty and the task is posted with nothing to pick from. Two
     * strategies with the same id overwrite each other in both maps, so the later one stays.
     */
    private void selectAd() {
        HashMap<Integer, AdSourceConfig> sources = new HashMap<>();
        final HashMap<Integer, NativeAdBase> units = new HashMap<>();
        for (AdStrategy strategy : AdSelector.getAdModels(params.getPositionId()).values()) {
            // Each unit loads its own strategy's position id but keeps the game's express width.
            AdParams unitParams = new AdParams.Builder(strategy.positionId).setNativeExpressWidth(params.getNativeExpressWidth()).build();
            NativeAdBase unit;
            if (strategy.id == ResponseParser.AdConstants.VIVO) {
                unit = new VivoNativeExpressAdProxy(context, unitParams);
            } else if (strategy.id == ResponseParser.AdConstants.platformId) {
                unit = new KsFeedExpressAd(context, unitParams);
            } else if (strategy.id == ResponseParser.AdConstants.TOUTIAO) {
                unit = new PangleNativeExpressAd(context, unitParams);
            } else if (strategy.id == ResponseParser.AdConstants.CHANNEL_QQ) {
                unit = new NativeExpressAdImpl(context, unitParams);
            } else {
                continue;
            }
            // Only the strategy's id and weight are carried into the source entry the task gets.
            AdSourceConfig source = new AdSourceConfig();
            source.id = strategy.id;
            source.weight = strategy.weight;
            sources.put(strategy.id, source);
            units.put(strategy.id, unit);
        }
        // The task gets both maps, and its outcome comes back through the callbacks set below.
        final AdSelectionTask<NativeAdBase> task = new AdSelectionTask<>(sources, units, params.getPositionId(), null);
        task.setListener(new AdSelectionTask.SelectionCallback() {
            @Override
            public void onError(int code, String msg) {
                // The task's code and message reach the game unchanged, as a VivoAdError.
                listener.onAdFailed(new VivoAdError(code, msg));
            }

            // Left empty: the ready view reaches the game through onSelected instead.
            @Override
            public void onSuccess(SelectionResult selectionResult) {
            }

            @Override
            public void onSelected(Integer winnerId) {
                // winnerId is used as a key of units; the winning unit gets the game's listener
                // for its later events, then builds its view.
                NativeAdBase unit = units.get(winnerId);
                unit.setAdCallback(listener);
                unit.createExpressView();
                // A unit fills one of two view fields; expressView is preferred and
                // nativeExpressView is the fallback.
                listener.onAdReady(unit.expressView != null ? unit.expressView : unit.nativeExpressView);
            }
        });
        // postDelayed counts the timeout in milliseconds, so a timeout of 3000 runs the task 3 s
        // after this line, while the loads below are already under way.
        TaskDispatcher.getInstance().getHandler().postDelayed(task, AdSelector.getTimeout(AD_TYPE));
        for (Map.Entry<Integer, NativeAdBase> entry : units.entrySet()) {
            // Kept in a final local so each anonymous listener captures its own entry's id.
            final int sourceId = entry.getKey();
            // each result is the pick's under its unit's source
            entry.getValue().setAdListener(new AdListener() {
                @Override
                public void onAdResult(AdResultBuilder adResult) {
                    task.onAdResult(adResult.setSource(sourceId));
                }
            });
            // load comes after setAdListener, so this unit's result already has its listener and
            // source tag.
            entry.getValue().load();
        }
    }
}
