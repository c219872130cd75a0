/*
 * Builds a vertical ad tile of an icon, a one-line title and an action button, and fills it from
 * an AdData through bindAd. The tile, the icon and the button each have their own click handler.
 * The tile's handler builds an AdConfig from the coordinates recorded in onTouchEvent. The icon
 * and the button receive an AdConfig from their own views. All three paths stamp adPosition and
 * forward to the one listener set through setOnADWidgetItemClickListener. bindAd picks the icon
 * source by URL suffix, either ImageLoader or DiskCache, and falls back to a bundled asset bitmap.
 */
package com.vivo.mobilead.unified.base.view.widget;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.ad.nativeview.AdImageUtil;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnAdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.click.ClickableNativeSizedAdView;
import com.vivo.mobilead.unified.base.view.click.AdWidgetClickS9View;
import com.vivo.mobilead.util.AdInfoUtils2;
import com.vivo.mobilead.util.AssetDrawables;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback2;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;

public class AdWidgetView extends LinearLayout implements S8View {
    private OnAdWidgetClickListener itemClickListener;
    private ClickableNativeSizedAdView iconView;
    private TextView titleView;
    private AdWidgetClickS9View actionButton;
    /**
     * Only the (Context, int) constructor assigns this; the attribute-set constructors leave it at
     * 0. It is read when a click happens, not when the listeners are created.
     */
    private int adPosition;
    /**
     * Fixed once in initViews. It chooses both the icon size and the button's top margin.
     */
    private boolean isLargeScreen;
    private String hintText = StringDecoder.decode(new byte[]{}, 254);
    private String labelText = StringDecoder.decode(new byte[]{}, 62);
    private String tagText = StringDecryptor.decryptToString(new byte[]{}, 33);
    /**
     * All four are overwritten on each ACTION_UP and stay 0 until the first touch ends. They are
     * read only by the tile's own click listener.
     */
    private float upX; // 手指抬起时的 X 坐标
    private float upY; // 手指抬起时的 Y 坐标
    private float upRawX; // 手指抬起时的 RawX 坐标
    private float upRawY; // 手指抬起时的 RawY 坐标

    /**
     * Chaining to the attribute constructor runs initViews before adPosition is set. This works
     * only because the listeners read the field at click time.
     */
    public AdWidgetView(Context context, int position) {
        this(context, null);
        adPosition = position;
    }

    public AdWidgetView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdWidgetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initViews(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The coordinates are stored before super handles the up event, so they are current when
        // the resulting click is performed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = event.getX();
            upY = event.getY();
            upRawX = event.getRawX();
            upRawY = event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    public void setOnADWidgetItemClickListener(OnAdWidgetClickListener l) {
        itemClickListener = l;
    }

    private void initViews(Context context) {
        isLargeScreen = DensityUtil2.getScreenType(context) == 1;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click with no listener registered is dropped without building any config.
                if (itemClickListener != null) {
                    AdConfig config = new AdConfig();
                    // The assignment happens only after the whole chain succeeds. If create,
                    // handlerJump or getArea throws, the listener still receives the blank
                    // AdConfig made above, with no position or coordinates.
                    try {
                        // The float coordinates are truncated toward zero, so an up event at 123.7
                        // is reported as 123.
                        config = AdConfig.create((int) upRawX, (int) upRawY, (int) upX, (int) upY,
                                false, AdRequestUrls.AdCallback.CLICK)
                                .setAdPosition(adPosition).setJump(NativeManager.getInstance().handlerJump(v))
                                .setArea(NativeManager.getInstance()
                                        .getArea(v));
                    } catch (Throwable ignore) {
                    }
                    itemClickListener.onClick(v, config);
                }
            }
        });
        iconView = new ClickableNativeSizedAdView(context,
                DensityUtil2.dip2px(context, 13.0F));
        iconView.setScaleType(ImageView.ScaleType.FIT_XY); // 填充显示全 可能导致拉伸 但是不会裁剪
        int iconSize;
        // The icon is square: 58.3dp on large screens and 48.6dp otherwise. At a density of 2.0,
        // 48.6dp is about 97 pixels.
        if (isLargeScreen) {
            iconSize = DensityUtil2.dip2px(context, 58.3F);
        } else {
            iconSize = DensityUtil2.dip2px(context, 48.6F);
        }
        LayoutParams vp1 = new LayoutParams(iconSize, iconSize);
        iconView.setOnADWidgetClickListener(new OnAdWidgetClickListener() {
            @Override
            public void onClick(View v, AdConfig config) {
                // Unlike the button's handler below, this one does not check config for null
                // before overwriting its position.
                if (itemClickListener != null) {
                    config.setAdPosition(adPosition);
                    itemClickListener.onClick(v, config);
                }
            }
        });

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        // A limit of five ems, one line and an end ellipsis keeps a long summary within the tile's
        // width.
        titleView.setMaxEms(5);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(Color.parseColor(StringDecryptor.decryptToString(new byte[]{}, 187)));
        LayoutParams vp2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        vp2.topMargin = DensityUtil2.dip2px(context, 6.0F);

        actionButton = new AdWidgetClickS9View(context); // 按钮
        actionButton.setBackground(AdImageUtil.createRoundDrawable(context,
                12.0F, StringDecoder.decode(new byte[]{}, 164)));
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
        actionButton.setTextColor(
                Color.parseColor(StringDecryptor.decryptToString(new byte[]{}, 23)));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setIncludeFontPadding(false);
        // The button has a fixed size of 67 by 24dp, so longer action text must fit inside it at
        // 13dp.
        LayoutParams vp3 = new LayoutParams(DensityUtil2.dip2px(context, 67.0F),
                DensityUtil2.dip2px(context, 24.0F));
        vp3.topMargin = DensityUtil2.dip2px(context, 6.0F);
        // The result depends on the screen type: 8dp on large screens and 6dp otherwise, replacing
        // the value assigned just above.
        if (isLargeScreen) {
            vp3.topMargin = DensityUtil2.dip2px(context, 8.0F);
        } else {
            vp3.topMargin = DensityUtil2.dip2px(context, 6.0F);
        }
        actionButton.setOnADWidgetClickListener(new OnAdWidgetClickListener() {
            @Override
            public void onClick(View v, AdConfig config) {
                // A button callback with a null config is ignored rather than forwarded.
                if (itemClickListener != null && config != null) {
                    config.setAdPosition(adPosition);
                    itemClickListener.onClick(v, config);
                }
            }
        });

        // The order of these calls sets the vertical stacking: icon, then title, then button.
        addView(iconView, vp1);
        addView(titleView, vp2);
        addView(actionButton, vp3);
    }

    /**
     * A null AdData returns at once and leaves whatever was bound before. A later call replaces
     * the title, the button text and the icon.
     */
    public void bindAd(AdData adData) {
        if (adData == null) {
            return;
        }
        String imgUrl = AdInfoUtils2.getPackageName(adData);
        String title = AdInfoUtils2.getAdSummary(adData);
        String button = AdInfoUtils2.getActionText(getContext(), adData);
        // 以特定后缀结尾的图片通过 ImageLoader 异步加载，其余从缓存读取
        boolean useImageLoader = TextUtils.isEmpty(imgUrl) ? false : imgUrl.endsWith(
                StringDecryptor.decryptToString(new byte[]{}, 129));
        if (useImageLoader) {
            // The callback may run on a loader thread, so both outcomes post to the view's handler
            // before touching iconView.
            ImageLoader.getInstance().load(imgUrl, new ImageLoadCallback2() {
                @Override
                public void onSuccess(final String url, final byte[] data, final File f) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            iconView.setImageData(data, f);
                        }
                    });
                }

                @Override
                public void onFail(VivoAdError error) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            iconView.setImageBitmap(AssetDrawables.loadBitmap(getContext(),
                                    StringDecoder.decode(new byte[]{}, 76)));
                        }
                    });
                }
            });
        } else {
            // The cache is read on the calling thread. A miss falls back to a bundled asset
            // bitmap, so the icon is never left unset here.
            Bitmap bitmap = DiskCache.getInstance().getBitmap(imgUrl);
            if (bitmap == null) {
                iconView.setImageBitmap(AssetDrawables.loadBitmap(getContext(),
                        StringDecryptor.decryptToString(new byte[]{}, 133)));
            } else {
                iconView.setImageBitmap(bitmap);
            }
        }

        // The title and button text are set at once, even while an ImageLoader icon may still be
        // pending.
        titleView.setText(title);
        actionButton.setText(button);
    }
}
