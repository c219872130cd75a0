/*
 * A CommonWebView that also implements S5View and adds nothing beyond forwarding both constructor
 * arguments unchanged; what useForceScroll does is decided by CommonWebView.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

public class AdWebView extends CommonWebView implements S5View {

    private String textB = StringDecryptor.decryptToString(new byte[]{}, 163), textD = StringDecoder.decode(new byte[]{-51}, 249), textE = StringDecoder.decode(new byte[]{38}, 19);

    public AdWebView(Context context, boolean useForceScroll) {
        super(context, useForceScroll);
    }
}
