/*
 * Builds and binds a fixed-height native ad card that picks one of four layouts from the ad data
 * and routes user clicks to the inherited callback. bindAd drives the whole flow: it stores the
 * model, recreates every child widget in initViews, runs one layout builder, then adds the close
 * icon, an optional interactive widget and an optional icon widget, and finally registers the
 * card. Layout builders share the widgets created in initViews and position the text column
 * between logoView and actionLayout by their generated IDs, so initViews must run before any
 * builder. Images load asynchronously and are applied on the UI thread through View.post.
 */
package com.vivo.mobilead.unified.base.view.card;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdCreativeInfo;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdDetail2;
import com.vivo.ad.model.AdPlacement;
import com.vivo.ad.nativeview.AdImageUtil;
import com.vivo.ad.view.AdImageView;
import com.vivo.ad.view.DownloadProgressView;
import com.vivo.ad.view.IconAdView;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.UnifiedAdCallback;
import com.vivo.mobilead.unified.base.callback.OnAdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.click.AdClickS9View;
import com.vivo.mobilead.unified.base.view.click.BaseClickS9View;
import com.vivo.mobilead.unified.base.view.click.ClickableNativeSizedAdView;
import com.vivo.mobilead.util.AdBinder;
import com.vivo.mobilead.util.AdIconHelper;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AdRules;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.AssetDrawables;
import com.vivo.mobilead.util.BlurUtil;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback2;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;
import java.util.List;

/**
 * Card view that renders one AdData; the callback, identifier fields, rootView, styleIndex and
 * cachedView it uses are inherited, since they are not declared here.
 */
public class NativeAdCardView extends AdTargetHelper implements S8View {

    // ============================================================
    // Constructors
    // ============================================================

    public NativeAdCardView(Context context) {
        this(context, null);
    }

    /**
     * Static accessor for the bound model, used by the click listeners below to pass the current
     * ad to the callback.
     */
    public static AdData getAdModel(NativeAdCardView view) {
        return view.adModel;
    }

    /**
     * Static bridge to the private roundBitmapCorners so callers outside this class can round a
     * bitmap with this view's logic.
     */
    public static Bitmap roundCornersFor(NativeAdCardView view, Bitmap src, float radius) {
        return view.roundBitmapCorners(src, radius);
    }

    public NativeAdCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors funnel here; no child views are created until bindAd runs initViews.
     */
    public NativeAdCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ============================================================
    // Fields
    // ============================================================

    private RelativeLayout contentLayout;
    private ClickableNativeSizedAdView logoView;
    private TextView titleView;
    private ImageView appIconView;
    private TextView ratingView;
    private TextView detailView;
    private ImageView arrowView;
    private TextView descriptionView;
    private TextView sizeView;
    private TextView versionView;
    private TextView dateView;
    private DownloadProgressView downloadButton;
    private BaseClickS9View actionButton;
    /**
     * Model from the most recent bindAd call; it is null until bindAd runs, and each listener
     * reports whatever value it holds at click time.
     */
    private AdData adModel;
    private String tagText = StringDecoder.decryptToString(new byte[]{}, 3);
    private String fallbackText = StringDecryptor.decryptToString(new byte[]{}, 190);
    private String brandText = StringDecryptor.decryptToString(new byte[]{}, 181);
    private RelativeLayout iconLayout;
    private ImageView iconView;
    private RelativeLayout actionLayout;
    private AdClickS9View interactiveView;
    private IconAdView iconAdView;

    // Inner click listener - delegates to callback.onInnerClick
    private final OnAdWidgetClickListener innerClickListener = new OnAdWidgetClickListener() {
        // Reports clicks from the CTA widgets and the AdBinder-bound text column as inner clicks,
        // passing the widget's own AdConfig through unchanged.
        @Override
        public void onClick(View widgetView, AdConfig config) {
            // The callback is read when the click happens rather than captured, so a callback set
            // after binding is still used and a null one makes the click a no-op.
            UnifiedAdCallback adCallback = NativeAdCardView.this.callback;
            if (adCallback != null) {
                adCallback.onInnerClick(getAdModel(NativeAdCardView.this), config);
            }
        }
    };

    // Close click listener - delegates to callback.onClose
    private final View.OnClickListener outerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Used by the close icon and the icon widget; a null callback makes the tap do
            // nothing.
            UnifiedAdCallback adCallback = NativeAdCardView.this.callback;
            if (adCallback != null) {
                adCallback.onClose();
            }
        }
    };

    // ============================================================
    // View initialization
    // ============================================================

    private void initViews(Context ctx) {
        // Clearing all children first lets bindAd be called again on the same card without
        // stacking a second set of views on top of the old ones.
        removeAllViews();

        // 1. Root card - click handler
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whole-card taps are reported as outer clicks, with the tap's jump point and area
                // taken from NativeManager.
                if (callback != null) {
                    // A default AdConfig is created first, so if building the full config throws,
                    // the click is still reported with this empty config instead of being lost.
                    AdConfig outerConfig = new AdConfig();
                    try {
                        outerConfig = AdConfig.create(
                                appId,
                                appKey,
                                requestKey,
                                posId,
                                false,
                                AdRequestUrls.AdCallback.type)
                                .setJumpPoint(NativeManager.getInstance().handlerJump(view))
                                .setArea(NativeManager.getInstance().getArea(view));
                    } catch (Throwable ignored) {
                    }
                    callback.onOuterClick(getAdModel(NativeAdCardView.this), outerConfig);
                }
            }
        });

        // 2. Card background
        this.setBackground(
                AdImageUtil.createRoundedBackground(getContext(), 16.0F,
                        app.crypto.util.StringDecryptor.decryptToString(new byte[]{}, 123))
        );

        // 3. Ad logo image
        logoView = new ClickableNativeSizedAdView(ctx, DensityUtil2.dpToPx(ctx, 15.0F));
        // Logo is a 60dp square with a 15dp left margin and 14dp above and below; at density 3
        // that is a 180px square with 42px vertical margins.
        int logoSize = DensityUtil2.dpToPx(ctx, 60.0F);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(logoSize, logoSize);
        int topBottomMargin = DensityUtil2.dpToPx(ctx, 14.0F);
        logoParams.leftMargin = DensityUtil2.dpToPx(ctx, 15.0F);
        logoParams.topMargin = topBottomMargin;
        logoParams.bottomMargin = topBottomMargin;
        logoView.setLayoutParams(logoParams);
        // The generated ID is required: every layout builder anchors its text column RIGHT_OF this
        // view, and an ID-less view cannot serve as a RelativeLayout anchor.
        logoView.setId(AdViewUtils.generateViewId());
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Taps on the logo itself are reported as outer clicks, with the config supplied by the
        // logo widget rather than one built here.
        logoView.setOnADWidgetClickListener(new OnAdWidgetClickListener() {
            @Override
            public void onClick(View widgetView, AdConfig config) {
                if (NativeAdCardView.this.callback != null) {
                    NativeAdCardView.this.callback.onOuterClick(NativeAdCardView.getAdModel(NativeAdCardView.this), config);
                }
            }
        });

        // 4. Title
        titleView = new TextView(ctx);
        // Title is one bold black line at 16dp, cut with an ellipsis at the end;
        // buildBackgroundLayout later turns it white and adds a shadow.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        // 5. App icon
        appIconView = new ImageView(ctx);
        // Small 8x9dp icon that leads the rating row in buildImageLayout, with a 3dp gap before
        // the score text.
        LinearLayout.LayoutParams appIconParams = new LinearLayout.LayoutParams(
                DensityUtil2.dpToPx(ctx, 8.0F), DensityUtil2.dpToPx(ctx, 9.0F)
        );
        appIconParams.rightMargin = DensityUtil2.dpToPx(ctx, 3.0F);
        appIconView.setImageDrawable(
                AssetDrawables.createDrawable(ctx, StringDecoder.decryptToString(new byte[]{}, 185))
        );
        appIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        appIconView.setLayoutParams(appIconParams);

        // 6. Rating
        ratingView = new TextView(ctx);
        ratingView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
        ratingView.setTextColor(Color.parseColor(StringDecoder.decryptToString(new byte[]{}, 56)));
        ratingView.setSingleLine();
        ratingView.setIncludeFontPadding(false);

        // 7. Detail text
        detailView = new TextView(ctx);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
        detailView.setTextColor(Color.parseColor(
                app.crypto.util.StringDecryptor.decryptToString(new byte[]{}, 221)
        ));
        detailView.setSingleLine();
        // Detail text is drawn at 70% opacity, which softens the parsed color without changing it.
        detailView.setAlpha(0.7F);
        detailView.setIncludeFontPadding(false);

        // 8. Arrow icon
        arrowView = new ImageView(ctx);
        arrowView.setImageDrawable(
                AssetDrawables.createDrawable(ctx, StringDecoder.decryptToString(new byte[]{}, 154))
        );
        // Arrow closes the rating row, 4.3dp after the detail text.
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(
                DensityUtil2.dpToPx(ctx, 7.42F), DensityUtil2.dpToPx(ctx, 7.4F)
        );
        arrowParams.leftMargin = DensityUtil2.dpToPx(ctx, 4.3F);
        arrowView.setScaleType(ImageView.ScaleType.FIT_XY);
        arrowView.setLayoutParams(arrowParams);

        // 9. Description
        descriptionView = new TextView(ctx);
        // Description defaults to half-opaque black; only buildBackgroundLayout resets its alpha
        // to 1.
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        descriptionView.setTextColor(Color.BLACK);
        descriptionView.setAlpha(0.5F);
        descriptionView.setSingleLine();
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);

        // 10. Size
        sizeView = new TextView(ctx);
        // sizeView and versionView share size and half opacity and differ only in their parsed
        // color; they sit on either side of a separator in the detail row.
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        sizeView.setTextColor(Color.parseColor(
                app.crypto.util.StringDecryptor.decryptToString(new byte[]{}, 0)
        ));
        sizeView.setSingleLine();
        sizeView.setAlpha(0.5F);

        // 11. Version
        versionView = new TextView(ctx);
        versionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        versionView.setTextColor(Color.parseColor(StringDecoder.decryptToString(new byte[]{}, 247)));
        versionView.setSingleLine();
        versionView.setAlpha(0.5F);

        // 12. Date
        dateView = new TextView(ctx);
        // Date text is the smallest at 9dp and is ellipsized, because it shares its row with the
        // download progress view.
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0F);
        dateView.setTextColor(Color.parseColor(
                app.crypto.util.StringDecryptor.decryptToString(new byte[]{}, 176)
        ));
        dateView.setSingleLine();
        dateView.setEllipsize(TextUtils.TruncateAt.END);

        // 13. Action button
        actionLayout = new RelativeLayout(getContext());
        // actionLayout fills the card height and hugs the right edge with a 15dp margin, and the
        // button inside is centred vertically, so the CTA stays centred whatever its size.
        RelativeLayout.LayoutParams actionContainerParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );
        actionButton = new BaseClickS9View(ctx);
        RelativeLayout.LayoutParams actionButtonParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
        actionButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionButton.setLayoutParams(actionButtonParams);
        // This ID is the LEFT_OF anchor every builder uses to keep the text column from running
        // under the CTA.
        actionLayout.setId(AdViewUtils.generateViewId());
        actionContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionContainerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionContainerParams.rightMargin = DensityUtil2.dpToPx(ctx, 15.0F);
        actionLayout.setLayoutParams(actionContainerParams);
        actionLayout.addView(actionButton);
        // Default CTA click handler; addInteractiveView clears it when an enabled interactive
        // widget replaces the button's role.
        actionButton.setOnAWClickListener(innerClickListener);
    }

    // ============================================================
    // Layout builders
    // ============================================================

    private void buildDetailLayout(AdData data) {
        Context ctx = getContext();

        // Each builder assigns a fresh contentLayout sized getDefaultWidth by getDefaultHeight,
        // replacing any previous reference.
        contentLayout = new RelativeLayout(ctx);
        int contentWidth = getDefaultWidth();
        int contentHeight = getDefaultHeight();
        this.addView(contentLayout, contentWidth, contentHeight);

        // Vertical layout
        LinearLayout innerLayout = new LinearLayout(ctx);
        // Column of title, size/version row and developer/progress row placed between logo and
        // CTA, with 10dp and 11dp side margins.
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams verticalParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        verticalParams.leftMargin = DensityUtil2.dpToPx(ctx, 10.0F);
        verticalParams.rightMargin = DensityUtil2.dpToPx(ctx, 11.0F);
        verticalParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // These two rules squeeze the column between the logo and the CTA, so long titles are
        // ellipsized instead of overlapping the button.
        verticalParams.addRule(RelativeLayout.RIGHT_OF, logoView.getId());
        verticalParams.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());

        // ----- 1. Size/version row -----
        LinearLayout detailRow = new LinearLayout(ctx);
        // Holds sizeView, a 1x10dp separator and versionView, in that order.
        detailRow.setGravity(Gravity.CENTER_VERTICAL);
        detailRow.setOrientation(LinearLayout.HORIZONTAL);
        detailRow.addView(sizeView);

        // Vertical separator
        View separator = new View(ctx);
        LinearLayout.LayoutParams sepParams =
                new LinearLayout.LayoutParams(
                        DensityUtil2.dpToPx(ctx, 1.0F), DensityUtil2.dpToPx(ctx, 10.0F)
                );
        sepParams.leftMargin = DensityUtil2.dpToPx(ctx, 7.0F);
        sepParams.rightMargin = DensityUtil2.dpToPx(ctx, 7.0F);
        separator.setLayoutParams(sepParams);
        separator.setBackgroundColor(
                Color.parseColor(app.crypto.util.StringDecryptor.decryptToString(new byte[]{}, 20))
        );
        detailRow.addView(separator);
        detailRow.addView(versionView);

        // ----- 2. Date with progress -----
        LinearLayout dateRow = new LinearLayout(ctx);
        // dateView takes weight 1 and the separator and progress view weight 0, so the developer
        // text absorbs the spare width and is ellipsized first.
        dateRow.setOrientation(LinearLayout.HORIZONTAL);
        dateRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams dateParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dateParams.weight = 1.0F;
        dateRow.addView(dateView, dateParams);

        View separatorHorizontal = new View(ctx);
        int sepMargin = DensityUtil2.dpToPx(ctx, 4.0F);
        LinearLayout.LayoutParams sepHorizParams =
                new LinearLayout.LayoutParams(
                        DensityUtil2.dpToPx(ctx, 1.0F), DensityUtil2.dpToPx(ctx, 8.0F)
                );
        sepHorizParams.leftMargin = sepMargin;
        sepHorizParams.rightMargin = sepMargin;
        sepHorizParams.weight = 0.0F;
        separatorHorizontal.setBackgroundColor(
                Color.parseColor(StringDecoder.decryptToString(new byte[]{}, 118))
        );
        dateRow.addView(separatorHorizontal, sepHorizParams);

        LinearLayout.LayoutParams progressParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        progressParams.weight = 0.0F;
        // The download progress view is recreated on every detail build and bound to the data with
        // styleIndex further down.
        downloadButton = new DownloadProgressView(getContext());
        downloadButton.setColorAndRadius(
                Color.parseColor(app.crypto.util.StringDecryptor.decryptToString(new byte[]{}, 135)), 9);
        downloadButton.setId(AdViewUtils.generateViewId());
        dateRow.addView(downloadButton, progressParams);

        innerLayout.addView(titleView);
        int verticalSpacing = DensityUtil2.dpToPx(ctx, 4.0F);
        LinearLayout.LayoutParams detailRowParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        detailRowParams.topMargin = verticalSpacing;
        innerLayout.addView(detailRow, detailRowParams);
        LinearLayout.LayoutParams dateRowParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dateRowParams.topMargin = verticalSpacing;
        innerLayout.addView(dateRow, dateRowParams);

        // Binding happens before the column is added to contentLayout; the returned view replaces
        // the inherited rootView, and taps handled by the binding arrive as inner clicks.
        rootView = AdBinder.bind(getContext(), innerLayout, data, rootView, innerClickListener);
        contentLayout.addView(logoView);
        contentLayout.addView(innerLayout, verticalParams);
        contentLayout.addView(actionLayout);

        // The logo loads asynchronously; until the callback posts the bitmap, logoView shows
        // nothing.
        loadImageInto(logoView, AdInfoUtils.getImageUrl(data));

        AdDetail2 detailInfo = data.getAdDetail();
        if (detailInfo != null) {
            // Quick-app ads hide the whole size/version row, and in that case the title is not set
            // by this method.
            if (data.isQuickAppAd()) {
                detailRow.setVisibility(View.GONE);
            } else {
                // sizeView gets a fixed prefix plus the version name, cut to the first 8
                // characters of the combined text when longer.
                if (!TextUtils.isEmpty(detailInfo.getVersionName())) {
                    String pkg = detailInfo.getVersionName();
                    String pageText = StringDecoder.decryptToString(new byte[]{}, 201) + pkg;
                    if (pageText.length() > 8) {
                        pageText = pageText.substring(0, 8);
                    }
                    sizeView.setText(pageText);
                }

                // versionView gets the package size in whole KB, never below 1: 500 bytes gives 0
                // and shows as 1, while 5,242,880 bytes gives 5120.
                long size = detailInfo.getSize();
                int sizeKB = (int) (size / 1024L);
                if (sizeKB <= 0) {
                    sizeKB = 1;
                }
                versionView.setText(sizeKB + StringDecryptor.decryptToString(new byte[]{}, 56));
                // The developer name goes into the weighted date slot next to the progress view.
                dateView.setText(detailInfo.getDeveloper());

                AdIconHelper.setTextIconFromModel(
                        getContext(), data, titleView, detailInfo.getTitle()
                );
            }
        } else {
            // Without detail info the row stays hidden and the text views keep the empty values
            // from initViews.
            detailRow.setVisibility(View.GONE);
        }

        downloadButton.bind(data, styleIndex);
        // The CTA is reset and refreshed before its label is set from the data; every builder
        // repeats these three calls.
        actionButton.reset();
        actionButton.refresh();
        actionButton.setText(data);
    }

    private void buildImageLayout(AdData data) {
        Context ctx = getContext();

        // Layout for app, game or quick-app ads that are not in the detail style: title, rating
        // row and description beside the logo.
        contentLayout = new RelativeLayout(ctx);
        int width = getDefaultWidth();
        int height = getDefaultHeight();
        this.addView(contentLayout, width, height);

        // Columns layout
        LinearLayout columnLayout = new LinearLayout(ctx);
        columnLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams columnParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        columnParams.leftMargin = DensityUtil2.dpToPx(ctx, 10.0F);
        columnParams.rightMargin = DensityUtil2.dpToPx(ctx, 11.0F);
        columnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Same anchoring as the detail layout: right of the logo and left of the CTA container.
        columnParams.addRule(RelativeLayout.RIGHT_OF, logoView.getId());
        columnParams.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());

        // ----- 1. Rating row -----
        LinearLayout ratingRow = new LinearLayout(ctx);
        // Rating row runs icon, score, a 1x8dp separator at 70% opacity, the download-count text
        // and the arrow.
        ratingRow.setGravity(Gravity.CENTER_VERTICAL);
        ratingRow.setOrientation(LinearLayout.HORIZONTAL);
        ratingRow.addView(appIconView);
        ratingRow.addView(ratingView);

        View separator = new View(ctx);
        LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(
                DensityUtil2.dpToPx(ctx, 1.0F),
                DensityUtil2.dpToPx(ctx, 8.0F)
        );
        sepParams.leftMargin = DensityUtil2.dpToPx(ctx, 7.0F);
        sepParams.rightMargin = DensityUtil2.dpToPx(ctx, 7.0F);
        sepParams.topMargin = DensityUtil2.dpToPx(ctx, 0.33F);
        separator.setLayoutParams(sepParams);
        separator.setBackgroundColor(Color.parseColor(
                StringDecoder.decryptToString(new byte[]{}, 30)));
        separator.setAlpha(0.7F);
        ratingRow.addView(separator);
        ratingRow.addView(detailView);

        ratingRow.addView(arrowView);

        columnLayout.addView(titleView);
        int spacing = DensityUtil2.dpToPx(ctx, 4.0F);
        // -2 is WRAP_CONTENT; the rating row and the description each sit 4dp below the view above
        // them.
        LinearLayout.LayoutParams ratingRowParams = new LinearLayout.LayoutParams(
                -2, -2
        );
        ratingRowParams.topMargin = spacing;
        columnLayout.addView(ratingRow, ratingRowParams);

        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(
                -2, -2
        );
        descParams.topMargin = spacing;
        columnLayout.addView(descriptionView, descParams);

        // AdBinder wraps the text column; its result replaces the inherited rootView and taps it
        // handles arrive as inner clicks.
        rootView = AdBinder.bind(getContext(), columnLayout, data, rootView, innerClickListener);
        contentLayout.addView(logoView);
        contentLayout.addView(columnLayout, columnParams);
        contentLayout.addView(actionLayout);

        loadImageInto(logoView, AdInfoUtils.getImageUrl(data));

        // The title comes from the creative info here, unlike the detail layout, which reads it
        // from the detail info.
        AdCreativeInfo creativeInfo = data.getCreativeInfo();
        if (creativeInfo != null) {
            AdIconHelper.setTextIconFromModel(
                    getContext(), data, titleView, creativeInfo.getTitle()
            );
        }

        // For quick apps, or when detail info is missing, the rating row is hidden and only the
        // title and description remain.
        AdDetail2 detailInfo = data.getAdDetail();
        if (detailInfo != null) {
            if (data.isQuickAppAd()) {
                ratingRow.setVisibility(View.GONE);
            } else {
                // The score is shown with String.valueOf, so it keeps the number's own formatting.
                ratingView.setText(String.valueOf(detailInfo.getScore()));
                detailView.setText(buildAdTitle(detailInfo));
            }
        } else {
            ratingRow.setVisibility(View.GONE);
        }

        // The description text comes from the inherited buildTextLayout in this builder and in the
        // two non-app builders.
        descriptionView.setText(buildTextLayout(data));
        actionButton.reset();
        actionButton.refresh();
        actionButton.setText(data);
    }

    private void buildBackgroundLayout(AdData data) {
        Context ctx = getContext();

        // Layout for non-app ads that have images: a rounded dark container holding a 52dp strip
        // whose background is the first image.
        FrameLayout rootContainer = new FrameLayout(ctx);
        int rootWidth = getDefaultWidth();
        int rootHeight = getDefaultHeight();
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(rootWidth, rootHeight);
        rootContainer.setBackground(AdImageUtil.createRoundedBackground(
                ctx, 16.0F, app.crypto.util.StringDecryptor.decryptToString(new byte[]{}, 253))
        );
        // Unlike the other builders, the default-size container is a FrameLayout so the content
        // strip can be centred vertically with gravity.
        this.addView(rootContainer, rootParams);

        // Content layout
        contentLayout = new RelativeLayout(ctx);

        // Internal vertical layout
        LinearLayout innerLayout = new LinearLayout(ctx);
        innerLayout.setOrientation(LinearLayout.VERTICAL);

        // White bold text with a 4px drop shadow keeps the title readable over the image
        // background.
        int textColor = Color.WHITE;
        titleView.setTextColor(textColor);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setShadowLayer(4.0F, 0.0F, 4.0F,
                Color.parseColor(StringDecoder.decryptToString(new byte[]{}, 138)));

        descriptionView.setTextColor(textColor);
        descriptionView.setTypeface(Typeface.DEFAULT_BOLD);
        descriptionView.setShadowLayer(4.0F, 0.0F, 4.0F,
                Color.parseColor(StringDecryptor.decryptToString(new byte[]{}, 241)));
        // The half opacity from initViews is undone so the description is as legible as the title
        // over the image.
        descriptionView.setAlpha(1.0F);

        innerLayout.addView(titleView);
        innerLayout.addView(descriptionView);

        RelativeLayout.LayoutParams innerParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        innerParams.leftMargin = DensityUtil2.dpToPx(ctx, 24.0F);
        float margin = 27.0F;
        innerParams.topMargin = DensityUtil2.dpToPx(ctx, margin);
        innerParams.bottomMargin = DensityUtil2.dpToPx(ctx, margin);
        innerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        innerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The text column is pinned left with a 24dp margin and 27dp above and below, and kept
        // left of the CTA.
        innerParams.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());

        contentLayout.addView(innerLayout, innerParams);

        // New params replace the ones given to actionLayout in initViews, so here the CTA wraps
        // its content height instead of filling the parent.
        RelativeLayout.LayoutParams actionParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        actionParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionParams.rightMargin = DensityUtil2.dpToPx(ctx, 15.0F);
        contentLayout.addView(actionLayout, actionParams);

        actionButton.reset();
        actionButton.refresh();
        actionButton.setText(data);

        AdCreativeInfo info = data.getCreativeInfo();
        if (info != null) {
            AdIconHelper.setTextIconFromModel(getContext(), data, titleView, info.getTitle());
            List<String> imageUrls = info.getImageUrls();
            if (imageUrls != null && !imageUrls.isEmpty()) {
                String firstUrl = imageUrls.get(0);
                // Only a bitmap already in DiskCache is used; if the first image is not cached, no
                // download is started and the strip keeps no background.
                Bitmap cached = DiskCache.getInstance().getBitmap(firstUrl);
                if (cached != null) {
                    // The unblurred image is set at once so something shows before the
                    // asynchronous blur finishes.
                    contentLayout.setBackground(new BitmapDrawable(cached));
                    // The bitmap is center-cropped to the card's default size before blurring;
                    // BlurCallback receives this view, the context and that cropped bitmap.
                    Bitmap scaled = BlurUtil.centerCrop(cached, getDefaultWidth(), getDefaultHeight());
                    BlurUtil.blurAsync(scaled, 1.0F, 50, new BlurCallback(this, ctx, scaled));
                }
            }
        }

        descriptionView.setText(buildTextLayout(data));

        // The strip spans the default width but is only 52dp tall, inside a 90dp container.
        FrameLayout.LayoutParams contentParams =
                new FrameLayout.LayoutParams(
                        getDefaultWidth(),
                        DensityUtil2.dpToPx(ctx, 52.0F)
                );
        // 16 is Gravity.CENTER_VERTICAL, which centres the 52dp strip in the container.
        contentParams.gravity = 16;
        rootContainer.addView(contentLayout, contentParams);

        // Binding is done last, on the whole container, after every child is in place.
        rootView = AdBinder.bind(getContext(), rootContainer, data, rootView, innerClickListener);
    }

    private void buildSimpleLayout(AdData data) {
        Context ctx = getContext();

        contentLayout = new RelativeLayout(ctx);
        this.addView(contentLayout, getDefaultWidth(), getDefaultHeight());

        // Left layout with title and description
        LinearLayout columnLayout = new LinearLayout(ctx);
        // Fallback for non-app ads without images: just title and description on the left and the
        // CTA on the right, with no logo.
        columnLayout.setOrientation(LinearLayout.VERTICAL);
        columnLayout.addView(titleView);
        columnLayout.addView(descriptionView);

        // Unlike the background layout, the binding wraps only the text column and happens before
        // it is added to contentLayout.
        rootView = AdBinder.bind(getContext(), columnLayout, data, rootView, innerClickListener);

        RelativeLayout.LayoutParams rowParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rowParams.leftMargin = DensityUtil2.dpToPx(ctx, 24.0F);
        float padding = 27.0F;
        rowParams.topMargin = DensityUtil2.dpToPx(ctx, padding);
        rowParams.bottomMargin = DensityUtil2.dpToPx(ctx, padding);
        rowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // LEFT_OF the CTA keeps long text from running under the button.
        rowParams.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());
        contentLayout.addView(columnLayout, rowParams);

        RelativeLayout.LayoutParams actionParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        actionParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionParams.rightMargin = DensityUtil2.dpToPx(ctx, 15.0F);
        contentLayout.addView(actionLayout, actionParams);

        // Without creative info the title stays empty; the description still comes from
        // buildTextLayout.
        AdCreativeInfo info = data.getCreativeInfo();
        if (info != null) {
            AdIconHelper.setTextIconFromModel(getContext(), data, titleView, info.getTitle());
        }

        descriptionView.setText(buildTextLayout(data));
        actionButton.reset();
        actionButton.refresh();
        actionButton.setText(data);
    }

    // ============================================================
    // Decorative & Click View management
    // ============================================================

    private void addCloseIcon() {
        // Creates iconLayout and iconView, which addIconAdView reads later, so this must run
        // before it.
        iconLayout = new RelativeLayout(getContext());
        iconView = new ImageView(getContext());
        iconView.setLayoutParams(new FrameLayout.LayoutParams(
                DensityUtil2.dpToPx(getContext(), 16.0F),
                DensityUtil2.dpToPx(getContext(), 16.0F)
        ));
        iconView.setImageDrawable(AssetDrawables.createDrawable(getContext(),
                StringDecoder.decryptToString(new byte[]{}, 191)));

        // Tapping the close icon goes through outerClickListener, which calls the callback's
        // onClose.
        iconView.setOnClickListener(outerClickListener);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The close icon sits 8dp from the left and 2.33dp from the top of the card, on top of the
        // layout added earlier.
        params.leftMargin = DensityUtil2.dpToPx(getContext(), 8.0F);
        params.topMargin = DensityUtil2.dpToPx(getContext(), 2.33F);
        iconLayout.addView(iconView);
        this.addView(iconLayout, params);
    }

    private void addInteractiveView(AdData data) {
        // No interactive widget means nothing changes, and the default CTA keeps its click
        // listener.
        AdPlacement ctaPlacement = data.getInteractiveWidget();
        if (ctaPlacement == null) return;

        // Any widget from an earlier bind is removed so repeated binds do not leave duplicates.
        if (interactiveView != null) {
            actionLayout.removeView(interactiveView);
        }

        // The button gets the data with mode 1 even when the widget turns out to be disabled
        // below.
        actionButton.setAdData(data, 1);

        // A disabled widget stops here, leaving the default CTA and its listener in place.
        if (!ctaPlacement.isEnabled()) return;

        interactiveView = new AdClickS9View(getContext());
        // The CTA listener is cleared so inner clicks come only from the interactive widget and
        // are not reported twice.
        actionButton.setOnAWClickListener(null);
        interactiveView.setOnADWidgetClickListener(innerClickListener);
        interactiveView.setDataToView(ctaPlacement);
        actionLayout.addView(interactiveView);
    }

    private void addIconAdView(AdData data) {
        // Placement for the icon widget that sits beside the close icon; without it the plain
        // close icon stays as it is.
        AdPlacement iconPlacement = data.getCloseWidget();
        if (iconPlacement == null) return;

        this.iconAdView = new IconAdView(getContext());

        // After addCloseIcon puts iconView into a RelativeLayout, its params are RelativeLayout
        // params, which the check below resizes.
        ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);

        if (iconParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relParams =
                    (RelativeLayout.LayoutParams) iconParams;
            relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // The placement gives the size, with 16 passed as the default, and the icon is centred
            // in iconLayout.
            relParams.width = iconPlacement.getWidth(getContext(), 16.0F);
            relParams.height = iconPlacement.getHeight(getContext(), 16.0F);
            iconView.setLayoutParams(relParams);
        }

        // When enabled, the close action moves from iconView to the icon widget, so only one of
        // them responds to a tap.
        if (iconPlacement.isEnabled()) {
            iconView.setOnClickListener(null);
            iconAdView.setDataToView(iconPlacement);
            iconAdView.setOnClickListener(outerClickListener);
            iconLayout.addView(iconAdView);
        }
    }

    // ============================================================
    // Rendering
    // ============================================================

    @Override
    public void bindAd(AdData data, int errorCode) {
        // The model is stored first because the listeners built in initViews read it when clicked.
        this.adModel = data;

        // Rebuilding the widgets on every bind resets colours and alpha changed by a previous
        // background layout.
        initViews(getContext());

        // App, game and quick-app ads use the detail or image layout depending on AdRules; other
        // ads choose by whether creative images exist.
        if (data.isAppAd() || data.isGameAd() || data.isQuickAppAd()) {
            if (AdRules.isDetailStyle(data)) {
                buildDetailLayout(data);
            } else {
                buildImageLayout(data);
            }
        } else {
            AdCreativeInfo info = data.getCreativeInfo();
            // Missing creative info, a null list and an empty list all count as no images and lead
            // to the simple layout.
            boolean noImageUrls = (info == null || info.getImageUrls() == null || info.getImageUrls().size() <= 0);
            if (noImageUrls) {
                buildSimpleLayout(data);
            } else {
                buildBackgroundLayout(data);
            }
        }

        // Order matters: the close icon must exist before addIconAdView reads iconView and
        // iconLayout, and actionLayout from initViews must exist before addInteractiveView.
        addCloseIcon();
        addInteractiveView(data);
        addIconAdView(data);

        // cachedView is cleared before registering, so no view from an earlier bind is reused.
        this.cachedView = null;
        // Registration is the last step and sees the fully built card.
        registerAdView(this, data);
    }

    @Override
    public int getDefaultHeight() {
        // Fixed 90dp height, for example 270px at density 3.
        return DensityUtil2.dpToPx(getContext(), 90.0F);
    }

    // ============================================================
    // Dimension helpers
    // ============================================================

    @Override
    public int getDefaultWidth() {
        Context ctx = getContext();
        // Width is the smallest of 360dp, the screen width and the display height, minus 15dp on
        // each side.
        int maxWidth = DensityUtil2.dpToPx(ctx, 360.0F);
        int screenWidth = DisplayUtils.getScreenWidthPx(ctx);
        // heightPixels is the display height, so taking the min keeps the card within the shorter
        // side in either orientation.
        int statusBarHeight = ctx.getResources().getDisplayMetrics().heightPixels;
        int minDimension = Math.min(screenWidth, statusBarHeight);
        int usableWidth = Math.min(maxWidth, minDimension);
        // Example at density 3 on a 1080x2340 display: min(1080, 1080, 2340) is 1080, and
        // subtracting 2 x 45 gives 990px.
        usableWidth -= DensityUtil2.dpToPx(ctx, 15.0F) * 2;
        return usableWidth;
    }

    // ============================================================
    // Text builders
    // ============================================================

    private String buildAdTitle(AdDetail2 detailInfo) {
        // A non-empty download count gets a fixed suffix appended; null detail info or an empty
        // count returns a fixed text.
        if (detailInfo != null && !TextUtils.isEmpty(detailInfo.getDownloadCount())) {
            return detailInfo.getDownloadCount() + StringDecoder.decryptToString(new byte[]{}, 89);
        }
        return StringDecoder.decryptToString(new byte[]{}, 100);
    }

    // ============================================================
    // Image loading
    // ============================================================

    private Bitmap roundBitmapCorners(Bitmap source, float radius) {
        // Output matches the source size in ARGB_4444, which keeps an alpha channel for the
        // transparent corners.
        Bitmap output = Bitmap.createBitmap(
                source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_4444
        );
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Rect srcRect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF dstRect = new RectF(srcRect);

        // The canvas is cleared to fully transparent, so the area outside the rounded rectangle
        // stays see-through.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(dstRect, radius, radius, paint);

        // SRC_IN draws the source only where the rounded rectangle was painted, clipping it to
        // those corners with antialiased edges.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, srcRect, dstRect, paint);

        return output;
    }

    private void loadImageInto(final AdImageView target, String url) {
        // The loader's callbacks may arrive off the UI thread, so each result is posted to this
        // view before it touches the target.
        ImageLoader.getInstance().load(url, new ImageLoadCallback2() {
            @Override
            public void onBitmapLoaded(String imageUrl, final Bitmap bitmap) {
                NativeAdCardView.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // The target is checked inside the posted runnable, so a null target makes
                        // a loaded image a no-op.
                        if (target != null) {
                            target.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            @Override
            public void onGifLoaded(String imageUrl, final byte[] gifData, final File gifFile) {
                NativeAdCardView.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (target != null) {
                            // GIFs get a rounded overlay colour before their data is set, and the
                            // raw bytes and file are both passed on.
                            target.setGifRoundWithOverlayColor(
                                    Color.parseColor(StringDecryptor.decryptToString(new byte[]{}, 11)));
                            target.setGifData(gifData, gifFile);
                        }
                    }
                });
            }
        });
    }
}
