/*
 * A FrameLayout that also implements S8View and adds no layout, drawing or touch behavior of its
 * own. Its three constructors chain from fewest to most arguments, so every creation path ends in
 * the single super call.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S8View;

public class AdFrameLayout extends FrameLayout implements S8View {

    private String textA = StringDecryptor.decryptToString(new byte[]{}, 246), textC = StringDecryptor.decryptToString(new byte[]{}, 190), textE = StringDecoder.decode(new byte[]{30}, 43);

    public AdFrameLayout(@NonNull Context context) {
        // Passing null means no XML attributes are applied.
        this(context, null);
    }

    public AdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // A defStyleAttr of 0 means no default style attribute is looked up from the theme.
        this(context, attrs, 0);
    }

    public AdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
