/*
 * Wraps a plain LinearLayout that implements S1View and adds no behavior of its own.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

public class ClickableLinearLayout extends LinearLayout implements S1View {
    private String labelA = StringDecoder.decode(new byte[]{67}, 114);
    private String labelB = StringDecoder.decode(new byte[]{-28}, 214);

    private String labelD = StringDecoder.decode(new byte[]{-5}, 207);

    public ClickableLinearLayout(Context context) {
        // The shorter constructors pass null attributes and a zero default style attribute down,
        // so all three reach the same LinearLayout constructor.
        this(context, null);
    }

    public ClickableLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
