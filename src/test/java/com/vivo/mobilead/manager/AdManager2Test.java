package com.vivo.mobilead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.lifecycle.ActivityMonitor;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starting the ad SDK: init keeps the media's context and id and starts the SDK's inside, and
 * its activity monitor follows the app's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManager2Test {

    @Test
    public void initStartsAntiFraudTheCachesAndTheNetworkReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An earlier test in this JVM may have started the SDK in another application.
        Field initialized = AdManager2.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(AdManager2.getInstance(), false);
        AdManager2.getInstance().init(app, "media-1", null);

        assertTrue(AdManager2.getInstance().isInitialized());
        assertEquals("media-1", AdManager2.getInstance().getMediaId());
        assertEquals(app, AdManager2.getInstance().getContext());
        // the anti-fraud SDK got its options
        assertNotNull(VivoAntiFraud.option);
        // the caches are open
        assertTrue(DiskCache.getInstance().putInMainCache("http://127.0.0.1/a.png", new ByteArrayInputStream(new byte[]{7})));
        // the receiver that retries pending reports listens for network changes
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof NetworkChangeReceiver));

        // the activity monitor tells the app going to the background from a move between its pages
        List<String> moves = new ArrayList<>();
        ActivityMonitor.getInstance().setListener(new ActivityMonitor.Listener() {
            @Override
            public void onResumed() {
                moves.add("front");
            }

            @Override
            public void onPaused() {
                moves.add("back");
            }
        });
        try {
            ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
            first.pause();
            ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
            first.stop();
            assertFalse(ActivityMonitor.getInstance().isBackground());
            second.pause().stop();
            assertTrue(ActivityMonitor.getInstance().isBackground());
            assertEquals(Arrays.asList("front", "front", "back"), moves);
        } finally {
            ActivityMonitor.getInstance().setListener(null);
        }
    }
}
