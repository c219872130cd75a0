/*
 * Wraps a FrameLayout that implements S9View and adds no behavior of its own.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S9View;

public class FrameClickS9Container extends FrameLayout implements S9View {
    private String labelB = StringDecoder.decode(new byte[]{23}, 37);
    private String labelD = StringDecryptor.decryptToString(new byte[]{}, 215);
    private String labelE = StringDecoder.decode(new byte[]{-57}, 242);

    /**
     * Only a code constructor exists, so this class cannot be inflated from layout XML.
     */
    public FrameClickS9Container(@NonNull Context context) {
        super(context);
    }
}
