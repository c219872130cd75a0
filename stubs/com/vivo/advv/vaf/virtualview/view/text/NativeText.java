/*
 * A stand-in for the SDK's repackaged VirtualView template engine (com.vivo.advv, a copy of
 * Alibaba's Tangram VirtualView): only the members the ad views call, the rendering handed on to
 * plain Android views.
 */
package com.vivo.advv.vaf.virtualview.view.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LineHeightSpan;
import android.widget.TextView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** A text node drawn by a TextView; its text comes from the template ("text") or setText. */
public class NativeText extends NativeViewBase {

    protected String mText;

    public NativeText(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new TextView(context.forViewConstruction());
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
        ((TextView) __mNative).setText(text);
    }

    @Override
    public boolean setAttribute(int key, String value) {
        if (key == 3556653) { // "text"
            setText(value);
            return true;
        }
        return super.setAttribute(key, value);
    }

    /** Text whose every line is the given height in pixels. */
    public static class VVLineHeightSpannableStringBuilder extends SpannableStringBuilder {

        public void setContent(CharSequence text, final float lineHeight) {
            clear();
            clearSpans();
            if (text == null) {
                return;
            }
            append(text);
            setSpan(new LineHeightSpan() {
                @Override
                public void chooseHeight(CharSequence t, int start, int end, int spanstartv,
                                         int lineHeightNow, android.graphics.Paint.FontMetricsInt fm) {
                    int height = Math.round(lineHeight);
                    int current = fm.descent - fm.ascent;
                    if (current <= 0 || height <= 0) {
                        return;
                    }
                    int extra = height - current;
                    fm.descent += extra / 2;
                    fm.ascent = fm.descent - height;
                    fm.top = fm.ascent;
                    fm.bottom = fm.descent;
                }
            }, 0, length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }
}
