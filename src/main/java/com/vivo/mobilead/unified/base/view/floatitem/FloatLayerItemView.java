/*
 * Builds a horizontal ad widget: a fixed-size icon image on the left and, to its right, a frame
 * with a bitmap background holding a two-line centered caption. Both backgrounds are bitmaps
 * loaded from asset paths decoded during construction. A click anywhere on the view becomes an
 * AdConfig carrying the raw and local coordinates captured on the last finger lift, and it is
 * passed to the listener set through setDownloadListener. bindAdInfo uses the ad data to decide
 * whether the caption frame gets text or is hidden.
 */
package com.vivo.mobilead.unified.base.view.floatitem;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdDetail2;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnAdWidgetClickListener;
import com.vivo.mobilead.util.AdInfoUtils2;
import com.vivo.mobilead.util.AssetDrawables;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.IntentUtils;

/**
 * 带图标和描述文案的视图
 */
public class FloatLayerItemView extends LinearLayout implements S4View {

    /**
     * Left-hand image whose background and scale type are set. setScaleType relies on this field
     * having been created by the two-argument constructor.
     */
    private ImageView icon;
    /**
     * Caption frame. bindAdInfo hides it together with the caption whenever no text applies.
     */
    private ViewGroup container;
    private TextView titleView;

    /**
     * Screen-relative coordinates of the last ACTION_UP, read by the click listener to build the
     * click report.
     */
    private float touchRawX;
    private float touchRawY;

    /**
     * View-relative coordinates of the same ACTION_UP.
     */
    private float touchX;
    private float touchY;
    /**
     * Receives clicks. While it is null, clicks send nothing.
     */
    private OnAdWidgetClickListener downloadListener;

    private String encodedTextOne = StringDecoder.decode(new byte[]{}, 89);
    private String encodedTextTwo = StringDecoder.decode(new byte[]{}, 253);
    private String encodedTextThree = StringDecoder.decode(new byte[]{}, 103);

    public FloatLayerItemView(Context context) {
        this(context, null);
    }

    /**
     * The chained three-argument call runs first and only installs the click listener, so the
     * orientation and all child views come from this body.
     */
    public FloatLayerItemView(
            Context context,
            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        setOrientation(HORIZONTAL);

        String path = StringDecryptor.decryptToString(new byte[]{}, 249);
        icon = new ImageView(context);
        // The icon background is a bitmap loaded from the decoded asset path, sized 52 by 60
        // scaled dp.
        BitmapDrawable iconDrawable = new BitmapDrawable(context.getResources(), AssetDrawables.loadBitmap(context, path));
        icon.setBackground(iconDrawable);
        LayoutParams paramsBg = new LayoutParams(
                DensityUtil2.dp2pxScaled(context, 52),
                DensityUtil2.dp2pxScaled(context, 60)
        );
        addView(icon, paramsBg);

        FrameLayout frameLayout = new FrameLayout(context);
        // The 6 dp right padding keeps the caption off the frame's right edge. The frame is as
        // wide as its text and 60 scaled dp high, matching the icon.
        frameLayout.setPadding(0, 0, DensityUtil2.dp2px(context, 6),
                0);
        container = frameLayout;
        path = StringDecoder.decode(new byte[]{}, 234);
        BitmapDrawable containerDrawable = new BitmapDrawable(context.getResources(), AssetDrawables.loadBitmap(context, path));
        frameLayout.setBackground(containerDrawable);
        LayoutParams paramsContainer = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil2.dp2pxScaled(context, 60)
        );
        addView(frameLayout, paramsContainer);

        titleView = new TextView(context);
        // The text color comes from a decoded string parsed by ColorUtil.
        titleView.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 37)));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // With a 36 dp maximum width and a fixed height of two lines, longer captions wrap onto
        // the second line and the frame stays narrow.
        titleView.setMaxWidth(
                DensityUtil2.dp2px(context, 36)
        );
        titleView.setLines(2);
        FrameLayout.LayoutParams descParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        descParams.gravity = Gravity.CENTER;
        frameLayout.addView(titleView, descParams);
    }

    public FloatLayerItemView(
            Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Builds a click AdConfig from the coordinates stored by onTouchEvent, cast to int, so a
        // click reports where the finger last lifted.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadListener != null) {
                    com.vivo.mobilead.model.AdConfig clickInfo = com.vivo.mobilead.model.AdConfig.create(
                            (int) touchRawX, (int) touchRawY,
                            (int) touchX, (int) touchY, true, AdRequestUrls.AdCallback.CLICK)
                            .withView(v);
                    downloadListener.onClick(v, clickInfo);
                }
            }
        });
    }


    /**
     * 设置点击回调
     */
    public void setDownloadListener(OnAdWidgetClickListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setScaleType(ImageView.ScaleType type) {
        icon.setScaleType(type);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are stored before calling super because super handles ACTION_UP by
        // triggering the click, and the click listener reads these fields.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchRawX = event.getRawX();
            touchRawY = event.getRawY();
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * 根据广告信息设置描述文案，无文案时隐藏文案区域
     */
    public void bindAdInfo(AdData adData, Context context) {
        // The caption shows only when the SystemUtils device check passes, adData is present, the
        // app is not installed, the ad is not a quick app, mini program or appointment ad, the
        // config passes the AdInfoUtils2 feature check and its title is non-empty. Every other
        // path hides the frame and caption and leaves the icon alone. The method never sets them
        // visible again.
        if (SystemUtils.isVivoPhone()) {
            if (adData != null) {
                boolean isInstalled = false;
                // Installation is only checked for ordinary app ads. Missing play info means an
                // empty package name is checked.
                boolean isShowBtn = adData.isQuickAppAd();
                if (!isShowBtn && !adData.isMiniProgramAd()) {
                    AdDetail2 adMaterial = adData.getPlayInfo();
                    isInstalled = IntentUtils.isAppInstalled(context, adMaterial == null ? "" : adMaterial.getPackageName());
                }
                String blockDesc = "";
                if (!isInstalled
                        && !adData.isQuickAppAd() && !adData.isMiniProgramAd() && !adData.isAppointmentAd()) {
                    AdConfig adConfig = adData.getAdConfig();
                    if (AdInfoUtils2.canUseVivoFeature(adConfig)
                            && adConfig != null) {
                        blockDesc = adConfig.getTitleValue();
                    }

                }
                // An empty or null title also hides the caption area. For example, an installed
                // app leaves blockDesc empty and lands in the else branch.
                if (!TextUtils.isEmpty(blockDesc)) {
                    titleView.setText(blockDesc);
                } else {
                    container.setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);
                }
            } else {
                container.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
            }
        } else {
            container.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }
    }


}
