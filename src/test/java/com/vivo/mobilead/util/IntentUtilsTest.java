package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.web.VivoADSDKWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opening an ad whose deep link can't be served: the click falls back to the ad's own web page.
 */
@RunWith(RobolectricTestRunner.class)
public class IntentUtilsTest {

    @Test
    public void webAdWithoutItsAppOpensTheLandingPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // an activity the manifest doesn't declare can't be started
        shadowOf(app).checkActivities(true);
        // every field key is hidden (""), so each int field reads this 1: a web-link ad (type 1)
        AdData adData = new AdData(new JSONObject().put("", 1));

        // The activity must be started within this call; it is read right after, with no looper
        // idling.
        IntentUtils.handleClickAction(app, adData, false, null, "pos-1", -1, 7, 1);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        // The landing page opens in the SDK's VivoADSDKWebView activity.
        assertEquals(VivoADSDKWebView.class.getName(), started.getComponent().getClassName());
        // The context is the application, not an activity, so the start carries NEW_TASK. Only
        // that bit is checked; other flags may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
