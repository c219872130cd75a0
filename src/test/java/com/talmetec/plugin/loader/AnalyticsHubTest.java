package com.talmetec.plugin.loader;

import static app.lifecycle.SdkManager.getInstance2;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import analytics.bridge.net.AppConfigManager;
import app.adsdk.bridge.SdkManager;
import app.core.singleton.SingletonHolder;
import app.database.EventUploader;
import app.deviceid.DeviceIdentifier;
import app.report.HttpResult;

import android.app.Application;
import android.content.Context;

import com.SolteFen.o.analytics.AnalyticsAgent;
import com.milevio.adapter.AnalyticsAdapter;
import com.reyun.tracking.sdk.Tracking;
import com.renroren.outseo;
import com.talmetec.simple.SimpleAnalyticsAdapter;
import com.talmetec.umeng.UmengAnalyticsAdapter;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHubTest {

    private Application app;

    // The hub and the stats keep their state in statics, which outlive a test's Application.
    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        // Every static the hub and the stats touch is cleared before each test, and MMKV is
        // initialized before anything reads it.
        SingletonHolder.InstanceMap.instances.remove(AnalyticsHub.class);
        AppConfigManager.instance = null;
        HttpResult.instance = null;
        EventUploader.instance = null;
        MobclickAgent.events.clear();
        UMGameAgent.calls.clear();
        Tracking.calls.clear();
        Tracking.attributionListener = null;
        DeviceIdentifier.instance = null;
        SdkManager.getInstance().applicationAttachBaseContext(app, app);
    }

    @After
    public void dropHub() {
        // Dropped again after each test so a later test class does not inherit this hub's
        // providers.
        SingletonHolder.InstanceMap.instances.remove(AnalyticsHub.class);
    }

    // The hub's asset is named by a hidden setting and each class by a hidden element, so the
    // start loads none; the test hands each class name to the step that loads it.
    static void load(String className, Context context) throws Exception {
        // loadPlugin is private and found by name and signature, so renaming it or changing its
        // parameters breaks every test here.
        Method loadPlugin = AnalyticsHub.class.getDeclaredMethod("loadPlugin", String.class, Context.class);
        loadPlugin.setAccessible(true);
        loadPlugin.invoke(AnalyticsHub.getInstance(), className, context);
    }

    @Test
    public void callsSentThroughTheHubReachEveryLoadedProvider() throws Exception {
        load(SimpleAnalyticsAdapter.class.getName(), app);
        load(outseo.class.getName(), app);
        load(AnalyticsAgent.class.getName(), app);
        // A class that is not a provider is skipped without an exception.
        load(HttpResult.class.getName(), app); // not a provider: left out

        HashMap<String, String> params = new HashMap<>();
        params.put("item", "sword");
        AnalyticsHub.getInstance().event(app, "shop_open", params);
        AnalyticsHub.getInstance().startLevel("3");
        AnalyticsHub.getInstance().finishLevel("3", "win");
        HashMap<String, Object> crash = new HashMap<>();
        crash.put("reason", "oom");
        AnalyticsHub.getInstance().crashUpload("crash", crash);

        // The simple adapter sends the event to the stats server's queue at once, and outseo its
        // crash report. outseo's own event queue and the Umeng agent's device ids stop at KvStore,
        // whose store name is hidden: neither keeps the event.
        JSONArray queue = new JSONArray(app.getSharedPreferences("stats_events", Context.MODE_PRIVATE).getString("queue", "[]"));
        // The queue holds two entries, the event and then the crash report; the level calls do not
        // enter it.
        assertEquals(2, queue.length());
        assertEquals("shop_open", queue.getJSONObject(0).getString("name"));
        assertEquals("sword", queue.getJSONObject(0).getJSONObject("params").getString("item"));
        assertEquals("crash", queue.getJSONObject(1).getString("name"));
        assertEquals("oom", queue.getJSONObject(1).getJSONObject("params").getString("reason"));
        assertTrue(AppConfigManager.getInstance().eventRecords.isEmpty());
        assertTrue(MobclickAgent.events.isEmpty());

        // the level events reach Umeng's game agent in order
        assertEquals(Arrays.asList(Arrays.<Object>asList("startLevel", "3"), Arrays.<Object>asList("finishLevel", "3")),
                UMGameAgent.calls);
    }

    @Test
    public void umengAndTheTrackingAdapterTakeTheHubsEventsAndPay() throws Exception {
        load(AnalyticsAdapter.class.getName(), app);
        load(UmengAnalyticsAdapter.class.getName(), app);
        // the hub starts each provider; Umeng's start stops at the device id, in KvStore
        assertThrows(LinkageError.class, () -> AnalyticsHub.getInstance().init(app));
        assertEquals(Arrays.<Object>asList("preInit", ""), Tracking.calls.get(0));
        // Cleared so only the pay calls below are compared.
        UMGameAgent.calls.clear();
        // Umeng's events carry the device id's source, once resolved (its write to KvStore fails)
        assertThrows(LinkageError.class, DeviceIdentifier.getInstance()::resolveDeviceId);

        HashMap<String, String> params = new HashMap<>();
        params.put("item", "sword");
        params.put("level", "3");
        AnalyticsHub.getInstance().event(app, "shop_open", params);
        AnalyticsHub.getInstance().pay(6.0, 60.0, 2);
        AnalyticsHub.getInstance().pay(6.0, "gem", 10, 0.6, 2);

        // Umeng gets the event with its numbers as numbers, and the pay events with their amounts
        MobclickAgent.Event event = MobclickAgent.events.get(0);
        assertEquals("shop_open", event.id);
        assertEquals("sword", event.params.get("item"));
        // The "3" string arrives as the integer 3, while "sword" stays text.
        assertEquals(3, event.params.get("level"));
        // Both pay overloads reach the game agent in call order with their arguments unchanged.
        assertEquals(Arrays.asList(Arrays.<Object>asList("pay", 6.0, 60.0, 2),
                Arrays.<Object>asList("pay", 6.0, "gem", 10, 0.6, 2)), UMGameAgent.calls);

        // Reyun's attribution answer stops at KvStore; the adapter reports that through the hub,
        // which hands it to Umeng
        Tracking.attributionListener.onComplete(0, "");
        // The attribution report adds a second event after shop_open.
        assertEquals(2, MobclickAgent.events.size());

        // the tracking adapter's own events come through the event registry and start Reyun
        getInstance2().event("level_up", new HashMap<String, String>());
        assertEquals(Arrays.asList(Arrays.<Object>asList("preInit", ""),
                Arrays.<Object>asList("initWithKeyAndChannelId", "", ""),
                Arrays.<Object>asList("setEvent", "level_up", null)), Tracking.calls);
    }
}
