package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.vivo.ad.view.AdDialog;

/**
 * The app's details at the foot of the ad info card: developer, version and the link that opens
 * the list of the app's permissions (the rows of SecondaryInfoView).
 */
public class PermissionDialog extends SecondaryInfoView {

    private AdDialog.PermissionListener permissionListener;

    public PermissionDialog(Context context) {
        super(context);
    }

    /**
     * Replaces any earlier listener. Only one is kept.
     */
    public void setPermissionDialogListener(AdDialog.PermissionListener listener) {
        this.permissionListener = listener;
    }
}
