package com.yyxx.buin.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.adsdk.bridge.SdkLifecycleHelper;
import app.notice.dialog.NoticeDialogManager;
import app.permission.PermissionManager;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensAfterConsentTest {

    // Once the player has agreed, the main activity asks for the server's update; the remote-config
    // stand-in has none, so the update step is over at once and the notices are asked for (none).
    @Test
    public void afterConsentTheUpdateCheckLeadsToTheNotices() {
        Application app = RuntimeEnvironment.getApplication();
        SdkLifecycleHelper.attached = false;
        SdkLifecycleHelper.created = false;
        SdkLifecycleHelper.initialized = false;
        SdkLifecycleHelper.currentActivity = null;
        PermissionManager.instance = null;
        NoticeDialogManager.instance = null;
        SdkLifecycleHelper.attachBaseContext(app, app.getBaseContext());
        app.onCreate();
        PermissionManager.getInstance(app).setGranted();

        Robolectric.buildActivity(MyMainActivity.class).setup();

        assertTrue(NoticeDialogManager.getInstance().parsed);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
