package com.vivo.ad.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.vivo.ad.adapter.FeedbackDialog;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdDetail2;

/**
 * The dialog the ad views open from their info links: type 1 tells about the ad (its app's name and
 * description); the others (0 feedback, 2 "not interested") open the ad's feedback reasons
 * (adapter.FeedbackDialog). Its callback hears when it shows and when it is dismissed.
 */
public class AdDialog {

    /** Told when the dialog shows and when it is dismissed. */
    public interface DialogCallback {
        void dismiss();

        void onShow();
    }

    /** A listener the reward card views hand on; no call reaches it. */
    public interface DialogListener {
    }

    /** A listener for the permission list the reward card views hand on; no call reaches it. */
    public interface PermissionListener {
    }

    private final Context context;
    private final AdData adData;
    private final String sourceAppend;
    private DialogCallback callback;
    private boolean showing;

    public AdDialog(Context context, AdData adData, String sourceAppend) {
        this.context = context;
        this.adData = adData;
        this.sourceAppend = sourceAppend;
    }

    /**
     * The callback is read when each event fires, so it may be set after show; null is allowed.
     */
    public void setListener(DialogCallback callback) {
        this.callback = callback;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Every call builds a new dialog. showing is one flag for all of them, so with two open the
     * first dismiss sets it false.
     */
    public void show(int type) {
        DialogInterface.OnShowListener onShow = new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // showing follows the dialog's show and dismiss events, not the calls to
                // show(type).
                showing = true;
                if (callback != null) {
                    callback.onShow();
                }
            }
        };
        DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showing = false;
                if (callback != null) {
                    callback.dismiss();
                }
            }
        };
        // Only type 1 gives the info dialog; every other value, not just 0 and 2, opens the
        // feedback dialog.
        if (type == 1) {
            AdDetail2 detail = adData == null ? null : adData.getPlayInfo();
            // With no play info the title falls back to the ad's title and the message is empty;
            // with no ad data both are empty.
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(detail == null ? adData == null ? "" : adData.getTitle() : detail.getTitle())
                    .setMessage(detail == null ? "" : detail.getDescription())
                    .create();
            dialog.setOnShowListener(onShow);
            dialog.setOnDismissListener(onDismiss);
            dialog.show();
        } else {
            // sourceAppend is passed on as the ad id.
            new FeedbackDialog.Builder(context).setAdInfo(adData).setAdId(sourceAppend)
                    .setShowListener(onShow).setDismissListener(onDismiss).show();
        }
    }
}
