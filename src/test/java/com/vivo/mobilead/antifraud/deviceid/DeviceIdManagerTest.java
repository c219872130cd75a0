package com.vivo.mobilead.antifraud.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.antifraud.VivoAntiFraud;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The anti-fraud device id: the id the server assigns is stored and handed to the callbacks.
 * The response's keys and the id's prefixes are hidden strings (empty here).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {

    @Test
    public void theServersIdIsStoredAndHandedBackThroughTheCallbacks() throws Exception {
        VivoAntiFraud.VivoOption option = new VivoAntiFraud.VivoOption();
        option.setOrganization("org");
        option.setAppId("app-1");
        // The SDK is created before any callback is registered or any response is parsed.
        assertTrue(VivoAntiFraud.create(RuntimeEnvironment.getApplication(), option));
        // One-slot arrays let the callbacks write results from inside.
        String[] smid = new String[1];
        VivoAntiFraud.registerServerIdCallback(new VivoAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String s) {
                smid[0] = s;
            }

            @Override
            public void onError(int code) {
            }
        });

        // an answer without an id is refused
        assertFalse(DeviceIdManager.getInstance().parseServerResponse(new JSONObject().put("", new JSONObject())));

        // An answer with the id "srv-42" nested under the key.
        JSONObject response = new JSONObject().put("", new JSONObject().put("", "srv-42"));
        assertTrue(DeviceIdManager.getInstance().parseServerResponse(response));
        // Checked with no wait, so the callback has run by the time parseServerResponse returns.
        assertEquals("srv-42", smid[0]);
        // kept in the app's preferences store
        assertEquals("srv-42", DeviceIdProvider.getInstance().getFromHashed());

        // a later request hands the stored id back
        String[] result = new String[1];
        // The request callback may run on another thread, so a latch waits for it for up to 5 s.
        CountDownLatch done = new CountDownLatch(1);
        DeviceIdManager.getInstance().requestDeviceId(deviceId -> {
            result[0] = deviceId;
            done.countDown();
        }, false);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("srv-42", result[0]);
    }
}
