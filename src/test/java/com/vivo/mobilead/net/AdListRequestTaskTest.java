package com.vivo.mobilead.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vivo.ad.model.AdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fetching the ad list as AdLoadTask does: the request is built with the device's params, signed and sent through
 * HttpRequest; the server address is hidden, so the fetch ends in the code's own failure handling and the
 * listener gets that error instead of a list.
 */
@RunWith(RobolectricTestRunner.class)
public class AdListRequestTaskTest {

    @Test
    public void adListFetchWithoutServerEndsInTheListenersError() throws Exception {
        // Both lists only collect callbacks, so the asserts see exactly which callbacks ran.
        List<Integer> codes = new ArrayList<>();
        List<List<AdData>> lists = new ArrayList<>();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("t", "1");
        AdListRequestTask task = new AdListRequestTask("media-1", "key-1", 3, 1, 1, 0, 1, "req-1", null, headers,
                new ResultListener() {
                    @Override
                    public void onSuccess(List<AdData> list) {
                        lists.add(list);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        codes.add(code);
                    }
                }, -1, -1, "", "", 0, 0);

        // call() returns null on a failed fetch. The failure reaches the listener as a code, not
        // as an exception.
        assertNull(task.call());
        assertTrue(lists.isEmpty());
        // the network error the request gives when it reaches no server
        assertEquals(List.of(40216), codes);
    }
}
