/*
 * A LinearLayout that also implements S3View with no behavior of its own; only the code-only
 * constructor exists, so it cannot be inflated from XML, which needs a (Context, AttributeSet)
 * constructor.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.widget.LinearLayout;

import com.vivo.mobilead.nnative.viewcallback.S3View;

public class AdLinearLayout extends LinearLayout implements S3View {

    private String textC = StringDecoder.decode(new byte[]{-41}, 228), textD = StringDecryptor.decryptToString(new byte[]{}, 216), textE = StringDecryptor.decryptToString(new byte[]{}, 21);

    public AdLinearLayout(Context context) {
        super(context);
    }
}
