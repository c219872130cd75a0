/*
 * Drives two alert dialogs through Robolectric's shadows, reading the latest dialog after each
 * step. The second lookup only differs from the first if the button click opened a new dialog.
 */
package app.config.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogsTest {

    // The update dialog's button leads to the exit dialog, which names the market (none from the
    // remote-config stand-in) and takes a quarter of the screen's height.
    @Test
    public void updateDialogLeadsToTheExitDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDialogs.showUpdateDialog(activity);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(update).getTitle().toString());

        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click queued, so the exit dialog exists before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // Proves the latest dialog is a new one and not the update dialog still on top.
        assertNotSame(update, exit);
        assertEquals("温馨提示", shadowOf(exit).getTitle().toString());
        assertEquals("请卸载当前版本，前往下载安装最新版本。", shadowOf(exit).getMessage().toString());
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Integer division: a display 1920 pixels high gives a window height of 480.
        assertEquals(height / 4, exit.getWindow().getAttributes().height);
    }
}
