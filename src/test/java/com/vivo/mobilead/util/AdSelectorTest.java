/*
 * Drives mediation through two shared paths: the ConfigManager singleton, whose installed config
 * AdSelector.getAdModels and getAdNames read, and AdSelectionTask, which collects per-source
 * results through onAdResult and reports to its listener. The first test installs a config and
 * clears it in a finally block, because the singleton outlives the test. The other two tests build
 * tasks whose sources and inputs share ids 2 and 3, then feed results one at a time. They check
 * that the listener's onSelected is called exactly once, with a source from the round.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.ad.model.AdPlatform;
import com.vivo.ad.model.AdSourceConfig;
import com.vivo.ad.model.AdStrategy;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.SelectionResult;
import com.vivo.mobilead.response.ResponseParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Mediation: the platforms of a position are picked by their ratio, with the default platform
 * as the fallback; a finished round picks among the successful sources.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSelectorTest {

    /**
     * Builds a strategy for platform id with the given ratio. The weight is fixed at 1 and the
     * position is always "pos", whichever list the strategy is put in.
     */
    private static AdStrategy strategy(int id, double ratio) {
        AdStrategy s = new AdStrategy();
        s.id = id;
        s.ratio = ratio;
        s.weight = 1.0f;
        s.positionId = "pos";
        return s;
    }

    @Test
    public void aPositionGetsItsPickedPlatformsOrFallsBackToTheDefaultOne() {
        AdConfig config = new AdConfig();
        AdPlatform platform = new AdPlatform();
        platform.id = 7;
        // The platform list holds only id 7, so getAdNames has a non-empty source until the list
        // is cleared below.
        config.platforms = new ArrayList<>(Arrays.asList(platform));
        config.strategies = new HashMap<>();
        config.strategies.put("pos", new ArrayList<>(Arrays.asList(strategy(7, 1.0), strategy(9, 0.0))));
        int defaultId = ResponseParser.AdConstants.DEFAULT_ID;
        // Both strategies for "other" have ratio 0, so neither is picked, and the entry with the
        // default id is the one expected to come back as the fallback.
        config.strategies.put("other", new ArrayList<>(Arrays.asList(strategy(9, 0.0), strategy(defaultId, 0.0))));
        // The config goes onto the singleton that AdSelector reads, so it stays visible to later
        // tests until it is reset.
        ConfigManager.getInstance().setConfig(config);
        try {
            // ratio 1 is always picked, ratio 0 never
            assertEquals(Arrays.asList(7), new ArrayList<>(AdSelector.getAdModels("pos").keySet()));
            // nothing picked: the default platform of the position
            assertEquals(Arrays.asList(defaultId), new ArrayList<>(AdSelector.getAdModels("other").keySet()));
            // a position with no strategies: a made-up default strategy
            assertTrue(AdSelector.getAdModels("none").containsKey(defaultId));
            // a config without its platform list names none
            config.platforms = null;
            // The list is cleared on the object already handed to the manager, and no second
            // setConfig call is made.
            assertTrue(AdSelector.getAdNames().isEmpty());
        } finally {
            // Resetting in finally keeps this config from reaching other tests in the JVM, even
            // when an assertion above fails.
            ConfigManager.getInstance().setConfig(null);
        }
    }

    /**
     * The two sources tie on priority 1 and weight 0.5. Only source 3 succeeds, so the pick cannot
     * rest on the tie.
     */
    @Test
    public void aRoundPicksTheSuccessfulSourceAndReportsIt() {
        HashMap<Integer, AdSourceConfig> sources = new HashMap<>();
        for (int id : new int[]{2, 3}) {
            AdSourceConfig c = new AdSourceConfig();
            c.id = id;
            c.priority = 1;
            c.weight = 0.5f;
            sources.put(id, c);
        }
        HashMap<Integer, Object> inputs = new HashMap<>();
        inputs.put(2, "a");
        inputs.put(3, "b");
        // The task is built from parallel maps: each id in sources has a matching entry in inputs.
        AdSelectionTask<Object> task = new AdSelectionTask<>(sources, inputs, "pos", "token");
        List<Integer> selected = new ArrayList<>();
        // A one-element array lets the anonymous callback store the result, because it cannot
        // assign a local variable.
        SelectionResult[] result = new SelectionResult[1];
        task.setListener(new AdSelectionTask.SelectionCallback() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onSuccess(SelectionResult r) {
                result[0] = r;
            }

            @Override
            public void onSelected(Integer winnerId) {
                selected.add(winnerId);
            }
        });
        // The failing result comes first, so a task that picked on the first answer would report
        // source 2.
        task.onAdResult(new AdResultBuilder().setSource(2).setSuccess(false).setCode(40213));
        task.onAdResult(new AdResultBuilder().setSource(3).setSuccess(true).setResponse("ad-b"));

        // A list holding only 3 shows that onSelected fired once and skipped the failed source.
        assertEquals(Arrays.asList(3), selected);
        assertEquals(3, result[0].selectedId);
        assertEquals("ad-b", result[0].response);
    }

    /**
     * Here weight is never set on either source, and both succeed. The test asserts that exactly
     * one id is chosen, not which one.
     */
    @Test
    public void aRoundWhoseTiedSourcesHaveNoWeightStillPicksOne() {
        HashMap<Integer, AdSourceConfig> sources = new HashMap<>();
        HashMap<Integer, Object> inputs = new HashMap<>();
        for (int id : new int[]{2, 3}) {
            AdSourceConfig c = new AdSourceConfig();
            c.id = id;
            c.priority = 1;
            sources.put(id, c);
            inputs.put(id, "ad");
        }
        AdSelectionTask<Object> task = new AdSelectionTask<>(sources, inputs, "pos", "token");
        List<Integer> selected = new ArrayList<>();
        task.setListener(new AdSelectionTask.SelectionCallback() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onSuccess(SelectionResult r) {
            }

            @Override
            public void onSelected(Integer winnerId) {
                selected.add(winnerId);
            }
        });
        task.onAdResult(new AdResultBuilder().setSource(2).setSuccess(true).setResponse("ad-a"));
        task.onAdResult(new AdResultBuilder().setSource(3).setSuccess(true).setResponse("ad-b"));

        // Two successes still give one onSelected call, and the id it reports must be one of the
        // configured sources.
        assertEquals(1, selected.size());
        assertTrue(sources.containsKey(selected.get(0)));
    }
}
