package app.payload;

import static org.junit.Assert.assertThrows;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CdKeyDialogTest {

    // The dialog asks for its layout inflater under a hidden service name (the stand-in's ""), which
    // no context serves: the CD key job stops there, before its layout, key field and buttons.
    @Test
    public void showingStopsAtTheHiddenInflaterName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The inflater is asked for under a service name no context serves, so show throws
        // NullPointerException before the layout, key field or buttons exist, and the listener is
        // never reached.
        CdKeyDialog dialog = new CdKeyDialog(activity, 0);
        dialog.setCdKeyListener(key -> {
        });
        assertThrows(NullPointerException.class, dialog::show);
    }
}
