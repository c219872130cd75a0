/*
 * Builds a vertical ad info card: a 50dp icon, a centered row of name, size and count text, a
 * colored one-line title and an action button, all inside a rounded clickable container, with a
 * permission dialog added below them when data is bound. The constructor only creates and styles
 * the views, and setAdData later fills them from an AdData, loading the icon asynchronously and
 * posting the result to the UI thread. onInterceptTouchEvent records the coordinates of each
 * ACTION_UP so that clicks on the container or the icon can be reported with them.
 * setLayoutOrientation switches between a full-width and a fixed-width card on the next layout,
 * and a one-shot pre-draw listener applies model-based icons once per attach using whatever adData
 * is bound at that moment.
 */
package com.vivo.mobilead.unified.base.view.reward;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdDetail2;
import com.vivo.ad.model.AdMaterialItem;
import com.vivo.ad.nativeview.AdImageUtil;
import com.vivo.mobilead.unified.base.callback.OnAdWidgetClickListener;
import com.vivo.ad.view.AdDialog;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.view.PermissionDialog;
import com.vivo.mobilead.unified.base.view.click.AdClickFrameView;
import com.vivo.mobilead.unified.base.view.click.ClickableBaseView;
import com.vivo.mobilead.unified.base.view.click.ClickableLinearLayout;
import com.vivo.mobilead.util.AdInfoUtils2;
import com.vivo.mobilead.util.AdRules;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.IntentUtils;
import com.vivo.mobilead.util.AdIconHelper;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback2;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;
import java.util.List;

/**
 * 广告信息卡片整体实现
 */
public class AdInfoCardView extends LinearLayout {

    /**
     * Bound by setAdData and read by the click handlers, the pre-draw listener and
     * updateTitleSpan; it stays null until setAdData runs, so clicks before then pass null along.
     */
    private AdData adData = null;
    private AdDialog.PermissionListener permissionListener;
    /**
     * Holds every child in order from top to bottom: icon, info row, title, button and finally the
     * permission dialog; it must exist before the init methods run because each one adds to it.
     */
    private ClickableLinearLayout container = null;
    /**
     * Gets onAdClick with area code 4 from the container and the icon, and onActionClick with code
     * 3 from the action button; while it is null, clicks are dropped.
     */
    private OnAdWidgetClickListener btnListener;

    private AdClickFrameView imageView; // 应用icon

    private LinearLayout infoRow;// 应用信息布局

    private TextView nameView; //应用名称

    private TextView sizeView;

    private TextView countView;

    private TextView titleView;

    private ClickableBaseView actionButton; // 行动按钮
    private PermissionDialog permissionDialog;

    /**
     * Layout mode read in onLayout: 0 gives a full-width container with an 18dip title, 1 gives a
     * 233dp container with a 16dip title, and any other value leaves both unchanged.
     */
    private int orientation = 0;
    /**
     * Title text shown by updateTitleSpan; setAdData replaces it with the first button's text, and
     * updateTitleSpan replaces it again when the ad's app is installed.
     */
    private String adText = StringDecoder.decryptToString(new byte[]{}, 103);

    /**
     * Marks where the title's color changes; updateTitleSpan appends it when it is missing and
     * colors the two characters that start at its position separately.
     */
    private String separator = StringDecoder.decryptToString(new byte[]{}, 28);

    /**
     * rawX and rawY are screen coordinates and touchX and touchY are relative to this card, taken
     * from the last ACTION_UP that passed through onInterceptTouchEvent; until the first tap they
     * are all 0.
     */
    public int rawX, rawY, touchX, touchY;

    public AdInfoCardView(@NonNull Context context) {
        this(context, null);
    }

    public AdInfoCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdInfoCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener removes itself on its first pre-draw, so adding it again on each attach
        // makes the icon setup run once for every attach.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing it on detach covers the case where the view leaves the window before its first
        // draw, so the listener does not stay on the tree observer.
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_UP is recorded, and the event is still handed to super, so interception
        // behaves exactly as in LinearLayout.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) ev.getRawX();
            rawY = (int) ev.getRawY();
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            getViewTreeObserver().removeOnPreDrawListener(this);
            // Reads nameView's current text, so the result depends on whether setAdData ran before
            // this first draw.
            AdIconHelper.setIconsByModel(getContext(), adData, nameView, String.valueOf(nameView.getText()), actionButton, container);
            return true;
        }
    };

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Changing containerLp.width does not remeasure by itself, so the new width takes effect
        // on the next measure pass; setLayoutOrientation's requestLayout and later layouts supply
        // that pass.
        if (container != null && container.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams containerLp = (LinearLayout.LayoutParams) container.getLayoutParams();
            if (orientation == 0) {
                containerLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            } else if (orientation == 1) {
                containerLp.width = DensityUtil2.dp2px(getContext(), 233);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        }
    }

    private void initViews() {
        // Gives the card a generated id so that it can be referenced from outside.
        setId(AdViewUtils.generateViewId());
        container = new ClickableLinearLayout(getContext());

        // 返回值未使用
        DensityUtil2.dp2px(getContext(), 199.33333F);
        LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        containerLp.gravity = Gravity.CENTER;

        int containerPadding = DensityUtil2.dp2px(getContext(), 15.0F);
        // The 15dp padding is on the outer card, so it surrounds the rounded container rather than
        // its children.
        setPadding(containerPadding, containerPadding, containerPadding, containerPadding);
        container.setLayoutParams(containerLp);
        container.setOrientation(VERTICAL);
        container.setBackground(AdImageUtil.createBackgroundDrawable(getContext(), 16.0F, StringDecoder.decryptToString(new byte[]{}, 244)));
        addView(container);
        // The call order fixes the vertical order inside the container: icon, info row, title,
        // then button.
        initImageView();
        initTextViews(getContext());
        initTitleView();
        initActionButton();
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click is reported only when a listener is set and AdTypeUtils.isBit1Enabled
                // accepts the bound data.
                if (btnListener != null && AdTypeUtils.isBit1Enabled(adData)) {
                    int clkArea = AdRequestUrls.AdCallback.DEFAULT_AREA;
                    // If AdConfig.create or the NativeManager calls throw, the empty AdConfig is
                    // kept and the click is still reported.
                    AdConfig clickInfo = new AdConfig();
                    try{
                        clickInfo =  AdConfig.create(rawX, rawY, touchX, touchY, false, clkArea).setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
                    } catch (Exception e) {

                    }
                    btnListener.onAdClick(adData, clickInfo, 4);
                }
            }
        });

        // The dialog is created here so that setPermissionDialogListener can configure it early,
        // but it is only added to the container in setAdData.
        permissionDialog = new PermissionDialog(getContext());
    }

    private void initActionButton() {
        actionButton = new ClickableBaseView(getContext());

        // The button is 41.33dp tall, rounded to whole pixels, with 10dp above and below and 15dp
        // on each side.
        int buttonHeight = DensityUtil2.dp2pxRounded(getContext(), 41.33F);
        LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                buttonHeight);
        int onerp = DensityUtil2.dp2px(getContext(), 10.0F);
        int fourerp = DensityUtil2.dp2px(getContext(), 15.0F);

        buttonLp.topMargin = onerp;
        buttonLp.leftMargin = fourerp;
        buttonLp.rightMargin = fourerp;
        buttonLp.bottomMargin = onerp;
        container.addView(actionButton, buttonLp);
        actionButton.setOnAWClickListener(new OnAdWidgetClickListener() {
            @Override
            public void onClick(View view, AdConfig clickInfo) {
                // The button forwards only when a listener, bound data and click info are all
                // present; unlike the container and the icon, it does not check isBit1Enabled.
                if ((btnListener != null && adData != null && clickInfo != null)) {
                    btnListener.onActionClick(adData, clickInfo, 3);
                }

            }
        });
    }

    /**
     * Must be called at most once, because each call adds permissionDialog to the container and
     * ViewGroup.addView throws when the child already has a parent.
     */
    public void setAdData(AdData data) {
        this.adData = data;

        if (imageView != null){
            // The image is requested using the string that AdInfoUtils2.getPackageName returns for
            // the data.
            ImageLoader.getInstance().load(AdInfoUtils2.getPackageName(adData), new ImageLoadCallback2(){
                @Override
                public void onLoaded(String imageUrl, Bitmap bitmap) {
                    // The result is posted to the view's queue so that imageView is changed on the
                    // UI thread; a null bitmap leaves the current image in place.
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (bitmap != null){
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }

                @Override
                public void onGifLoaded(String gifUrl, final byte[] gifBytes, final File gifFile) {
                    super.onGifLoaded(gifUrl, gifBytes, gifFile);
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // The GIF is applied when either the bytes or the file is present;
                            // when both are null, nothing changes.
                            if (gifBytes != null || gifFile != null) {
                                imageView.setGifRoundWithOverlayColor(ColorUtil.parseColor(StringDecryptor.decryptToString(new byte[]{}, 170)));
                                imageView.setGifData(gifBytes, gifFile);
                            }
                        }
                    });
                }
            });
        }


        // Only app ads fill the info row; for other ads the three text views stay empty, and if
        // any step throws, the texts already set are kept.
        if (AdRules.isAppAd(adData)) {
            try {
                AdDetail2 appStore = adData.getPlayInfo();
                if (appStore != null) {
                    nameView.setText(appStore.getTitle());
                    sizeView.setText(StringDecoder.decryptToString(new byte[]{}, 90) + appStore.getChannel());
                    // Uses integer division of a long, so a timestamp of 5,000,000 shows as 4882
                    // followed by the suffix.
                    countView.setText(appStore.getTimestamp() / 1024L + StringDecoder.decryptToString(new byte[]{}, 236));
                }
            } catch (Exception e) {

            }
        }
        // The button takes its label from the data and then refreshes its state before the color,
        // background, size and bold face below are applied.
        actionButton.setText(data);
        actionButton.refreshState();
        actionButton.setTextColor(Color.parseColor(StringDecoder.decryptToString(new byte[]{}, 150)));
        // Without secondary info the button gets a gradient with corner value 30 and two fixed
        // colors; otherwise the secondary info string itself is passed to createRoundDrawable.
        if (TextUtils.isEmpty(AdInfoUtils2.getSecondaryInfo(data))) {
            actionButton.setBackground(AdImageUtil.createGradientDrawable(getContext(), 30, StringDecoder.decryptToString(new byte[]{}, 203), StringDecryptor.decryptToString(new byte[]{}, 128)));
        } else {
            actionButton.setBackground(AdImageUtil.createRoundDrawable(getContext(), 30, AdInfoUtils2.getSecondaryInfo(data)));
        }
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        actionButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // Only the first button entry counts, and only if its text is non-empty; otherwise the
        // title keeps the text it was given at construction.
        if (data != null && data.getConfig() != null && data.getConfig().getButtons() != null) {
            List<AdMaterialItem> buttonMetas = data.getConfig().getButtons();
            if (buttonMetas != null && buttonMetas.size() > 0) {
                AdMaterialItem adMeta1 = buttonMetas.get(0);
                if (adMeta1 != null && adMeta1.getText() != null && !adMeta1.getText().isEmpty()) {
                    adText = adMeta1.getText();
                    // Rebuilds the title with the new text, though updateTitleSpan may override it
                    // again when the app is installed.
                    updateTitleSpan();
                }
            }
        }

        // A screen orientation of 1 passes true to bindData and any other value passes false.
        if (DensityUtil2.getScreenOrientation(getContext()) == 1) {
            permissionDialog.bindData(data, true, "");
        } else {
            permissionDialog.bindData(data, false, "");
        }
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.bottomMargin = DensityUtil2.dp2px(getContext(), 13.0F);
        // The dialog goes last, so it sits below the action button with a 13dp bottom margin.
        container.addView(permissionDialog, layoutParams);
    }

    public void setBtnClick(OnAdWidgetClickListener btnClick) {
        this.btnListener = btnClick;
    }

    private void initTextViews(Context context) {
        nameView = new TextView(context);
        sizeView = new TextView(context);
        countView = new TextView(context);
        // All three info texts are 13dip; the name is capped at 5 ems and the size at 9 ems, each
        // on one line ending in an ellipsis, while the count has no width limit.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

        nameView.setMaxLines(1);
        nameView.setMaxEms(5);
        nameView.setEllipsize(TextUtils.TruncateAt.END);

        sizeView.setMaxLines(1);
        sizeView.setMaxEms(9);
        sizeView.setEllipsize(TextUtils.TruncateAt.END);

        nameView.setTextColor(Color.parseColor(StringDecoder.decryptToString(new byte[]{}, 162)));
        sizeView.setTextColor(Color.parseColor(StringDecoder.decryptToString(new byte[]{}, 25)));
        countView.setTextColor(Color.parseColor(StringDecryptor.decryptToString(new byte[]{}, 198)));

        LayoutParams appLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        appLp.rightMargin = DensityUtil2.dp2px(context, 5.0F);
        LayoutParams countLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        countLp.rightMargin = DensityUtil2.dp2px(context, 5.0F);
        infoRow = new LinearLayout(context);
        // nameView and sizeView share one params object, so both get a 5dp right margin, and any
        // later change to appLp would affect both.
        infoRow.addView(nameView, appLp);
        infoRow.addView(sizeView, appLp);
        infoRow.addView(countView);
        infoRow.setOrientation(HORIZONTAL);
        infoRow.setGravity(Gravity.CENTER);
        LayoutParams infoRowLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        infoRowLp.gravity = Gravity.CENTER;
        infoRowLp.topMargin = DensityUtil2.dp2px(getContext(), 10.0F);
        if (container != null) {
            container.addView(infoRow, infoRowLp);
        }
    }

    /**
     * Runs before any data is bound, so updateTitleSpan skips its installed-app branch here and
     * shows the initial adText.
     */
    private void initTitleView() {
        titleView = new TextView(getContext());

        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.gravity = Gravity.CENTER;
        titleLp.topMargin = DensityUtil2.dp2px(getContext(), 10.0F);
        titleView.setLayoutParams(titleLp);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        // A single fixed line with an ellipsis keeps the card's height steady whatever the length
        // of the title text.
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(DensityUtil2.dp2px(getContext(), 10), 0,
                DensityUtil2.dp2px(getContext(), 10), 0);

        updateTitleSpan();
        container.addView(titleView, titleLp);
    }

    private void initImageView() {
        // A 50dp square icon with 12dp passed to AdClickFrameView and a 15dp top margin; it scales
        // with FIT_XY, so the bitmap is stretched to fill that square.
        imageView = new AdClickFrameView(getContext(), DensityUtil2.dp2px(getContext(), 12));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        int imageWidth = DensityUtil2.dp2px(getContext(), 50);
        LayoutParams imageLp = new LayoutParams(imageWidth,
                imageWidth);
        imageLp.gravity = Gravity.CENTER;
        imageLp.topMargin = DensityUtil2.dp2px(getContext(), 15);
        if (container != null) {
            container.addView(imageView, imageLp);
        }

        // Same reporting as the container: area code 4, the recorded touch coordinates, and an
        // empty AdConfig if building the click info throws.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btnListener != null && AdTypeUtils.isBit1Enabled(adData)) {
                    int clkArea = AdRequestUrls.AdCallback.DEFAULT_AREA;
                    AdConfig clickInfo = new AdConfig();
                    try{
                        clickInfo =  AdConfig.create(rawX, rawY, touchX, touchY, false, clkArea).setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
                    } catch (Exception e) {

                    }
                    btnListener.onAdClick(adData, clickInfo, 4);
                }
            }
        });
    }


    private void updateTitleSpan() {
        // When the app named by the play info is installed and a config exists, the title text is
        // replaced, and the first button entry of the shared AdData is changed in place to type 10
        // with new text, so later readers of that list see the change.
        if (adData != null && adData.getPlayInfo() != null && adData.getConfig() != null && IntentUtils.isAppInstalled(getContext(), adData.getPlayInfo().getAppPackage())) {
            adText = StringDecoder.decryptToString(new byte[]{}, 97);
            List<AdMaterialItem> buttonMetas = adData.getConfig().getButtons();
            if (buttonMetas != null && buttonMetas.size() > 0) {
                AdMaterialItem adMeta1 = buttonMetas.get(0);
                if (adMeta1 != null && adMeta1.getText() != null && !adMeta1.getText().isEmpty()) {
                    adMeta1.setType(10);
                    adMeta1.setText(StringDecoder.decryptToString(new byte[]{}, 60));
                }
            }
        }
        // Appending the separator when it is missing guarantees that indexOf finds it below.
        if (!adText.contains(separator)) {
            adText += separator;
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder(adText);

        int index = adText.indexOf(separator);
        if (index != -1) {
            // Three spans cover the text before the separator, the two characters starting at the
            // separator, and the rest; with 10 characters and the separator at index 6, they cover
            // 0–6, 6–8 and 8–10.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decryptToString(new byte[]{}, 241))), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decryptToString(new byte[]{}, 24))), index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decryptToString(new byte[]{}, 237))), index + 2, adText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            titleView.setText(spannableString);
        }

    }

    public void setLayoutOrientation(int orientation) {
        // Relayout is requested only when the value changes, and onLayout then applies the
        // matching width and title size.
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    /**
     * The listener is forwarded straight to the dialog, which the constructor has already created.
     */
    public void setPermissionDialogListener(AdDialog.PermissionListener listener) {
        this.permissionListener = listener;
        if (permissionDialog != null) {
            permissionDialog.setPermissionDialogListener(listener);
        }
    }

}
