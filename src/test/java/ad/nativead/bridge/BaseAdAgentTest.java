/*
 * Robolectric tests of BaseAdAgent's load path through a minimal Channel subclass. A load made
 * before the channel's init agent is bound, or while a reload delay is set, leaves the request
 * without events until the main looper runs the deferred load. That load then fails the request.
 */
package ad.nativead.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.input.handlers.Controller;

import android.os.Looper;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class BaseAdAgentTest {

    static class Channel extends BaseAdAgent {
        @Override
        public String getName() {
            return "channel";
        }

        @Override
        public void checkAD(AdRequest adRequest) {
        }
    }

    @Test
    public void aLoadWaitsForTheChannelsInitThenAnUnknownTypeEndsInTheRequestsError() {
        Channel channel = new Channel();
        // The init agent's bind only sets enabled, and loadAdSource is expected to call it.
        channel.baseInitAgent = new Controller() {
            @Override
            public void bind(ParamStore store, Target2 target) {
                enabled = true;
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put(AdRequest.AD_TYPE, "banner");
        AdRequest request = new AdRequest(params);

        channel.loadAD(request);
        // Still no event, because the load is parked until the channel has its parameters.
        assertNull(request.getLastEvent());

        // the channel's parameters arrive, the init agent is bound, the retry goes through;
        // the type names are hidden strings, so "banner" is no known type here
        channel.loadAdSource(new ParamStore("media", "app"));
        // idleFor advances the paused main looper two seconds, which runs the retry posted there.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(AdRequest.AdEventType.ERROR, request.getLastEvent());
        assertEquals(AdRequest.STATUS_FAILED, request.getStatus());
    }

    @Test
    public void aLoadWithAReloadDelayGoesOnceTheDelayIsOver() {
        Channel channel = new Channel();
        channel.setDelayLoadAdTime(1);
        HashMap<String, String> params = new HashMap<>();
        params.put(AdRequest.AD_TYPE, "banner");
        AdRequest request = new AdRequest(params);

        channel.loadAD(request);
        // With a delay of 1 set, loadAD returns without any event until the one-second idle below
        // lets the delay run out.
        assertNull(request.getLastEvent());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(AdRequest.AdEventType.ERROR, request.getLastEvent());
    }
}
