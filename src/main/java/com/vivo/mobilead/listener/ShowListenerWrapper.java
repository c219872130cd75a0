package com.vivo.mobilead.listener;

import android.content.DialogInterface;

/**
 * Hands a dialog's show on to the listener given (none: nothing happens).
 */
public class ShowListenerWrapper<T extends DialogInterface.OnShowListener> implements DialogInterface.OnShowListener {

    private final T listener;

    /**
     * A null listener is allowed. Shows are then dropped.
     */
    public ShowListenerWrapper(T listener) {
        this.listener = listener;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Null only when the wrapper was built without a listener.
        if (listener != null) {
            listener.onShow(dialog);
        }
    }
}
