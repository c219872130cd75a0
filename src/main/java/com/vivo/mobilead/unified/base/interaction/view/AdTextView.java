/*
 * Binds a NativeTextView into the virtual-view tree and shows ad text that depends on install
 * state, with a solid or image background. The setAttribute and setRPAttribute overloads record
 * string, integer, float and rp values into fields, or register expression strings with
 * mViewCache. onParseValueFinished then turns the recorded fields into native text properties and
 * shows realText. bindAd must run after the string attributes are set, because it chooses among
 * the stored candidate strings and the background URL. It then loads the background and calls
 * setRealText, which applies HTML parsing and line height.
 */
package com.vivo.mobilead.unified.base.interaction.view;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;

import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdInfoUtils2;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback2;

import java.io.File;

public class AdTextView extends NativeViewBase
{
    /**
     * Index into ImageBase.IMAGE_SCALE_TYPE, applied in onParseValueFinished. It is set through
     * integer key -1877911644.
     */
    public int scaleTypeIndex = 1;
    private NativeTextView nativeView;
    /**
     * Filled from key -1003668786 by dp2px or rp2px. onParseValueFinished only uses it as the size
     * passed to applyTextSize, after scaling it by mScaleFactor.
     */
    private int paddingPx;

    /**
     * These are candidate strings that bindAd chooses among by install state. realText holds the
     * text currently displayed and is reapplied on every onParseValueFinished.
     */
    private String primaryText;
    private String secondaryText;
    private String fallbackText;
    private String customText;
    private String realText;

    private String bgImageUrl;
    private int bgColor;
    private int textColor = Color.BLACK;
    private boolean htmlEnabled = false;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    private int maxLines;
    /**
     * NaN means no line height was given. setRealText checks this to decide whether to wrap the
     * text in a line-height span.
     */
    private float lineHeightPx = Float.NaN;
    private int textStyle;
    /**
     * Integer.MAX_VALUE and -1 act as unset markers, and onParseValueFinished tests for them
     * before applying a limit.
     */
    private int maxWidthPx = Integer.MAX_VALUE;
    private int maxHeightPx = Integer.MAX_VALUE;
    private int maxEms = -1;
    private int ellipsizeMode = -1;

    /**
     * These ids are resolved by name from the context's StringLoader in the constructor. The
     * setAttribute overloads compare incoming keys against them.
     */
    private int bgImageAttrId;
    private int extraAttrId;
    private int bgColorAttrId;
    private int frameAttrId;
    private int primaryTextAttrId;
    private int secondaryTextAttrId;
    private int fallbackTextAttrId;
    private int customTextAttrId;

    /**
     * Created lazily by setRealText and reused on later calls.
     */
    public NativeText.VVLineHeightSpannableStringBuilder lineHeightText;

    public AdTextView(VafContext context, ViewCache viewCache)
    {
        super(context, viewCache);
        nativeView = new NativeTextView(context.forViewConstruction());
        __mNative = nativeView;

        StringLoader stringLoader = context.getStringLoader();
        bgImageAttrId = stringLoader.getStringId(StringDecryptor.decryptToString(new byte[]{}, 237), false);
        extraAttrId = stringLoader.getStringId(StringDecryptor.decryptToString(new byte[]{}, 17), false);
        bgColorAttrId = stringLoader.getStringId(StringDecryptor.decryptToString(new byte[]{}, 244), false);
        frameAttrId = stringLoader.getStringId(StringDecryptor.decryptToString(new byte[]{}, 65), false);

        primaryTextAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 131), false);
        secondaryTextAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 89), false);
        fallbackTextAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{},  156), false);
        customTextAttrId = stringLoader.getStringId(StringDecryptor.decryptToString(new byte[]{}, 83), false);
    }

    /**
     * Static accessor that the anonymous image-load callback in bindAd uses to reach the native
     * view.
     */
    public static NativeTextView getNativeView(AdTextView textView)
    {
        return textView.nativeView;
    }

    @Override
    public void onParseValueFinished(float factor)
    {
        super.onParseValueFinished(factor);

        // Gravity is mirrored for right-to-left layouts before it is translated into Android
        // Gravity flags below.
        if (isRtl())
        {
            mGravity = RtlHelper.resolveRtlGravity(mGravity);
        }

        nativeView.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(scaleTypeIndex));

        // A set maxEms overrides both pixel limits. Otherwise each limit that was given is scaled:
        // maxWidthPx 200 with mScaleFactor 1.5 gives setMaxWidth(300).
        if (maxEms != -1)
        {
            nativeView.setMaxEms(maxEms);
        }
        else
        {
            if (maxWidthPx != Integer.MAX_VALUE)
                nativeView.setMaxWidth((int) (maxWidthPx * mScaleFactor));

            if (maxHeightPx != Integer.MAX_VALUE)
                nativeView.setMaxHeight((int) (maxHeightPx * mScaleFactor));
        }

        // paddingPx, scaled by mScaleFactor, is passed as the size, with 0 as the first argument.
        nativeView.applyTextSize(0, paddingPx * mScaleFactor);
        nativeView.setBorderTopLeftRadius((int)(mBorderTopLeftRadius * mScaleFactor));
        nativeView.setBorderTopRightRadius((int)(mBorderTopRightRadius * mScaleFactor));
        nativeView.setBorderBottomLeftRadius((int)(mBorderBottomLeftRadius * mScaleFactor));
        nativeView.setBorderBottomRightRadius((int)(mBorderBottomRightRadius * mScaleFactor));
        nativeView.setTextColor(textColor);

        // textStyle bits: 1 bold, 2 italic, 4 underline, 8 strike-through
        int paintFlags = Paint.ANTI_ALIAS_FLAG;
        if ((textStyle & 1) != 0)
        {
            paintFlags |= Paint.FAKE_BOLD_TEXT_FLAG;
        }
        if ((textStyle & 8) != 0)
        {
            paintFlags |= Paint.STRIKE_THRU_TEXT_FLAG;
        }
        if ((textStyle & 4) != 0)
        {
            paintFlags |= Paint.UNDERLINE_TEXT_FLAG;
        }
        // Anti-aliasing is always on, and the other bits are OR-ed in. For example, textStyle 5
        // gives ANTI_ALIAS, FAKE_BOLD and UNDERLINE.
        nativeView.setPaintFlags(paintFlags);
        // Bit 2 goes through the typeface rather than a paint flag and requests
        // Typeface.BOLD_ITALIC.
        if ((textStyle & 2) != 0)
        {
            nativeView.applyTypeface(null, Typeface.BOLD_ITALIC);
        }

        // Zero, the default, leaves the native view's line count untouched.
        if (maxLines > 0)
        {
            nativeView.setLines(maxLines);
        }

        // ellipsizeMode indexes TruncateAt.values() in declaration order, so 0 selects START. The
        // default -1 leaves ellipsizing unchanged.
        if (ellipsizeMode >= 0)
        {
            nativeView.setEllipsize(TextUtils.TruncateAt.values()[ellipsizeMode]);
        }

        // Horizontal bits 1, 2 and 4 are tested in that order and only the first set bit is used;
        // vertical bits 8, 0x10 and 0x20 work the same way. For example, mGravity 0x21 becomes
        // LEFT | CENTER_VERTICAL, while 0x03 becomes LEFT only.
        int gravity = Gravity.NO_GRAVITY;

        if ((mGravity & 1) != 0)
        {
            gravity |= Gravity.LEFT;
        }
        else if ((mGravity & 2) != 0)
        {
            gravity |= Gravity.RIGHT;
        }
        else if ((mGravity & 4) != 0)
        {
            gravity |= Gravity.CENTER_HORIZONTAL;
        }

        if ((mGravity & 8) != 0)
        {
            gravity |= Gravity.TOP;
        }
        else if ((mGravity & 0x10) != 0)
        {
            gravity |= Gravity.BOTTOM;
        }
        else if ((mGravity & 0x20) != 0)
        {
            gravity |= Gravity.CENTER_VERTICAL;
        }

        nativeView.setGravity(gravity);
        // Extra spacing is passed before the multiplier.
        nativeView.applyLineSpacing(lineSpacingExtra, lineSpacingMultiplier);

        // A null or empty realText still goes through setRealText, as an empty string. Earlier
        // text is therefore replaced and null is never passed on.
        if (!TextUtils.isEmpty(realText))
        {
            setRealText(realText);
        }
        else
        {
            setRealText("");
        }
    }

    @Override
    public boolean setAttribute(int key, String value)
    {
        // Each overload first offers the key to the base class and handles it here only when that
        // call returns false.
        boolean ret = super.setAttribute(key, value);

        if (!ret)
        {
            if (3556653 == key)
            {
                // An expression value (Utils.isEL) is registered with mViewCache, with final
                // argument 2, instead of being stored. A plain value becomes realText directly.
                // The background image and the four candidate strings below use the same split.
                if (Utils.isEL(value))
                {
                    mViewCache.put(this, 3556653, value, 2);
                }
                else
                {
                    this.realText = value;
                }

                ret = true;
            }
            else if (-675792745 == key)
            {
                // Key -675792745 is accepted with no effect.
                ret = true;
            }
            else if (-1003668786 == key)
            {
                // This key and the next three are always handed to mViewCache with the raw string,
                // each with its own final argument. The same keys are also handled by the numeric
                // overloads.
                mViewCache.put(this, key, value, 1);
                ret = true;
            }
            else if (-1063571914 == key)
            {
                mViewCache.put(this, key, value, 3);
                ret = true;
            }
            else if (-1048634236 == key)
            {
                mViewCache.put(this, key, value, 8);
                ret = true;
            }
            else if (-515807685 == key)
            {
                mViewCache.put(this, key, value, 1);
                ret = true;
            }
            else if (bgImageAttrId == key)
            {
                if (Utils.isEL(value))
                {
                    mViewCache.put(this, key, value, 2);
                }
                else
                {
                    this.bgImageUrl = value;
                }

                ret = true;
            }
            else if (extraAttrId == key)
            {
                // An expression value is cached. A plain value is accepted but stored nowhere.
                if (Utils.isEL(value))
                {
                    mViewCache.put(this, key, value, 2);
                }

                ret = true;
            }
            else if (bgColorAttrId == key)
            {
                // The background color and frame strings are always cached. Their integer forms
                // are handled in setAttribute(int, int).
                mViewCache.put(this, key, value, 3);
                ret = true;
            }
            else if (frameAttrId == key)
            {
                mViewCache.put(this, key, value, 3);
                ret = true;
            }
            else if (primaryTextAttrId == key)
            {
                if (Utils.isEL(value))
                {
                    mViewCache.put(this, key, value, 2);
                }
                else
                {
                    this.primaryText = value;
                }
                ret = true;
            }
            else if (secondaryTextAttrId == key)
            {
                if (Utils.isEL(value))
                {
                    mViewCache.put(this, key, value, 2);
                }
                else
                {
                    this.secondaryText = value;
                }

                ret = true;
            }
            else if (fallbackTextAttrId == key)
            {
                if (Utils.isEL(value))
                {
                    mViewCache.put(this, key, value, 2);
                }
                else
                {
                    this.fallbackText = value;
                }

                ret = true;
            }
            else if (customTextAttrId == key)
            {
                if (Utils.isEL(value))
                {
                    mViewCache.put(this, key, value, 2);
                }
                else
                {
                    this.customText = value;
                }

                ret = true;
            }
        }

        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, int value)
    {
        // The rp variants convert with rp2px instead of Utils.dp2px. This form accepts only
        // padding, max height, max width and line height.
        boolean ret = super.setRPAttribute(key, value);

        if (!ret)
        {
            ret = true;

            if (-1003668786 == key)
            {
                paddingPx = rp2px(value);
            }
            else if(-906066005 == key)
            {
                maxHeightPx = rp2px(value);
            }
            else if (400381634 == key)
            {
                maxWidthPx = rp2px(value);
            }
            else if (-515807685 == key)
            {
                lineHeightPx = rp2px(value);
            }
            else
            {
                ret = false;
            }
        }

        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, float value)
    {
        // The float rp form accepts only padding and line height. Max width and max height must
        // arrive as integers.
        boolean ret = super.setRPAttribute(key, value);

        if (!ret)
        {
            ret = true;

            if (-1003668786 == key)
            {
                paddingPx = rp2px(value);
            }
            else if (-515807685 == key)
            {
                lineHeightPx = rp2px(value);
            }
            else
            {
                ret = false;
            }
        }

        return ret;
    }

    @Override
    public boolean setAttribute(int key, int value)
    {
        boolean ret = super.setAttribute(key, value);

        if (!ret)
        {
            // ret starts true and is reset only in the final else. Every listed key, including the
            // ignored frame key, therefore reports handled.
            ret = true;

            if (-1003668786 == key)
            {
                paddingPx = Utils.dp2px(value);
            }
            else if (-1063571914 == key)
            {
                textColor = value;
            }
            else if (-1048634236 == key)
            {
                textStyle = value;
            }
            else if (102977279 == key)
            {
                maxLines = value;
            }
            else if (1554823821 == key)
            {
                ellipsizeMode = value;
            }
            else if (506010071 == key)
            {
                // Any positive value enables HTML parsing in setRealText. Zero or a negative value
                // disables it.
                htmlEnabled = value > 0;
            }
            else if (-667362093 == key)
            {
                lineSpacingMultiplier = (float) value;
            }
            else if (-1118334530 == key)
            {
                lineSpacingExtra = (float) value;
            }
            else if (390232059 == key)
            {
                // This is applied to the native view immediately. maxLines, by contrast, waits for
                // onParseValueFinished and uses setLines.
                nativeView.setMaxLines(value);
            }
            else if (-515807685 == key)
            {
                lineHeightPx = Utils.dp2px(value);
            }
            else if (400381634 == key)
            {
                maxWidthPx = Utils.dp2px(value);
            }
            else if (-906066005 == key)
            {
                maxHeightPx = Utils.dp2px(value);
            }
            else if (-1081163577 == key)
            {
                maxEms = value;
            }
            else if (-1877911644 == key)
            {
                scaleTypeIndex = value;
            }
            else if (bgColorAttrId == key)
            {
                // Zero means unset here; bindAd then substitutes a decoded default color.
                bgColor = value;
            }
            else if (frameAttrId == key)
            {
                // ignore
            }
            else
            {
                ret = false;
            }
        }

        return ret;
    }

    @Override
    public boolean setAttribute(int key, float value)
    {
        boolean ret = super.setAttribute(key, value);

        if (!ret)
        {
            ret = true;

            if (-1003668786 == key)
            {
                // Float padding is rounded to whole dp before conversion, so 3.6 becomes 4. The
                // float line height below keeps its fraction.
                paddingPx = Utils.dp2px(Math.round(value));
            }
            else if (506010071 == key)
            {
                htmlEnabled = value > 0.0f;
            }
            else if (-667362093 == key)
            {
                lineSpacingMultiplier = value;
            }
            else if (-1118334530 == key)
            {
                lineSpacingExtra = value;
            }
            else if (-515807685 == key)
            {
                lineHeightPx = Utils.dp2px(value);
            }
            else
            {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Called from onParseValueFinished and from bindAd. htmlEnabled, lineHeightPx and mScaleFactor
     * are read at call time, so later changes to them only show on the next call.
     */
    public void setRealText(String realText)
    {
        CharSequence text;

        if (htmlEnabled)
        {
            text = Html.fromHtml(realText);
        }
        else
        {
            text = realText;
        }

        // 支持行高设置

        if (!Float.isNaN(lineHeightPx))
        {
            if (lineHeightText == null)
            {
                lineHeightText = new NativeText.VVLineHeightSpannableStringBuilder();
            }

            // The line height is scaled at this point: 20 px at factor 2 gives 40.
            lineHeightText.setContent(text, lineHeightPx * mScaleFactor);
            nativeView.setText(lineHeightText);
        }
        else
        {
            // 原样输出
            nativeView.setText(text);
        }
    }

    /**
     * Returns without changes when the ad data or the construction context is missing.
     */
    public void bindAd(AdData adData)
    {
        if (adData == null || mContext == null)
        {
            return;
        }

        Context context = mContext.forViewConstruction();

        if (context == null)
        {
            return;
        }

        String text = "";
        // States 1, 2 and 4 map straight to the primary, secondary and custom text. State 3
        // prefers the config title when canUseVivoFeature allows it and the title is non-empty,
        // and otherwise uses fallbackText. Any other state leaves the text empty.
        final int installState = AdInfoUtils2.getInstallState(context, adData);

        if (installState == 1)
        {
            text = primaryText;
        }
        else if (installState == 2)
        {
            text = secondaryText;
        }
        else if (installState == 3)
        {
            AdConfig config = adData.getAdConfig();

            if (AdInfoUtils2.canUseVivoFeature(config))
            {
                if (config != null)
                {
                    String title = config.getTitleValue();

                    if (!TextUtils.isEmpty(title))
                    {
                        text = title;
                    }
                }
            }

            if (com.vivo.advv.TextUtils.isEmpty(text))
            {
                text = fallbackText;
            }
        }
        else if (installState == 4)
        {
            text = customText;
        }

        // Stored so that the next onParseValueFinished shows the same text again.
        this.realText = text;

        // Captured into finals for the anonymous callback, which may run after the fields change.
        final String bgImage = bgImageUrl;
        final int fallbackColor = bgColor == 0 ? ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 145)) : bgColor;

        // Without an image URL the solid color is applied at once. With a URL, the color is
        // applied only if loading fails. A successful load first clears the solid color with 0 and
        // then sets the bitmap or the file data.
        if (com.vivo.advv.TextUtils.isEmpty(bgImage))
        {
            nativeView.setTvBg(fallbackColor);
        }
        else
        {
            ImageLoader.getInstance().load(bgImage, new ImageLoadCallback2()
            {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap)
                {
                    super.onBitmapLoaded(url, bitmap);
                    getNativeView(AdTextView.this).setTvBg(0);
                    getNativeView(AdTextView.this).setPicBg(bitmap);
                }

                @Override
                public void onFileLoaded(String url, byte[] data, File file)
                {
                    super.onFileLoaded(url, data, file);
                    getNativeView(AdTextView.this).setTvBg(0);
                    getNativeView(AdTextView.this).setPicBgData(data, file);

                }

                @Override
                public void onFail(VivoAdError error)
                {
                    getNativeView(AdTextView.this).setTvBg(fallbackColor);
                }
            });
        }

        // The text is set right away and does not wait for the background image.
        setRealText(text);
    }

    public static class TextViewBuilder implements ViewBase.IBuilder
    {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache)
        {
            return new AdTextView(context, viewCache);
        }
    }

}
