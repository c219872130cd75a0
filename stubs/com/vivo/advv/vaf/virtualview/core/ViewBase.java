/*
 * A stand-in for the SDK's repackaged VirtualView template engine (com.vivo.advv, a copy of
 * Alibaba's Tangram VirtualView): only the members the ad views call, the rendering handed on to
 * plain Android views.
 */
package com.vivo.advv.vaf.virtualview.core;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

/**
 * A template node. Its visibility uses VirtualView's values (VISIBLE 1, GONE 2, INVISIBLE 0).
 */
public abstract class ViewBase {

    public static final int INVISIBLE = 0;
    public static final int VISIBLE = 1;
    public static final int GONE = 2;

    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected String mActionParam;
    protected int mVisibility = VISIBLE;

    public ViewBase(VafContext context, ViewCache viewCache) {
        this.mContext = context;
        this.mViewCache = viewCache;
    }

    public String getActionParam() {
        return mActionParam;
    }

    public boolean setAttribute(int key, int value) {
        return false;
    }

    public boolean setAttribute(int key, String value) {
        return false;
    }

    public void onParseValueFinished(float factor) {
    }

    public void reset() {
    }

    public View getNativeView() {
        return null;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        View view = getNativeView();
        if (view != null) {
            view.setVisibility(visibility == VISIBLE ? View.VISIBLE
                    : visibility == GONE ? View.GONE : View.INVISIBLE);
        }
    }

    public int getVisibility() {
        return mVisibility;
    }

    protected String mName;
    protected String mAction;
    protected boolean mAutoDL;

    /** This node when it has the name (a layout would search its children too). */
    public ViewBase findViewBaseByName(String name) {
        return name != null && name.equals(mName) ? this : null;
    }

    public String getAction() {
        return mAction;
    }

    public boolean isAutoDL() {
        return mAutoDL;
    }

    /** The visibility the node ends up with (the stand-in has no parent to inherit from). */
    public int decideFinalVisibility() {
        return mVisibility;
    }

    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }
}
