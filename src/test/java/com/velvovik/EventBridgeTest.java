/*
 * Checks that EventBridge's static pay reports reach Umeng's game agent through AnalyticsHub, with
 * the pay type remapped. Before each test the hub singleton is dropped, the app context attached
 * and the recorded calls cleared. Then the AnalyticsAgent plugin is loaded by calling the hub's
 * non-public loadPlugin through reflection. After each test the hub is dropped again, so no test
 * sees another's providers.
 */
package com.velvovik;

import static org.junit.Assert.assertEquals;

import app.adsdk.bridge.SdkManager;
import app.core.singleton.SingletonHolder;

import android.app.Application;
import android.content.Context;

import com.SolteFen.o.analytics.AnalyticsAgent;
import com.talmetec.plugin.loader.AnalyticsHub;
import com.umeng.analytics.game.UMGameAgent;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventBridgeTest {

    @Before
    public void loadUmeng() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Removing the hub from the singleton map makes getInstance build a fresh hub with no
        // providers loaded.
        SingletonHolder.InstanceMap.instances.remove(AnalyticsHub.class);
        SdkManager.getInstance().applicationAttachBaseContext(app, app);
        UMGameAgent.calls.clear();
        // the hub's asset and its class element are hidden: the class is handed to the loading step
        Method loadPlugin = AnalyticsHub.class.getDeclaredMethod("loadPlugin", String.class, Context.class);
        // setAccessible is needed because loadPlugin cannot be called from this package.
        loadPlugin.setAccessible(true);
        loadPlugin.invoke(AnalyticsHub.getInstance(), AnalyticsAgent.class.getName(), app);
    }

    @After
    public void dropHub() {
        SingletonHolder.InstanceMap.instances.remove(AnalyticsHub.class);
    }

    @Test
    public void payReportsFromTheGameReachUmengWithTheirAmountsAndPayType() {
        // Worked through the mapping: pay type 2 becomes 22 (2 + 20), 101 becomes 51 (101 - 50),
        // and 150, outside both ranges, becomes 1. The other arguments pass through unchanged.
        EventBridge.payDetailed(6.0, "gem_pack", 2, 3.0, 2);
        EventBridge.paySimple(30.0, 300.0, 101);
        EventBridge.paySimple(1.0, 10.0, 150);

        // pay types 1..29 become 21..49, 100..149 become 50..99, any other 1
        assertEquals(Arrays.asList(
                Arrays.<Object>asList("pay", 6.0, "gem_pack", 2, 3.0, 22),
                Arrays.<Object>asList("pay", 30.0, 300.0, 51),
                Arrays.<Object>asList("pay", 1.0, 10.0, 1)), UMGameAgent.calls);
    }
}
