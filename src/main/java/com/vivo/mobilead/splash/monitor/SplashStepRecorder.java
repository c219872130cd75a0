package com.vivo.mobilead.splash.monitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records the steps an ad load went through for each position id, with the time each was reached.
 */
public class SplashStepRecorder {
    private static final int MAX_STEPS = 50;

    private static final SplashStepRecorder INSTANCE = new SplashStepRecorder();

    private final Map<String, List<String>> steps = new HashMap<>();

    public static SplashStepRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized because the map and its lists are shared by every caller.
     */
    public synchronized void record(String posId, String step) {
        // Lists are never removed, so there is one per distinct position id for the life of the
        // process; a null id is allowed and keyed as null.
        List<String> list = steps.get(posId);
        if (list == null) {
            list = new ArrayList<>();
            steps.put(posId, list);
        }
        // At most 50 steps are kept per position; the oldest goes first.
        if (list.size() >= MAX_STEPS) {
            list.remove(0);
        }
        // Each entry reads "<millis>:<step>", with the wall-clock time at which it was recorded.
        list.add(System.currentTimeMillis() + ":" + step);
    }
}
