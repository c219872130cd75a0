package com.vivo.ad.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.Gravity;

import com.vivo.ad.model.AdData;

/**
 * The ad dialog's "not interested" feedback: the reasons dialog (adapter.FeedbackDialog) for the
 * ad and position, centred, telling a DialogStateListener when it shows and goes. The option the
 * user picked in the dialog's options column (selectedOption) is kept with it.
 */
public class FeedbackDialog extends com.vivo.ad.adapter.FeedbackDialog {

    private int selectedOption;

    public FeedbackDialog(Context context, AdData adData, String posId) {
        super(activityOf(context), Gravity.CENTER, 0);
        // The ad and position are handed on as given, after the dialog is built over the unwrapped
        // context.
        setData(adData, posId);
    }

    // a dialog's context wraps its activity; the reasons dialog shows only over an activity
    private static Context activityOf(Context context) {
        Context found = context;
        // Unwraps one layer at a time and stops at the first Activity, or at a context that wraps
        // nothing.
        while (found instanceof ContextWrapper && !(found instanceof Activity)) {
            found = ((ContextWrapper) found).getBaseContext();
        }
        // With no Activity in the chain, the context passed in is used unchanged.
        return found instanceof Activity ? found : context;
    }

    public void setListener(final DialogStateListener listener) {
        // Each call replaces both the show and dismiss listeners set before. A null listener is
        // allowed: the dialog still shows and goes, just unreported.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });
    }

    public void setSelectedOption(int selectedOption) {
        // The option is only stored here.
        this.selectedOption = selectedOption;
    }

    public interface DialogStateListener {
        void dismiss();

        void onShow();
    }
}
