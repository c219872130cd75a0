package com.vivo.unionsdk.network;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the SDK's requests to its servers on a worker thread (GET is method 0, POST 1).
 */
public class DataLoader {

    /**
     * Defaults to GET (method 0).
     */
    public static void load(String url, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        load(url, 0, params, listener, parser);
    }

    public static void load(String url, int method, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        // The params are copied before the task is queued, so the caller may change its own map
        // afterwards. A null map stays null.
        ThreadUtils.runOnWorkerThread(new HttpRequestTask(params == null ? null : new HashMap<>(params), method, url, listener, parser));
    }

    // A report: nobody waits for the answer.
    public static void loadData(String url, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        // Sent exactly as load with GET; the listener is passed on as given.
        load(url, 0, params, listener, parser);
    }
}
