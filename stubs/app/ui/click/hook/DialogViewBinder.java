// A stand-in for the host's click hook (app.ui.click.hook.DialogViewBinder), which the program that
// loads this code hands in to follow the close buttons of the dialogs it shows; here it only logs
// the binding.
package app.ui.click.hook;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

public final class DialogViewBinder {

    private DialogViewBinder() {
    }

    public static void bindView(View view, Dialog dialog) {
        Log.i("DialogViewBinder", "bind " + view + " to " + dialog);
    }
}
