/*
 * Builds a full-width ad banner pinned to the bottom of its parent and fills it with native ad
 * content. initViews inflates the layout, registers view ids on an AdLayout.Builder, adds views to
 * the inherited childViews list, sizes the content box and fills in description, call-to-action
 * and title text. Media arrives through attachView, which places a supplied view, or through
 * onBitmapLoaded, which places a cover image. Both paths first lay a background image and a mask
 * into the content box, then add the button row. loadContent starts an endless shake on the
 * call-to-action text, and dismiss recycles the cached bitmap.
 */
package ads.banner.view;

import ad.nativead.bridge.AdCallback;
import app.ad.view.AdItem;
import app.ad.view.AdLayout;
import app.ad.view.NativeAdContent;
import app.bitmap.cache.BitmapCache;
import com.vivo.mobilead.util.DensityUtil2;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog2;
import ads.ui.banner.BannerAdView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yh.zxrj.vivo.R;
import com.zkhsrj.AspectFrameLayout;

/**
 * 底部浮起广告
 */
public class SplashBannerView extends BannerAdView {
    public ViewGroup rootLayout;
    public RelativeLayout overlayLayout;
    public LinearLayout buttonRow;
    public AspectFrameLayout contentContainer;
    /**
     * Static, so every instance shares it. It sets the banner height in isValid and is the base
     * for the content width in initViews.
     */
    public static int bannerWidthDp = 100;
    public TextView titleText;
    /**
     * Holds either the bitmap loaded from the image URL or the RGB_565 copy made in
     * onBitmapLoaded. dismiss recycles it and clears it.
     */
    public Bitmap cachedBitmap;

    static {
        StringDecoder.decode(new byte[]{}, 241);
    }

    public SplashBannerView(@NonNull Context context, NativeAdContent adContent) {
        super(context, adContent);
    }
    @Override
    public void attachView(View adView) {
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The background goes in first because a FrameLayout draws children in the order they are
        // added, so the media view added next sits on top of it.
        showBackgroundImage(contentContainer,adContent.getImage());
        contentContainer.addView(adView,mediaParams);
        addButtonRow(buttonRow);
    }
    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 178);
    }

    /**
     * Has three outcomes. With a bitmap, it adds an image and the fh7 mask, both filling the box.
     * With no bitmap but a URL, it adds an empty image and the mask at once and fills the image
     * later. With neither, it only sets a background color.
     */
    public final void showBackgroundImage(final FrameLayout background, Bitmap iconBitmap) {
        if (iconBitmap != null) {
            ImageView img = createImageView(getContext(), iconBitmap);
            background.addView(img, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView maskBg2 = new ImageView(getContext());
            maskBg2.setScaleType(ImageView.ScaleType.FIT_XY);
            maskBg2.setImageResource(R.drawable.fh7);
            background.addView(maskBg2, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The image view is added empty so that it stays below the mask regardless of when
                // the load finishes. The callback then sets its bitmap on this same view.
                final ImageView newImage = createImageView(getContext(), null);
                background.addView(newImage, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                ImageView maskBg2 = new ImageView(getContext());
                maskBg2.setScaleType(ImageView.ScaleType.FIT_XY);
                maskBg2.setImageResource(R.drawable.fh7);
                background.addView(maskBg2, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                ));

                loadImage(imageUrl,
                        new BitmapCache.LoadCallback() {
                            @Override
                            public void onBitmapLoaded(String url, Bitmap bitmap) {
                                // The callback can arrive after adRequest has been cleared. In
                                // that case it returns without touching any views.
                                if (adRequest == null) {
                                    AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 176),
                                            StringDecryptor.decrypt(new byte[]{}, 0));
                                    return;
                                }
                                if (bitmap == null) {
                                    AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 212),
                                            StringDecryptor.decrypt(new byte[]{}, 143));
                                    // A null bitmap is handled like a failure. The placeholder
                                    // image stays empty and a solid color shows through instead.
                                    background.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 205)));
                                } else {
                                    AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 8),
                                            StringDecoder.decode(new byte[]{}, 55));
                                    // Storing the bitmap here means dismiss will recycle it later.
                                    cachedBitmap = bitmap;
                                    // 更新当前已显示的图片
                                    newImage.setImageBitmap(cachedBitmap);  // ✅ 立即刷新图片
                                }
                            }

                            @Override
                            public void onLoadFailed(String url, String error) {
                                if (adRequest == null) {
                                    AppLog2.logDebugTagged(StringDecryptor.decrypt(new byte[]{}, 130),
                                            StringDecryptor.decrypt(new byte[]{}, 243));
                                    return;
                                }
                                AppLog2.logDebug(StringDecryptor.decrypt(new byte[]{}, 239),
                                        StringDecoder.decode(new byte[]{}, 202) + error);
                                background.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 212)));
                            }
                        }
                );
            } else {
                background.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 185)));
            }
        }
        // This log runs on every branch. In the URL case it runs before the asynchronous load has
        // finished.
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 57));
    }

    @Override
    public void loadContent(AdCallback adCallback, String path) {
        super.loadContent(adCallback, path);
        // 抖动动画
        AnimatorSet animatorSet = new AnimatorSet();
        // There are 13 keyframes, giving three full swings between 15 and -15 per cycle. The set's
        // 1000 ms duration applies to the child, so each of the 12 segments takes about 83 ms and
        // the cycle repeats forever.
        ObjectAnimator animator = ObjectAnimator.ofFloat(titleText, StringDecryptor.decrypt(new byte[]{}, 201),
                0, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(animator);
        // The running set is kept in the inherited animatorSet field.
        this.animatorSet = animatorSet;
        animatorSet.start();
    }
    @Override
    public void bindTitle(TextView titleText) {
        adContent.bindView(new AdItem.Listener() {
        });
    }
    /**初始化 UI 组件*/
    @Override
    public void initViews() {
        // 加载布局
        rootLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.q1p, null);
        // The height wraps the content and gravity pins the root to the bottom. The outer view's
        // own height comes from isValid.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, // width
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM; // 底部
        addView(rootLayout, layoutParams);
        // 初始化控件
        overlayLayout = findViewById(R.id.y8v);
        titleText = findViewById(R.id.kcz);
        TextView mediaView = findViewById(R.id.title_text);
        TextView tvDesc = findViewById(R.id.j78);
        contentContainer = findViewById(R.id.kjf);

        ImageView closeButton = findViewById(R.id.ubc);

        //按钮组容器（添加进 overlayLayout）
        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        // The id lets the builder refer to this row through setCtaId below.
        buttonRow.setId(R.id.fxq);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        overlayLayout.addView(buttonRow, params);

        // The finished builder is stored in the inherited layoutBuilder field, keyed by the ids
        // looked up above.
        AdLayout.Builder builder = new AdLayout.Builder(rootLayout);
        builder.setIconId(R.id.kcz);
        builder.setTitleId(R.id.kjf);
        builder.setCtaId(R.id.fxq);
        builder.setMediaId(R.id.title_text);
        builder.setAdTagId(R.id.j78);
        layoutBuilder = builder;
        // 初始化容器尺寸
        ViewGroup.LayoutParams contentParams = contentContainer.getLayoutParams();
        // For example, 100 dp at density 2 gives 200 px. Then 200 * 16 = 3200, and 3200 / 9 = 355
        // px in integer division. Multiplying before dividing keeps the precision.
        contentParams.width = DensityUtil2.dpToPx(getContext(), bannerWidthDp) * 16 / 9;
        contentContainer.setLayoutParams(contentParams);
        // These four views are appended in a fixed order to the inherited childViews list.
        childViews.add(overlayLayout);
        childViews.add(contentContainer);
        childViews.add(titleText);
        childViews.add(mediaView);

        // 填充数据
        String desc = !TextUtils.isEmpty(adContent.getDesc()) ? adContent.getDesc(): "";
        // INVISIBLE keeps the description's space in the layout, whereas GONE would collapse it.
        if (!TextUtils.isEmpty(desc)) {
            tvDesc.setText(desc);
        }else{
            tvDesc.setVisibility(INVISIBLE);
        }
        String action = adContent.getCta();
        if (!TextUtils.isEmpty(action)) {
            // The call-to-action text goes into titleText, the same view that loadContent shakes.
            // A fixed fallback is used when no call-to-action text is given.
            titleText.setText(action);
        } else {
            titleText.setText(StringDecryptor.decrypt(new byte[]{}, 172));
        }
        String title = !TextUtils.isEmpty(adContent.getTitle()) ? adContent.getTitle()
                : StringDecryptor.decrypt(new byte[]{}, 242);
        mediaView.setText(title);

        // 消费整体点击事件
        setOnClickListener(v -> {
        });
        // 关闭按钮
        closeButton.setOnClickListener(v -> {
            // The close button ends the banner through dismiss, which also releases the cached
            // bitmap.
            dismiss();
        });
        // This runs last so that every view is set up before bindTitle is called.
        bindTitle( titleText);
    }

    /**
     * Places the bitmap as a centered cover over a background built from a copy of that same
     * bitmap. Square images under 150 px keep their pixel size. For example, 120x120 stays
     * 120x120, while 200x200 or 120x80 fill the container. Because width must equal height, the
     * "either side under 150" test reduces to width < 150.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        final ImageView coverImageView = new ImageView(getContext());
        coverImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        coverImageView.setImageBitmap(bitmap);
        coverImageView.setId(R.id.hq);
        // 获取图片原始宽高
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        // 默认填充容器
        FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        coverParams.gravity = Gravity.CENTER;
        // 宽高相等 且 小于150px → 按原始大小显示
        if (bmpWidth == bmpHeight && (bmpWidth < 150f || bmpHeight < 150f)) {
            coverParams.width = bmpWidth;
            coverParams.height = bmpHeight;
        }

        // The copy is mutable and uses 2 bytes per pixel in RGB_565. dismiss later recycles this
        // copy, not the bitmap that was passed in.
        cachedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        showBackgroundImage(contentContainer,cachedBitmap);
        contentContainer.addView(coverImageView, coverParams);
        addButtonRow(buttonRow);
    }

    @Override
    public boolean isValid() {
        // Always returns true. As a side step, it sets this view to full width and bannerWidthDp
        // of height in pixels.
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtil2.dpToPx(getContext(), bannerWidthDp)));
        return true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The check skips recycling a bitmap that is already recycled. Nulling the field stops a
        // second dismiss from touching the same bitmap again.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }
}
