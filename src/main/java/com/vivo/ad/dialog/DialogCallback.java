package com.vivo.ad.dialog;

/**
 * What the ad dialog's owner is told about the dialog. AdDialog keeps it (callback); nothing in the
 * dialog calls it yet.
 */
public interface DialogCallback {
}
