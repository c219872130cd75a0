/*
 * Builds the app-details panel for a reward ad. It is a vertical container holding an
 * AppAdCardView card and a ClickableBaseView action button, plus a secondary or tertiary info view
 * that one of three style methods adds. The host must call a style method before bindData, because
 * bindData only feeds secondView or thirdView if one already exists. bindData fills the card from
 * AdData, and bindHighlight later adds a coloured message. Touch coordinates saved in
 * dispatchTouchEvent are read by onClick, which packs them into an AdConfig for the background
 * listener. A one-shot pre-draw listener places icons once the view has been measured.
 */
package com.vivo.mobilead.unified.base.view.reward;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdDetail2;
import com.vivo.ad.model.AdMaterialItem;
import com.vivo.ad.nativeview.AdImageUtil;
import com.vivo.ad.nativeview.AppAdCardView;
import com.vivo.ad.view.AdDialog;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnAdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.SecondaryInfoView;
import com.vivo.mobilead.unified.base.view.TertiaryInfoView;
import com.vivo.mobilead.unified.base.view.UnifiedAdView;
import com.vivo.mobilead.unified.base.view.click.ClickableBaseView;
import com.vivo.mobilead.util.AdIconHelper;
import com.vivo.mobilead.util.AdInfoUtils2;
import com.vivo.mobilead.util.AdRules;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.IntentUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback2;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;
import java.util.List;

public class AppInfoView extends LinearLayout implements View.OnClickListener, S1View {
    private AppAdCardView appInfoView;
    private ClickableBaseView scrollView;
    private AdData adModel;
    private LinearLayout container;
    private SecondaryInfoView secondView;
    private TertiaryInfoView thirdView;
    private OnAdWidgetClickListener bgClickListener;
    private String title;
    /**
     * Screen-relative and view-relative coordinates of the last ACTION_UP, despite the down
     * prefix; onClick reads them when it builds the click AdConfig.
     */
    private int downX = 0;
    private int downY = 0;
    private int rawDownX = 0;
    private int rawDownY = 0;
    /**
     * Y of the last ACTION_DOWN seen by onTouchEvent, compared on ACTION_UP to tell a tap from a
     * drag.
     */
    private float touchY;
    /**
     * Marker that splits the highlight text into a leading and a trailing part in bindHighlight;
     * it is appended when the text lacks it.
     */
    private String separator = StringDecoder.decode(new byte[] { }, 154);
    /**
     * 1 selects bottom icon placement in the pre-draw pass and 2 selects side placement; only
     * showSecondStyle sets 2.
     */
    private int layoutMode = 1;

    private String iconKey = StringDecryptor.decryptToString(new byte[] { }, 235);
    private String titleKey = StringDecoder.decode(new byte[] { }, 113);

    private String buttonKey = StringDecoder.decode(new byte[] { }, 10);

    public AppInfoView(Context context) {
        this(context, null);
    }

    private void initViews() {
        // A generated id lets sibling views in a RelativeLayout host anchor to this panel; the
        // host may overwrite it.
        setId(AdViewUtils.generateViewId());
        // The whole panel is clickable, and taps that reach onClick go to the background listener.
        setOnClickListener(this);
        container = new LinearLayout(getContext());
        container.setOrientation(VERTICAL);
        // 设置 container 的布局参数：宽度和高度都填充父容器
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        container.setLayoutParams(layoutParams);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(container);
        appInfoView = new AppAdCardView(getContext());
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.addView(appInfoView, infoParams);
        // The button is added after the card so it sits below it; the style methods append further
        // views beneath.
        addScrollView(container);
    }

    /**
     * Landscape side-panel layout: adds a SecondaryInfoView 18dp below the button and switches to
     * side icon placement. It also pins the content to the bottom and limits the description to
     * one line of at most 247dp ending in an ellipsis.
     */
    public void showSecondStyle() {
        secondView = new SecondaryInfoView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil2.dp2px(getContext(), 18f);
        container.addView(secondView,params);
        layoutMode = 2;
        container.setGravity(Gravity.BOTTOM);

        Drawable background = AdImageUtil.createSidePanelBackground(getContext(), 16f, StringDecryptor.decryptToString(new byte[] { }, 192));
        setBackground(background);
        int inn = DensityUtil2.dp2px(getContext(), 23.3f);
        int footer = DensityUtil2.dp2px(getContext(), 16f);
        container.setPadding(inn, 0, inn, footer);

        TextView tvDesc = appInfoView.getDescView();
        if (tvDesc!=null) {
            // 设置最大宽度
            tvDesc.setMaxWidth(DensityUtil2.dp2px(getContext(), 247f));
            tvDesc.setEllipsize(TextUtils.TruncateAt.END);
            tvDesc.setSingleLine();
        }
        secondView.applySideStyle();
    }

    /**
     * Bottom-panel layout: adds a TertiaryInfoView with no extra margin and keeps bottom icon
     * placement. The container is padded 46.3dp on each side, 29.6dp on top and 16dp at the
     * bottom.
     */
    public void showThirdStyle() {
        thirdView = new TertiaryInfoView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.addView(thirdView,params);
        layoutMode = 1;
        container.setGravity(Gravity.BOTTOM);

        Drawable background = AdImageUtil.createBottomPanelBackground(getContext(), 16f, StringDecryptor.decryptToString(new byte[] { }, 145));
        setBackground(background);
        int inn = DensityUtil2.dp2px(getContext(), 46.3f);
        int header = DensityUtil2.dp2px(getContext(), 29.6f);
        int footer = DensityUtil2.dp2px(getContext(), 16f);
        container.setPadding(inn,header,inn,footer);
    }

    /**
     * Compact bottom layout: also adds a SecondaryInfoView but keeps bottom icon placement. It
     * pads 30dp on the sides and 18dp at the bottom, and limits the description to one line.
     */
    public void showCompactStyle() {
        secondView = new SecondaryInfoView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.addView(secondView,params);
        layoutMode = 1;
        container.setGravity(Gravity.BOTTOM);

        Drawable background = AdImageUtil.createBottomPanelBackground(getContext(), 16f, StringDecryptor.decryptToString(new byte[] { }, 24));
        setBackground(background);
        int inn = DensityUtil2.dp2px(getContext(), 30f);
        int footer = DensityUtil2.dp2px(getContext(), 18f);
        container.setPadding(inn, 0, inn, footer);

        // Edits the button's existing params in place, replacing the 21.3dp/18dp margins from
        // addScrollView with 17dp/14dp.
        LinearLayout.LayoutParams scrollParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        scrollParams.topMargin = DensityUtil2.dp2px(getContext(),17f);
        scrollParams.bottomMargin=DensityUtil2.dp2px(getContext(),14f);

        TextView tvDesc = appInfoView.getDescView();
        if (tvDesc!=null) {
            tvDesc.setMaxLines(1);
            tvDesc.setEllipsize(TextUtils.TruncateAt.END);
            tvDesc.setSingleLine();
        }
        secondView.applyCompactStyle();
    }

    public AppInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void addScrollView(LinearLayout container) {
        scrollView = new ClickableBaseView(getContext());
        scrollView.initClickState();
        // Scroll-to-click is off by default, so a swipe across the button does not count as a
        // click.
        scrollView.setScrollClcikEnable(false);//默认不可以滑动后点击
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scrollParams.topMargin = DensityUtil2.dp2px(getContext(),21.3f);
        scrollParams.bottomMargin = DensityUtil2.dp2px(getContext(),18f);
        container.addView(scrollView,scrollParams);

    }

    /**
     * The title starts as the ad description and, for app ads with play info, is replaced by the
     * play-info title. The final value is also kept for the pre-draw icon pass.
     */
    public void bindData(@NonNull AdData adData, String positionID) {
        this.adModel = adData;
        this.title = AdInfoUtils2.getAdDescription(adData);
        if (AdRules.isAppAd(adData)) {
            AdDetail2 playInfo = adData.getPlayInfo();
            if (playInfo != null) {
                this.title = playInfo.getTitle();
            }
        }
        String iconUrl = AdInfoUtils2.getIconUrl(adData);
        Bitmap bitmap=null;
        AdDetail2 playInfo = adData.getPlayInfo();
        String packageName = AdInfoUtils2.getPackageName(adData);
        // Package names with this suffix are loaded asynchronously through ImageLoader, and the
        // icon is set in a runnable posted to the UI thread, so setIcon below first receives null.
        // Otherwise the bitmap is read at once from DiskCache, keyed by the package name.
        if (!TextUtils.isEmpty(packageName)&&packageName.endsWith(StringDecryptor.decryptToString(new byte[] { }, 150))) {
            ImageLoader.getInstance().load(packageName, new ImageLoadCallback2() {
                @Override
                public void onLoaded(String imageUrl, byte[] data, File file) {
                    super.onLoaded(imageUrl, data, file);
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            appInfoView.loadIcon(data,file);
                        }
                    });
                }
            });
        }else {
            bitmap = DiskCache.getInstance().getBitmap(packageName);
        }
        appInfoView.setIcon(bitmap);
        appInfoView.setTitle(title);
        appInfoView.setDesc(iconUrl);


        // -1 means no rating. Without play info the value stays -1, so an app ad then hides its
        // score row; download count and size are set only when a rating exists.
        float rating = -1f;
        String desc="";
        long timestamp=0;
        if (playInfo!=null){
            rating = playInfo.getRating();
            desc = playInfo.getDescription2();
            timestamp = playInfo.getTimestamp();
        }


        if (AdRules.isAppAd(adData)) {
            //评分等设置
            if (rating == -1) {
                appInfoView.setLlScoreState(false);
            } else {
                appInfoView.setLlScoreState(true);
                appInfoView.setScore(rating);
                appInfoView.setDownloadCount(desc);
                appInfoView.setAppSize(timestamp);
            }
        }else {
            //非应用隐藏
            appInfoView.hideRatingRow();
        }
        setDownloadBtn(adData);
        // Bound only if a style method ran first; otherwise both views are null and skipped.
        if (secondView!=null){
            secondView.bindData(adData,true,positionID);
        }
        if (thirdView!=null){
            thirdView.bindData(adData,true,positionID);
        }
    }

    // 重写 dispatchTouchEvent 方法
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Coordinates are taken at ACTION_UP, so the click reports where the finger was lifted;
        // super still dispatches the event normally.
        if (ev.getAction() == MotionEvent.ACTION_UP) { //以up为准
            rawDownX=(int)ev.getRawX();
            rawDownY=(int)ev.getRawY();
            downX=(int)ev.getX();
            downY=(int)ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * View 被附加到窗口时回调该方法
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on every attach. The listener removes itself on its first pre-draw and is also
        // removed on detach.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onClick(View view) {
        if (bgClickListener != null) {
            // Coordinates come from the last up event recorded in dispatchTouchEvent.
            AdConfig clickInfo = AdConfig.create(rawDownX, rawDownY, downX, downY, false,AdRequestUrls.AdCallback.CLICK)
                    .withView(view);
            bgClickListener.onClick(view, clickInfo);
        }
    }

    /**
     * 获取PreDraw监听事件
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Removing itself first makes icon placement run once per attach, after layout, when
            // sizes are known.
            getViewTreeObserver().removeOnPreDrawListener(this);
            // layoutMode 1 gives BOTTOM and any other value gives SIDE.
            AdIconHelper.setAllIcons(getContext(), adModel, appInfoView.getTvTitle(), title, scrollView, AppInfoView.this, layoutMode == 1? AdImageUtil.IconPosition.BOTTOM: AdImageUtil.IconPosition.SIDE, 2);

            return true;
        }
    };

    /**
     * View布局的生命周期中从Window中移除时调用
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 处理滑动事件
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录初始触摸位置
                touchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A vertical move of more than 1px between down and up consumes the up without
                // calling super, so no click fires. For example, down at y=100 and up at y=102
                // gives 2 > 1 and the tap is dropped, while up at 101 passes through.
                if (Math.abs(event.getY() - touchY) > 1) return true;
                break;
        }

        return super.onTouchEvent(event);
    }

    public void setBgClick(OnAdWidgetClickListener listener) {
        this.bgClickListener =listener;
        // The card icon shares the background listener, so tapping it reports like a panel tap.
        if (appInfoView!=null) appInfoView.setIconClick(listener);
    }

    public void setDialogListener(AdDialog.DialogListener listener) {

    }

    public void setBtnClick(OnAdWidgetClickListener listener) {
        // The ClickableBaseView is used through its UnifiedAdView type, and the listener receives
        // the action button's clicks.
        UnifiedAdView unifiedAdView = scrollView;
        if (unifiedAdView!=null){
            unifiedAdView.setOnAWClickListener(listener);
        }
    }

    public void setDownloadBtn(AdData adData) {
        UnifiedAdView unifiedAdView = scrollView;
        if (unifiedAdView!=null){
            unifiedAdView.setText(adData);
        }
    }

    public void bindHighlight(AdData adData) {
        // Returns silently unless the config, materials, a first item and non-empty highlight text
        // all exist; only the first material item is used.
        if (adData.getConfig() == null || adData.getConfig().getMaterials() == null) {
            return;
        }
        List<AdMaterialItem> materialsList = adData.getConfig().getMaterials();
        if (materialsList == null || materialsList.size() <= 0) {
            return;
        }
        AdMaterialItem item = materialsList.get(0);
        if (item == null || item.getHighlightText() == null || item.getHighlightText().isEmpty()) {
            return;
        }
        String highlight = item.getHighlightText();
        //判断是否已经安装
        if (adData.getPlayInfo() != null && adData.getConfig() != null) {
            boolean installed = IntentUtils.isAppInstalled(getContext(),adData.getPlayInfo().getPackageName());
            // When the app is already installed, the highlight text is replaced and the first
            // material item is changed to action type 10 with new action text. Later readers of
            // that same item object see the change.
            if (installed) {
                highlight = StringDecryptor.decryptToString(new byte[] { }, 41);
                item.setActionType(10);
                item.setActionText(StringDecryptor.decryptToString(new byte[] { }, 135));
            }
        }
        // Guarantees that indexOf finds the separator, so the index check below passes. Example:
        // highlight "AB" without the separator becomes "AB" plus the separator, index is 2, and
        // the first span covers 0 to 2.
        if (!highlight.contains(separator)) {
            highlight=highlight+separator;
        }
        SpannableStringBuilder builder =  new SpannableStringBuilder(highlight);
        // 计算指定字符的索引
        int index = highlight.indexOf(separator);
        if (index!=-1) {
            // 设置前面的字体颜色
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[] { }, 5)));
            builder.setSpan(colorSpan1, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 设置分隔符的颜色
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[] { }, 163)));
            // The middle span covers the two characters starting at the separator, and the third
            // span runs from there to the end.
            builder.setSpan(colorSpan2, index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 设置后面的字体颜色
            ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(Color.parseColor(StringDecryptor.decryptToString(new byte[] { }, 187)));
            builder.setSpan(colorSpan3, index + 2, highlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            appInfoView.showMessage(builder);
        }
    }
}
