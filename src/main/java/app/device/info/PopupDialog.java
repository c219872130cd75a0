/*
 * Builds a full-screen, transparent dialog from a layout resource looked up by name at runtime.
 * The layout holds a content panel, an image above it, two action buttons and a close button. The
 * constructor runs setupLayout, which inflates the layout, finds each view by resource name,
 * orders two panels by a stored mode, and sizes the content and image for landscape or portrait.
 * Click handlers installed there read the three listener fields when clicked, so listeners set
 * later through the setters take effect without re-registering. The close handler also dismisses
 * the dialog.
 */
package app.device.info;

import com.vivo.mobilead.util.DensityUtil2;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog2;
import app.sdk.util.PrefsStore;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class PopupDialog extends Dialog {
    /**
     * Read at click time by the handlers from setupLayout; null means a click on that view does
     * nothing beyond its built-in behaviour.
     */
    public View.OnClickListener firstListener = null;
    public View.OnClickListener secondListener = null;
    public View.OnClickListener closeListener = null;
    public LinearLayout contentLayout;
    public ImageView imageView;
    public View firstButton;
    public View secondButton;
    public ImageView closeButton;
    public LinearLayout topPanel;
    public LinearLayout bottomPanel;
    public int topPanelId;
    public int bottomPanelId;
    /**
     * Read from PrefsStore with default 0; 0 puts the bottom panel under the top panel, 1 puts the
     * top panel under the bottom panel, and any other value keeps the order given in the inflated
     * layout.
     */
    public int layoutMode;

    public PopupDialog(Context context) {
        super(context);
        // Every view field is assigned here, so the setters below depend on this call having
        // reached the inflate branch.
        setupLayout(context);
    }

    public void setFirstListener(View.OnClickListener listener) {
        // Passing null hides the first button with GONE, so it takes no space, instead of leaving
        // a button that does nothing.
        firstButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        firstListener = listener;
    }


    public void setCloseListener(View.OnClickListener listener) {
        // Unlike the two action buttons, the close button stays visible when this is null, and
        // clicking it still dismisses the dialog.
        closeListener = listener;
    }


    public void setSecondListener(View.OnClickListener listener) {
        secondButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        secondListener = listener;
    }

    public void setupLayout(Context context) {

        // Resolves the layout resource id by name against the host package, so the dialog needs no
        // compiled-in R class.
        int popupLayout = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 7),
                StringDecoder.decode(new byte[]{}, 210), context.getPackageName());

        layoutMode = PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 95),
                StringDecryptor.decode(new byte[]{}, 33), 0);

        // All view lookups, sizing and window setup happen only inside this branch.
        if (popupLayout != -1) {
            RelativeLayout viewLayout = (RelativeLayout) LayoutInflater.from(context).inflate(popupLayout, null);

            int contentId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 166),
                    StringDecryptor.decode(new byte[]{}, 182), context.getPackageName());
            int imageId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 225),
                    StringDecoder.decode(new byte[]{}, 30), context.getPackageName());
            contentLayout = (LinearLayout) viewLayout.findViewById(contentId);
            imageView = (ImageView) viewLayout.findViewById(imageId);

            firstButton = viewLayout.findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 218),
                    StringDecryptor.decode(new byte[]{}, 41), context.getPackageName()));
            secondButton = viewLayout.findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 210),
                    StringDecryptor.decode(new byte[]{}, 25), context.getPackageName()));
            closeButton = (ImageView) viewLayout.findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 135),
                    StringDecoder.decode(new byte[]{}, 230), context.getPackageName()));

            topPanelId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 111),
                    StringDecoder.decode(new byte[]{}, 17), getContext().getPackageName());
            bottomPanelId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 42),
                    StringDecoder.decode(new byte[]{}, 114), getContext().getPackageName());

            topPanel = (LinearLayout) viewLayout.findViewById(topPanelId);
            bottomPanel = (LinearLayout) viewLayout.findViewById(bottomPanelId);
            // Both modes build fresh params, which replaces any rules or margins the panel had in
            // the XML and stacks it 20dp below the other panel.
            if (layoutMode == 0) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.BELOW, topPanelId);
                layoutParams.topMargin = DensityUtil2.dpToPx(context, 20);
                bottomPanel.setLayoutParams(layoutParams);
            } else if (layoutMode == 1) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.BELOW, bottomPanelId);
                layoutParams.topMargin = DensityUtil2.dpToPx(context, 20);
                topPanel.setLayoutParams(layoutParams);
            }
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The fade runs on the clicked close view just before the dialog is dismissed.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
                    animator.setDuration(300);
                    animator.start();
                    if (closeListener != null) {
                        closeListener.onClick(view);
                    }
                    // Dismissal comes after the caller's close listener, so that listener runs
                    // while the dialog is still showing.
                    PopupDialog.this.dismiss();
                }
            });

            firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (firstListener != null) {
                        firstListener.onClick(view);
                    }
                }
            });

            secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secondListener != null) {
                        secondListener.onClick(view);
                    }
                }
            });

            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Reads the current display size so the orientation check below uses the actual screen
            // at construction time.
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;

            // Fixed sizes of 60dp for the image strip and 340dp for the content panel, converted
            // to pixels for the current density.
            int imageViewHeight = DensityUtil2.dpToPx(context, 60);
            int contentLayoutHeight = DensityUtil2.dpToPx(context, 340);

            // Debug log of the computed content height and the screen dimensions.
            String logMessage = StringDecryptor.decode(new byte[]{}, 175) + contentLayoutHeight
                    + StringDecryptor.decode(new byte[]{}, 110) + widthPixels
                    + StringDecryptor.decode(new byte[]{}, 230) + heightPixels;
            AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 90), logMessage);

            // 判断屏幕方向
            if (widthPixels > heightPixels) {
                // 横屏处理
                int limitedHeight = Math.min(contentLayoutHeight, heightPixels);
                // In landscape the content is limited by the screen height. For example, at
                // density 2 on a 1920x1080 screen: limitedHeight = min(680, 1080) = 680 and size =
                // 680 - 120 = 560, so the content becomes 560 wide by 540 high (560 - 20).
                int size = limitedHeight - imageViewHeight;
                RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(size, size - DensityUtil2.dpToPx(context, 10));
                // The negative bottom margin equal to the image height shifts the centred content
                // downward, leaving room for the image placed above it.
                contentLayoutParams.bottomMargin = imageViewHeight * -1;
                contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);// 水平且垂直居中
                contentLayout.setLayoutParams(contentLayoutParams);

                String logMessage1 = StringDecoder.decode(new byte[]{}, 31) + limitedHeight;
                AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 90), logMessage1);
                String logMessage2 = StringDecoder.decode(new byte[]{}, 246) + imageViewHeight;
                AppLog2.logDebugTagged(StringDecryptor.decode(new byte[]{}, 251), logMessage2);

                int padding = DensityUtil2.dpToPx(context, 70);
                // The image width is the limited height minus 70dp on each side; in the density-2
                // example that is 680 - 280 = 400px.
                RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(limitedHeight - padding * 2, imageViewHeight);
                // The negative bottom margin pulls the image 34dp down so it overlaps the top edge
                // of the content panel.
                imageViewParams.bottomMargin = DensityUtil2.dpToPx(context, -34);
                imageViewParams.topMargin = DensityUtil2.dpToPx(context, 10);
                imageViewParams.addRule(RelativeLayout.ABOVE, contentId);
                imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageView.setLayoutParams(imageViewParams);

                int size1 = DensityUtil2.dpToPx(context, 40);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size1, size1);
                // In landscape the close button is a 40dp square placed to the right of the image,
                // 10dp from it and 18dp from the top.
                layoutParams.addRule(RelativeLayout.RIGHT_OF, imageId);
                layoutParams.leftMargin = DensityUtil2.dpToPx(context, 10);
                layoutParams.topMargin = DensityUtil2.dpToPx(context, 18);
                closeButton.setLayoutParams(layoutParams);
            } else {
                int padding = DensityUtil2.dpToPx(context, 30);
                // In portrait the content spans the full width minus 30dp on each side, at the
                // fixed 340dp height, centred on the screen.
                RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentLayoutHeight);
                contentParams.rightMargin = padding;
                contentParams.leftMargin = padding;
                contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(contentParams);

                padding = DensityUtil2.dpToPx(context, 70);
                RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageViewHeight);
                imgParams.rightMargin = padding;
                imgParams.leftMargin = padding;
                // The image is inset 70dp on each side and overlaps the content top by 22dp. No
                // close-button params are set in this branch, so it keeps its XML placement.
                imgParams.bottomMargin = DensityUtil2.dpToPx(context, -22);
                imgParams.addRule(RelativeLayout.ABOVE, contentId);
                imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageView.setLayoutParams(imgParams);
            }

            // requestWindowFeature must come before setContentView; calling it after content is
            // set throws.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(viewLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            Window window2 = getWindow();
            if (window2 != null) {
                // Clearing the dim flag, setting a zero dim amount and using a fully transparent
                // background leave only the inflated views visible over the app.
                window2.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                // Removing decor padding and making the window fill the screen lets the
                // RelativeLayout rules position against the whole display.
                window2.getDecorView().setPadding(0, 0, 0, 0);
                window2.setBackgroundDrawable(new ColorDrawable(0));
                window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window2.setDimAmount(0);
            }
        }
    }

    /**
     * The three static accessors give other code the listener currently stored on a given dialog,
     * which may be null.
     */
    public static View.OnClickListener getCloseListener(app.device.info.PopupDialog dialog) {
        return dialog.closeListener;
    }

    public static View.OnClickListener getSecondListener(app.device.info.PopupDialog dialog) {
        return dialog.secondListener;
    }

    public static View.OnClickListener getFirstListener(app.device.info.PopupDialog dialog) {
        return dialog.firstListener;
    }
}
