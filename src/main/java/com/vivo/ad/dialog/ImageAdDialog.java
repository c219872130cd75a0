/*
 * Builds and fills an image ad dialog, choosing at show time between a full-card image layout and
 * a white card with content, and reports clicks and close data. buildAdContent creates the whole
 * view tree once. The card holds an image container (main image, optional swipe view and a
 * vertical content column stacked over them) and a separate background image. initViews then reads
 * renderInfo and shows, hides or fills those views. initViews dereferences views that
 * buildAdContent creates, so it must run after it. Widget clicks go to adListener with tag 8 or 9,
 * interaction callbacks arrive through onAdClick and onViewClick, and dismiss reports the shake
 * and swipe values it collects.
 */
package com.vivo.ad.dialog;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import ad.sdk.init.AdViewUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdDetail2;
import com.vivo.ad.model.TouchConfig;
import com.vivo.ad.view.AdInteractionHelper;
import com.vivo.ad.view.ShakeView;
import com.vivo.ad.view.StarRatingView;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.AdActionListener;
import com.vivo.mobilead.unified.base.view.click.BaseClickS9View;
import com.vivo.mobilead.unified.base.view.click.ClickableAdLayout;
import com.vivo.mobilead.unified.base.view.click.ClickableNativeAdView;
import com.vivo.mobilead.unified.base.view.click.ClickableNativeSizedAdView;
import com.vivo.mobilead.unified.base.view.click.ClickableSizedWidget;
import com.vivo.mobilead.unified.base.view.click.InteractiveAdWidget;
import com.vivo.mobilead.unified.base.view.interaction.InteractionClickListener;
import com.vivo.mobilead.unified.base.view.interaction.InteractionViewHelper;
import com.vivo.mobilead.util.AdIconHelper;
import com.vivo.mobilead.util.AdLabelUtil;
import com.vivo.mobilead.util.AdRules;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AssetDrawables;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback2;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.tracker.AdCloseTracker;

import java.io.File;

public class ImageAdDialog extends com.vivo.ad.dialog.AdDialog implements DialogInterface.OnShowListener, InteractionClickListener {
   /**
    * Picture shown inside the image container in the layout that has content. It has rounded
    * corners of 3.33dp and is 266.67dp high, the same height as the card.
    */
   private ClickableSizedWidget mainImage;
   /**
    * Picture added straight to the card. It is made visible only in the full-card layout, used
    * when renderInfo has no icon, title or description.
    */
   private ClickableSizedWidget backgroundImage;
   /**
    * Header 106.67dp high at the top of the content column. It holds the centred icon and, for
    * adType 1, the first interaction helper's view.
    */
   public ClickableNativeAdView mediaContainer;
   public ClickableNativeSizedAdView iconView;
   public TextView titleView;
   public TextView descView;
   public BaseClickS9View downloadButton;
   private StarRatingView ratingView;
   /**
    * Interaction view placed in the content column for adType 1. The material type 20 layout takes
    * it out again.
    */
   private View interactionView;
   private InteractiveAdWidget imageContainer;
   /**
    * Vertical column added after the main image inside imageContainer, so it draws over it. Each
    * row builder appends to it, so the order of the add calls in buildAdContent sets the order of
    * the rows.
    */
   private LinearLayout contentLayout2;
   /**
    * Holds the helper assigned most recently. dismiss reads its shake X, Y and distance.
    */
   private AdInteractionHelper interactionHelper;
   /**
    * Swipe view over backgroundImage, created only in the full-card branch of initViews. dismiss
    * reads its distance before that of shakeViewBackup.
    */
   private ShakeView shakeViewOverlay;
   /**
    * Swipe view over mainImage, created in buildAdContent when shaking is enabled. It uses a copy
    * of the main image's layout params, so it covers the same area.
    */
   private ShakeView shakeViewBackup;

   /**
    * The dialog is 260dp wide, or 276dp when AdRules.shouldShowAppInfo holds, which also adds the
    * app info rows. The height wraps the root layout's content.
    */
   public ImageAdDialog(Context context, AdData adData, AdDetail2 playInfo, DialogCallback dialogListener, String posId, AdActionListener adCallback, AdParams adParams, int adType) {
      super(context, adData, playInfo, dialogListener, posId, adCallback, adParams, adType);
      int width = DensityUtil2.dp2px(this.getContext(), 260.0F);
      if (AdRules.shouldShowAppInfo(adData)) {
         width = DensityUtil2.dp2px(this.getContext(), 276.0F);
      }

      this.setContentView(this.rootLayout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
   }

   /**
    * Returns a solid fill with all eight radius values (x and y for each of the four corners) set
    * to 3.33dp, matching the corner radius given to the image widgets. The null inner arrays mean
    * the shape has no cut-out.
    */
   private Drawable createRoundedBackground(int color) {
      int radius = DensityUtil2.dp2px(this.getContext(), 3.33F);
      float cornerRadius = radius;
      RoundRectShape shape = new RoundRectShape(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, null, null);
      ShapeDrawable drawable = new ShapeDrawable(shape);
      drawable.getPaint().setColor(color);
      drawable.getPaint().setStyle(Paint.Style.FILL);
      return drawable;
   }

   /**
    * Toggles titleText and phoneText, which only addInfoRow creates. The null checks make this a
    * no-op when that row was never built.
    */
   private void setTopRowVisibility(int visibility) {
      TextView title = this.titleText;
      if (title != null) {
         title.setVisibility(visibility);
      }

      TextView phone = this.phoneText;
      if (phone != null) {
         phone.setVisibility(visibility);
      }

   }

   /**
    * Toggles actionText from the secondary row and tagText from the price row. These rows exist
    * only when app info is shown, and the null checks cover the case where they are missing.
    */
   private void setBottomRowVisibility(int visibility) {
      TextView action = this.actionText;
      if (action != null) {
         action.setVisibility(visibility);
      }

      TextView tag = this.tagText;
      if (tag != null) {
         tag.setVisibility(visibility);
      }

   }

   /**
    * Builds a vertical clickable block: one horizontal line with title, description and info
    * texts, and phoneText below it. It writes those four views into fields for initViews to fill,
    * and it needs contentLayout2 to exist already. In the column it lands after the rating and the
    * interaction view and before the download button.
    */
   private void addInfoRow() {
      com.vivo.mobilead.unified.base.view.click.ClickableAdLayout row = new com.vivo.mobilead.unified.base.view.click.ClickableAdLayout(this.getContext());
      LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      row.setOrientation(LinearLayout.VERTICAL);
      LinearLayout line = new LinearLayout(this.getContext());
      line.setOrientation(LinearLayout.HORIZONTAL);
      this.titleText = new TextView(this.getContext());
      this.titleText.setGravity(Gravity.CENTER);
      // Color.parseColor throws IllegalArgumentException on a string that is not a colour, so
      // every colour lookup in this class fails hard rather than falling back.
      this.titleText.setTextColor(Color.parseColor(StringDecryptor.decryptToString(new byte[0], 225)));
      // Shadow of radius 1dp, shifted 1dp down and not sideways. The info row's texts sit over the
      // image, and each of them gets this shadow.
      this.titleText.setShadowLayer(DensityUtil2.dp2px(this.getContext(), 1.0F), 0.0F, DensityUtil2.dp2px(this.getContext(), 1.0F), Color.parseColor(StringDecryptor.decryptToString(new byte[0], 164)));
      this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
      this.titleText.setSingleLine();
      this.titleText.setEllipsize(TextUtils.TruncateAt.END);
      LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      titleParams.rightMargin = DensityUtil2.dip2px(this.getContext(), 3.0F);
      line.addView(this.titleText, titleParams);
      this.descText = new TextView(this.getContext());
      this.descText.setTextColor(Color.parseColor(StringDecryptor.decryptToString(new byte[0], 43)));
      this.descText.setShadowLayer(DensityUtil2.dp2px(this.getContext(), 1.0F), 0.0F, DensityUtil2.dp2px(this.getContext(), 1.0F), Color.parseColor(StringDecoder.decode(new byte[0], 44)));
      this.descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
      this.descText.setSingleLine();
      // LEFT combined with CENTER_VERTICAL keeps the text at the start of its box while it lines
      // up with the centred title beside it.
      this.descText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
      LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      descParams.rightMargin = DensityUtil2.dip2px(this.getContext(), 3.0F);
      line.addView(this.descText, descParams);
      this.infoText = new TextView(this.getContext());
      this.infoText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[0], 134)));
      this.infoText.setShadowLayer(DensityUtil2.dp2px(this.getContext(), 1.0F), 0.0F, DensityUtil2.dp2px(this.getContext(), 1.0F), Color.parseColor(StringDecoder.decode(new byte[0], 165)));
      this.infoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
      this.infoText.setSingleLine();
      this.infoText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
      line.addView(this.infoText);
      this.phoneText = new TextView(this.getContext());
      this.phoneText.setGravity(Gravity.CENTER);
      this.phoneText.setEllipsize(TextUtils.TruncateAt.END);
      this.phoneText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
      this.phoneText.setTextColor(Color.parseColor(StringDecryptor.decryptToString(new byte[0], 194)));
      this.phoneText.setShadowLayer(DensityUtil2.dp2px(this.getContext(), 1.0F), 0.0F, DensityUtil2.dp2px(this.getContext(), 1.0F), Color.parseColor(StringDecoder.decode(new byte[0], 180)));
      // The horizontal line goes first and phoneText below it, because row is vertical.
      row.addView(line);
      row.addView(this.phoneText);
      // Tag 8 is the value this class gives to every content and image widget it makes clickable.
      // Only the download button gets 9.
      row.setTag(8);
      row.setOnADWidgetClickListener(this.adListener);
      this.contentLayout2.addView(row, rowParams);
   }

   /**
    * Builds a horizontal clickable row of actionText and lastText, centred, with a 13dp top and a
    * 10dp bottom margin. buildAdContent appends it after the download button, so it is the last
    * item in the column.
    */
   private void addSecondaryRow() {
      com.vivo.mobilead.unified.base.view.click.ClickableAdLayout row = new com.vivo.mobilead.unified.base.view.click.ClickableAdLayout(this.getContext());
      row.setOrientation(LinearLayout.HORIZONTAL);
      this.actionText = new TextView(this.getContext());
      this.actionText.setEllipsize(TextUtils.TruncateAt.END);
      this.actionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
      this.actionText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[0], 166)));
      // These params are applied when the row is added to the column, so the gravity and margins
      // position the row itself, not the texts inside it.
      LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      rowParams.gravity = Gravity.CENTER;
      rowParams.topMargin = DensityUtil2.dp2px(this.getContext(), 13.0F);
      rowParams.bottomMargin = DensityUtil2.dp2px(this.getContext(), 10.0F);
      row.addView(this.actionText);
      this.lastText = new TextView(this.getContext());
      this.lastText.setEllipsize(TextUtils.TruncateAt.END);
      this.lastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
      this.lastText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[0], 158)));
      row.addView(this.lastText);
      row.setTag(8);
      row.setOnADWidgetClickListener(this.adListener);
      this.contentLayout2.addView(row, rowParams);
   }

   /**
    * Builds a full-width clickable row of tagText and sourceText in 20dp text, centred, with 10dp
    * above and below. buildAdContent inserts it right after titleView, and the app info branch of
    * initViews then uses it in place of the hidden title.
    */
   private void addPriceRow() {
      ClickableAdLayout row = new ClickableAdLayout(this.getContext());
      row.setOrientation(LinearLayout.HORIZONTAL);
      row.setGravity(Gravity.CENTER_HORIZONTAL);
      this.tagText = new TextView(this.getContext());
      this.tagText.setTextColor(Color.parseColor(StringDecryptor.decryptToString(new byte[0], 228)));
      this.tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
      this.tagText.setSingleLine();
      this.tagText.setEllipsize(TextUtils.TruncateAt.END);
      // The 3dp right padding on tagText is the only gap between the two texts of this row.
      this.tagText.setPadding(0, 0, DensityUtil2.dp2px(this.getContext(), 3.0F), 0);
      this.tagText.setGravity(Gravity.CENTER);
      row.addView(this.tagText);
      this.sourceText = new TextView(this.getContext());
      this.sourceText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[0], 86)));
      this.sourceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
      this.sourceText.setSingleLine();
      this.sourceText.setEllipsize(TextUtils.TruncateAt.END);
      this.sourceText.setGravity(Gravity.CENTER);
      row.addView(this.sourceText);
      row.setTag(8);
      row.setOnADWidgetClickListener(this.adListener);
      LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      rowParams.topMargin = rowParams.bottomMargin = DensityUtil2.dip2px(this.getContext(), 10.0F);
      this.contentLayout2.addView(row, rowParams);
   }

   /**
    * The swipe threshold is the touch config's vertical swipe distance, or 10 when there is no
    * touch config. Both callers check that getOtherInfo() is non-null before calling, because this
    * method dereferences it directly.
    */
   private ShakeView createShakeView() {
      ShakeView shakeView = new ShakeView(this.getContext());
      TouchConfig touchConfig = this.adModel.getOtherInfo().getTouchConfig();
      if (touchConfig != null) {
         shakeView.setDistanceThreshold(touchConfig.getSwipeDistanceY());
      } else {
         shakeView.setDistanceThreshold(10.0F);
      }

      return shakeView;
   }

   /**
    * Callback from the interaction helper. The -999 values mark that there is no touch position,
    * and the click is recorded as real with area 3 and source INTERACTION. The view is passed as
    * null, and a null config is forwarded unchanged.
    */
   @Override
   public void onAdClick(AdConfig config) {
      if (this.adListener != null) {
         if (config != null) {
            config.setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999).setRealClick(true).setClickArea(3).setClickSource(AdRequestUrls.AdCallback.INTERACTION);
         }

         this.adListener.onWidgetClick(null, config);
      }

   }

   @Override
   public void dismiss() {
      // The base dismiss runs first. The location report and the close tracking follow, even
      // though the dialog is already closing.
      super.dismiss();
      double distance = 0.0D;
      double shakeX;
      double shakeY;
      // Shake X and Y come only from the interaction helper and default to 0 when no helper was
      // created, for example when adType is not 1.
      if (this.interactionHelper != null) {
         shakeX = this.interactionHelper.getShakeX();
         shakeY = this.interactionHelper.getShakeY();
         distance = this.interactionHelper.getShakeDistance();
      } else {
         shakeX = 0.0D;
         shakeY = 0.0D;
      }

      // A swipe view's distance replaces the helper's value
      if (this.adModel != null && this.adModel.getOtherInfo() != null && this.adModel.getOtherInfo().isShakeEnabled()) {
         // When shaking is enabled, a swipe view's distance replaces the helper's value. For
         // example, a helper distance of 12 and an overlay reading 30 report 30, and the backup
         // view is read only when there is no overlay.
         if (this.shakeViewOverlay != null) {
            distance = this.shakeViewOverlay.getDistance();
         } else if (this.shakeViewBackup != null) {
            distance = this.shakeViewBackup.getDistance();
         }
      }

      AdReportUtil.reportAdLocation(this.adModel, this.posId, shakeX, shakeY, distance);
      AdCloseTracker.onAdClosed(this.adModel);
   }

   /**
    * Builds the view tree in a fixed order: card, then image container, then main image and
    * optional swipe view, then content column, then background image. The column is filled with
    * header, title, optional price row, description, rating, optional interaction view, optional
    * info row, download button and optional secondary row. No data is bound here except the button
    * text, and initViews does the rest.
    */
   @Override
   public void buildAdContent() {
      int matchParent = ViewGroup.LayoutParams.MATCH_PARENT;
      // The card is 266.67dp high, the same height as the main image, so the image fills the card
      // from top to bottom.
      int cardHeight = DensityUtil2.dp2px(this.getContext(), 266.67F);
      this.cardView = new InteractiveAdWidget(this.getContext());
      LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cardHeight);
      this.cardView.setLayoutParams(cardParams);
      this.cardView.setBackgroundColor(Color.parseColor(StringDecryptor.decryptToString(new byte[0], 215)));
      this.contentLayout.addView(this.cardView);
      this.imageContainer = new InteractiveAdWidget(this.getContext());
      this.imageContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      this.cardView.addView(this.imageContainer);
      this.mainImage = new ClickableSizedWidget(this.getContext(), DensityUtil2.dp2px(this.getContext(), 3.33F));
      this.mainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
      RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(-1, DensityUtil2.dp2px(this.getContext(), 266.67F));
      this.mainImage.setLayoutParams(imageParams);
      this.imageContainer.addView(this.mainImage);
      if (this.adModel != null && this.adModel.getOtherInfo() != null && this.adModel.getOtherInfo().isShakeEnabled()) {
         this.shakeViewBackup = this.createShakeView();
         // Added after the main image with a copy of its params, so the swipe view sits exactly on
         // top of it.
         this.imageContainer.addView(this.shakeViewBackup, new RelativeLayout.LayoutParams(imageParams));
      }

      this.contentLayout2 = new LinearLayout(this.getContext());
      this.contentLayout2.setOrientation(LinearLayout.VERTICAL);
      this.contentLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
      RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(matchParent, ViewGroup.LayoutParams.MATCH_PARENT);
      this.contentLayout2.setLayoutParams(contentParams);
      this.imageContainer.addView(this.contentLayout2);
      // Added to the card after imageContainer, so it draws above it. initViews keeps only one of
      // the two visible.
      this.backgroundImage = new ClickableSizedWidget(this.getContext(), DensityUtil2.dp2px(this.getContext(), 3.33F));
      this.backgroundImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
      RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(matchParent, ViewGroup.LayoutParams.MATCH_PARENT);
      this.backgroundImage.setLayoutParams(backgroundParams);
      this.cardView.addView(this.backgroundImage);
      this.mediaContainer = new ClickableNativeAdView(this.getContext());
      LinearLayout.LayoutParams mediaParams = new LinearLayout.LayoutParams(-1, DensityUtil2.dp2px(this.getContext(), 106.67F));
      this.mediaContainer.setLayoutParams(mediaParams);
      this.mediaContainer.setBackgroundDrawable(AssetDrawables.createDrawable(this.getContext(), StringDecoder.decode(new byte[0], 148)));
      this.iconView = new ClickableNativeSizedAdView(this.getContext(), DensityUtil2.dp2px(this.getContext(), 11.0F));
      int iconSize = DensityUtil2.dp2px(this.getContext(), 65.33F);
      RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
      iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      this.iconView.setLayoutParams(iconParams);
      this.mediaContainer.addView(this.iconView);
      // For adType 1 the first helper's view goes into the header. The second block below assigns
      // a new helper to the same field, so dismiss reads the second instance.
      if (this.adType == 1) {
         this.interactionHelper = new AdInteractionHelper(this.getContext(), this.adModel, this.adListener, this);
         View headerInteraction = this.interactionHelper.createView();
         if (headerInteraction != null) {
            this.mediaContainer.addView(headerInteraction);
         }
      }

      this.contentLayout2.addView(this.mediaContainer);
      this.titleView = new TextView(this.getContext());
      this.titleView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[0], 214)));
      this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.33F);
      this.titleView.setSingleLine();
      this.titleView.setGravity(Gravity.CENTER);
      LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      titleParams.setMargins(0, DensityUtil2.dp2px(this.getContext(), 20.0F), 0, DensityUtil2.dp2px(this.getContext(), 7.0F));
      this.titleView.setLayoutParams(titleParams);
      this.contentLayout2.addView(this.titleView);
      if (AdRules.shouldShowAppInfo(this.adModel)) {
         this.addPriceRow();
      }

      this.descView = new TextView(this.getContext());
      this.descView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[0], 45)));
      this.descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.67F);
      this.descView.setSingleLine();
      this.descView.setGravity(Gravity.CENTER);
      this.descView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      this.contentLayout2.addView(this.descView);
      this.ratingView = new StarRatingView(this.getContext());
      LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      ratingParams.setMargins(0, DensityUtil2.dp2px(this.getContext(), 5.0F), 0, 0);
      this.contentLayout2.addView(this.ratingView, ratingParams);
      if (this.adType == 1) {
         this.interactionHelper = new AdInteractionHelper(this.getContext(), this.adModel, this.adListener, this);
         this.interactionView = this.interactionHelper.createView();
         if (this.interactionView != null) {
            this.contentLayout2.addView(this.interactionView);
            // attachClickArea returns a view id that is looked up in the card. The click area
            // copies the main image's size but with a 56.33dp bottom margin, so it stops that far
            // above the image's bottom edge.
            int clickAreaId = InteractionViewHelper.attachClickArea(this, -1, this.adModel, this.getContext(), this.cardView, this.interactionHelper);
            View clickArea = this.cardView.findViewById(clickAreaId);
            if (clickArea != null) {
               clickArea.setTag(8);
               RelativeLayout.LayoutParams clickAreaParams = new RelativeLayout.LayoutParams(imageParams);
               clickAreaParams.bottomMargin = DensityUtil2.dip2px(this.getContext(), 56.33F);
               clickArea.setLayoutParams(clickAreaParams);
            }
         }
      }

      if (AdRules.shouldShowAppInfo(this.adModel)) {
         this.addInfoRow();
      }

      this.downloadButton = new BaseClickS9View(this.getContext());
      AdViewUtils.setBannerView(this.downloadButton);
      this.downloadButton.applyDefaultStyle();
      // The button's text is taken from adModel at build time, before initViews runs.
      this.downloadButton.setText(this.adModel);
      LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      buttonParams.setMargins(0, DensityUtil2.dp2px(this.getContext(), 6.0F), 0, 0);
      buttonParams.gravity = Gravity.CENTER;
      this.downloadButton.setLayoutParams(buttonParams);
      this.contentLayout2.addView(this.downloadButton);
      if (AdRules.shouldShowAppInfo(this.adModel)) {
         this.addSecondaryRow();
      }

      // Tag 9 marks the download button. Its listener is set through setOnAWClickListener, unlike
      // the other widgets.
      this.downloadButton.setTag(9);
      this.downloadButton.setOnAWClickListener(this.adListener);
      // When AdTypeUtils.isBit8Enabled holds, the image area, the header and the icon also become
      // clickable with tag 8, on top of the rows and the button.
      if (AdTypeUtils.isBit8Enabled(this.adModel)) {
         if (this.imageContainer != null) {
            this.imageContainer.setTag(8);
            this.imageContainer.setOnADWidgetClickListener(this.adListener);
         }

         if (this.mainImage != null) {
            this.mainImage.setTag(8);
            this.mainImage.setOnADWidgetClickListener(this.adListener);
         }

         if (this.backgroundImage != null) {
            this.backgroundImage.setTag(8);
            this.backgroundImage.setOnADWidgetClickListener(this.adListener);
         }

         if (this.shakeViewOverlay != null) {
            this.shakeViewOverlay.setTag(8);
            this.shakeViewOverlay.setOnADWidgetClickListener(this.adListener);
         }

         if (this.shakeViewBackup != null) {
            this.shakeViewBackup.setTag(8);
            this.shakeViewBackup.setOnADWidgetClickListener(this.adListener);
         }

         if (this.mediaContainer != null && this.mediaContainer != null) {
            this.mediaContainer.setTag(8);
            this.mediaContainer.setOnADWidgetClickListener(this.adListener);
         }

         if (this.iconView != null) {
            this.iconView.setTag(8);
            this.iconView.setOnADWidgetClickListener(this.adListener);
         }
      }

   }

   @Override
   public void initViews() {
      // Nothing is shown or filled when renderInfo is null. Otherwise the feedback dialog is set
      // up first, and then one layout is chosen.
      if (this.renderInfo != null) {
         this.showFeedbackDialog();
         // Without icon, title and description the image fills the whole card
         if (!this.renderInfo.hasIcon() && !this.renderInfo.hasTitle() && !this.renderInfo.hasDescription()) {
            // Full-card layout: the card gets a rounded coloured fill. Hiding imageContainer also
            // hides the content column and its download button, because both sit inside it.
            this.cardView.setBackgroundDrawable(this.createRoundedBackground(Color.parseColor(StringDecryptor.decryptToString(new byte[0], 38))));
            this.imageContainer.setVisibility(View.GONE);
            this.backgroundImage.setVisibility(View.VISIBLE);
            this.backgroundImage.setImageBitmap(this.renderInfo.getImageBitmap());
            if (this.adModel != null && this.adModel.getOtherInfo() != null && this.adModel.getOtherInfo().isShakeEnabled()) {
               // This overlay is added after backgroundImage and with the same layout params
               // object, so it covers that picture exactly and draws above it.
               this.shakeViewOverlay = this.createShakeView();
               this.cardView.addView(this.shakeViewOverlay, this.backgroundImage.getLayoutParams());
            }

            if (this.shakeViewOverlay != null) {
               this.shakeViewOverlay.setImageBitmap(this.renderInfo.getImageBitmap());
            }

            if (this.adType == 1) {
               this.interactionHelper = new AdInteractionHelper(this.getContext(), this.adModel, this.adListener, this);
               View interaction = this.interactionHelper.createView();
               // The view is added only when its params are RelativeLayout params, because
               // ALIGN_PARENT_BOTTOM is a RelativeLayout rule. In this layout the click area takes
               // a copy of the background image's params and covers the whole picture.
               if (interaction != null && interaction.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                  ((RelativeLayout.LayoutParams)interaction.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                  this.cardView.addView(interaction);
                  int clickAreaId = InteractionViewHelper.attachClickArea(this, -1, this.adModel, this.getContext(), this.cardView, this.interactionHelper);
                  View clickArea = this.cardView.findViewById(clickAreaId);
                  if (clickArea != null) {
                     clickArea.setTag(8);
                     clickArea.setLayoutParams(new RelativeLayout.LayoutParams(this.backgroundImage.getLayoutParams()));
                  }
               }
            }
         } else {
            // Content layout: white rounded card, image container shown and background image
            // hidden. Material type 20 shows icon, title and description, and any other type shows
            // the main image with the column at its bottom.
            this.cardView.setBackgroundDrawable(this.createRoundedBackground(Color.WHITE));
            this.imageContainer.setVisibility(View.VISIBLE);
            this.backgroundImage.setVisibility(View.GONE);
            if (this.renderInfo.getMaterialType() == 20) {
               this.mediaContainer.setVisibility(View.VISIBLE);
               this.titleView.setVisibility(View.VISIBLE);
               this.descView.setVisibility(View.VISIBLE);
               this.mainImage.setVisibility(View.GONE);
               // A static icon is set from its bitmap. A GIF is loaded by URL, and the result is
               // posted to iconView so that it is applied on the UI thread.
               if (!this.renderInfo.isGifIcon()) {
                  this.iconView.setImageBitmap(this.renderInfo.getIconBitmap());
               } else {
                  ImageLoader.getInstance().load(this.renderInfo.getIconUrl(), new ImageLoadCallback2() {
                     @Override
                     public void onImageLoaded(String url, byte[] data, File file) {
                        ImageAdDialog.this.iconView.post(new SafeRunnable() {
                           @Override
                           public void safelyRun() {
                              ImageAdDialog.this.iconView.setGifRoundWithOverlayColor(Color.WHITE);
                              ImageAdDialog.this.iconView.setGifImage(data, file);
                           }
                        });
                     }
                  });
               }

               AdIconHelper.setTextIconFromModel(this.getContext(), this.adModel, this.titleView, this.renderInfo.getTitle());
               this.descView.setText(this.renderInfo.getDescription());
               // The rating is shown only when it is positive and description2 is non-empty.
               // Otherwise it is INVISIBLE, which keeps its space in the column. The top margin is
               // 14dp in portrait and 9dp otherwise.
               if (this.adInfo.getRating() > 0.0F && !TextUtils.isEmpty(this.adInfo.getDescription2())) {
                  this.ratingView.setDownloadStr(this.adInfo.getDescription2() + StringDecryptor.decryptToString(new byte[0], 35));
                  this.ratingView.setRating(this.adInfo.getRating());
                  int orientation = this.getContext().getResources().getConfiguration().orientation;
                  LinearLayout.LayoutParams ratingParams = (LinearLayout.LayoutParams)this.ratingView.getLayoutParams();
                  if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                     ratingParams.setMargins(0, DensityUtil2.dp2px(this.getContext(), 14.0F), 0, 0);
                  } else {
                     ratingParams.setMargins(0, DensityUtil2.dp2px(this.getContext(), 9.0F), 0, 0);
                  }

                  this.ratingView.setLayoutParams(ratingParams);
                  this.ratingView.setVisibility(View.VISIBLE);
               } else {
                  this.ratingView.setVisibility(View.INVISIBLE);
               }

               // The phoneText check stands for addInfoRow having run. Because the same condition
               // guards all three row builders, tagText, sourceText and actionText exist as well.
               // The app title then moves into the price row, and the rating, the main title and
               // the info row's top texts are hidden.
               if (AdRules.shouldShowAppInfo(this.adModel) && this.phoneText != null) {
                  AdDetail2 appInfo = this.adModel.getPlayInfo();
                  this.ratingView.setVisibility(View.GONE);
                  this.titleView.setVisibility(View.GONE);
                  this.tagText.setMaxLines(1);
                  this.tagText.setMaxEms(6);
                  this.tagText.setEllipsize(TextUtils.TruncateAt.END);
                  AdIconHelper.setTextIconFromModel(this.getContext(), this.adModel, this.tagText, appInfo.getTitle());
                  this.sourceText.setMaxLines(1);
                  this.sourceText.setEllipsize(TextUtils.TruncateAt.END);
                  this.sourceText.setText(StringDecryptor.decryptToString(new byte[0], 4) + appInfo.getChannel());
                  // size is shown in kilobytes
                  this.actionText.setText(this.adModel.getPlayInfo().getLandingUrl() + StringDecryptor.decryptToString(new byte[0], 252) + this.adModel.getPlayInfo().getTimestamp() / 1024L + StringDecoder.decode(new byte[0], 208));
                  this.setTopRowVisibility(View.GONE);
               }

               // The content-column interaction view is removed here, so the only interaction view
               // left is the header's, if there is one.
               if (this.adType == 1 && this.contentLayout2.indexOfChild(this.interactionView) >= 0) {
                  this.contentLayout2.removeView(this.interactionView);
               }
            } else {
               // Main-image layout: the header, title, description and rating are hidden, and the
               // picture goes to both the main image and the backup swipe view.
               this.mediaContainer.setVisibility(View.GONE);
               this.titleView.setVisibility(View.GONE);
               this.descView.setVisibility(View.GONE);
               this.ratingView.setVisibility(View.GONE);
               this.mainImage.setVisibility(View.VISIBLE);
               this.mainImage.setImageBitmap(this.renderInfo.getImageBitmap());
               if (this.shakeViewBackup != null) {
                  this.shakeViewBackup.setImageBitmap(this.renderInfo.getImageBitmap());
               }

               // The column is shrunk to wrap its content and pinned to the bottom centre of the
               // image container, so its rows sit over the lower part of the picture.
               RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
               contentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
               contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
               LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
               buttonParams.setMargins(0, DensityUtil2.dip2px(this.getContext(), 8.0F), 0, DensityUtil2.dip2px(this.getContext(), 23.33F));
               buttonParams.gravity = Gravity.CENTER;
               // With app info, the info row is filled with title, channel, size and landing URL,
               // and tagText and actionText are hidden. Without it, the download button gets 8dp
               // above it and 23.33dp below it instead.
               if (AdRules.shouldShowAppInfo(this.adModel)) {
                  AdDetail2 appInfo = this.adModel.getPlayInfo();
                  this.titleText.setMaxLines(1);
                  this.titleText.setMaxEms(7);
                  this.titleText.setEllipsize(TextUtils.TruncateAt.END);
                  AdIconHelper.setTextIconFromModel(this.getContext(), this.adModel, this.titleText, appInfo.getTitle());
                  this.descText.setMaxLines(1);
                  this.descText.setEllipsize(TextUtils.TruncateAt.END);
                  this.descText.setText(StringDecryptor.decryptToString(new byte[0], 36) + appInfo.getChannel());
                  this.infoText.setText(appInfo.getTimestamp() / 1024L + StringDecryptor.decryptToString(new byte[0], 249));
                  this.phoneText.setText(appInfo.getLandingUrl());
                  this.setBottomRowVisibility(View.GONE);
               } else {
                  this.downloadButton.setLayoutParams(buttonParams);
               }

               this.contentLayout2.setLayoutParams(contentParams);
            }

            // Interaction type 6 hides the download button in both content layouts. The full-card
            // branch never reaches this check.
            int interactionType = this.renderInfo.getInteractionType();
            if (6 == interactionType) {
               this.downloadButton.setVisibility(View.GONE);
            }
         }

         // The ad label is attached to imageContainer in both branches, and the returned view is
         // stored back into labelView.
         this.labelView = AdLabelUtil.attachAdLabel(this.getContext(), this.imageContainer, this.adModel, this.labelView, this.adListener);
      }
   }

   /**
    * Click forwarded from an interaction view. It differs from onAdClick in passing the clicked
    * view, zeroing the shake values, and using area 2 with source CLICK.
    */
   @Override
   public void onViewClick(View view, AdConfig config) {
      if (this.adListener != null) {
         if (config != null) {
            config.setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999).setShakeX(0.0D).setShakeY(0.0D).setRealClick(true).setClickArea(2).setClickSource(AdRequestUrls.AdCallback.CLICK);
         }

         this.adListener.onWidgetClick(view, config);
      }

   }
}
