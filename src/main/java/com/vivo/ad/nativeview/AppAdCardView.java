/*
 * Builds a vertically stacked, centered ad card entirely in code. From top to bottom it shows a
 * 60dp clickable icon, a single-line title, a two-line description, a hidden message line, and a
 * horizontal row of star rating, download count and app size separated by thin dividers. Every
 * child is created once in initViews, and the public setters only change text, images, rating or
 * visibility on those stored children. Callers fill the card after construction. showMessage swaps
 * the description for the message line, and the rating row can be hidden without collapsing its
 * space.
 */
package com.vivo.ad.nativeview;

import app.crypto.util.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.AdConfig;
import com.vivo.ad.view.StarRatingView;
import com.vivo.mobilead.unified.base.callback.OnAdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.click.AdClickFrameView;
import com.vivo.mobilead.util.AssetDrawables;
import com.vivo.mobilead.util.DensityUtil2;

import java.io.File;

public class AppAdCardView extends LinearLayout {

    private AdClickFrameView iconView;
    private LayoutParams titleParams;
    private TextView titleView;
    private LayoutParams descParams;
    private TextView descView;
    private LayoutParams ratingParams;
    private LinearLayout ratingRow;
    private StarRatingView ratingBar;
    private TextView downloadCountView;
    private TextView appSizeView;
    private LayoutParams buttonParams;
    private TextView messageView;

    public AppAdCardView(Context context) {
        this(context, null);
    }

    public AppAdCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so each instance builds its child views once, right
     * after the superclass has applied attrs and defStyle.
     */
    public AppAdCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);


        // icon
        iconView = new AdClickFrameView(context,
                DensityUtil2.dp2px(context, 16));
        // The icon is a fixed 60dp square with no margin, so it sits at the top of the stacked
        // column.
        LayoutParams iconParams = new LayoutParams(DensityUtil2.dp2px(context, 60),
                DensityUtil2.dp2px(context, 60));
        iconView.setLayoutParams(iconParams);


        // titleView
        titleView = new TextView(context);
        // The title wraps its content but is capped at 181dp and kept to a single line with an end
        // ellipsis, so long titles are cut rather than wrapped. Its size is in sp, so it follows
        // the user's font scale.
        titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtil2.dp2px(context, 17);
        titleView.setLayoutParams(titleParams);
        titleView.setMaxWidth(DensityUtil2.dp2px(context, 181));
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setIncludeFontPadding(false);
        titleView.setTypeface(Typeface.create(StringDecoder.decode(new byte[]{}, 13),  Typeface.NORMAL));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        titleView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{},     129)));


        // descView
        descView = new TextView(context);
        descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.topMargin = DensityUtil2.dp2px(context, 10);
        descView.setLayoutParams(descParams);
        // Unlike the title, this size is given in raw pixels computed from 15dp, so it does not
        // follow the user's font scale. The text is capped at two centered lines within 260dp and
        // drawn at 70% opacity.
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil2.dp2px(context, 15));
        descView.setMaxLines(2);
        descView.setMaxWidth(DensityUtil2.dp2px(context, 260));
        descView.setAlpha(0.7f);
        descView.setGravity(Gravity.CENTER);
        descView.setIncludeFontPadding(false);
        descView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{},    186)));


        // ratingRow
        ratingRow = new LinearLayout(context);
        ratingRow.setOrientation(LinearLayout.HORIZONTAL);
        ratingRow.setGravity(Gravity.CENTER_VERTICAL);
        ratingParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ratingParams.topMargin = DensityUtil2.dp2px(context, 10);
        ratingRow.setLayoutParams(ratingParams);

        // ratingBar
        ratingBar = new StarRatingView(context);

        View line1 = new View(context);
        View line2 = new View(context);
        // Both dividers share this one LayoutParams instance, so editing it later changes both.
        // Each divider is a 1dp by 8dp bar with 8dp on either side.
        LayoutParams lineParams = new LayoutParams(DensityUtil2.dp2px(context, 1), DensityUtil2.dp2px(context, 8));
        lineParams.leftMargin = DensityUtil2.dp2px(context, 8);
        lineParams.rightMargin = DensityUtil2.dp2px(context, 8);
        line1.setLayoutParams(lineParams);
        line1.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{},     150)));
        line2.setLayoutParams(lineParams);
        line2.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{},     148)));

        // downloadCountView
        downloadCountView = new TextView(context);
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil2.dp2px(context, 15));
        downloadCountView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{},     25)));
        Drawable drawable = AssetDrawables.loadDrawable(context, StringDecoder.decode(new byte[]{},     41));
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
            // first. The minimum width and intrinsic height are passed through dp2px; for example,
            // a width of 12 becomes dp2px(context, 12) pixels. If loading returns null, the count
            // shows with no icon and no extra padding.
            drawable.setBounds(0, 0,
                    DensityUtil2.dp2px(context, drawable.getMinimumWidth()),
                    DensityUtil2.dp2px(context, drawable.getIntrinsicHeight()));
            downloadCountView.setCompoundDrawables(null, null, drawable, null);
            downloadCountView.setCompoundDrawablePadding(DensityUtil2.dp2px(context, 4));
        }

        // appSizeView
        appSizeView = new TextView(context);
        appSizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil2.dp2px(context, 15));
        appSizeView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{},     211)));

        // Adding order is the left-to-right order on screen: stars, divider, download count,
        // divider, size.
        ratingRow.addView(ratingBar);
        ratingRow.addView(line1);
        ratingRow.addView(downloadCountView);
        ratingRow.addView(line2);
        ratingRow.addView(appSizeView);

        // button
        buttonParams = new LayoutParams(DensityUtil2.dp2px(context, 200),
                DensityUtil2.dp2px(context, 41));
        buttonParams.topMargin = DensityUtil2.dp2px(context, 20);


        // Adding order fixes the vertical order: icon, title, description, then the message line
        // inserted by createMessageView, and last the rating row. Because of this, the message
        // appears in the description's place when showMessage hides the description.
        addView(iconView);
        addView(titleView);
        addView(descView);
        createMessageView();
        addView(ratingRow);
    }

    private void createMessageView() {
        messageView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = com.vivo.mobilead.util.DensityUtil2.dp2px(getContext(), 10);
        messageView.setLayoutParams(layoutParams);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        messageView.setLines(1);
        messageView.setEllipsize(TextUtils.TruncateAt.END);
        messageView.setTypeface(Typeface.DEFAULT_BOLD);
        messageView.setPadding(com.vivo.mobilead.util.DensityUtil2.dp2px(getContext(), 10), 0,
                com.vivo.mobilead.util.DensityUtil2.dp2px(getContext(), 10), 0);
        // Starts GONE, so it takes no space until showMessage reveals it.
        messageView.setVisibility(GONE);
        addView(messageView, layoutParams);
    }

    public TextView getDescView() {
        return descView;
    }

    public TextView getTvTitle() {
        return titleView;
    }

    public void setAppSize(long appSize) {
        try {
            // Divides by 1024 with integer division, dropping any remainder, then appends a
            // decoded suffix; for example, 5,000,000 becomes 4882. Any exception while building or
            // setting the text is ignored, and the previous text stays in place.
            appSizeView.setText((long) (appSize / 1024) + StringDecoder.decode(new byte[]{}, 7));
        } catch (Exception e) {
        }
    }

    public void setDesc(String
            desc) {
        descView.setText(desc);
    }

    public void setDownloadCount(String
            downloadCount) {
        downloadCountView.setText(downloadCount);
    }

    public void setIcon(Bitmap
            icon) {
        iconView.setImageBitmap(icon);
    }

    public void setIconClick(final OnAdWidgetClickListener
            listener) {
        // A null listener leaves any earlier listener on the icon unchanged. Otherwise the given
        // listener is wrapped and receives the clicked view and ad config unchanged.
        if (listener != null && iconView != null) {
            iconView.setOnADWidgetClickListener(new OnAdWidgetClickListener() {
                @Override
                public void onClick(View view, AdConfig adConfig) {
                    listener.onClick(view, adConfig);
                }
            });
        }
    }

    public void setLlScoreState(boolean
            show) {
        // Hiding uses INVISIBLE rather than GONE, so the row keeps its height and the views above
        // it do not shift.
        if (show) {
            this.ratingRow.setVisibility(View.VISIBLE);
        } else {
            this.ratingRow.setVisibility(View.INVISIBLE);
        }
    }

    public void setScore(float score) {
        // The score goes straight to the star view with no range check here.
        ratingBar.setRating(score);
    }

    public void setTitle(String
            title) {
        titleView.setText(title);
    }

    /**
     * The message replaces the description: the description becomes GONE and the message shows in
     * its slot. No method here makes the description visible again.
     */
    public void showMessage(SpannableStringBuilder message) {
        messageView.setText(message);
        messageView.setVisibility(VISIBLE);
        descView.setVisibility(GONE);
    }

    public void loadIcon(byte[] urlCode, File cacheImgFile) {
        // Passes the encoded URL bytes and cache file to the icon frame view unchanged.
        iconView.loadImage(urlCode, cacheImgFile);
    }

    /**
     * Same effect as setLlScoreState(false): the row keeps its space while hidden.
     */
    public void hideRatingRow() {
        ratingRow.setVisibility(INVISIBLE);
    }
}
