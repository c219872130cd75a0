package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

/**
 * A rendered ad template: the template engine's context and the view it rendered into (an
 * IContainer holding the template's root node).
 */
public class AdContainer {

    /**
     * Kept for the container's whole life; release() drops only the view, never the context.
     */
    private final VafContext vafContext;
    private View view;

    public AdContainer(VafContext vafContext, View view) {
        this.vafContext = vafContext;
        this.view = view;
    }

    public VafContext getVafContext() {
        return vafContext;
    }

    public View getView() {
        return view;
    }

    /**
     * After this getView() returns null, so callers must read the view before releasing.
     */
    public void release() {
        view = null;
    }
}
