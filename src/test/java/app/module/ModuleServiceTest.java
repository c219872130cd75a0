/*
 * Robolectric tests of the app's module layer. Under BaseApplication, ServiceRegistry already
 * holds a ModuleServiceImpl as its dialog helper, and an activity-created call made through
 * SdkLifecycleHelper reaches the listeners registered on ModuleManager. A module named by its
 * class name is built and initialised once, however often initExts is called with that name.
 * CountingModule's static list is shared by every test in the JVM, so the second test counts
 * growth from a baseline rather than an absolute size.
 */
package app.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.adsdk.bridge.BaseApplication;
import app.adsdk.bridge.ConfigOptions2;
import app.adsdk.bridge.SdkLifecycleHelper;
import app.adsdk.bridge.SdkManager;
import app.core.registry.ServiceRegistry;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ModuleServiceTest {

    /**
     * initExts builds this ExtModule from its class name. init records the context it is given,
     * and reInit does nothing, so only first-time initialisation is counted.
     */
    public static class CountingModule extends ExtModule {
        /**
         * Static, so it keeps entries from earlier tests in the same JVM; readers take its size
         * first and compare against that.
         */
        static final List<Context> inits = new ArrayList<>();

        @Override
        public void init(Context context) {
            inits.add(context);
        }

        @Override
        public void reInit(Context context) {
        }
    }

    @Test
    @Config(application = BaseApplication.class)
    public void startHandsTheModuleServiceActivityCallsToModuleManager() {
        // The @Config application must already have registered this before the test body runs.
        assertTrue(ServiceRegistry.dialogHelper instanceof ModuleServiceImpl);
        Application app = RuntimeEnvironment.getApplication();
        final List<Activity> created = new ArrayList<>();
        // Only creations are recorded, so the assertion sees nothing from the other callbacks.
        ModuleManager.getInstance().addLifeCycleListener(new ModuleManager.LifecycleListener() {
            public void onActivityCreated(Activity activity) { created.add(activity); }
            public void onActivityPaused(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onApplicationAttached(Application application) { }
            public void onApplicationCreated(Application application) { }
        });
        // Built but not created, so the create call reaches listeners only through
        // handleActivityCreate below.
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        SdkLifecycleHelper.currentActivity = null; // an earlier test's activity waiting for the start
        // The module list's setting is a hidden name, so no module is listed; the calls still fan out.
        SdkLifecycleHelper.initSdk(app, new ConfigOptions2(new ConfigOptions2.Builder()));
        SdkLifecycleHelper.handleActivityCreate(activity);

        // Compared with a one-element list, so a second delivery of the same activity would fail
        // the test.
        assertEquals(List.of(activity), created);
    }

    @Test
    public void aModuleNamedByClassIsLoadedAndInitialisedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // The assertSame below expects this same application object to be the context passed to
        // init.
        SdkManager.getInstance().applicationAttachBaseContext(app, app);
        int before = CountingModule.inits.size();

        ModuleManager.getInstance().initExts(CountingModule.class.getName());
        // The same name a second time must neither build nor initialise the module again.
        ModuleManager.getInstance().initExts(CountingModule.class.getName());

        // For example, before = 4 gives 5 after both calls; a repeated init would give 6.
        assertEquals(before + 1, CountingModule.inits.size());
        assertSame(app, CountingModule.inits.get(before));
    }
}
