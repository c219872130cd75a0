package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * A short message over the reward video (a toast); an empty one is not shown.
 */
public class TipView {

    private final Context context;
    private Toast toast;

    public TipView(Context context) {
        this.context = context;
    }

    public void show(String message) {
        // A null or empty message is ignored and leaves any toast already showing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The previous toast is cancelled first, so a new message replaces it instead of waiting
        // behind it.
        hide();
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void hide() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
