/*
 * A RelativeLayout that also implements S8View and adds no behavior. Its constructors chain from
 * the Context form through the attribute form to the three-argument one, so code creation and XML
 * inflation all reach the same super call.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.mobilead.nnative.viewcallback.S8View;

public class AdRelativeLayout extends RelativeLayout implements S8View {

    private String textA = StringDecryptor.decryptToString(new byte[]{}, 37), textC = StringDecoder.decode(new byte[]{32}, 19), textE = StringDecryptor.decryptToString(new byte[]{}, 108);

    public AdRelativeLayout(Context context) {
        // Null attrs: no XML attributes are applied.
        this(context, null);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs) {
        // Zero selects no default style attribute.
        this(context, attrs, 0);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
