package com.vivo.mobilead.antifraud.report.pending;

import java.util.ArrayList;
import java.util.List;

/**
 * Device id requests that gave up, kept (body and tag) to be sent again later.
 */
public final class PendingRequestStore {

    private static final PendingRequestStore INSTANCE = new PendingRequestStore();

    private final List<String[]> pending = new ArrayList<>();

    public static PendingRequestStore getInstance() {
        return INSTANCE;
    }

    public synchronized void save(String body, String tag) {
        // Each entry is {body, tag}; duplicates are kept.
        pending.add(new String[]{body, tag});
    }

    /**
     * Returns the saved pairs in order and empties the store, so each pair is handed out only
     * once.
     */
    public synchronized List<String[]> takeAll() {
        List<String[]> copy = new ArrayList<>(pending);
        pending.clear();
        return copy;
    }
}
