/*
 * Wraps a plain FrameLayout that implements S1View and adds no behavior beyond its constructors.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

public class FrameClickContainer extends FrameLayout implements S1View {
    private String labelA = StringDecoder.decode(new byte[]{-76}, 133);
    private String labelB = StringDecryptor.decryptToString(new byte[]{}, 65);

    private String labelD = StringDecryptor.decryptToString(new byte[]{}, 186);

    public FrameClickContainer(@NonNull Context context) {
        // The one- and two-argument constructors chain down with null attributes and a zero
        // default style attribute, ending in one FrameLayout constructor call.
        this(context, null);
    }

    public FrameClickContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameClickContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
