package com.vivo.mobilead.unified.base.view;

import android.content.Context;

/**
 * The app's details in the reward card's bottom panel (portrait): the same rows as
 * SecondaryInfoView, with more room above them.
 */
public class TertiaryInfoView extends SecondaryInfoView {

    public TertiaryInfoView(Context context) {
        super(context);
        // 8 dp of top padding, e.g. 24 px at density 3; the rows themselves come from the parent.
        setPadding(0, (int) (8 * getResources().getDisplayMetrics().density), 0, 0);
    }
}
