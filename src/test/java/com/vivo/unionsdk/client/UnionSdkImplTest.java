/*
 * Gives the client a process name of the package plus ":pay", so initSdk marks it as running in
 * another process. It then checks that registering an order handler returns without throwing;
 * there is no further assertion.
 */
package com.vivo.unionsdk.client;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The pay SDK's client outside the game's configured process does nothing, and fails on nothing. */
@RunWith(RobolectricTestRunner.class)
public class UnionSdkImplTest {

    @Test
    public void aSecondaryProcessTakesNoMissedOrderHandler() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> config = new HashMap<>();
        config.put("config.processName", app.getPackageName() + ":pay");
        UnionSdkImpl client = new UnionSdkImpl();
        client.initSdk(app, "appid", config, null, null);
        assertTrue(client.otherProcess);

        // Passing here means only that the call did not throw.
        client.registerOrderResultEventHandler(app, orders -> { });
    }
}
