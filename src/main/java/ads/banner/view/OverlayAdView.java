/*
 * Shows a native ad as an overlay: a BannerAdView subclass whose content sits in a centred root
 * view. initViews builds either a bare white container or an inflated layout with close, skip,
 * touch-mask, hint and icon views, then wires their listeners. attachView and onBitmapLoaded put
 * ad content into the shared adContainer. isValid works out the overlay's size and on-screen
 * position from config params, a weighted random pick, orientation and frame style, applies them
 * as layout params, writes the result back into the config, and returns false when that
 * computation throws. The other methods rely on fields that initViews sets, and onClick reads
 * displayType, which isValid may replace.
 */
package ads.banner.view;

import app.config.remote.NoticeConfig;
import app.adsdk.bridge.SdkManager;
import app.sdk.util.AdSize;
import app.sdk.util.AppLog2;
import com.device.info.DeviceInfo;
import com.vivo.mobilead.util.DensityUtil2;
import app.core.registry.ServiceRegistry;
import app.core.registry.ads.AdSpotController;
import O0o0oooo.OooO0oo.O0oO0.nativead.AdManager2;
import app.ad.ui.track.AdViewTracker;
import app.ad.view.AdLayout;
import app.ad.view.NativeAdContent;
import ads.ui.banner.BannerAdView;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.yh.zxrj.vivo.R;
import com.zkhsrj.AspectFrameLayout;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every view field stays null until initViews runs; the plain-container branch fills only rootView
 * and adContainer and leaves the rest null.
 */
public class OverlayAdView extends BannerAdView {
    public ViewGroup rootView;
    public RelativeLayout overlayLayout;
    public ImageView closeView;
    public ImageView skipView;
    public ImageView touchView;
    public ImageView hintView;
    public ImageView iconView;
    /**
     * Shared target for all ad content: attachView and onBitmapLoaded add children here, and
     * isValid adjusts its width and aspect settings.
     */
    public AspectFrameLayout adContainer;
    /**
     * Set from the config's overlay type in initViews and possibly overwritten in the default
     * branch of isValid, so after validation it may differ from what getAdType returns.
     */
    public String displayType;
    /**
     * Tag passed to every info and error log this view writes under its own name.
     */
    public String logTag = StringDecoder.downloader(new byte[]{}, 126);

    public OverlayAdView(@NonNull Context context, NativeAdContent adConfig) {
        super(context, adConfig);
    }

    /**
     * The null checks matter because in the plain-container branch of initViews none of these
     * image views exist.
     */
    public final void bindClickListeners() {
        if (skipView != null) {
            skipView.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        if (closeView != null) {
            closeView.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        // Returning true consumes every touch on the mask, so touches that land on it never reach
        // views underneath and never become clicks; each touch only writes a log line.
        if (touchView != null) {
            touchView.setOnTouchListener(new OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    AppLog2.logInfo(logTag, StringDecoder.downloader(new byte[]{}, 16));
                    return true;
                }
            });
        }

        // The icon logs before dismissing, unlike skip and close, which dismiss silently.
        if (iconView != null) {
            iconView.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    AppLog2.logInfo(logTag, StringDecoder.downloader(new byte[]{}, 172));
                    dismiss();
                }
            });
        }

        // Swallows clicks on the overlay itself.
        setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
            }
        });
    }

    /**
     * Size is in dp and is converted to pixels against the application context; width and height
     * both get the same value, so the icon stays square.
     */
    public final void resizeIcon(float size) {
        // Only small icons, 10 dp or less, get fresh layout params with fixed 22-pixel top and
        // left margins; these margins are raw pixels, not dp. Larger sizes keep whatever params
        // the icon already has.
        if (size <= 10.0F) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconView.getLayoutParams());
            params.setMargins(22, 22, 0, 0);
            iconView.setLayoutParams(params);
        }

        // The params object is the one the icon holds, so editing its width and height in place
        // and then calling requestLayout is enough to apply the new size.
        android.view.ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
        iconParams.width = DensityUtil2.dp2px(SdkManager.getInstance().getApplication(), size);
        iconView.getLayoutParams().height = DensityUtil2.dp2px(SdkManager.getInstance().getApplication(), size);
        iconView.requestLayout();
    }

    @Override
    public void attachView(View view) {
        // Each attached view is wrapped to its own size and centred in the container, then handed
        // to AdViewTracker.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        adContainer.addView(view, params);
        AdViewTracker.track(view);
    }

    @Override
    public String getAdType() {
        // Reads the overlay type straight from the config each time, not the displayType field, so
        // a value rewritten in isValid does not show here.
        return config.getOverlayType();
    }

    @Override
    public void initViews() {
        // Cached here because isValid and onClick branch on it later.
        displayType = config.getOverlayType();
        FrameLayout.LayoutParams params;
        // One configured type gets a minimal white FrameLayout holding only the aspect container;
        // no close, skip or icon views are created for it.
        if (TextUtils.equals(displayType, StringDecryptor.decryptToString(new byte[]{}, 202))) {
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);
            adContainer = new AspectFrameLayout(getContext());
            rootView.addView(adContainer);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            // Inflated with a null parent, so the layout's own root layout attributes are not
            // applied; the centred wrap-content params added below decide how it sits in this
            // view.
            rootView = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.ad_overlay_view, (ViewGroup)null);
            overlayLayout = (RelativeLayout)rootView.findViewById(R.id.overlay_layout);
            adContainer = (AspectFrameLayout)rootView.findViewById(R.id.ad_container);
            skipView = (ImageView)rootView.findViewById(R.id.skip_button);
            closeView = (ImageView)rootView.findViewById(R.id.close_button);
            touchView = (ImageView)rootView.findViewById(R.id.touch_mask);
            hintView = (ImageView)rootView.findViewById(R.id.hint_image);
            iconView = (ImageView)rootView.findViewById(R.id.icon_image);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        // The builder is built on rootView with ad_container as its title id and stored in the
        // inherited layoutBuilder field for the base class to use.
        AdLayout.Builder layoutBuilder = new AdLayout.Builder(rootView);
        layoutBuilder.setTitleId(R.id.ad_container);
        this.layoutBuilder = layoutBuilder;
        bindClickListeners();
        // overlayLayout is added here even in the plain-container branch, where it is still null.
        childViews.add(overlayLayout);
        childViews.add(adContainer);
        params.gravity = Gravity.CENTER;
        // rootView is always wrap-content and centred inside this view; isValid later sizes this
        // view itself, not rootView, except in one frame style.
        addView(rootView, params);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Each loaded bitmap adds a new full-width image to the container without removing earlier
        // children, so repeated calls stack images.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        adContainer.addView(imageView, params);
    }

    @Override
    public void onClick() {
        // The base click handling runs first; the icon resize below is extra and only for one
        // style and type pair.
        super.onClick();
        String style = "";
        // A null or empty frame style stays as the empty string, which matches no named style;
        // otherwise it is lowercased before comparison.
        if (!TextUtils.isEmpty(config.getFrameStyle())) {
            style = config.getFrameStyle().toLowerCase();
        }

        if (TextUtils.equals(style, StringDecoder.downloader(new byte[]{}, 249)) && StringDecoder.downloader(new byte[]{}, 25).equals(displayType)) {
            AppLog2.logInfo(logTag, StringDecoder.downloader(new byte[]{}, 60));
            // 20 dp is above the 10 dp threshold in resizeIcon, so only the size changes and any
            // margins set earlier stay.
            this.resizeIcon(20.0F);
        }
    }

    @Override
    public boolean isValid() {
        // The view itself is made non-clickable and disabled before any geometry is worked out,
        // whatever the result turns out to be.
        this.setClickable(false);
        this.setEnabled(false);
        AdSize screenSize = DeviceInfo.getScreenSize(AdManager2.getAdManager().getApplication());
        // These parses sit before the try, so a missing or non-numeric width or height throws out
        // of isValid instead of returning false.
        int width = Integer.parseInt(this.config.getParam(StringDecryptor.decryptToString(new byte[]{}, 17)));
        int height = Integer.parseInt(this.config.getParam(StringDecoder.downloader(new byte[]{}, 151)));
        int screenWidth = screenSize.getWidth();
        int screenHeight = screenSize.getHeight();
        // If either dimension is zero, both are replaced: in portrait, full screen width with
        // wrap-content height (-2); in landscape, a square whose side is the screen height.
        // Example: landscape 1920x1080 gives 1080x1080.
        if (width == 0 || height == 0) {
            if (!DeviceInfo.isLandscape(SdkManager.getInstance().getContext())) {
                height = FrameLayout.LayoutParams.WRAP_CONTENT;
                width = screenWidth;
            } else {
                width = screenHeight;
                height = width;
            }
        }

        // Yields percentages of the screen, or -1 on either axis when nothing was configured or
        // the pick failed.
        Pair<Integer, Integer> position = this.pickWeightedPosition(this.config.getParam(StringDecryptor.decryptToString(new byte[]{}, 77)));
        int posX = position.first;
        int posY = position.second;
        // One percent of each screen axis in pixels; for a 1080x1920 screen, widthUnit is 10.8 and
        // heightUnit is 19.2.
        float widthUnit = (float)screenWidth / 100.0F;
        float heightUnit = (float)screenHeight / 100.0F;
        Integer.parseInt(this.config.getParam(StringDecoder.downloader(new byte[]{}, 189)));
        Integer.parseInt(this.config.getParam(StringDecoder.downloader(new byte[]{}, 90)));
        FrameLayout.LayoutParams params;
        // Positions matching either of two configured names get a wrap-content width; every other
        // position starts full width. Later branches may override this.
        if (!this.config.getOverlayPosition().equalsIgnoreCase(StringDecryptor.decryptToString(new byte[]{}, 128)) && !this.config.getOverlayPosition().equalsIgnoreCase(StringDecoder.downloader(new byte[]{}, 228))) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        AppLog2.logDebug(StringDecoder.downloader(new byte[]{}, 119), StringDecryptor.decryptToString(new byte[]{}, 238) + this.config.getPackageTag());
        AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 203), StringDecryptor.decryptToString(new byte[]{}, 197) + screenWidth);
        AppLog2.logDebug(StringDecoder.downloader(new byte[]{}, 98), StringDecoder.downloader(new byte[]{}, 218) + screenHeight);
        AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 43), StringDecryptor.decryptToString(new byte[]{}, 193) + width);
        AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 25), StringDecoder.downloader(new byte[]{}, 169) + height);
        AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 80), StringDecoder.downloader(new byte[]{}, 48) + posX);
        AppLog2.logDebug(StringDecoder.downloader(new byte[]{}, 118), StringDecoder.downloader(new byte[]{}, 174) + posY);

        // Everything from here to the final setLayoutParams is guarded: any exception, such as a
        // bad colour string, reports an event, logs and makes isValid return false.
        try {
            String style = "";
            if (!TextUtils.isEmpty(this.config.getFrameStyle())) {
                style = this.config.getFrameStyle().toLowerCase();
            }

            String type = this.displayType;
            int typeIndex = -1;
            // typeIndex 0 or 1 is chosen only when the display type matches one of two configured
            // names, checked by hash and then by full equality; any other type falls to the
            // default branch.
            switch(type.hashCode()) {
                case -1396342996:
                    if (type.equals(StringDecryptor.decryptToString(new byte[]{}, 43))) {
                        typeIndex = 1;
                    }
                    break;
                case -985760068:
                    if (type.equals(StringDecryptor.decryptToString(new byte[]{}, 32))) {
                        typeIndex = 0;
                    }
                    break;
                default:
                    typeIndex = -1;
            }

            switch(typeIndex) {
                case 0: {
                    // 10 dp of padding, used only by the framed styles below.
                    int padding = DensityUtil2.dp2px(this.getContext(), 10.0F);
                    AppLog2.logDebug(StringDecoder.downloader(new byte[]{}, 207), StringDecryptor.decryptToString(new byte[]{}, 234) + this.config.getOverlayPosition());
                    // Unless the position is one of two named ones, the view gets a configured
                    // background colour and fills the parent's height; for those two it wraps its
                    // content and is centred.
                    if (!this.config.getOverlayPosition().equalsIgnoreCase(StringDecoder.downloader(new byte[]{}, 127)) && !this.config.getOverlayPosition().equalsIgnoreCase(StringDecryptor.decryptToString(new byte[]{}, 187))) {
                        this.setBackgroundColor(Color.parseColor(StringDecryptor.decryptToString(new byte[]{}, 154)));
                        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    } else {
                        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                        params.gravity = Gravity.CENTER;
                    }

                    // This style makes the overlay layout a square whose side is the full screen
                    // width.
                    if (TextUtils.equals(style, StringDecoder.downloader(new byte[]{}, 83))) {
                        ViewGroup.LayoutParams overlayParams = this.overlayLayout.getLayoutParams();
                        overlayParams.height = overlayParams.width = screenSize.getWidth();
                        this.overlayLayout.setLayoutParams(overlayParams);
                    }

                    String extra = this.config.getExtra();
                    int orientation = SdkManager.getInstance().getCurrentActivity().getResources().getConfiguration().orientation;
                    if (TextUtils.equals(style, StringDecoder.downloader(new byte[]{}, 153)) && extra.contains(StringDecryptor.decryptToString(new byte[]{}, 85)) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ViewGroup.LayoutParams overlayParams = this.overlayLayout.getLayoutParams();
                        // In landscape with a marker present in the extra string, the overlay
                        // becomes three quarters of the screen width wide and three quarters of
                        // that high. Example: width 1920 gives 1440x1080 in integer math.
                        overlayParams.height = (overlayParams.width = screenSize.getWidth() * 3 / 4) * 3 / 4;
                        this.overlayLayout.setLayoutParams(overlayParams);
                    }

                    // Three framed styles get padding, a frame background and a close control.
                    // Icon style 0 shows the close button alone; any other value shows the close
                    // area plus the skip button.
                    if (TextUtils.equals(style, StringDecryptor.decryptToString(new byte[]{}, 110)) || TextUtils.equals(style, StringDecryptor.decryptToString(new byte[]{}, 19)) || TextUtils.equals(style, StringDecryptor.decryptToString(new byte[]{}, 70))) {
                        this.overlayLayout.setPadding(padding, padding, padding, padding);
                        this.overlayLayout.setBackgroundResource(R.drawable.ad_frame_background);
                        if (NoticeConfig.getInstance().getIconStyle() == 0) {
                            this.closeView.setVisibility(View.VISIBLE);
                        } else {
                            this.rootView.findViewById(R.id.close_area).setVisibility(View.VISIBLE);
                            this.skipView.setVisibility(View.VISIBLE);
                        }
                    }

                    // The icon style shows the touch mask, hint and icon only when the configured
                    // icon size is positive; zero or negative leaves them hidden.
                    if (TextUtils.equals(style, StringDecoder.downloader(new byte[]{}, 48))) {
                        int iconSize = this.config.getIntParam(StringDecryptor.decryptToString(new byte[]{}, 239));
                        AppLog2.logInfo(this.logTag, StringDecryptor.decryptToString(new byte[]{}, 31) + iconSize);
                        if (iconSize > 0) {
                            this.touchView.setVisibility(View.VISIBLE);
                            this.hintView.setVisibility(View.VISIBLE);
                            this.iconView.setVisibility(View.VISIBLE);
                            // The size is clamped to 10..20 dp. Example: 25 becomes 20, 5 becomes
                            // 10, 15 is kept. A clamped 10 also gets the fixed margins in
                            // resizeIcon.
                            float clampedSize = (float)iconSize;
                            if (clampedSize >= 20.0F) {
                                clampedSize = 20.0F;
                            } else if (clampedSize < 10.0F) {
                                clampedSize = 10.0F;
                            }

                            this.resizeIcon(clampedSize);
                        }
                    }
                    break;
                }
                case 1:
                    // Replaces params outright with full width and a fixed 200-pixel height,
                    // centred; the width, height and position worked out above are not used.
                    params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 200);
                    params.gravity = Gravity.CENTER;
                    break;
                default: {
                    // From here on, onClick compares against this replaced displayType, not the
                    // value read in initViews.
                    this.displayType = StringDecryptor.decryptToString(new byte[]{}, 130);
                    // For one style, when the position lacks a marker, a width under 240 dp is
                    // raised to a 240 dp square.
                    if (!this.config.getOverlayPosition().contains(StringDecoder.downloader(new byte[]{}, 59)) && TextUtils.equals(style, StringDecoder.downloader(new byte[]{}, 63)) && width < DensityUtil2.dp2px(SdkManager.getInstance().getContext(), 240.0F)) {
                        width = DensityUtil2.dp2px(SdkManager.getInstance().getContext(), 240.0F);
                        height = width;
                    }

                    // When the position contains a marker, the registered AdSpotController can
                    // veto it; if it refuses, the overlay shrinks to a square one third of the
                    // screen width, e.g. 360x360 on a 1080-wide screen. With no controller
                    // registered nothing changes.
                    if (this.config.getOverlayPosition().contains(StringDecryptor.decryptToString(new byte[]{}, 86))) {
                        AdSpotController controller = ServiceRegistry.notifier;
                        if (controller != null && !controller.isAllowed(this.config.getOverlayPosition(), this.config.getOverlayType(), true, true, false)) {
                            AppLog2.logInfo(this.logTag, StringDecryptor.decryptToString(new byte[]{}, 4));
                            width = screenSize.getWidth() / 3;
                            int halfScreenWidth = screenSize.getWidth() / 2;
                            int halfSize = width / 2;
                            height = width;
                        }
                    }

                    // A zero height becomes wrap-content (-2). In the margin math below, height /
                    // 2 is then -1, which moves top down by one pixel.
                    if (height == 0) {
                        height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    }

                    params.width = width;
                    params.height = height;
                    int top;
                    int left;
                    int centerX;
                    int halfWidth;
                    // Positions are percentages of the screen; -1 means no position was configured.
                    if (posY == -1 && posX == -1) {
                        // With no configured position, one named position centres the overlay at
                        // 20% of the screen height and another at 80%; every other position
                        // centres it on the screen. Example on 1080x1920 with 300x300: 20% gives
                        // top 384-150=234 and left 540-150=390.
                        if (StringDecoder.downloader(new byte[]{}, 111).equals(this.config.getOverlayPosition())) {
                            top = (int)(20 * heightUnit) - height / 2;
                            centerX = (int)(50 * widthUnit);
                            halfWidth = width / 2;
                            left = centerX - halfWidth;
                        } else if (!StringDecryptor.decryptToString(new byte[]{}, 220).equals(this.config.getOverlayPosition())) {
                            float percent = 50;
                            top = (int)(heightUnit * percent) - height / 2;
                            left = (int)(percent * widthUnit) - width / 2;
                        } else {
                            top = (int)(80 * heightUnit) - height / 2;
                            centerX = (int)(50 * widthUnit);
                            halfWidth = width / 2;
                            left = centerX - halfWidth;
                        }
                    } else {
                        // Configured positions are percentages, with Y measured from the bottom; a
                        // missing axis defaults to 50. Example on 1080x1920, posX 25, posY 30,
                        // 300x300: top is (int)(70*19.2)-150=1194 and left is 270-150=120.
                        top = (int)((100 - (posY == -1 ? 50 : posY)) * heightUnit) - height / 2;
                        centerX = (int)((posX == -1 ? 50 : posX) * widthUnit);
                        halfWidth = width / 2;
                        left = centerX - halfWidth;
                    }

                    params.topMargin = top;
                    params.leftMargin = left;
                    // This style sets both this view and rootView to 90% of the width. Example:
                    // width 600 gives height 540, overriding the height set above.
                    if (TextUtils.equals(style, StringDecoder.downloader(new byte[]{}, 210))) {
                        FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams)this.rootView.getLayoutParams();
                        params.height = rootParams.height = (int)(width * 0.9);
                        this.rootView.setLayoutParams(rootParams);
                    }

                    // The final geometry is written back into the config as decimal strings, so
                    // later readers of these params see the computed pixels, not the configured
                    // percentages.
                    this.config.putParam(StringDecryptor.decryptToString(new byte[]{}, 211), "" + width);
                    this.config.putParam(StringDecryptor.decryptToString(new byte[]{}, 28), "" + height);
                    this.config.putParam(StringDecryptor.decryptToString(new byte[]{}, 8), "" + left);
                    this.config.putParam(StringDecryptor.decryptToString(new byte[]{}, 181), "" + top);
                    // Two other framed styles get a thinner 5 dp frame and always show the close
                    // button, regardless of icon style.
                    if (TextUtils.equals(style, StringDecryptor.decryptToString(new byte[]{}, 65)) || TextUtils.equals(style, StringDecoder.downloader(new byte[]{}, 123))) {
                        int padding = DensityUtil2.dp2px(this.getContext(), 5.0F);
                        this.overlayLayout.setPadding(padding, padding, padding, padding);
                        this.overlayLayout.setBackgroundResource(R.drawable.ad_frame_background);
                        this.closeView.setVisibility(View.VISIBLE);
                    }

                    ViewGroup.LayoutParams containerParams = this.adContainer.getLayoutParams();
                    // The container is full width in both orientations; landscape also forces an
                    // aspect ratio of 1 and resize mode 0 on it.
                    if (DeviceInfo.isLandscape(SdkManager.getInstance().getCurrentActivity())) {
                        containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        this.adContainer.setAspectRatio(1.0F);
                        this.adContainer.setResizeMode(0);
                    } else {
                        containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }

                    AppLog2.logInfo(StringDecoder.downloader(new byte[]{}, 86), StringDecoder.downloader(new byte[]{}, 179) + left);
                    AppLog2.logInfo(StringDecoder.downloader(new byte[]{}, 142), StringDecryptor.decryptToString(new byte[]{}, 18) + top);
                    AppLog2.logInfo(StringDecoder.downloader(new byte[]{}, 35), StringDecryptor.decryptToString(new byte[]{}, 140) + width);
                    AppLog2.logInfo(StringDecoder.downloader(new byte[]{}, 213), StringDecoder.downloader(new byte[]{}, 220) + height);
                    AppLog2.logInfo(StringDecoder.downloader(new byte[]{}, 45), StringDecoder.downloader(new byte[]{}, 31) + params.width);
                    AppLog2.logInfo(StringDecoder.downloader(new byte[]{}, 232), StringDecoder.downloader(new byte[]{}, 84) + params.height);
                    this.adContainer.setLayoutParams(containerParams);
                    break;
                }
            }

            // Each branch that gets here without an exception applies params to this view and
            // reports the ad as valid.
            this.setLayoutParams(params);
            return true;
        } catch (Exception e) {
            // The event and error log carry the package tag, so failures can be traced to a
            // placement.
            this.config.reportEvent(StringDecryptor.decryptToString(new byte[]{}, 224), StringDecoder.downloader(new byte[]{}, 197), "", "");
            AppLog2.logError(this.logTag, StringDecoder.downloader(new byte[]{}, 102) + this.config.getPackageTag() + StringDecryptor.decryptToString(new byte[]{}, 129), e);
            return false;
        }
    }

    /**
     * Picks one entry of the configured positions at random, weighted by the matching entry of the weights array.
     * Returns (-1, -1) when nothing could be picked.
     */
    public Pair<Integer, Integer> pickWeightedPosition(String json) {
        // Any exception in parsing or picking is caught below and logged, and the method falls
        // through to return (-1, -1).
        try {
            AppLog2.logInfo(StringDecryptor.decryptToString(new byte[]{}, 138), StringDecryptor.decryptToString(new byte[]{}, 51) + json);
            JSONObject object = new JSONObject(json);
            AppLog2.logInfo(StringDecoder.downloader(new byte[]{}, 77), StringDecryptor.decryptToString(new byte[]{}, 86) + object);
            // A missing array makes optJSONArray return null, so the length check below throws and
            // the result is (-1, -1).
            JSONArray positions = object.optJSONArray(StringDecryptor.decryptToString(new byte[]{}, 146));
            JSONArray weights = object.optJSONArray(StringDecryptor.decryptToString(new byte[]{}, 189));
            // Positions and weights are parallel arrays; a length mismatch aborts the pick.
            if (weights.length() != positions.length()) {
                throw new Exception(StringDecoder.downloader(new byte[]{}, 197));
            }

            if (positions.length() == 0) {
                return new Pair<>(-1, -1);
            }

            // A single position is returned as-is without consulting its weight; a missing
            // coordinate becomes -1.
            if (positions.length() == 1) {
                JSONObject item = positions.getJSONObject(0);
                int x = item.optInt(StringDecoder.downloader(new byte[]{}, 251), -1);
                int y = item.optInt(StringDecoder.downloader(new byte[]{}, 151), -1);
                return new Pair<>(x, y);
            }

            int totalWeight = 0;
            for (int index = 0; index < weights.length(); index++) {
                totalWeight += weights.getInt(index);
            }

            // A total of zero or less makes nextInt throw, which also ends in (-1, -1).
            int roll = (new Random()).nextInt(totalWeight);
            AppLog2.logInfo(StringDecoder.downloader(new byte[]{}, 19), StringDecryptor.decryptToString(new byte[]{}, 200) + totalWeight);
            AppLog2.logInfo(StringDecryptor.decryptToString(new byte[]{}, 231), StringDecoder.downloader(new byte[]{}, 70) + roll);
            int weightSum = 0;

            // Cumulative sums map the roll onto an index. Example: weights [1, 3] give a total of
            // 4; roll 0 picks index 0 (0 < 1), and rolls 1 to 3 pick index 1 (below 4), so index 1
            // wins three times in four.
            for (int index = 0; index < weights.length(); index++) {
                weightSum += weights.getInt(index);
                if (roll < weightSum) {
                    JSONObject item = positions.getJSONObject(index);
                    int x = item.optInt(StringDecoder.downloader(new byte[]{}, 159), -1);
                    int y = item.optInt(StringDecoder.downloader(new byte[]{}, 203), -1);
                    AppLog2.logInfo(StringDecryptor.decryptToString(new byte[]{}, 249), StringDecoder.downloader(new byte[]{}, 147) + x);
                    AppLog2.logInfo(StringDecryptor.decryptToString(new byte[]{}, 145), StringDecryptor.decryptToString(new byte[]{}, 192) + y);
                    AppLog2.logInfo(StringDecoder.downloader(new byte[]{}, 8), StringDecoder.downloader(new byte[]{}, 15) + index);
                    AppLog2.logInfo(StringDecryptor.decryptToString(new byte[]{}, 99), StringDecoder.downloader(new byte[]{}, 5) + weights.getInt(index));
                    return new Pair<>(x, y);
                }
            }
        } catch (Exception e) {
            AppLog2.logError(StringDecryptor.decryptToString(new byte[]{}, 96), StringDecoder.downloader(new byte[]{}, 138) + e.getMessage(), e);
        }

        // Reached on any caught exception or when no cumulative sum exceeds the roll.
        return new Pair<>(-1, -1);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
