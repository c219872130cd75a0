/*
 * A FrameLayout implementing S14View with no added behavior; it has only the Context constructor,
 * so instances are built in code and XML inflation, which requires an AttributeSet constructor, is
 * not supported.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S14View;

public class AdOverlayLayout extends FrameLayout implements S14View {

    private String textA = StringDecoder.decode(new byte[]{-77}, 130), textC = StringDecoder.decode(new byte[]{-89}, 148), textD = StringDecryptor.decryptToString(new byte[]{}, 213);

    public AdOverlayLayout(@NonNull Context context) {
        super(context);
    }
}
