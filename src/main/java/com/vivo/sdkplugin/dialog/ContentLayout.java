/*
 * Builds the SDK dialogs' view tree in code, with no layout resources. The view stacks vertically
 * on a white rounded card: a centred title, the body text, and a row of two equal-width buttons.
 * Sizes are given in dp and sp and converted to pixels against the display's density. Callers fill
 * and wire the views through the getters, and can size the dialog window with
 * getDefaultLayoutParams.
 */
package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The SDK dialogs' layout, made in code: a title, the text, and a row with a left and a right
 * button (the DEFAULT style has the right one only).
 */
public class ContentLayout extends LinearLayout {

    public enum LayoutStyle {
        /**
         * Both buttons are shown.
         */
        TWO_BUTTONS,
        /**
         * The left button is hidden, so only the right one is shown.
         */
        DEFAULT
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public ContentLayout(Context context) {
        // Without a style, both buttons are shown.
        this(context, LayoutStyle.TWO_BUTTONS);
    }

    public ContentLayout(Context context, LayoutStyle style) {
        super(context);
        setOrientation(VERTICAL);
        int padding = dp(16);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        // The rounded white shape replaces any background, so the dialog's card look comes from
        // here.
        setBackground(background);
        titleView = text(context, 18);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView = text(context, 15);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = dp(12);
        addView(contentView, contentParams);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        leftButton = text(context, 16);
        rightButton = text(context, 16);
        leftButton.setGravity(Gravity.CENTER);
        rightButton.setGravity(Gravity.CENTER);
        // The right button alone is coloured, which sets it apart as the main action.
        rightButton.setTextColor(Color.rgb(0x41, 0x6d, 0xf6));
        // Width 0 with weight 1 each splits the row evenly. When the left button is GONE, it takes
        // no space and the right button gets the whole row.
        buttons.addView(leftButton, new LayoutParams(0, dp(44), 1));
        buttons.addView(rightButton, new LayoutParams(0, dp(44), 1));
        if (style == LayoutStyle.DEFAULT) {
            leftButton.setVisibility(View.GONE);
        }
        LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(16);
        addView(buttons, buttonParams);
    }

    private TextView text(Context context, int sp) {
        TextView view = new TextView(context);
        // The sizes are in sp, so they follow the user's font scale as well as the density.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.DKGRAY);
        return view;
    }

    private int dp(float value) {
        // Converts dp to pixels, and the cast truncates. For example, on a display with density
        // 2.0, dp(16) gives 32 pixels and dp(8.3) gives 16.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        // The dialog is 300 dp wide and as tall as its contents need.
        return new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }
}
