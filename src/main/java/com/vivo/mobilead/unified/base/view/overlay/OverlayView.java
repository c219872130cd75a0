/*
 * Builds a full-screen ad overlay from four views made once in the constructor: a white cover, an
 * H5View, an ad tag in the top-left and a skip button in the top-right. attach adds them to a
 * RelativeLayout in that order, so later views draw above earlier ones, and starts the H5 load
 * only when the H5View is first added. detach removes all four views. resume, pause, setFrom and
 * destroy pass through to the H5View, and setAdTag and setSkipClickListener set up the tag and the
 * button.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import app.crypto.util.TextCodec;
import app.crypto.util.StringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.DensityUtil2;

public class OverlayView {

    /**
     * Full-size white view placed beneath the H5 content.
     */
    private View coverView;

    private H5View h5View;

    /**
     * Added to the parent only when attach is called with hasCloseBtn true.
     */
    private TextView skipButton;

    private String buttonText;

    private AdTagView tagView;

    public OverlayView(Context context) {
        // Must be set before initViews, which copies it into the skip button's text.
        buttonText = TextCodec.decode(new byte[]{}, 4);
        initViews(context);
    }

    private void initViews(Context context) {
        RelativeLayout.LayoutParams coverLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        coverView = new View(context);
        coverView.setBackgroundColor(Color.WHITE);
        coverView.setLayoutParams(coverLayoutParams);
        RelativeLayout.LayoutParams h5LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        h5View = new H5View(context);
        h5View.setLayoutParams(h5LayoutParams);
        skipButton = new TextView(context);
        GradientDrawable btnGD = new GradientDrawable();
        btnGD.setShape(GradientDrawable.RECTANGLE);
        // Fill and stroke colors come from decoded strings; Color.parseColor throws
        // IllegalArgumentException if a string is not a valid color.
        btnGD.setColor(Color.parseColor(TextCodec.decode(new byte[]{}, 62)));
        btnGD.setStroke(1, Color.parseColor(TextCodec.decode(new byte[]{}, 45)));
        btnGD.setCornerRadius(DensityUtil2.dp2px(context, 12.67F));
        skipButton.setText(buttonText);
        skipButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        skipButton.setGravity(Gravity.CENTER);
        skipButton.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 189)));
        skipButton.setBackground(btnGD);
        // The button is a fixed 54.67 x 25.33 dp box, pinned to the parent's top-right corner.
        int width = DensityUtil2.dp2px(context, 54.67f);
        int height = DensityUtil2.dp2px(context, 25.33f);
        RelativeLayout.LayoutParams skipBtnParams = new RelativeLayout.LayoutParams(width, height);
        skipBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        skipBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // An orientation value of 1 gives a 20 dp right margin; any other value gives 24.66 dp.
        if (DensityUtil2.getOrientation(context) == 1) {
            skipBtnParams.rightMargin = DensityUtil2.dp2px(context, 20.0F);
        } else {
            skipBtnParams.rightMargin = DensityUtil2.dp2px(context, 24.66f);
        }
        skipBtnParams.topMargin = DensityUtil2.dip2px(context, 19.33f);
        skipButton.setLayoutParams(skipBtnParams);
        tagView = new AdTagView(context);
        GradientDrawable tagGD = new GradientDrawable();
        tagGD.setShape(GradientDrawable.RECTANGLE);
        tagGD.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 12)));
        tagGD.setStroke(1, Color.parseColor(TextCodec.decode(new byte[]{}, 208)));
        tagGD.setCornerRadius(DensityUtil2.dp2px(context, 3.0F));
        tagView.setTagBackground(tagGD);
        tagView.setTagTextStyle(10, -1);
        // The tag wraps its content and sits 20 dp from the left and 25 dp from the top of the
        // parent.
        RelativeLayout.LayoutParams tagLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tagLayoutParams.leftMargin = DensityUtil2.dip2px(context, 20.0F);
        tagLayoutParams.topMargin = DensityUtil2.dip2px(context, 25.0F);
        tagView.setLayoutParams(tagLayoutParams);
    }

    /**
     * Only the H5View's membership is checked, so a parent holding the other views without the
     * H5View reports false; a null parent also gives false.
     */
    public boolean isAttached(RelativeLayout parent) {
        if (parent == null) {
            return false;
        }
        return h5View != null && parent.indexOfChild(h5View) >= 0;
    }

    public void resume() {
        if (h5View != null) {
            h5View.resume();
        }
    }

    public void pause() {
        if (h5View != null) {
            h5View.pause();
        }
    }

    /**
     * Turns on smart H5 mode before handing over the data; there is no null check because the
     * constructor always creates h5View.
     */
    public void setData(AdData adData, String clickArea, BackUrlInfo backUrlInfo, int from, int type) {
        h5View.setSmartH5(true);
        h5View.setData(adData, clickArea, backUrlInfo, from, type);
    }

    public void setFrom(int from) {
        if (h5View != null) {
            h5View.setFrom(from);
        }
    }

    /**
     * Each add is guarded by indexOfChild, so repeated calls add no duplicates. The add order sets
     * the z-order: cover, H5View, tag, then the skip button on top.
     */
    public void attach(RelativeLayout parent, boolean hasCloseBtn) {
        if (parent == null) {
            return;
        }
        if (parent.indexOfChild(coverView) < 0) {
            parent.addView(coverView);
        }
        if (parent.indexOfChild(h5View) < 0) {
            parent.addView(h5View);
            // The preload flag is reset and loading starts only when the H5View is newly added, so
            // a repeat attach to the same parent does not reload, but attaching again after detach
            // does.
            h5View.setPreloadFlag(0);
            h5View.startLoad();
        }
        if (parent.indexOfChild(tagView) < 0) {
            parent.addView(tagView);
        }
        if (hasCloseBtn) {
            if (parent.indexOfChild(skipButton) < 0) {
                parent.addView(skipButton);
            }
        } else {
            if (parent.indexOfChild(skipButton) >= 0) {
                parent.removeView(skipButton);
            }
        }
    }

    public void detach(RelativeLayout parent) {
        if (parent == null) {
            return;
        }
        // Removes all four views without checking membership first.
        parent.removeView(coverView);
        parent.removeView(h5View);
        parent.removeView(tagView);
        parent.removeView(skipButton);
    }

    public void setWebCallback(WebCallback webCallback) {
        h5View.setWebCallback(webCallback);
    }

    public void setAdTag(String logoUrl, String adTagText, String color) {
        if (tagView != null) {
            // The logo bitmap is looked up in DiskCache by logoUrl and passed to the tag together
            // with the text and color.
            tagView.setTagData(DiskCache.getInstance().getBitmap(logoUrl), adTagText, color, false);
        }
    }

    public void setSkipClickListener(View.OnClickListener listener) {
        if (skipButton != null) {
            skipButton.setOnClickListener(listener);
        }
    }

    public void destroy() {
        // Only the H5View is destroyed; the views stay in whatever parent they were attached to
        // until detach is called.
        if (h5View != null) {
            h5View.destroy();
        }
    }
}
