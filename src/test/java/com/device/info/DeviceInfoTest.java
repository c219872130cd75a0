/*
 * Checks DeviceInfo's screen readings on a plain Robolectric activity, and checks
 * PermissionHelper's permission check and request against Robolectric's permission shadows.
 */
package com.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Rect;

import app.sdk.util.AdSize;
import app.sdk.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    // Without a display cutout the safe area (Kotlin DisplayInsets) is the activity's visible frame,
    // the same size that getScreenSize reports.
    @Test
    public void safeAreaOfActivityWithoutCutoutIsVisibleFrame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Robolectric activity gives false here.
        assertFalse(DeviceInfo.getActivityFlag(activity));
        Rect safe = DeviceInfo.getActivityVisibleFrame(activity);
        AdSize size = DeviceInfo.getScreenSize(activity);
        // A positive width shows the frame was really measured, not left empty.
        assertTrue(safe.width() > 0);
        // AdSize's first and second hold the width and height compared here.
        assertEquals(safe.width(), size.first);
        assertEquals(safe.height(), size.second);
    }

    // Granted state is read through the ContextCompat stand-in; a request reaches the activity.
    @Test
    public void permissionHelperChecksAndRequests() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] wanted = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // Only the camera is granted, so the check for both permissions is false.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertFalse(PermissionHelper.hasAllPermissions(activity, wanted));
        PermissionHelper.requestPermissions(activity, wanted);
        // The request reaches the activity with the same permission list it was given.
        assertEquals(wanted, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Once the second permission is granted, the same check passes; the check reads the
        // granted state on every call.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(PermissionHelper.hasAllPermissions(activity, wanted));
    }
}
