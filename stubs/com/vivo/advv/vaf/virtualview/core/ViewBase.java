/*
 * A stand-in for the SDK's repackaged VirtualView template engine (com.vivo.advv, a copy of
 * Alibaba's Tangram VirtualView): only the members the ad views call, the rendering handed on to
 * plain Android views.
 */
package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Bitmap;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

/**
 * A template node. Its visibility uses VirtualView's values (VISIBLE 1, GONE 2, INVISIBLE 0).
 * Attribute keys are the hash codes of the attribute names (StringLoader); the base node reads
 * "name", "action", "actionParam", "flag" and "gravity". Gravity bits: 1 left, 2 right, 4 h-centre, 8 top, 16 bottom,
 * 32 v-centre. Flag bits: 32 clickable, 64 long-clickable. "autoDL" (int, non-zero) asks a click
 * to start the download at once.
 */
public abstract class ViewBase {

    public static final int INVISIBLE = 0;
    public static final int VISIBLE = 1;
    public static final int GONE = 2;

    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected String mActionParam;
    protected int mVisibility = VISIBLE;
    protected String mName;
    protected String mAction;
    protected int mFlag;
    protected boolean mAutoDL;
    protected int mGravity;
    protected float mScaleFactor = 1.0f;
    protected int mBorderTopLeftRadius;
    protected int mBorderTopRightRadius;
    protected int mBorderBottomLeftRadius;
    protected int mBorderBottomRightRadius;

    public ViewBase(VafContext context, ViewCache viewCache) {
        this.mContext = context;
        this.mViewCache = viewCache;
    }

    public String getAction() {
        return mAction;
    }

    public String getActionParam() {
        return mActionParam;
    }

    public boolean setAttribute(int key, int value) {
        if (key == 3145580) { // "flag"
            mFlag = value;
            return true;
        }
        if (key == 280523342) { // "gravity"
            mGravity = value;
            return true;
        }
        if (key == -1406323081) { // "autoDL"
            mAutoDL = value != 0;
            return true;
        }
        return false;
    }

    public boolean setAttribute(int key, String value) {
        if (key == 3373707) { // "name"
            mName = value;
            return true;
        }
        if (key == -1422950858) { // "action"
            mAction = value;
            return true;
        }
        if (key == 1569332215) { // "actionParam"
            mActionParam = value;
            return true;
        }
        return false;
    }

    public boolean setAttribute(int key, float value) {
        return false;
    }

    /** A size in template units ("rp"). */
    public boolean setRPAttribute(int key, int value) {
        return false;
    }

    public boolean setRPAttribute(int key, float value) {
        return false;
    }

    /** A size in pixels. */
    public boolean setPXAttribute(int key, int value) {
        return false;
    }

    public int rp2px(double rp) {
        return mContext.getViewManager().rp2px(rp);
    }

    public void onParseValueFinished(float factor) {
        mScaleFactor = factor;
    }

    public boolean isRtl() {
        return mContext.forViewConstruction().getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL;
    }

    public boolean isAutoDL() {
        return mAutoDL;
    }

    public boolean isClickable() {
        return (mFlag & 32) != 0;
    }

    public boolean isClick2() {
        return (mFlag & 64) != 0;
    }

    /** This node when it has the name; a leaf has no sub-nodes to search. */
    public ViewBase findViewBaseByName(String name) {
        return name != null && name.equals(mName) ? this : null;
    }

    public int getComMeasuredWidth() {
        View view = getNativeView();
        return view != null ? view.getMeasuredWidth() : 0;
    }

    public int getComMeasuredHeight() {
        View view = getNativeView();
        return view != null ? view.getMeasuredHeight() : 0;
    }

    public void setBackgroundImg(Bitmap bitmap) {
        View view = getNativeView();
        if (view != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    /** Draws the background with the paint (e.g. a tiled bitmap shader). */
    public void setShaderPaint(final Paint paint) {
        View view = getNativeView();
        if (view != null) {
            view.setBackground(new android.graphics.drawable.Drawable() {
                @Override
                public void draw(android.graphics.Canvas canvas) {
                    canvas.drawRect(getBounds(), paint);
                }

                @Override
                public void setAlpha(int alpha) {
                    paint.setAlpha(alpha);
                }

                @Override
                public void setColorFilter(android.graphics.ColorFilter colorFilter) {
                    paint.setColorFilter(colorFilter);
                }

                @Override
                public int getOpacity() {
                    return android.graphics.PixelFormat.TRANSLUCENT;
                }
            });
        }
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

    /** The visibility the node ends with; the stand-in has no parent to hide it. */
    public int decideFinalVisibility() {
        return mVisibility;
    }

    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }
}
