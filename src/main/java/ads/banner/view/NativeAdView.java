/*
 * Builds and shows a native banner ad inside this view, picking one of two layouts from the banner
 * style the controller reports. initViews stores that style in layoutStyle. Styles 9 to 11 then
 * get a small icon layout. Other styles inflate a full layout and fill its title, description,
 * call-to-action and app-info texts, and click listeners are bound only after these views exist.
 * show ignores a view that already has a parent; otherwise isValid sizes the view and decides
 * between renderAd and building the layout then calling loadContent. Media arrives through
 * attachView or onBitmapLoaded, each painting a background under it via fillBackground, and
 * dismiss recycles that background bitmap.
 */
package ads.banner.view;

import ad.nativead.bridge.AdCallback;
import app.ad.view.AdItem;
import app.ad.view.AdLayout;
import app.ad.view.NativeAdContent;
import ads.ui.banner.BannerAdView;
import com.vivo.mobilead.util.DensityUtil2;
import app.bitmap.cache.BitmapCache;
import app.sdk.util.AppLog2;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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

import com.yh.zxrj.vivo.R;
import com.zkhsrj.AspectFrameLayout;

public class NativeAdView extends BannerAdView {
    /**
     * Copied from adController.getBannerStyle() in initViews before any layout is built;
     * inflateLayout and isValid both read it, so it must be set first.
     */
    public int layoutStyle;
    /**
     * Either the FrameLayout made by setupIconLayout or the root inflated by inflateLayout;
     * layoutBuilder is built around whichever one was created.
     */
    public ViewGroup container;
    public TextView titleText;
    public TextView descriptionText;
    public ImageView closeButton;
    public LinearLayout footerLayout;
    public AspectFrameLayout imageContainer;
    /**
     * Stays null for the icon layout (styles 9 to 11), which is why loadContent and
     * bindClickListeners check it before use.
     */
    public TextView ctaButton;
    /**
     * The bitmap this view owns for its background: either the RGB_565 copy made in onBitmapLoaded
     * or the bitmap delivered to fillBackground's async callback. dismiss recycles it.
     */
    public Bitmap bgBitmap;
    /**
     * Pixel height computed in isValid from the style's height value and applied as this view's
     * layout height.
     */
    public int layoutHeight;
    /**
     * These app-info views are looked up only when the ad has a non-empty app name, so they stay
     * null otherwise.
     */
    public TextView appNameText;
    public TextView companyText;
    public TextView versionText;
    public TextView privacyText;
    public TextView permissionText;
    public TextView introduceText;

    public NativeAdView(Context context, NativeAdContent content) {
        super(context, content);
        StringDecoder.decode(new byte[]{}, 11);
    }

    /**
     * Each of these three handlers forwards the clicked view to adContent.trackClick with a
     * different click-event constant.
     */
    private void onIntroduceClick(View view) {
        adContent.trackClick(AdItem.Events.Click.TRACK_INTRODUCE, view);
    }

    private void onActionClick(View view) {
        adContent.trackClick(AdItem.Events.Click.TRACK_ACTION, view);
    }

    private void onPermissionClick(View view) {
        adContent.trackClick(AdItem.Events.Click.TRACK_PERMISSION, view);
    }

    @Override
    public void loadContent(final AdCallback openListener, String layoutType) {
        super.loadContent(openListener, layoutType);
        if (ctaButton == null) {
            return;
        }

        AnimatorSet set = new AnimatorSet();
        // Both animators run 1 → 0.8 → 1 on a property whose name is decoded at runtime. Each
        // repeats on its own, and the set's 1000 ms duration applies to every child, so one
        // shrink-and-grow cycle lasts one second.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ctaButton, StringDecoder.decode(new byte[]{}, 38), 1F, 0.8F, 1F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ctaButton, StringDecryptor.decryptToString(new byte[]{}, 60), 1F, 0.8F, 1F);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        set.setDuration(1000);
        set.play(scaleX).with(scaleY);
        // Kept in the inherited animatorSet field so the running animation can be reached after
        // this method returns.
        animatorSet = set;
        set.start();
    }

    @Override
    public void attachView(View view) {
        imageContainer.setAspectRatio(1.6f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtil2.toPx(getContext(), 4f);
        params.gravity = Gravity.CENTER;
        // The background and mask are added before the media view, and FrameLayout draws later
        // children on top, so the media stays above them.
        fillBackground(imageContainer, adContent.getDefaultBitmap());
        imageContainer.addView(view, params);
        String decode = StringDecoder.decode(new byte[]{}, 67);
        AppLog2.logDebugPair(decode, StringDecoder.decode(new byte[]{}, 42));
        attachFooter(footerLayout);

    }

    /**
     * Builds the compact layout for styles 9 to 11: a plain FrameLayout holding the ad's cached
     * view, if any, and a close icon. It creates no title, description or call-to-action views.
     */
    public final void setupIconLayout() {
        container = new FrameLayout(getContext());
        addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        layoutBuilder = new AdLayout.Builder(container);
        layoutBuilder.setTitleId(R.id.ad_media);

        Context context = getContext();
        // iconSize is the px value for 18; it sizes the close button and, halved, offsets the
        // cached view from the top-left corner.
        int iconSize = DensityUtil2.toPx(context, 18f);
        if (adContent.getCachedView() != null) {
            View cachedView2 = adContent.getCachedView();
            try {
                // A View can have only one parent, and adding it elsewhere while still attached
                // throws IllegalStateException, so it is detached first. Any failure here is only
                // printed.
                if (cachedView2.getParent() != null) {
                    ViewGroup viewGroup2 = (ViewGroup) cachedView2.getParent();
                    viewGroup2.removeView(cachedView2);
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            FrameLayout iconContainer = new FrameLayout(getContext());
            iconContainer.setId(R.id.ad_media);

            int px = DensityUtil2.toPx(getContext(), 2f);
            // The wrapper is a square with the px value for 2 on each side. It carries the
            // R.id.ad_media id that layoutBuilder was given as the title id.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(px, px);
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.leftMargin = params.topMargin = iconSize / 2;
            iconContainer.addView(cachedView2);
            container.addView(iconContainer, params);
        }

        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);

        // The close button is added after the icon wrapper, so it is drawn above it at the
        // top-left corner.
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        closeParams.gravity = Gravity.LEFT | Gravity.TOP;
        container.addView(closeButton, closeParams);
    }

    @Override
    public String getAdType() {
        // The returned string is what show passes to loadContent as the layout type.
        return StringDecoder.decode(new byte[]{}, 167);
    }

    /**
     * 添加文本
     */
    public final void bindTextViews() {
        // Runs only after inflateLayout, because every view here is looked up in that inflated
        // layout. Any Throwable, such as a missing view, is caught and logged instead of breaking
        // view setup.
        try {
            String appName2 = adContent.getAppName();
            // The app-info block is shown and filled only when the ad has an app name; with an
            // empty name the lookups are skipped and only a log line is written.
            if (!TextUtils.isEmpty(appName2)) {
                RelativeLayout layout2 = findViewById(R.id.ad_app_info);
                appNameText = findViewById(R.id.ad_app_name);
                companyText = findViewById(R.id.ad_company);
                versionText = findViewById(R.id.ad_app_version);
                privacyText = findViewById(R.id.ad_privacy);
                permissionText = findViewById(R.id.ad_permission);
                introduceText = findViewById(R.id.ad_introduce);
                layout2.setVisibility(View.VISIBLE);
                String company2 = adContent.getCompany();
                String version2 = adContent.getVersion();
                appNameText.setText(appName2);
                companyText.setText(company2);
                versionText.setText(version2);

                String decodeTag = StringDecryptor.decryptToString(new byte[]{}, 140);
                String decodeMsg = StringDecryptor.decryptToString(new byte[]{}, 143) + appName2 + StringDecoder.decode(new byte[]{}, 134) + company2 + StringDecryptor.decryptToString(new byte[]{}, 64) + version2;
                AppLog2.logDebugTagged(decodeTag, decodeMsg);

                privacyText.setText(StringDecryptor.decryptToString(new byte[]{}, 66));
                // Each of the three labels gets a fixed decoded text and a listener that reports a
                // tracked click with the tapped view.
                privacyText.setOnClickListener(view -> onActionClick(view));

                permissionText.setText(StringDecoder.decode(new byte[]{}, 59));
                permissionText.setOnClickListener(view -> onPermissionClick(view));

                introduceText.setText(StringDecryptor.decryptToString(new byte[]{}, 250));
                introduceText.setOnClickListener(view -> onIntroduceClick(view));

            } else {
                String decodeTag = StringDecryptor.decryptToString(new byte[]{}, 227);
                String decodeMsg = StringDecryptor.decryptToString(new byte[]{}, 36);
                AppLog2.logDebugTagged(decodeTag, decodeMsg);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            String decodeTag = StringDecoder.decode(new byte[]{}, 149);
            String decodeMsg = StringDecryptor.decryptToString(new byte[]{}, 145) + ex;
            AppLog2.logDebug(decodeTag, decodeMsg);
        }
    }

    public final void inflateLayout() {
        // Inflating with a null root means the XML root's own layout params are ignored; the next
        // line attaches it with MATCH_PARENT on both axes instead.
        container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ad_native_banner, null);
        addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        titleText = findViewById(R.id.ad_title);
        descriptionText = findViewById(R.id.ad_desc);
        closeButton = findViewById(R.id.ad_close);
        footerLayout = findViewById(R.id.ad_footer);
        imageContainer = findViewById(R.id.ad_media);
        View footerView = findViewById(R.id.ad_action_container);

        layoutBuilder = new AdLayout.Builder(container);
        layoutBuilder.setTitleId(R.id.ad_media);
        layoutBuilder.setCtaId(R.id.ad_footer);

        // The call-to-action text starts as a decoded default and is replaced by the ad's subtitle
        // only when that is non-empty.
        String ctaString = StringDecoder.decode(new byte[]{}, 12);

        if (!TextUtils.isEmpty(adContent.getSubtitle())) {
            ctaString = adContent.getSubtitle();
        }
        if (!TextUtils.isEmpty(adContent.getTitle())) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(adContent.getTitle());
        } else {
            titleText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(adContent.getDesc())) {
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(adContent.getDesc());
        } else {
            descriptionText.setVisibility(View.GONE);
        }

        // This undoes the GONE set just above for an empty title. With a null or empty title, the
        // title view ends up visible with a decoded fallback text, so the title view is always
        // visible after this step.
        if (TextUtils.isEmpty(adContent.getTitle())) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(StringDecoder.decode(new byte[]{}, 33));
        }

        ViewGroup.LayoutParams footerParams = footerView.getLayoutParams();
        // Style 4 uses a separate full-width action view with a MATCH_PARENT footer. Every other
        // style uses the compact action view and a WRAP_CONTENT footer. The chosen view is also
        // registered with layoutBuilder as the ad-tag id.
        if (layoutStyle == 4) {
            ctaButton = findViewById(R.id.ad_action_full);
            layoutBuilder.setAdTagId(R.id.ad_action_full);
            footerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            ctaButton = findViewById(R.id.ad_action);
            layoutBuilder.setAdTagId(R.id.ad_action);
            footerParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        ctaButton.setVisibility(View.VISIBLE);
        ctaButton.setText(ctaString);
        footerView.setLayoutParams(footerParams);

        String networkName = adController.getNetworkName();
        if (!TextUtils.isEmpty(networkName)) {
            String expectedName = StringDecryptor.decryptToString(new byte[]{}, 181);
            if (expectedName.equals(networkName)) {
                // The cast requires the inflated layout to place ad_close inside a RelativeLayout.
                // The rule is added only when the controller's network name equals the decoded
                // name.
                RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
                closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
            }
        }
    }

    @Override
    public void initViews() {
        // Storing the style before building views matters: inflateLayout picks the call-to-action
        // view from layoutStyle.
        int adType = adController.getBannerStyle();
        layoutStyle = adType;
        switch (adType) {
            case 9:
            case 10:
            case 11:
                setupIconLayout();
                break;
            default:
                inflateLayout();
                bindTextViews();
                break;
        }
        // The view registers itself in the inherited childViews list. Listeners are bound last so
        // closeButton and ctaButton already point at the views just created.
        childViews.add(this);
        bindClickListeners();
    }

    @Override
    public void onBitmapLoaded(Bitmap loadedBitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(loadedBitmap);
        imageView.setId(R.id.ad_image);

        float width = ((float) loadedBitmap.getWidth()) / (float) loadedBitmap.getHeight();
        imageContainer.setAspectRatio(width);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // The background uses a mutable RGB_565 copy, not loadedBitmap itself, and that copy is
        // the bitmap dismiss later recycles.
        Bitmap copy = loadedBitmap.copy(Bitmap.Config.RGB_565, true);
        bgBitmap = copy;

        // The background goes in before imageView, so the CENTER_CROP image is drawn over the
        // background and mask.
        fillBackground(imageContainer, copy);
        imageContainer.addView(imageView, params);

        int childCount = imageContainer.getChildCount();
        String decode = StringDecoder.decode(new byte[]{}, 17);
        AppLog2.logDebugPair(decode, StringDecryptor.decryptToString(new byte[]{}, 151) + childCount);
        attachFooter(footerLayout);
    }

    /**
     * With a bitmap, layers it and a mask drawable over the whole container. Without one, it shows
     * a placeholder and mask and fetches getImageUrl() asynchronously. With no URL, it only sets a
     * background colour. The closing log line runs on every path.
     */
    public final void fillBackground(AspectFrameLayout container, Bitmap loadedBitmap) {

        if (loadedBitmap != null) {
            AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 28));
            loadedBitmap.getWidth();
            loadedBitmap.getHeight();

            ImageView backgroundImage = createImageView(getContext(), loadedBitmap);
            backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(backgroundImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView maskOverlay = new ImageView(getContext());
            maskOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
            maskOverlay.setImageResource(R.drawable.ad_image_mask);
            container.addView(maskOverlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        } else {
            String imageUrl = getImageUrl();
            // The placeholder and mask are added right away, so the layer order is fixed before
            // the image arrives; the callback only swaps the placeholder's bitmap.
            if (!TextUtils.isEmpty(imageUrl)) {
                String decodeTag = StringDecryptor.decryptToString(new byte[]{}, 43);
                String decodeMsg = StringDecryptor.decryptToString(new byte[]{}, 142);

                AppLog2.logDebugPair(decodeTag, decodeMsg);

                ImageView placeholderImage = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                container.addView(placeholderImage, params);

                ImageView maskOverlay = new ImageView(getContext());
                maskOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
                maskOverlay.setImageResource(R.drawable.ad_image_mask);
                container.addView(maskOverlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));


                loadImage(imageUrl, new BitmapCache.LoadCallback() {

                    @Override
                    public void onBitmapLoaded(String originalURL, Bitmap loadedBitmap2) {
                        // If adController is null by the time the callback runs, it logs and
                        // returns without touching any view.
                        if (adController == null) {
                            String decodeTag = StringDecryptor.decryptToString(new byte[]{}, 40);
                            String decodeMsg = StringDecryptor.decryptToString(new byte[]{}, 134);
                            AppLog2.logDebugTagged(decodeTag, decodeMsg);
                            return;
                        }

                        // A successful call with a null bitmap is handled like a failure: the
                        // container gets a solid background colour parsed from a decoded string.
                        if (loadedBitmap2 == null) {
                            AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 64));
                            String colorHex = StringDecoder.decode(new byte[]{}, 209);
                            container.setBackgroundColor(Color.parseColor(colorHex));
                            return;
                        }

                        String decodeTag2 = StringDecryptor.decryptToString(new byte[]{}, 104);
                        String decodeMsg2 = StringDecryptor.decryptToString(new byte[]{}, 0);
                        AppLog2.logDebug(decodeTag2, decodeMsg2);

                        // The fetched bitmap becomes bgBitmap, so dismiss will recycle it even
                        // though it is shown directly in the placeholder.
                        bgBitmap = loadedBitmap2;
                        placeholderImage.setImageBitmap(bgBitmap);
                    }

                    @Override
                    public void onLoadFailed(String imageUrl, String errorMessage) {
                        if (adController == null) {
                            String decodeTag = StringDecryptor.decryptToString(new byte[]{}, 26);
                            String decodeMsg = StringDecoder.decode(new byte[]{}, 10);
                            AppLog2.logDebugTagged(decodeTag, decodeMsg);
                            return;
                        }
                        String decodeTag = StringDecryptor.decryptToString(new byte[]{}, 249);
                        String decodeMsg = StringDecoder.decode(new byte[]{}, 160) + errorMessage;
                        AppLog2.logDebug(decodeTag, decodeMsg);
                        String fallbackColor = StringDecryptor.decryptToString(new byte[]{}, 233);
                        container.setBackgroundColor(Color.parseColor(fallbackColor));
                    }
                });
            } else {

                String decodeTag = StringDecryptor.decryptToString(new byte[]{}, 205);
                String decodeMsg = StringDecryptor.decryptToString(new byte[]{}, 253);
                AppLog2.logDebugPair(decodeTag, decodeMsg);

                String defaultBgColor = StringDecryptor.decryptToString(new byte[]{}, 109);
                container.setBackgroundColor(Color.parseColor(defaultBgColor));
            }
        }
        String decodeTag = StringDecryptor.decryptToString(new byte[]{}, 224);
        String decodeMsg = StringDecryptor.decryptToString(new byte[]{}, 250);
        AppLog2.logDebug(decodeTag, decodeMsg);
    }

    /**
     * Wires the close button to dismiss, gives the root view a click listener, and hands ctaButton
     * to the inherited setupCta when this layout has one.
     */
    public final void bindClickListeners() {
        // 关闭按钮点击监听
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        // 根容器点击监听
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        if (ctaButton != null) {
            setupCta(ctaButton);
        }
    }

    @Override
    public void show(AdCallback callback) {
        if (getParent() != null) {
            String decodeTag = StringDecoder.decode(new byte[]{}, 32);
            String decodeMsg = StringDecoder.decode(new byte[]{}, 212) + this;
            AppLog2.logDebugTagged(decodeTag, decodeMsg);

            String eventName = StringDecryptor.decryptToString(new byte[]{}, 192);
            String eventValue = StringDecryptor.decryptToString(new byte[]{}, 67);

            adController.report(eventName, eventValue, "", "");
            return;
        }

        if (isValid()) {
            renderAd(callback);
            return;
        }

        // The flag is set and the built layout installed before loadContent, so the superclass
        // load sees both.
        bitmapLoaded = true;
        if (layoutBuilder != null) {
            setLayout(layoutBuilder.build());
        }

        loadContent(callback, getAdType());
    }

    /**
     * Sets the view height for the current layout style; styles 9, 10 and 11 return false.
     */
    @Override
    public boolean isValid() {
        // Heights are values passed to DensityUtil2.toPx. Style 3 gives 120 with three description
        // lines, style 11 keeps the starting 100, and any unlisted style gets 50 with one-line
        // title and description.
        boolean adReady = false;
        int height = 100;

        switch (layoutStyle) {
            case 1:
                descriptionText.setLines(2);
                adReady = true;
                height = 80;
                break;
            case 2:
                descriptionText.setLines(2);
                adReady = true;
                height = 100;
                break;
            case 3:
                descriptionText.setLines(3);
                adReady = true;
                height = 120;
                break;
            case 4:
                descriptionText.setLines(3);
                adReady = true;
                height = 150;
                break;

            case 9:
                height = 50;
                break;

            case 10:
                height = 80;
                break;
            case 11:
                break;
            default:

                height = 50;
                titleText.setLines(1);
                descriptionText.setLines(1);
                adReady = true;
                break;
        }

        // Every branch, including the ones returning false, sets this view's layout params, so
        // calling this method always resizes the view.
        layoutHeight = DensityUtil2.toPx(getContext(), height);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, layoutHeight));
        return adReady;
    }

    @Override
    public void dismiss() {
        // The bitmap is recycled only if it is not already recycled, and then cleared, so a second
        // dismiss skips it.
        super.dismiss();
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
    }

}
