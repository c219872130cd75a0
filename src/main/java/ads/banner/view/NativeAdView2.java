/*
 * Builds and sizes a native ad view on top of BannerAdView. initViews runs first: it picks one of
 * seven layouts from the request orientation, inflates it, fills the title, description,
 * call-to-action and app-info text, and hides mainImage. isValid then reads the width, left offset
 * and top margin from the request config, clamps them to the screen size captured in initViews,
 * and sizes text and buttons for each layout type. loadContent reveals mainImage after a computed
 * delay, and tapping it dismisses the ad. Media arrives through attachView or onBitmapLoaded, and
 * each adds a background and mask to imageContainer before the media and then sets up the bottom
 * bar.
 */
package ads.banner.view;

import ad.nativead.bridge.AdCallback;
import app.ad.view.AdItem;
import app.ad.view.AdLayout;
import app.ad.view.NativeAdContent;
import ads.ui.banner.BannerAdView;
import app.bitmap.cache.BitmapCache;
import com.vivo.mobilead.util.DensityUtil2;
import app.sdk.util.AppLog2;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.yh.zxrj.vivo.R;
import com.zkhsrj.AspectFrameLayout;

public class NativeAdView2 extends BannerAdView {
    /**
     * Inflated layout for resLayoutId; every view lookup in this class goes through it, and it is
     * added to this view at the end of initViews.
     */
    public ViewGroup rootView;
    public TextView titleText, subtitleView, actionView;
    public LinearLayout bottomBar;

    public ImageView mainImage;
    public AspectFrameLayout imageContainer;
    public ImageView appIconView;
    public TextView appNameView, versionView, companyView, privacyView, permissionView, introduceView;
    /**
     * Holds either a mutable RGB_565 copy made in onBitmapLoaded or the bitmap loaded
     * asynchronously in fillImageContainer; dismiss recycles whichever it holds.
     */
    public Bitmap backgroundBitmap;

    /**
     * Pixel size of this view as computed by isValid; containerHeight equals containerWidth except
     * for layout types 1 and 3, and both are written back through adRequest.putParam.
     */
    public int containerWidth, containerHeight;
    /**
     * marginTop and offsetX are the top and left margins read from config and adjusted in isValid;
     * screenWidth and spareHeight are the full display size in pixels captured in initViews and
     * stay zero until it runs.
     */
    public int marginTop, spareHeight, screenWidth, offsetX;
    // 根据配置选择布局
    public int resLayoutId, layoutType;

    public NativeAdView2(@NonNull Context context, @NonNull NativeAdContent content) {
        super(context, content);
    }

    /**
     * 按延迟时间显示 mainImage。
     */
    @Override
    public void loadContent(AdCallback requestId, String from) {
        // The delay comes from computeDelay on the current request; mainImage was made INVISIBLE
        // in initViews and its tap dismisses the ad, so this delay postpones when the user can
        // close it.
        super.loadContent(requestId, from);
        int delay = computeDelay(adRequest);
        if (delay > 0) {
            // A Handler built without a Looper argument binds to the calling thread's Looper, so
            // the deferred visibility change runs on the thread that called loadContent.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mainImage.setVisibility(View.VISIBLE);
                }
            }, delay);
        } else {
            mainImage.setVisibility(VISIBLE);
        }
    }

    @Override
    public void attachView(View view) {
        ViewGroup.LayoutParams params;
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        // Background and mask go in first, using the bitmap from ViewUtils or, when that is null,
        // a load from the image URL; the supplied view is added after them, centred at full width
        // and its own height, and the bottom bar is set up last.
        fillImageContainer(imageContainer, ViewUtils.getBackgroundBitmap());
        imageContainer.addView(view, params);
        setupBottomBar(bottomBar);
    }

    @Override
    public String getAdType() {
        // Returns a constant decoded by StringDecoder; it does not depend on the request.
        return StringDecoder.decode(new byte[]{}, 94);
    }

    /**
     * Maps the request orientation to a layout resource: values 0 to 6 each pick their own layout,
     * and any other value, such as -1 or 7, falls back to the type-0 layout and resets layoutType
     * to 0 so isValid sizes it as type 0.
     */
    public final void chooseLayout() {
        layoutType = adRequest.getOrientation();

        switch (layoutType) {
            case 0:
                resLayoutId = R.layout.n0m;
                break;
            case 1:
                resLayoutId = R.layout.b_9;
                break;
            case 2:
                resLayoutId = R.layout.p1h;
                break;
            case 3:
                resLayoutId = R.layout.kjn;
                break;
            case 4:
                resLayoutId = R.layout.q_o;
                break;
            case 5:
                resLayoutId = R.layout.q0k;
                break;
            case 6:
                resLayoutId = R.layout.vfs;
                break;
            default:
                resLayoutId = R.layout.n0m;
                layoutType = 0;
                break;
        }

    }

    /**
     * Must run after the view lookups in initViews, since mainImage is dereferenced without a null
     * check; actionView gets its handler only when the chosen layout contains it.
     */
    public final void bindClicks() {
        // 背景 - 不做关闭
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The mainImage tap closes the ad, while the empty listener above lets the root consume
        // taps without closing.
        mainImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        if (actionView != null) {
            setupActionView(actionView);
        }
    }


    @Override
    public void initViews() {
        // chooseLayout runs first because resLayoutId must be set before the inflation below, and
        // layoutType is read again in isValid.
        chooseLayout();

        // spareHeight is the whole display height, not the space below any bar; isValid uses it to
        // clamp the top margin and the width.
        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecryptor.decrypt(new byte[]{}, 187));
        DisplayMetrics display = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(display);
        screenWidth = display.widthPixels;
        spareHeight = display.heightPixels;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with a null parent drops the layout root's own layout params; the view is
        // attached at the end of this method with MATCH_PARENT params.
        rootView = (ViewGroup) inflater.inflate(resLayoutId, null);

        // findViewById returns null for an id the chosen layout lacks; appIconView, titleText,
        // subtitleView and actionView are null-checked later, but mainImage and imageContainer are
        // used directly, so each layout needs those two.
        mainImage = rootView.findViewById(R.id.ubc);
        imageContainer = rootView.findViewById(R.id.kjf);
        subtitleView = rootView.findViewById(R.id.j78);
        actionView = rootView.findViewById(R.id.kcz);
        appIconView = rootView.findViewById(R.id.f4x);

        titleText = rootView.findViewById(R.id.title_text);
        bottomBar = rootView.findViewById(R.id.fxq);
        View close = rootView.findViewById(R.id.y8v);

        // initAppInfo needs rootView, so it follows inflation; it catches any error raised by
        // layouts that lack the app-info views.
        initAppInfo();

        // The builder is kept in layoutBuilder so the title, ad tag and icon ids below can be
        // added once their views are known to exist.
        AdLayout.Builder builder = new AdLayout.Builder(rootView);
        builder.setMediaId(R.id.kjf);
        builder.setCtaId(R.id.fxq);
        layoutBuilder = builder;
        if (appIconView != null) {
            builder.setCloseId(appIconView.getId());
        }

        imageContainer.setAspectMode(1);
        // The close view and image container go into childViews here; actionView joins them
        // further down only when present.
        childViews.add(close);
        childViews.add(imageContainer);


        // The icon is filled from the main image URL only when the layout has an icon view and the
        // URL is non-empty; if adRequest is already null when the load completes, the result is
        // logged and dropped.
        if (appIconView != null && !TextUtils.isEmpty(ViewUtils.getMainImageUrl())) {
            loadImage(ViewUtils.getMainImageUrl(), new BitmapCache.LoadCallback() {
                @Override
                public void onBitmapLoaded(String requestId, Bitmap bitmap) {
                    if (adRequest == null) {
                        AppLog2.logDebugTagged(StringDecryptor.decrypt(new byte[]{}, 230), StringDecryptor.decrypt(new byte[]{}, 248));
                        return;
                    }
                    cachedBitmap = bitmap;
                    appIconView.setImageBitmap(cachedBitmap);
                }

                @Override
                public void onLoadFailed(String requestId, String error) {
                }
            });
        }


        // The title and call-to-action fall back to built-in strings when empty, while the
        // description falls back to an empty string.
        String title;
        if (!TextUtils.isEmpty(ViewUtils.getTitle())) {
            title = ViewUtils.getTitle();
        } else {
            title = StringDecoder.decode(new byte[]{}, 158);
        }


        String content;
        if (!TextUtils.isEmpty(ViewUtils.getDesc())) {
            content = ViewUtils.getDesc();
        } else {
            content = "";
        }

        String actionText;
        if (!TextUtils.isEmpty(ViewUtils.getCta())) {
            actionText = ViewUtils.getCta();
        } else {
            actionText = StringDecoder.decode(new byte[]{}, 150);
        }


        if (titleText != null) {
            titleText.setText(title);
            layoutBuilder.setTitleId(titleText.getId());
        }

        // The subtitle shows the description, or the title when the description is empty; for
        // example, an empty description with the title "Game" shows "Game".
        if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(title)) {
            content = TextUtils.isEmpty(content) ? title : content;
            if (subtitleView != null) {
                subtitleView.setVisibility(VISIBLE);
                subtitleView.setText(content);
                layoutBuilder.setAdTagId(subtitleView.getId());
            }
        }

        if (actionView != null) {
            childViews.add(actionView);
            actionView.setText(actionText);
            layoutBuilder.setIconId(R.id.kcz);
        }


        // mainImage starts hidden here and is shown by loadContent after its delay.
        mainImage.setVisibility(INVISIBLE);
        bindClicks();

        // rootView fills this view and is centred; adding it is the last step of view setup.
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        addView(rootView, params);
    }


    @Override
    public void onBitmapLoaded(Bitmap bitmap) {


        // The loaded media is shown fit-centre in a new ImageView that fills the container by
        // default.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.hq);
        // 获取 Bitmap 的高度和宽度

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // 图片较小时，将当前imageview 宽高设置为图片宽高
        if (bitmapWidth < 150.0F || bitmapHeight < 150.0F) {
            // If either side is under 150 px, the image keeps its own pixel size; for example, a
            // 120 x 300 bitmap gets 120 x 300 params instead of MATCH_PARENT, while a 400 x 300
            // one fills the container.
            params.width = bitmapWidth;
            params.height = bitmapHeight;
        }


        AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 241), StringDecryptor.decrypt(new byte[]{}, 146) + layoutType
                + StringDecoder.decode(new byte[]{}, 134) + imageContainer.getAspectMode());
        // 以图片副本作为背景
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // Because the background is a copy stored in backgroundBitmap, dismiss recycles only the
        // copy and not the bitmap passed in; the background and mask are added before the media
        // view, so they precede it in child order.
        fillImageContainer(imageContainer, backgroundBitmap);
        imageContainer.addView(imageView, params);
        setupBottomBar(bottomBar);

    }

    public final void initAppInfo() {
        // In a layout without these ids, findViewById returns null and the first call on it
        // throws; the catch of Throwable logs that instead of aborting initViews.
        try {
            String appName = ViewUtils.getAppName();

            // App info is shown only for a non-empty app name; otherwise the section keeps the
            // visibility set in the layout and a debug line is logged.
            if (!TextUtils.isEmpty(appName)) {
                RelativeLayout app_info_layout = rootView.findViewById(R.id.qiv);// 广告信息父布局

                appNameView = rootView.findViewById(R.id.ad_app_name);  // 应用名称
                companyView = rootView.findViewById(R.id.ad_company);  // 公司名称
                versionView = rootView.findViewById(R.id.ad_app_version);  // 应用版本
                privacyView = rootView.findViewById(R.id.ad_privacy);  // 隐私协议
                permissionView = rootView.findViewById(R.id.ad_permission);  // 权限
                introduceView = rootView.findViewById(R.id.ad_introduce);  // 功能介绍


                app_info_layout.setVisibility(VISIBLE);
                String appCompany = ViewUtils.getAppCompany();
                String appVersion = ViewUtils.getAppVersion();

                appNameView.setText(appName);
                companyView.setText(appCompany);
                versionView.setText(appVersion);
                AppLog2.logDebugTagged(StringDecryptor.decrypt(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 100) + appName
                        + StringDecoder.decode(new byte[]{}, 127) + appCompany + StringDecryptor.decrypt(new byte[]{}, 156) + appVersion);
                privacyView.setText(StringDecryptor.decrypt(new byte[]{}, 174));
                // Each of the three links passes its own click id and the tapped view to
                // ViewUtils.bindClick.
                privacyView.setOnClickListener(view -> trackPrivacyClick(view));

                permissionView.setText(StringDecoder.decode(new byte[]{}, 149));
                permissionView.setOnClickListener(view -> trackPermissionClick(view));

                introduceView.setText(StringDecryptor.decrypt(new byte[]{}, 77));
                introduceView.setOnClickListener(view -> trackIntroduceClick(view));

            } else {
                AppLog2.logDebugTagged(StringDecryptor.decrypt(new byte[]{}, 130), StringDecryptor.decrypt(new byte[]{}, 237));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 70) + throwable);
        }


    }

    // Click tracking methods
    private void trackPrivacyClick(View view) {
        ViewUtils.bindClick(AdItem.Ids.Click.privacy, view);
    }

    private void trackPermissionClick(View view) {
        ViewUtils.bindClick(AdItem.Ids.Click.permission, view);
    }

    private void trackIntroduceClick(View view) {
        ViewUtils.bindClick(AdItem.Ids.Click.introduce, view);
    }

    /**
     * Adds a CENTER_CROP background and then a stretched mask drawable to the container. With a
     * bitmap, the background is filled at once. With null, an empty background view and the mask
     * are added right away and filled when the load from getImageUrl completes; the container gets
     * a colour instead if the URL is empty or the load fails or yields null.
     */
    public final void fillImageContainer(AspectFrameLayout container, Bitmap bitmap) {
        // 如果背景图片已加载，则直接显示
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            ImageView backgroundImageView = createImageView(getContext(), bitmap);
            backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            container.addView(backgroundImageView, layoutParams);

            // 添加遮罩
            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.fh7);
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            container.addView(maskView, layoutParams);

        } else {
            // 未传入背景图片时，按图片地址异步加载
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView backgroundImageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                container.addView(backgroundImageView, layoutParams);

                // 添加遮罩
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.fh7);
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                container.addView(maskView, layoutParams);

                // Both callbacks return early once adRequest has become null, so a load that
                // finishes after the ad is gone touches no views; a successful load stores its
                // bitmap in backgroundBitmap.
                loadImage(imageUrl, new BitmapCache.LoadCallback() {
                    @Override
                    public void onBitmapLoaded(String requestId, Bitmap bitmap) {
                        if (adRequest == null) {
                            AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 95));
                            return;
                        }

                        if (bitmap == null) {
                            AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 83));
                            container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 92)));
                            return;
                        }
                        AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 186));
                        backgroundBitmap = bitmap;
                        backgroundImageView.setImageBitmap(backgroundBitmap);

                    }

                    @Override
                    public void onLoadFailed(String requestId, String error) {
                        if (adRequest == null) {
                            AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 232), StringDecryptor.decrypt(new byte[]{}, 217));
                            return;
                        }
                        AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 127), StringDecryptor.decrypt(new byte[]{}, 205) + error);
                        container.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 16)));
                    }
                });

            } else {
                // 如果没有背景图片URL，则设置默认背景
                container.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 157)));

            }
        }
        // This log runs on every path, right after any load is started rather than when it
        // completes.
        AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 138), StringDecryptor.decrypt(new byte[]{}, 60));

    }

    @Override
    public boolean isValid() {
        // Relies on initViews having run: screenWidth and spareHeight are zero before that, and
        // actionView, subtitleView and imageContainer come from the inflated layout. Any
        // exception, including a config value that is not an integer, shows an alert and returns
        // false.
        try {
            AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 185) + adRequest.getAdId());
            containerWidth = Integer.parseInt(adRequest.getConfig(StringDecoder.decode(new byte[]{}, 197)));
            offsetX = Integer.parseInt(adRequest.getConfig(StringDecoder.decode(new byte[]{}, 192)));
            marginTop = Integer.parseInt(adRequest.getConfig(StringDecryptor.decrypt(new byte[]{}, 216)));
            // When the square would run past the bottom, it shrinks to the room left and is
            // recentred; for example, with a 1080 x 2000 screen, marginTop 1200 and width 900,
            // 2100 > 2000, so the width becomes 800 and offsetX becomes (1080 - 800) / 2 = 140.
            if (containerWidth + marginTop > spareHeight) {
                containerWidth = spareHeight - marginTop;

                offsetX = (screenWidth - containerWidth) / 2;
            } else {
                if (marginTop > spareHeight) {//显示不下的时候
                    String errorMsg = StringDecryptor.decrypt(new byte[]{}, 105);
                    adRequest.showAlert(errorMsg, StringDecoder.decode(new byte[]{}, 14), "", "");
                    bitmapLoaded = false;
                    return false;
                }
            }
            // The container starts square; types 1 and 3 below change the height.
            containerHeight = containerWidth;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(containerWidth, containerHeight);
            params.topMargin = marginTop;
            params.leftMargin = offsetX;

            // Types 4 and 6 make the button 3/7 of containerWidth wide and 4/9 of that tall, so
            // 700 gives 300 x 133. Type 5 keeps the layout's button width and targets
            // containerHeight / 6 for the height. The height is only lowered, never raised.
            if (layoutType > 3 && layoutType < 7) {
                ViewGroup.LayoutParams defaultParams = actionView.getLayoutParams();
                int actionViewWidth = defaultParams.width;
                int actionViewHeight = defaultParams.height;

                if (layoutType == 5) {
                    actionViewHeight = containerHeight / 6;
                } else if (layoutType == 6) {
                    try {
                        // The cast assumes imageContainer sits in a RelativeLayout; if it does
                        // not, the failure is caught here and the rest of isValid still runs.
                        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
                        relativeLayoutParams.topMargin = containerHeight / 20;
                        imageContainer.setLayoutParams(relativeLayoutParams);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    actionViewWidth = containerWidth * 3 / 7;
                    actionViewHeight = actionViewWidth * 4 / 9;
                } else {
                    actionViewWidth = containerWidth * 3 / 7;
                    actionViewHeight = actionViewWidth * 4 / 9;
                }
                if (defaultParams.height > actionViewHeight) {
                    defaultParams.height = actionViewHeight;
                }
                defaultParams.width = actionViewWidth;
                // Text size comes from the final button height: two fifths of it in integer
                // division, converted by dpToPx. The button's size is capped at 18, while the
                // subtitle gets the uncapped value and the title gets that value plus 5.
                float textSize = DensityUtil2.dpToPx(getContext(), defaultParams.height * 2 / 5);
                actionView.setTextSize(textSize > 18 ? 18 : textSize);

                actionView.setLayoutParams(defaultParams);
                subtitleView.setTextSize(textSize);

                TextView titleView = rootView.findViewById(R.id.title_text);
                if (titleView != null) {
                    titleView.setTextSize(textSize + 5);
                }

            } else if (layoutType == 1) {  // 全屏显示

                // Type 1 fills the parent with no margins, records the full screen as the
                // container size and gives the media area a 16:9 ratio.
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;

                params.topMargin = 0;

                params.leftMargin = 0;
                containerWidth = screenWidth;
                containerHeight = spareHeight;
                offsetX = 0;
                marginTop = 0;
                //视屏比例应该为16：9
                imageContainer.setAspectRatio(16.0f / 9.0f);
            } else if (layoutType == 3) {
                // Type 3 is 4:3, so a width of 720 gives a height of 540. Text scales in raw
                // pixels against a 720 px reference, so at 720 the title is 40 px and the subtitle
                // 33 px; the button is half the width and 110/598 of it tall, 132 px at 720.
                params.height = params.width * 3 / 4;
                containerHeight = params.height;
                if (titleText != null) {
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (containerWidth * 40 / 720));
                }

                if (subtitleView != null) {
                    subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (containerWidth * 33 / 720));
                }

                if (actionView != null) {
                    ViewGroup.LayoutParams params2 = actionView.getLayoutParams();
                    params2.width = containerWidth / 2;
                    params2.height = containerWidth * 110 / 598;
                    actionView.setTextSize(DensityUtil2.dpToPx(getContext(), containerWidth * 110.0F / 598.0F) * 4 / 10);
                    actionView.setLayoutParams(params2);
                }
                ImageView gifBorder = rootView.findViewById(R.id.np9);
                // Glide loads the animated border drawable into the border view found by id.
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(gifBorder);
            } else if (layoutType != 2) {

                if (titleText != null) {
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (containerWidth * 30 / 720));
                }

                if (subtitleView != null) {
                    subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (containerWidth * 33 / 720));
                }

                if (appIconView != null) {
                    ViewGroup.LayoutParams params2 = appIconView.getLayoutParams();
                    params2.height = params2.width = containerWidth * 18 * 3 / 720;
                    appIconView.setLayoutParams(params2);
                }

                if (actionView != null) {
                    ViewGroup.LayoutParams params2 = actionView.getLayoutParams();
                    params2.width = containerWidth / 2;
                    params2.height = containerWidth * 110 / 598;
                    actionView.setTextSize(DensityUtil2.dpToPx(getContext(), containerWidth * 110.0F / 598.0F) * 4 / 10);
                    actionView.setLayoutParams(params2);
                }
                ImageView gifBorder = rootView.findViewById(R.id.np9);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(gifBorder);

            }


            // The final params are applied to this view, and the resulting size and offsets are
            // written to the request as decimal strings.
            setLayoutParams(params);

            adRequest.putParam(StringDecryptor.decrypt(new byte[]{}, 79), "" + containerWidth);
            adRequest.putParam(StringDecoder.decode(new byte[]{}, 117), "" + containerHeight);
            adRequest.putParam(StringDecoder.decode(new byte[]{}, 106), "" + offsetX);
            adRequest.putParam(StringDecryptor.decrypt(new byte[]{}, 226), "" + marginTop);

            return true;
        } catch (Exception e) {
            adRequest.showAlert(StringDecryptor.decrypt(new byte[]{}, 40), StringDecryptor.decrypt(new byte[]{}, 144), "", "");
            AppLog2.logDebugException(StringDecryptor.decrypt(new byte[]{}, 128), StringDecryptor.decrypt(new byte[]{}, 137) + adRequest.getAdId()
                    + StringDecryptor.decrypt(new byte[]{}, 150), e);
            return false;
        }

    }


    @Override
    public void dismiss() {
        AppLog2.logDebugTagged(StringDecryptor.decrypt(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 131) + adRequest.getAdId());
        super.dismiss();
        // Recycling happens after super.dismiss, and the field is cleared so a second dismiss
        // skips it; the isRecycled check covers a bitmap already recycled.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }

    }

}
