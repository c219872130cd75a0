/*
 * Checks that MyMainActivity carries a hide-ad flag into AdLoadController, either from an intent
 * extra or from a deeplink query. While the flag is set, a gain of window focus leaves the shared
 * NativeAdController's tick counter unchanged. ticksAfterFocus builds and sets up a fresh
 * activity, then returns how far that counter moved over one focus change.
 */
package app.payload;

import static org.junit.Assert.assertEquals;

import ad.nativead.bridge.NativeAdController;

import android.content.Intent;
import android.net.Uri;

import com.yyxx.buin.activity.MyMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTrackerTest {

    private int ticksAfterFocus(Object hideAd) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMainActivity.class);
        intent.putExtra(AdLoadController.HIDE_AD, (Integer) hideAd);
        ActivityController<MyMainActivity> controller = Robolectric.buildActivity(MyMainActivity.class, intent).setup();
        // Read after setup, so ticks made while the activity starts are left out and only the
        // focus call is measured.
        int before = NativeAdController.getSharedInstance().ticks;
        controller.get().onWindowFocusChanged(true);
        return NativeAdController.getSharedInstance().ticks - before;
    }

    @Test
    public void aDeeplinkThatHidesAdsKeepsTheFocusTickFromTheAdController() {
        // the game opened by a deeplink with the hide flag: its extras reach AdLoadController
        assertEquals(0, ticksAfterFocus(1));
        // The flag stays in the AdLoadController singleton after the activity is gone.
        assertEquals(1, AdLoadController.getInstance().getHideAdFlag());

        // opened again without it: focus ticks the ad controller
        assertEquals(1, ticksAfterFocus(0));
    }

    @Test
    public void aDeeplinksQueryReachesTheAdControllerWithoutExtras() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMainActivity.class)
                .setData(Uri.parse("game://open?" + AdLoadController.HIDE_AD + "=1"));
        Robolectric.buildActivity(MyMainActivity.class, intent).setup();
        // Only the URI query carries the flag here, with no extra.
        assertEquals(1, AdLoadController.getInstance().getHideAdFlag());
    }
}
