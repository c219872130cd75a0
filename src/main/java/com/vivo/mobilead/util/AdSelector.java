/*
 * Chooses ad strategies for a position id from the configuration held by ConfigManager. Each
 * strategy gets its own random draw weighted by its ratio, and fallbacks ensure the returned map
 * is never empty. hasAvailableAd builds on that selection, getAdNames maps platform ids to names,
 * and getTimeout resolves a per-type timeout from the configuration or built-in defaults. Every
 * method reads the configuration fresh from the ConfigManager singleton, and the class keeps no
 * state of its own.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import com.vivo.ad.model.AdPlatform;
import com.vivo.ad.model.AdStrategy;
import com.vivo.mobilead.response.ResponseParser.AdConstants;
import com.vivo.mobilead.common.constants.ConfigState;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.model.AdConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class AdSelector {
    /**
     * The result is keyed by strategy id, so a later strategy with a duplicate id overwrites an
     * earlier one.
     */
    public static HashMap<Integer, AdStrategy> getAdModels(String positionId) {
        AdConfig config = ConfigManager.getInstance().getConfig();
        HashMap<Integer, AdStrategy> result = new HashMap<>();
        if (config != null) {
            try {
                // A disabled state or an empty platform list skips selection entirely and leads to
                // the synthetic default below.
                if (config.state != ConfigState.DISABLED && config.platforms != null && config.platforms.size() > 0) {
                    HashMap<String, List<AdStrategy>> strategyMap = config.strategies;
                    if (strategyMap != null) {
                        Random random = new Random();
                        List<AdStrategy> strategies = strategyMap.get(positionId);
                        if (strategies != null && strategies.size() > 0) {
                            // each strategy is picked at random according to its ratio
                            for (int i = 0; i < strategies.size(); ++i) {
                                AdStrategy strategy = strategies.get(i);
                                // nextInt(100) yields 0 to 99, so a ratio of 0.3 keeps the
                                // strategy when the draw is 0 to 30, which is 31 chances in 100. A
                                // ratio of 0.99 or more is always kept. Draws are independent, so
                                // several strategies can be kept at once.
                                if (strategy.ratio > 0.0D && strategy.weight > 0.0F && 100.0D * strategy.ratio >= random.nextInt(100)) {
                                    result.put(strategy.id, strategy);
                                }
                            }

                            // nothing picked: fall back to the default platform
                            if (result.isEmpty()) {
                                // This picks the first strategy whose id is DEFAULT_ID, ignoring
                                // its ratio and weight.
                                Iterator<AdStrategy> iterator = strategies.iterator();

                                while (iterator.hasNext()) {
                                    AdStrategy candidate = iterator.next();
                                    if (candidate.id == AdConstants.DEFAULT_ID.intValue()) {
                                        result.put(candidate.id, candidate);
                                        break;
                                    }
                                }
                            }

                            // still nothing: take the first strategy
                            if (result.isEmpty()) {
                                // The list is known to be non-empty from the size check above, and
                                // ratio and weight are not checked here.
                                AdStrategy first = strategies.get(0);
                                result.put(first.id, first);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Appending "" turns a null message into the text "null", so the logger never
                // receives null.
                String message = e.getMessage() + "";
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 8), message);
            }
        }

        // This is reached when the config is missing or disabled, has no platforms, has no
        // strategies for this position, or threw an exception. It yields a default entry with full
        // ratio and weight.
        if (result.isEmpty()) {
            AdStrategy fallback = new AdStrategy();
            fallback.id = AdConstants.DEFAULT_ID.intValue();
            fallback.ratio = 1.0D;
            fallback.weight = 1.0F;
            fallback.positionId = positionId;
            result.put(fallback.id, fallback);
        }

        return result;
    }

    /**
     * Because getAdModels draws at random, repeated calls for the same position can return
     * different answers. The result is true as soon as any selected strategy passes isValid.
     */
    public static boolean hasAvailableAd(String positionId) {
        HashMap<Integer, AdStrategy> strategies = getAdModels(positionId);
        if (!strategies.isEmpty()) {
            Iterator<AdStrategy> iterator = strategies.values().iterator();

            while (iterator.hasNext()) {
                AdStrategy strategy = iterator.next();
                if (strategy != null && strategy.isValid()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * If two platforms share an id, the later name wins. A missing or disabled config yields an
     * empty map.
     */
    public static HashMap<Integer, String> getAdNames() {
        AdConfig config = ConfigManager.getInstance().getConfig();
        HashMap<Integer, String> names = new HashMap<>();
        if (config != null && config.state != ConfigState.DISABLED && config.platforms != null) {
            Iterator<AdPlatform> iterator = config.platforms.iterator();

            while (iterator.hasNext()) {
                AdPlatform platform = iterator.next();
                names.put(platform.id, platform.name);
            }
        }

        return names;
    }

    /**
     * A configured entry always wins. Without one, types 3, 4, 5 and 9 get 3000 and type 2 gets
     * 1500. For example, type 4 with no entry gives 3000 and type 7 gives DEFAULT_TIMEOUT. When
     * the config or its timeouts map is null, every type gets DEFAULT_TIMEOUT.
     */
    public static Long getTimeout(int adType) {
        AdConfig config = ConfigManager.getInstance().getConfig();
        long timeout = AdConfig.DEFAULT_TIMEOUT.longValue();
        if (config != null && config.timeouts != null) {
            Long configured = config.timeouts.get(adType);
            if (configured == null) {
                // built-in defaults for types without a configured timeout
                if (adType != 9 && adType != 4 && adType != 5 && adType != 3) {
                    if (adType == 2) {
                        timeout = 1500L;
                    } else {
                        timeout = AdConfig.DEFAULT_TIMEOUT.longValue();
                    }
                } else {
                    timeout = 3000L;
                }
            } else {
                timeout = configured.longValue();
            }
        }

        return timeout;
    }
}
