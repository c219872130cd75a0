package app.update.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.adsdk.bridge.SdkManager;
import app.crypto.util.StringDecoder;
import app.sdk.util.PrefsStore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.yh.zxrj.vivo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testutil.ExitTrap;

@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {

    private Activity activity;
    // The update data's keys are hidden strings, all "" by the stand-in: every field (type, level,
    // url, version, ...) reads this one value. Type 1 is the forced update, level 1 tries the store
    // first.
    private final HashMap<String, String> forced = new HashMap<>();

    @Before
    public void setUp() {
        SdkManager.getManager().applicationOnCreate(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        forced.put("", "1");
    }

    /**
     * Runs one check, then moves the main looper on by waitMillis so posts delayed within that
     * time run. Returns the latest dialog shown, or null if none has appeared yet.
     */
    private Dialog checkUpdate(boolean showNow, long waitMillis) {
        UpdateHelper.getInstance().checkUpdate(forced, activity, showNow);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMillis));
        return ShadowDialog.getLatestDialog();
    }

    // A forced update can't be cancelled or backed out of; its other button ends the game.
    @Test
    public void forcedUpdateShowsTheDialogAndOffersNoWayOn() {
        Dialog dialog = checkUpdate(true, 1000);
        assertTrue(dialog.isShowing());
        // A forced dialog must ignore back and stay on screen.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        TextView exit = dialog.findViewById(R.id.tv_right_btn);
        // Both results are checked: the exit button yields 0 through ExitTrap and also leaves the
        // activity finishing.
        assertEquals(0, ExitTrap.run(exit::performClick));
        assertTrue(activity.isFinishing());
    }

    // With no store to open, the download starts through DownloadTaskManager, which stops at the
    // hidden separator it cuts the file name at.
    @Test
    public void downloadGoesToDownloadTaskManager() {
        Dialog dialog = checkUpdate(true, 1000);
        TextView download = dialog.findViewById(R.id.tv_left_btn);
        // The click must fail inside the download step. No activity is started, so neither a store
        // nor the installer was opened.
        assertThrows(StringIndexOutOfBoundsException.class, download::performClick);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // A file downloaded before (its path kept under the update's url) is installed at once.
    @Test
    public void downloadedUpdateStartsTheInstaller() throws Exception {
        // The file may be empty; only its path travels into the installer intent.
        File apk = new File(activity.getCacheDir(), "update.apk");
        new FileOutputStream(apk).close();
        // The second argument must match the update's url, which is "1" like every other field of
        // the update data. Any other key leaves the earlier download unfound.
        PrefsStore.putString2(StringDecoder.decode(new byte[]{}, 34), "1", apk.getPath());

        Dialog dialog = checkUpdate(true, 1000);
        dialog.findViewById(R.id.tv_left_btn).performClick();

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a uri from the app's file provider, and its path carries the cached
        // file's absolute path.
        assertEquals("com.yh.zxrj.vivo.fileprovider", install.getData().getAuthority());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
    }

    // Not shown at once: the dialog comes after the check's second and two more, then one.
    @Test
    public void laterCheckShowsTheDialogAfterItsDelay() {
        // Nothing is showing at 1000 ms. The further 3000 ms brings the total to 4000 ms, which
        // covers the 1000 + 2000 + 1000 ms of delays.
        assertNull(checkUpdate(false, 1000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A dialog shown later must not end the game by itself.
        assertFalse(activity.isFinishing());
    }
}
