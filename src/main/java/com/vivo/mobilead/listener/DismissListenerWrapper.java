package com.vivo.mobilead.listener;

import android.content.DialogInterface;

/**
 * Hands a dialog's dismiss on to the listener given (none: nothing happens).
 */
public class DismissListenerWrapper<T extends DialogInterface.OnDismissListener> implements DialogInterface.OnDismissListener {

    private final T listener;

    /**
     * A null listener is allowed. Dismisses are then dropped.
     */
    public DismissListenerWrapper(T listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Null only when the wrapper was built without a listener.
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }
}
