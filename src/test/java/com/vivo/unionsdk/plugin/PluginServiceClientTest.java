/*
 * Reaches two private objects by reflection: the recharge callback the client exposes to the
 * plugin service, and the payCallbacks map on the UnionSdkCore singleton. It stores a callback
 * under "7", then calls rechargeResult for "7" as the service would. It expects code 0 and
 * transaction number "7" to arrive.
 */
package com.vivo.unionsdk.plugin;

import static org.junit.Assert.assertEquals;

import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.unionsdk.control.UnionSdkCore;
import com.vivo.unionsdk.open.VivoPayCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PluginServiceClientTest {

    // The service's recharge answer reaches the callback the recharge was kept under (its number).
    @Test
    public void aRechargeResultReachesItsCallback() throws Exception {
        PluginServiceClient client = new PluginServiceClient(RuntimeEnvironment.getApplication(), "", 0, 0, null);
        IPayAndRechargeCallBack service = ReflectionHelpers.getField(client, "payAndRechargeCallback");
        // This is the singleton's live map, so the "7" entry added here remains there after the
        // test.
        Map<String, VivoPayCallback> kept = ReflectionHelpers.getField(UnionSdkCore.getInstance(), "payCallbacks");
        List<String> results = new ArrayList<>();
        kept.put("7", (code, info) -> results.add(code + " " + info.getTransNo()));

        service.rechargeResult("7", true, "", "", "");
        // Idling the main looper runs anything the answer posted there before the result is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals("[0 7]", results.toString());
    }
}
