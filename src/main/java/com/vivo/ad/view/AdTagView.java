package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.util.DensityUtil2;

/**
 * The small "ad" mark on an ad: the advertiser's logo followed by the tag text, on a background.
 */
public class AdTagView extends LinearLayout {

    private final ImageView logoView;
    private final TextView textView;

    public AdTagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 3 dp padding left and right only; the logo is a 12 dp square.
        int padding = DensityUtil2.dp2px(context, 3.0f);
        setPadding(padding, 0, padding, 0);
        logoView = new ImageView(context);
        // GONE, so until setTagData brings a logo it takes no room and the text starts at the
        // padding.
        logoView.setVisibility(View.GONE);
        int logoSize = DensityUtil2.dp2px(context, 12.0f);
        addView(logoView, new LayoutParams(logoSize, logoSize));
        textView = new TextView(context);
        textView.setSingleLine();
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTagBackground(Drawable background) {
        setBackground(background);
    }

    /** Tag text size in dp and colour. */
    public void setTagTextStyle(int sizeDp, int color) {
        // Dip units do not follow the user's font scale, unlike sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        textView.setTextColor(color);
    }

    /**
     * Shows the logo (none: hidden) and the tag text, in textColor when one is given. What the
     * last flag selects is not said by the code's one caller (it passes false); it is not used.
     */
    public void setTagData(Bitmap logo, String text, String textColor, boolean flag) {
        if (logo != null) {
            logoView.setImageBitmap(logo);
            logoView.setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.GONE);
        }
        textView.setText(text);
        // A colour given here overrides the one from setTagTextStyle; null or empty keeps it.
        // Color.parseColor throws on a string it cannot parse.
        if (!TextUtils.isEmpty(textColor)) {
            textView.setTextColor(Color.parseColor(textColor));
        }
    }
}
