/*
 * These tests drive NativeAdLoader slots and the shared NativeAdController directly. The first
 * closes a loading ad by its slot name through AdLoadController, then checks that a released
 * slot's ad can no longer be closed. The second marks one request failed and one shown, runs a
 * timer tick, and checks which slot entries remain; it uses keys of its own.
 */
package ad.nativead.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.payload.AdLoadController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdControllerTest {

    @Test
    public void closingASlotByNameReachesTheAdsCloseListenerUntilTheSlotIsReleased() {
        // The one-element array lets the close lambdas change the count.
        int[] closes = {0};
        NativeAdLoader slot = new NativeAdLoader();
        slot.unitKey = "load_msg";
        AdRequest request = new AdRequest();
        request.setCloseListener(() -> closes[0]++);
        slot.load(request);
        assertEquals(AdRequest.STATUS_LOADING, request.getStatus());

        // the game closes its loading ad by the slot's name (AdHelper.closeLoadMessage)
        AdLoadController.getInstance().closeAd("load_msg");
        assertEquals(1, closes[0]);
        assertEquals(AdRequest.AdEventType.CLOSE, request.getLastEvent());

        // a released slot has no ad left to close
        NativeAdLoader other = new NativeAdLoader();
        other.unitKey = "load_msg";
        AdRequest second = new AdRequest();
        // This listener adds 10, so any call to it would push the count to 11, which sets it apart
        // from the first listener.
        second.setCloseListener(() -> closes[0] += 10);
        other.load(second);
        other.release();
        // Once released, the slot has no entry to close: the call returns false and the count
        // stays at 1.
        assertFalse(NativeAdController.getSharedInstance().closeSlotAd("load_msg"));
        assertEquals(1, closes[0]);
    }

    @Test
    public void theFocusTickDropsSlotAdsThatEnded() {
        NativeAdController controller = NativeAdController.getSharedInstance();
        NativeAdLoader failed = new NativeAdLoader();
        failed.unitKey = "tick-failed";
        AdRequest failing = new AdRequest();
        failed.load(failing);
        NativeAdLoader shown = new NativeAdLoader();
        shown.unitKey = "tick-shown";
        AdRequest showing = new AdRequest();
        shown.load(showing);

        failing.onError("", "no fill");
        showing.reportShow();
        // The tick removes the failed request's slot and keeps the one that reported a show.
        controller.onTimerTick();

        assertFalse(controller.slotAds.containsKey("tick-failed"));
        assertTrue(controller.slotAds.containsKey("tick-shown"));
    }
}
