/*
 * Extends the native image node with two switchable frames. Two string attributes, whose ids are
 * resolved by name in the constructor, supply frame URLs that callers read back through the
 * getters. The images themselves come from setFrameBitmaps or from the resource ids in
 * frameResIds. showFirstFrame and showSecondFrame size the view to the chosen image and display
 * it. They prefer bitmaps over resource ids and do nothing when neither pair is present.
 */
package com.vivo.mobilead.unified.base.interaction.view;

import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;

public class AdToggleImageView extends NativeImage
{
    private String firstFrameUrl;
    private String secondFrameUrl;
    /**
     * Either array is used only when it holds exactly two entries: index 0 is the first frame and
     * index 1 the second.
     */
    private Bitmap[] frameBitmaps;
    private int firstFrameAttrId;
    private int secondFrameAttrId;
    private int[] frameResIds;

    public AdToggleImageView(VafContext context, ViewCache cache)
    {
        super(context, cache);
        StringLoader loader = context.getStringLoader();
        firstFrameAttrId = loader.getStringId(StringDecryptor.decryptToString(new byte[]{}, 74), false);
        secondFrameAttrId = loader.getStringId(StringDecryptor.decryptToString(new byte[]{}, 160), false);
    }

    public String getFirstFrameUrl()
    {
        return firstFrameUrl;
    }

    public String getSecondFrameUrl()
    {
        return secondFrameUrl;
    }

    public void showFirstFrame()
    {
        // The auto dimensions are set from the image before it is shown, so the view measures to
        // that frame.
        if (frameBitmaps != null && frameBitmaps.length == 2) {
            setAutoDimX(frameBitmaps[0].getWidth());
            setAutoDimY(frameBitmaps[0].getHeight());
            setBitmap(frameBitmaps[0]);
        } else if (frameResIds != null && frameResIds.length == 2){
            // Resource frames need a live Context. If the context or its Resources is null, the
            // current image is kept.
            Context context = mContext.forViewConstruction();
            if (context == null) {
                return;
            }
            Resources resources = context.getResources();
            if (resources == null) {
                return;
            }
            Drawable drawable = resources.getDrawable(frameResIds[0]);
            if (drawable != null) {
                setAutoDimX(drawable.getIntrinsicWidth());
                setAutoDimY(drawable.getIntrinsicHeight());
                setImageDrawable(drawable, false);
            }
        }
    }

    public void showSecondFrame()
    {
        // Mirrors showFirstFrame, using index 1.
        if (frameBitmaps != null && frameBitmaps.length == 2) {
            setAutoDimX(frameBitmaps[1].getWidth());
            setAutoDimY(frameBitmaps[1].getHeight());
            setBitmap(frameBitmaps[1]);
        } else if (frameResIds != null && frameResIds.length == 2) {
            Context context = mContext.forViewConstruction();
            if (context == null) {
                return;
            }
            Resources resources = context.getResources();
            if (resources == null) {
                return;
            }
            Drawable drawable = resources.getDrawable(frameResIds[1]);
            if (drawable != null) {
                setAutoDimX(drawable.getIntrinsicWidth());
                setAutoDimY(drawable.getIntrinsicHeight());
                setImageDrawable(drawable, false);
            }
        }
    }

    @Override
    public boolean setAttribute(int key, String value)
    {
        boolean ret = super.setAttribute(key, value);

        if (!ret)
        {
            // Unknown keys return the base class's false at once. Matched keys store the raw URL
            // and report handled.
            if (firstFrameAttrId == key)
            {
                this.firstFrameUrl = value;
            }
            else if (secondFrameAttrId == key)
            {
                this.secondFrameUrl = value;
            }
            else
            {
                return ret;
            }

            ret = true;
        }

        return ret;
    }

    public void setFrameBitmaps(Bitmap[] bitmaps) {
        // A null array, or one whose length is not 2, is ignored and the previous bitmaps stay in
        // place.
        if (bitmaps != null && bitmaps.length == 2) {
            frameBitmaps = bitmaps;
        }
    }

    public static class ToggleImageViewBuilder implements IBuilder
    {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache)
        {
            return new AdToggleImageView(context, viewCache);
        }
    }
}
