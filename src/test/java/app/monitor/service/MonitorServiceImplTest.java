/*
 * Checks that starting BaseApplication under Robolectric registers MonitorServiceImpl and hands
 * the application to the shared NativeAdController. It then drives SdkLifecycleHelper through
 * init, create, resume, pause and destroy for one activity, and reads the controller's
 * initialized, currentActivity and inForeground fields after each step. An ad request loaded
 * through a NativeAdLoader slot must have its close listener fired and its status set back to idle
 * when that activity is destroyed. The steps depend on their order: init comes before create,
 * resume before pause, and the load before destroy.
 */
package app.monitor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ad.nativead.bridge.AdRequest;
import ad.nativead.bridge.NativeAdController;
import ad.nativead.bridge.NativeAdLoader;
import app.adsdk.bridge.BaseApplication;
import app.adsdk.bridge.ConfigOptions2;
import app.adsdk.bridge.SdkLifecycleHelper;
import app.core.registry.ServiceRegistry;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MonitorServiceImplTest {

    @Test
    @Config(application = BaseApplication.class)
    public void theStartCarriesTheApplicationAndActivitiesToTheAdController() {
        // The registry's singleton is already set before the test body runs, because the Config
        // annotation makes BaseApplication the application Robolectric starts.
        assertTrue(ServiceRegistry.baseSingleton instanceof MonitorServiceImpl);
        NativeAdController controller = NativeAdController.getSharedInstance();
        // BaseApplication's start reached the controller through the locator's lifecycle service
        assertTrue(controller.application instanceof BaseApplication);

        Application app = RuntimeEnvironment.getApplication();
        // An empty builder gives the default options.
        SdkLifecycleHelper.initSdk(app, new ConfigOptions2(new ConfigOptions2.Builder()));
        // get() without setup() creates the activity without running its lifecycle, so the
        // controller only sees the helper calls below.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        SdkLifecycleHelper.handleActivityCreate(activity);
        SdkLifecycleHelper.handleActivityResume(activity);
        // The controller reads as initialized only after both initSdk and the create call.
        assertTrue(controller.initialized);
        assertSame(activity, controller.currentActivity);
        assertTrue(controller.inForeground);

        // an ad bound to a slot in that activity closes when the activity goes
        NativeAdLoader slot = new NativeAdLoader();
        slot.unitKey = "slot-destroy";
        AdRequest request = new AdRequest();
        // A one-element array lets the lambda record the close, since a captured local must be
        // effectively final.
        boolean[] closed = {false};
        request.setCloseListener(() -> closed[0] = true);
        slot.load(request);
        // Pausing clears the foreground flag before the destroy, as it would on a device.
        SdkLifecycleHelper.handleActivityPause(activity);
        assertFalse(controller.inForeground);
        SdkLifecycleHelper.handleActivityDestroy(activity);
        assertTrue(closed[0]);
        assertNull(controller.currentActivity);
        // After the close, the request is back at STATUS_IDLE rather than left in a shown or
        // loading state.
        assertEquals(AdRequest.STATUS_IDLE, request.getStatus());
    }
}
