/*
 * Wraps a NativeColorView as a virtual-view node whose one custom attribute is a background color.
 * The color starts from a decoded default and can be replaced through integer key 94842723. It is
 * pushed to the native view when that attribute arrives and again when parsing finishes, so the
 * stored value is what ends up shown.
 */
package com.vivo.mobilead.unified.base.interaction.view;

import app.crypto.util.StringDecryptor;

import android.graphics.Color;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class AdColorView extends NativeViewBase
{
    private NativeColorView nativeView;
    /**
     * Parsed once per instance from a decoded string. setAttribute overwrites it before
     * onParseValueFinished reapplies it.
     */
    private int backgroundColor = Color.parseColor(StringDecryptor.decryptToString(new byte[]{}, 108));

    public AdColorView(VafContext context, ViewCache viewCache)
    {
        super(context, viewCache);
        nativeView = new NativeColorView(context.forViewConstruction());
        __mNative = nativeView;
    }

    public void setBackgroundAlpha(float alpha)
    {
        nativeView.setBgAlpha(alpha);
    }

    @Override
    public void onParseValueFinished(float factor)
    {
        super.onParseValueFinished(factor);
        nativeView.setBgColor(backgroundColor);
    }

    @Override
    public void reset()
    {
        super.reset();
    }


    @Override
    public boolean setAttribute(int key, int value)
    {
        boolean ret = super.setAttribute(key, value);

        // Only keys the base class rejected are examined here. ret is set back to false for any
        // key other than the color key, so unknown attributes still report unhandled.
        if (!ret)
        {
            ret = true;

            if (94842723 == key)
            {
                backgroundColor = value;
                nativeView.setBgColor(value);
            }
            else
            {
                ret = false;
            }
        }

        return ret;
    }

    public static class ColorViewBuilder implements IBuilder
    {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache)
        {
            return new AdColorView(context, viewCache);
        }
    }
}
