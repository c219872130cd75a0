package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;

import com.vivo.ad.model.AdData;

/**
 * The dialog an ad's info row opens for one ad: its feedback, its ad mark or "not interested".
 */
public class AdDialog extends Dialog {
    private final AdData adData;
    private final String sourceAppend;
    private int type;

    public AdDialog(Context context, AdData adData, String sourceAppend) {
        super(context);
        this.adData = adData;
        this.sourceAppend = sourceAppend;
    }

    /** Shows the dialog for the entry tapped: 0 feedback, 1 the ad mark, 2 not interested. */
    public void show(int type) {
        this.type = type;
        show();
    }
}
