/*
 * Shows the reward video's retain dialog with three buttons and reports the chosen one to the
 * ActionListener as a type code. bindAd and the set methods only store values; show builds a new
 * AlertDialog on each call, wires the stored show and dismiss listeners, and shows it. Each
 * button's listener comes from choice, which closes over that button's type.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.unified.base.view.presenter.AdPresenter;
import com.vivo.mobilead.unified.base.view.presenter.item.ActionItem;
import com.vivo.mobilead.unified.base.view.presenter.listener.ActionListener;
import com.yh.zxrj.vivo.R;

/**
 * The reward video's close dialog: keep watching (502) or close (501); "open the ad" is 503.
 */
public class DefaultPresenter implements AdPresenter<AdData> {

    protected final Context context;
    protected AdData adData;
    private ActionListener actionListener;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;

    public DefaultPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void bindAd(AdData ad) {
        this.adData = ad;
    }

    @Override
    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void setShowListener(DialogInterface.OnShowListener listener) {
        this.showListener = listener;
    }

    @Override
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void show() {
        // Positive is stay (502), neutral is go to the ad (503), negative is close (501); the text
        // comes from message(), which a subclass may override.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message())
                .setPositiveButton(R.string.reward_retain_stay, choice(502))
                .setNeutralButton(R.string.reward_retain_go, choice(503))
                .setNegativeButton(R.string.reward_retain_close, choice(501))
                .create();
        // Listeners must be set before show; later setter calls affect only dialogs built
        // afterwards.
        dialog.setOnShowListener(showListener);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    protected String message() {
        return context.getString(R.string.reward_retain_message);
    }

    private DialogInterface.OnClickListener choice(final int type) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no ActionListener a button press only dismisses the dialog; every press
                // sends the same ActionItem and CLICK callback, differing only in type.
                if (actionListener != null) {
                    actionListener.onAction(type, new ActionItem(-999, -999), AdRequestUrls.AdCallback.CLICK);
                }
            }
        };
    }
}
