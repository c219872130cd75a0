package com.vivo.mobilead.antifraud.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.network.RequestFactory;
import com.vivo.mobilead.antifraud.network.RequestSender;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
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
        assertTrue(VivoAntiFraud.create(RuntimeEnvironment.getApplication(), option));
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

        JSONObject response = new JSONObject().put("", new JSONObject().put("", "srv-42"));
        assertTrue(DeviceIdManager.getInstance().parseServerResponse(response));
        assertEquals("srv-42", smid[0]);
        // kept in the app's preferences store
        assertEquals("srv-42", DeviceIdProvider.getInstance().getFromHashed());

        // a later request hands the stored id back
        String[] result = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        DeviceIdManager.getInstance().requestDeviceId(deviceId -> {
            result[0] = deviceId;
            done.countDown();
        }, false);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("srv-42", result[0]);
    }

    // An answer that isn't JSON is asked again while a retry is left, then reported as an invalid
    // response. (The request's own body is encoded under a hidden charset name, so it is sent here
    // as the request sends it, with the manager's answer callback.)
    @Test
    public void anAnswerThatIsNotJsonIsAskedAgainThenReported() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> asked = new ArrayList<>();
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestMethod());
            byte[] body = "busy".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        List<Integer> errors = new ArrayList<>();
        VivoAntiFraud.registerServerIdCallback(new VivoAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(int code) {
                errors.add(code);
            }
        });
        try {
            VivoAntiFraud.VivoOption option = new VivoAntiFraud.VivoOption();
            option.setAppId("app-1");
            assertTrue(VivoAntiFraud.create(RuntimeEnvironment.getApplication(), option));
            RequestSender.ResponseCallback<?> answers = ReflectionHelpers.getField(DeviceIdManager.getInstance(), "serverIdRequest");
            new RequestSender()
                    .withFactory(RequestFactory.createRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/id", null, null))
                    .send("{}".getBytes(StandardCharsets.UTF_8), false, null, answers);
        } finally {
            server.stop(0);
            VivoAntiFraud.registerServerIdCallback(null);
        }
        assertEquals(2, asked.size());
        assertEquals("[-1]", errors.toString());
    }
}
