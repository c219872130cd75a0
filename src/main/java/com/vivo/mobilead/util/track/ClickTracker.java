package com.vivo.mobilead.util.track;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the ids of the ad orders whose app was opened by a click, so later events can be matched to the click.
 */
public class ClickTracker {
    private static final int MAX_SIZE = 50;

    private static final ClickTracker INSTANCE = new ClickTracker();

    private final Set<String> tracked = new LinkedHashSet<>();

    public static ClickTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void track(String oid) {
        if (oid == null) {
            return;
        }
        // Remove-then-add moves a repeated id to the newest end, so tracking it again refreshes
        // its place.
        tracked.remove(oid);
        tracked.add(oid);
        if (tracked.size() > MAX_SIZE) {
            // Above 50 ids, the oldest in insertion order is evicted. A 51st new id drops the
            // first one tracked.
            tracked.remove(tracked.iterator().next());
        }
    }
}
