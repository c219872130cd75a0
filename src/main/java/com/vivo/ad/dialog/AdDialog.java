/*
 * Base for a transparent, untitled ad dialog whose card is assembled in code: the constructor
 * stores the ad data, builds the layout and then attaches the ad helper view to cardView. The card
 * is a vertical column of a small close control, subclass content and a large close button. It can
 * sit beside a column of three tags that open a feedback dialog with the chosen index.
 * setLayoutState and the current orientation decide which close control shows and how far the tags
 * sit from the top. A PositionListener receives the card's on-screen rectangle when the dialog is
 * shown.
 */
package com.vivo.ad.dialog;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.ui.click.hook.DialogViewBinder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.adapter.AdTargetHelper;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdDetail2;
import com.vivo.ad.view.FeedbackDialog;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.listener.ShowListenerWrapper;
import com.vivo.mobilead.unified.base.callback.AdActionListener;
import com.vivo.mobilead.unified.base.view.click.InteractiveAdWidget;
import com.vivo.mobilead.util.AdRules;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.AssetDrawables;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.DisplayUtils;

public abstract class AdDialog extends Dialog implements DialogInterface.OnShowListener {

    public AdData adModel;
    public AdDetail2 adInfo;
    public String posId;
    public AdActionListener adListener;
    public DialogCallback callback;
    public int adType;
    public AdParams adParams;
    public AdTargetHelper adView;
    public RenderInfo renderInfo;
    public View labelView;

    public LinearLayout contentLayout;

    private Button closeSmallButton;
    private FrameLayout closeContainer;

    public Button closeButton;

    private android.content.DialogInterface.OnDismissListener dismissListener;
    private android.content.DialogInterface.OnShowListener showListener;
    public PositionListener positionListener;

    /**
     * Either 0 or 1; selects the close-control arrangement in updateCloseButton, and any other
     * value leaves the views unchanged.
     */
    private int layoutState = 0;
    /**
     * Top margins in dp for the tag column. portraitMargin is also used in state 1 for both
     * orientations; landscapeMargin is used only for state 0 in landscape.
     */
    private float portraitMargin = 20;
    private float landscapeMargin = 45;

    public InteractiveAdWidget cardView;
    public RelativeLayout rootLayout;

    public TextView extraText;
    public TextView titleText;
    public TextView descText;
    public TextView tagText;
    public TextView sourceText;
    public TextView phoneText;
    public TextView actionText;
    public TextView infoText;
    public TextView lastText;
    private LinearLayout optionsLayout;
    /**
     * Index of the tag last tapped (0, 1 or 2 in display order), handed to the feedback dialog.
     */
    public int selectedOption;
    /**
     * Shared by the small close container and the large close button, so both close the dialog the
     * same way.
     */
    public View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public AdDialog(Context context, AdData adData, AdDetail2 info, DialogCallback callback,
                    String posId, AdActionListener adActionListener, AdParams adParams, int adType) {
        super(context, android.R.style.Theme_Dialog);
        this.adType = adType;
        this.adParams = adParams;
        adModel = adData;
        this.posId = posId;
        this.adInfo = info;
        this.callback = callback;
        this.adListener = adActionListener;
        // Touches outside the card do not dismiss; the close controls are the way out.
        setCanceledOnTouchOutside(false);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        // Transparent window background and no title, so only the built card is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setFeatureDrawableAlpha(0, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Order matters: buildContent runs buildAdContent, which has to set cardView before
        // loadAdView adds the ad helper view to it.
        buildContent();
        loadAdView(adData, context);
    }

    // the views are filled once the loaded pictures are there, not from the constructor
    public void setRenderInfo(RenderInfo info) {
        // Each call runs initViews again, so the subclass fills its views from the latest info.
        renderInfo = info;
        initViews();
    }

    /**
     * Static bridge so the anonymous tag listeners can reach the package-private
     * showFeedbackDialog.
     */
    public static void showDetail(AdDialog dialog) {
        dialog.showFeedbackDialog();
    }

    private View buildOptionsLayout() {
        // Column top margin is 20 dp in portrait and 10 dp in landscape; setOptionsTopMargin later
        // replaces it.
        int margin = DensityUtil2.dipToPx(getContext(), 20);
        if (Configuration.ORIENTATION_LANDSCAPE == DensityUtil2.getOrientation(getContext())) {
            margin = DensityUtil2.dipToPx(getContext(), 10);
        }
        optionsLayout = new LinearLayout(getContext());
        optionsLayout.setOrientation(LinearLayout.VERTICAL);
        // The column is 16 dp wide and gets its own id so the card can be placed to its right.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(DensityUtil2.dipToPx(getContext(), 16), ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.topMargin = margin;
        optionsLayout.setLayoutParams(params1);
        optionsLayout.setId(AdViewUtils.generateViewId());
        float d4 = DensityUtil2.dipToPx(getContext(), 3);
        // GradientDrawable reads radii as four x/y pairs clockwise from top-left. Only the left
        // corners are rounded by 3 dp, and the right edge stays square against the card.
        float[] radii = new float[]{d4, d4, 0, 0, 0, 0, d4, d4};
        int padding = DensityUtil2.dipToPx(getContext(), 3);
        TextView textView1 = new TextView(getContext());
        textView1.setText(StringDecoder.decryptToString(new byte[]{}, 94));
        textView1.setId(AdViewUtils.generateViewId());
        textView1.setTextColor(Color.parseColor(StringDecryptor.decryptToString(new byte[]{}, 162)));
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textView1.setPadding(padding, padding, padding, padding);
        int color = Color.parseColor(StringDecryptor.decryptToString(new byte[]{}, 5));
        textView1.setBackground(createRoundedBackground(color, radii));
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView2 = new TextView(getContext());
        textView2.setText(StringDecryptor.decryptToString(new byte[]{}, 61));
        textView2.setTextColor(Color.parseColor(StringDecryptor.decryptToString(new byte[]{}, 243)));
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textView2.setPadding(padding, padding, padding, padding);
        int color2 = Color.parseColor(StringDecoder.decryptToString(new byte[]{}, 118));
        textView2.setBackground(createRoundedBackground(color2, radii));
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.topMargin = DensityUtil2.dipToPx(getContext(), 4);
        TextView textView3 = new TextView(getContext());
        textView3.setText(StringDecryptor.decryptToString(new byte[]{}, 47));
        textView3.setTextColor(Color.parseColor(StringDecryptor.decryptToString(new byte[]{}, 143)));
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textView3.setPadding(padding, padding, padding, padding);
        int color3 = Color.parseColor(StringDecoder.decryptToString(new byte[]{}, 110));
        textView3.setBackground(createRoundedBackground(color3, radii));
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params4.topMargin = DensityUtil2.dipToPx(getContext(), 4);
        optionsLayout.addView(textView1, params2);
        optionsLayout.addView(textView2, params3);
        optionsLayout.addView(textView3, params4);
        // The column is added to rootLayout before the card, which buildContent lays out relative
        // to it.
        rootLayout.addView(optionsLayout);
        // Each tag records its index, reports the ad status and opens the feedback dialog. The
        // index must be set before showDetail, which passes it on.
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOption = 1;
                AdReportUtil.reportAdStatus(adModel, posId);
                AdDialog.showDetail(AdDialog.this);
            }
        });
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOption = 0;
                AdReportUtil.reportAdStatus(adModel, posId);
                AdDialog.showDetail(AdDialog.this);
            }
        });
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOption = 2;
                AdReportUtil.reportAdStatus(adModel, posId);
                AdDialog.showDetail(AdDialog.this);
            }
        });
        return optionsLayout;
    }

    private void buildContent() {
        rootLayout = new RelativeLayout(getContext());
        // The card is fixed at 266.67 dp wide and wraps its height.
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(DensityUtil2.dipToPx(getContext(), 266.67f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        boolean optionsEnabled = AdRules.isOptionsEnabled(adModel);
        // When the ad allows the tag column, it is built first and the card is placed to its
        // right.
        if (optionsEnabled) {
            View view = buildOptionsLayout();
            cardParams.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
            cardParams.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
            cardParams.addRule(RelativeLayout.RIGHT_OF, view.getId());
        }
        rootLayout.addView(contentLayout, cardParams);
        // Add order sets the vertical order inside the card: small close control on top, then
        // subclass content, then the large close button.
        buildSmallCloseButton();
        buildAdContent();
        buildCloseButton();
    }

    void showFeedbackDialog() {
        // The feedback dialog's show and dismiss are forwarded to onShowStateChanged as true and
        // false, so subclasses can react while it is open.
        FeedbackDialog preDialog = new FeedbackDialog(getContext(), adModel, posId);
        preDialog.setListener(new FeedbackDialog.DialogStateListener() {
            @Override
            public void dismiss() {
                onShowStateChanged(false);
            }

            @Override
            public void onShow() {
                onShowStateChanged(true);
            }
        });
        preDialog.setSelectedOption(selectedOption);
        preDialog.show();
    }

    /**
     * Large 33 dp close button centred 27 dp below the content; updateCloseButton later swaps or
     * moves it.
     */
    public void buildCloseButton() {
        closeButton = new Button(getContext());
        Drawable closeDrawable = AssetDrawables.createDrawable(getContext(), StringDecoder.decryptToString(new byte[]{},
                204));
        closeButton.setBackgroundDrawable(closeDrawable);
        int size = DensityUtil2.dipToPx(getContext(), 33);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.topMargin = DensityUtil2.dipToPx(getContext(), 27);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        closeButton.setLayoutParams(layoutParams);
        contentLayout.addView(closeButton);
        DialogViewBinder.bindView(closeButton, this);
        closeButton.setOnClickListener(dismissClickListener);
    }

    public void buildSmallCloseButton() {
        // A 15.33 dp icon sits right-centred inside a 25 dp frame. The icon button itself is not
        // clickable, so taps land on the larger frame, which carries the dismiss listener.
        FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(DensityUtil2.dipToPx(getContext(), 15.33f), DensityUtil2.dipToPx(getContext(), 15.33f));
        frameParam.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        closeSmallButton = new Button(getContext());
        closeSmallButton.setClickable(false);
        Drawable drawable = AssetDrawables.createDrawable(getContext(), StringDecryptor.decryptToString(new byte[]{}, 157));
        closeSmallButton.setBackgroundDrawable(drawable);
        closeSmallButton.setLayoutParams(frameParam);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(DensityUtil2.dipToPx(getContext(), 25),
                DensityUtil2.dipToPx(getContext(), 25));
        layoutParam.gravity = Gravity.RIGHT;
        closeContainer = new FrameLayout(getContext());
        closeContainer.setLayoutParams(layoutParam);
        closeContainer.addView(closeSmallButton);
        contentLayout.addView(closeContainer);
        closeContainer.setOnClickListener(dismissClickListener);
    }

    /**
     * Builds fresh layout params each time rather than editing the old ones. In state 0, portrait
     * shows the large button 27 dp below and hides the small one, while landscape shows only the
     * small one. In state 1 the large button always shows, 27 dp below in portrait or 13 dp in
     * landscape.
     */
    public void updateCloseButton() {
        int size = DensityUtil2.dipToPx(getContext(), 33);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        int orientation = DensityUtil2.getOrientation(getContext());
        if (layoutState == 0) {
            if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                layoutParams.topMargin = DensityUtil2.dipToPx(getContext(), 27);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                closeButton.setLayoutParams(layoutParams);
                closeButton.setVisibility(View.VISIBLE);
                closeContainer.setVisibility(View.GONE);
                setOptionsTopMargin(portraitMargin);
            } else {
                closeContainer.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                setOptionsTopMargin(landscapeMargin);
            }
        } else if (layoutState == 1) {
            closeButton.setVisibility(View.VISIBLE);
            closeContainer.setVisibility(View.GONE);
            if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                layoutParams.topMargin = DensityUtil2.dipToPx(getContext(), 27);
            } else {
                layoutParams.topMargin = DensityUtil2.dipToPx(getContext(), 13);
            }
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            closeButton.setLayoutParams(layoutParams);
            setOptionsTopMargin(portraitMargin);
        }
    }

    public void setDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void setShowListener(OnShowListener onShowListener) {
        showListener = onShowListener;
    }

    /**
     * Applies immediately; updateCloseButton relies on the close controls the constructor already
     * built.
     */
    public void setLayoutState(int state) {
        layoutState = state;
        updateCloseButton();
    }

    /**
     * Empty hook subclasses may override; nothing in this class calls it.
     */
    public void onDismissStateChanged(boolean state) {

    }

    public void onShowStateChanged(boolean changed) {

    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Reports only when both a listener and the card exist and both lookups return at least
        // two values. Right and bottom are the corner values added to the top-left: location (100,
        // 200) with corner (300, 150) reports (100, 200, 400, 350).
        if (positionListener != null && cardView != null) {
            int[] location = DisplayUtils.getViewLocationOnScreen(cardView);
            int[] corner = DisplayUtils.getVisibleRectCorner(cardView);
            if (location != null && location.length > 1 && corner != null && corner.length > 1) {
                positionListener.onPositionChanged(dialog, location[0], location[1], corner[0] + location[0], corner[1] + location[1]);
            }
        }
    }

    public abstract void buildAdContent();

    public abstract void initViews();

    /**
     * Creates the ad helper view once, pinned to the card's top right. Later calls pass a fresh
     * builder to update, so the existing view is reused. The builder takes whichever show and
     * dismiss listeners are stored at call time.
     */
    public void loadAdView(AdData adData, Context context) {
        AdTargetHelper.Builder builder = new AdTargetHelper.Builder(context, adData, posId);
        builder.setShowListener(showListener);
        builder.setDismissListener(dismissListener);
        if (adView == null) {
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            adView = builder.build();
            adView.setId(AdViewUtils.generateViewId());
            cardView.addView(adView, adParams);
        } else {
            adView.update(builder);
        }
    }

    /**
     * Also installs this dialog, wrapped, as the Dialog's show listener, replacing any
     * OnShowListener set earlier with setOnShowListener.
     */
    public void setPositionListener(PositionListener listener) {
        this.positionListener = listener;
        this.setOnShowListener(new ShowListenerWrapper<>(this));
    }

    /**
     * Returns a new drawable on each call, so the three tags never share one; radii are already in
     * pixels.
     */
    public Drawable createRoundedBackground(int color, float[] radii) {
        GradientDrawable backgroudDrawable = new GradientDrawable();
        backgroudDrawable.setColor(color);
        backgroudDrawable.setCornerRadii(radii);
        return backgroudDrawable;
    }

    /**
     * Does nothing when the ad disallows tags or the column was never built. The margin is given
     * in dp and converted here.
     */
    public void setOptionsTopMargin(float margin) {
        if (!AdRules.isOptionsEnabled(adModel)) {
            return;
        }
        if (optionsLayout != null) {
            RelativeLayout.LayoutParams parentParam = (RelativeLayout.LayoutParams) optionsLayout.getLayoutParams();
            parentParam.topMargin = DensityUtil2.dipToPx(getContext(), margin);
            optionsLayout.setLayoutParams(parentParam);
        }
    }

    /**
     * Receives the dialog and the card's screen rectangle as computed in onShow.
     */
    public interface PositionListener {
        public void onPositionChanged(DialogInterface dialog, int x, int y, int x2, int y2);
    }
}
