package ui.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.adsdk.bridge.SdkManager;
import app.core.registry.ServiceRegistry;
import app.core.registry.ads.ViewAnimator;
import app.service.AppServiceImpl;
import app.ui.ConfirmDialog;

import android.app.Activity;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.yh.zxrj.vivo.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromoManagerTest {

    // The promo prompt as the program reaches it: the locator hands out AppServiceImpl as
    // ServiceRegistry.sizeMetrics, whose calls go to PromoManager.
    @Test
    public void promptThroughTheLocator() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getInstance().setCurrentActivity(activity);
        ViewAnimator service = ServiceRegistry.sizeMetrics;
        assertTrue(service instanceof AppServiceImpl);
        PromoManager promo = PromoManager.getInstance();

        // scheduleShow waits for the SDK to start, then, after the notice delay (20 s when no
        // switch sets it), checks the remote switches; with none set nothing shows
        // as at a first start, whatever an earlier test in this JVM left
        SdkManager.getInstance().applicationAttachBaseContext(activity.getApplication(), activity.getApplication());
        SdkManager.getInstance().setStarted(false);
        PromoManager.setReady(promo, false);
        promo.dialog = null;
        service.setSwipeBackEnabled(false);
        assertFalse(PromoManager.isReady(promo));
        SdkManager.getInstance().setStarted(true);
        assertTrue(PromoManager.isReady(promo));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertNull(promo.dialog);

        // showDialog: the prompt over the game, 80% of the screen's short side wide
        service.enableSwipeBack();
        ConfirmDialog dialog = promo.dialog;
        assertTrue(dialog.isShowing());
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals((int) (Math.min(metrics.widthPixels, metrics.heightPixels) * 0.8f),
                dialog.getWindow().getAttributes().width);

        // confirming it closes it, and the prompt is not scheduled again
        dialog.findViewById(R.id.nl0).performClick();
        assertFalse(dialog.isShowing());
        PromoManager again = new PromoManager();
        again.scheduleShow(false);
        SdkManager.getInstance().setStarted(true);
        assertFalse(PromoManager.isReady(again));
    }
}
