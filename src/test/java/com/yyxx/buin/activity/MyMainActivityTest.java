/*
 * Checks the program's start path under Robolectric. GameStart.application resets the start
 * layer's static flags and then runs the manifest's Application, and each test builds
 * MyMainActivity on top of it. Without stored consent, the activity opens AgreementActivity, and
 * the SDK stays uninitialized until the agree click. With consent stored beforehand, the activity
 * starts the SDK itself and opens nothing. The SdkLifecycleHelper flags and the PermissionManager
 * and SdkManager singletons are shared across tests, so assertions on them depend on the reset
 * done before each test.
 */
package com.yyxx.buin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.adsdk.bridge.BaseApplication;
import app.adsdk.bridge.SdkLifecycleHelper;
import app.adsdk.bridge.SdkManager;
import app.core.registry.ServiceRegistry;
import app.module.ModuleManager;
import app.permission.PermissionManager;
import app.startup.modules.StartupService;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ralmevio.dialog.AgreementActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.GameStart;

@RunWith(RobolectricTestRunner.class)
public class MyMainActivityTest {

    private Application app;

    /**
     * Runs before every test, so flags an earlier test in the same JVM set, such as
     * SdkLifecycleHelper.initialized, read false again.
     */
    @Before
    public void startApplication() {
        app = GameStart.application();
    }

    @Test
    public void theManifestsApplicationStartsTheSdkLayerAndItsServices() {
        // Creating the manifest's Application must mark the SDK lifecycle as created, register the
        // Application with SdkManager, and fill the locator's imageLoader slot with
        // StartupService.
        assertTrue(app instanceof BaseApplication);
        assertTrue(SdkLifecycleHelper.created);
        assertSame(app, SdkManager.getInstance().getApplication());
        assertTrue(ServiceRegistry.imageLoader instanceof StartupService);
    }

    @Test
    public void firstStartAsksForConsentAndAgreeingStartsTheSdk() {
        MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
        // Consent is not yet given, so the SDK must not be initialized before the agreement page
        // answers.
        assertFalse(SdkLifecycleHelper.initialized);

        // The page itself stops at a hidden colour when it draws its text; its agree button's
        // click runs as the page would run it.
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, next).get();
        // The page's click handler tells its buttons apart by tag, and tag 2 is the one whose
        // click grants consent.
        View agree = new View(agreement);
        agree.setTag(2);
        agreement.onClick(agree);

        assertTrue(PermissionManager.getInstance(app).isGranted());
        assertTrue(SdkLifecycleHelper.initialized);
        assertTrue(SdkManager.getInstance().isEnabled());
        // The SDK's current activity is the MyMainActivity from before the agreement page, not the
        // page itself.
        assertSame(main, SdkManager.getInstance().getCurrentActivity());
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void nextStartSkipsTheAgreement() {
        // Consent is stored before the activity is built, so its create takes the already-agreed
        // path.
        PermissionManager.getInstance(app).setGranted();
        List<Activity> created = new ArrayList<>();
        // Registered before the activity exists, to record which activities the services are told
        // about.
        ModuleManager.getInstance().addLifeCycleListener(new ModuleManager.LifecycleListener() {
            public void onActivityCreated(Activity activity) { created.add(activity); }
            public void onActivityPaused(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onApplicationAttached(Application application) { }
            public void onApplicationCreated(Application application) { }
        });

        MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class).setup().get();

        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(SdkLifecycleHelper.initialized);
        assertTrue(SdkManager.getInstance().isEnabled());
        // the activity was created before the SDK started: its create is replayed to the services
        assertEquals(List.of(main), created);
    }
}
