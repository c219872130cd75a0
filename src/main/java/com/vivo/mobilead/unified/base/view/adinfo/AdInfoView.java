/*
 * Builds the views of an ad info overlay: an action row with an ad tag and an optional floating
 * tag, an info row with the landing URL, the channel and three underlined links that open a
 * feedback dialog, a rating, title and count row, and image loading into an AdImageView.
 * initDimensions must run first, because the rows read the static pixel fields such as dp4 and
 * dp6, which stay 0 until then. The link handlers set dialogType and then call showDialog, which
 * reads it. adData, adParams, context, density and the click, show and dismiss listeners are used
 * here but not declared in this class.
 */
package com.vivo.mobilead.unified.base.view.adinfo;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.adapter.FeedbackDialog;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdDetail2;
import com.vivo.ad.view.AdDialog;
import com.vivo.ad.view.AdImageView;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.unified.base.view.click.ClickableAdLayout;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.click.ClickableAltAdView;
import com.vivo.mobilead.unified.base.view.click.SimpleAdClickView;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdRules;
import com.vivo.mobilead.util.AssetDrawables;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback2;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;

public abstract class AdInfoView extends AdInfoBaseView {
	/**
	 * Holds the dialog made by the latest showDialog call. It is replaced on every call.
	 */
	private AdDialog feedbackDialog;
	/**
	 * Selects the dialog content passed to AdDialog.show. The info row links set it to 0, 1 or 2
	 * just before each showDialog call.
	 */
	private int dialogType;

	/**
	 * These pixel sizes are static, so all instances share them and the most recent initDimensions
	 * call overwrites them for every view. Each one is 0 until that first call.
	 */
	public static int dp783 = 0;
	
	public static int dp212 = 0;
	
	public static int dp144 = 0;
	
	public static int dp100 = 0;
	
	public static int dp98 = 0;
	
	public static int dp71 = 0;
	
	public static int dp66 = 0;
	
	public static int dp60 = 0;
	
	public static int dp53 = 0;
	
	public static int dp50 = 0;

	public static int dp44 = 0;

	public static int dp37 = 0;

	public static int dp13 = 0;

	public static int dp12 = 0;

	public static int dp10 = 0;

	public static int dp8 = 0;

	public static int dp8_67 = 0;

	public static int dp6 = 0;

	public static int dp5 = 0;

	public static int dp4 = 0;

	public static int dp3 = 0;

	public AdInfoView(Context context) {
		super(context);
	}

	public AdInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Fills every static size by passing the number in its name times density through
	 * DensityUtil2.toPx. For example, dp8_67 gets the result for 8.67f * density.
	 */
	@Override
	public void initDimensions(AdData adData, AdParams adParams) {
		dp783 = DensityUtil2.toPx(context, 783 * density);
		dp212 = DensityUtil2.toPx(context, 212 * density);
		dp144 = DensityUtil2.toPx(context, 144 * density);
		dp100 = DensityUtil2.toPx(context, 100 * density);
		dp98 = DensityUtil2.toPx(context, 98 * density);
		dp71 = DensityUtil2.toPx(context, 71 * density);
		dp66 = DensityUtil2.toPx(context, 66 * density);
		dp60 = DensityUtil2.toPx(context, 60 * density);
		dp53 = DensityUtil2.toPx(context, 53 * density);
		dp50 = DensityUtil2.toPx(context, 50 * density);
		dp44 = DensityUtil2.toPx(context, 44 * density);
		dp37 = DensityUtil2.toPx(context, 37 * density);
		dp13 = DensityUtil2.toPx(context, 13 * density);
		DensityUtil2.toPx(context, 16 * density);
		dp12 = DensityUtil2.toPx(context, 12 * density);
		dp10 = DensityUtil2.toPx(context, 10 * density);
		dp8 = DensityUtil2.toPx(context, 8 * density);
		dp8_67 = DensityUtil2.toPx(context, 8.67f * density);
		dp6 = DensityUtil2.toPx(context, 6 * density);
		dp5 = DensityUtil2.toPx(context, 5 * density);
		dp4 = DensityUtil2.toPx(context, 4 * density);
		dp3 = DensityUtil2.toPx(context, 3 * density);
	}
	
	/**
	 * Delegates to createLayout with no corner radii, so the tag always gets the default rounded
	 * background from createDefaultTagView.
	 */
	public LinearLayout createActionRow(final AdData adData, final AdParams adParams, boolean isAppendShadow) {
		return this.createLayout(adData, adParams, isAppendShadow, null);
	}

	/**
	 * 每次调用都会新建反馈弹窗，未显示时按当前类型显示
	 */
	private void showDialog() {
		// Without ad data there is nothing to report, so no dialog is made.
		if (adData == null) {
			return;
		}
		// A null adParams is passed to the dialog as an empty source string.
		feedbackDialog = new AdDialog(getContext(), adData, adParams == null ? "" : adParams.getSourceAppend());
		if (!feedbackDialog.isShowing()) {
			feedbackDialog.show(dialogType);
		}
	}

	/**
	 * Returns null when the ad or its play info is missing. Otherwise it returns a horizontal row
	 * in this order: landing URL, channel, feedback link, logo link, dislike link. Separators sit
	 * between items, so there is none before the first item or after the last. The maximum widths
	 * limit only the URL and channel texts, which are cut off with an ellipsis at the end.
	 */
	public LinearLayout createAdInfoRow(final AdData adData, boolean useAltLayout, final String downTipAreaTag, int websiteMaxWidth, int channelMaxWidth, int textColor, boolean isAppendShadow) {
		if(adData == null || adData.getPlayInfo() == null){
			return null;
		}
		// Both click-view classes are used only through the SimpleAdClickView type. useAltLayout
		// only decides which one is created.
		SimpleAdClickView adInfoRow;
		if (useAltLayout) {
			adInfoRow = new ClickableAltAdView(context);
		} else {
			adInfoRow = new ClickableAdLayout(context);
		}
		adInfoRow.setOrientation(LinearLayout.HORIZONTAL);

		final AdDetail2 adPlayInfo = adData.getPlayInfo();
		float textSize = 9f;
		// The separator layout params are shared by every separator in the row: 0.5 wide, 10 high
		// and dp4 on each side. They are built from toPx of plain values, not scaled by density.
		// If initDimensions has not run, dp4 is 0 and the separators have no margins.
		LinearLayout.LayoutParams lineParems = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lineParems.height = DensityUtil2.toPx(context, 10);
		lineParems.width = DensityUtil2.toPx(context, 0.5f);
		lineParems.leftMargin = lineParems.rightMargin = dp4;

		// The URL text and its separator are added only when a landing URL is present. An empty or
		// null URL leaves the row starting with the channel or the feedback link.
		if (!TextUtils.isEmpty(adPlayInfo.getLandingUrl())) {
			TextView websiteTextView = new TextView(context);
			websiteTextView.setIncludeFontPadding(false);
			websiteTextView.setSingleLine();
			websiteTextView.setEllipsize(TruncateAt.END);
			websiteTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			websiteTextView.setTextColor(textColor);
			websiteTextView.setMaxWidth(websiteMaxWidth);
			websiteTextView.setText(adPlayInfo.getLandingUrl());
			adInfoRow.addView(websiteTextView);
			// The shadow is translucent black with radius 4 and a 4-pixel downward offset. The
			// fixed links get the same shadow near the end of the method.
			if(isAppendShadow){
				websiteTextView.setShadowLayer(4, 0, 4, 0x4D000000);
			}
			View lineView0 = new View(context);
			lineView0.setBackgroundColor(textColor);
			adInfoRow.addView(lineView0, lineParems);
		}
		if(!TextUtils.isEmpty(adPlayInfo.getChannel())){
			TextView channelTextView = new TextView(context);
			channelTextView.setIncludeFontPadding(false);
			channelTextView.setSingleLine();
			channelTextView.setEllipsize(TruncateAt.END);
			channelTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
			channelTextView.setTextColor(textColor);
			channelTextView.setMaxWidth(channelMaxWidth);
			// The channel text is the decoded prefix followed by the channel value.
			channelTextView.setText(StringDecoder.decryptToString(new byte[]{}, 116)+adPlayInfo.getChannel());
			adInfoRow.addView(channelTextView);
			if(isAppendShadow){
				channelTextView.setShadowLayer(4, 0, 4, 0x4D000000);
			}
			View lineView2 = new View(context);
			lineView2.setBackgroundColor(textColor);
			adInfoRow.addView(lineView2, lineParems);
		}

		// These three links are always added, even when neither the URL nor the channel is shown.
		TextView feedbackTextView = new TextView(context);
		TextView adLogoTextView = new TextView(context);
		TextView dislikeTextView = new TextView(context);

		feedbackTextView.setIncludeFontPadding(false);
		feedbackTextView.setSingleLine();
		feedbackTextView.setEllipsize(TruncateAt.END);
		feedbackTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		feedbackTextView.setTextColor(textColor);
		feedbackTextView.setText(StringDecryptor.decryptToString(new byte[]{}, 240));
		feedbackTextView.setPaintFlags(feedbackTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// Each link first reports the click with downTipAreaTag and then opens the dialog.
		// dialogType must be set before showDialog, because showDialog reads the field.
		feedbackTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogType = 0;
				AdReportUtil.reportFeedbackClick(adData, downTipAreaTag);
				showDialog();
			}
		});
		adInfoRow.addView(feedbackTextView);
		View lineView1 = new View(context);
		lineView1.setBackgroundColor(textColor);
		adInfoRow.addView(lineView1, lineParems);

		adLogoTextView.setIncludeFontPadding(false);
		adLogoTextView.setSingleLine();
		adLogoTextView.setEllipsize(TruncateAt.END);
		adLogoTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		adLogoTextView.setTextColor(textColor);
		adLogoTextView.setText(StringDecryptor.decryptToString(new byte[]{}, 211));
		adLogoTextView.setPaintFlags(adLogoTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		adLogoTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The logo link opens the same dialog with content type 1.
				dialogType = 1;
				AdReportUtil.reportFeedbackClick(adData, downTipAreaTag);
				showDialog();
			}
		});
		adInfoRow.addView(adLogoTextView);
		View lineView2 = new View(context);
		lineView2.setBackgroundColor(textColor);
		adInfoRow.addView(lineView2, lineParems);

		dislikeTextView.setIncludeFontPadding(false);
		dislikeTextView.setSingleLine();
		dislikeTextView.setEllipsize(TruncateAt.END);
		dislikeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		dislikeTextView.setTextColor(textColor);
		dislikeTextView.setText(StringDecoder.decryptToString(new byte[]{}, 246));
		dislikeTextView.setPaintFlags(dislikeTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		dislikeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dislike link uses content type 2.
				dialogType = 2;
				AdReportUtil.reportFeedbackClick(adData, downTipAreaTag);
				showDialog();
			}
		});
		adInfoRow.addView(dislikeTextView);

		// This listener is set on the row itself. The three links have their own click listeners.
		adInfoRow.setOnADWidgetClickListener(widgetClickListener);
		if(isAppendShadow){
			dislikeTextView.setShadowLayer(4, 0, 4, 0x4D000000);
			adLogoTextView.setShadowLayer(4, 0, 4, 0x4D000000);
			feedbackTextView.setShadowLayer(4, 0, 4, 0x4D000000);
		}

		return adInfoRow;

	}

	/**
	 * Picks the title source in priority order. If AdRules.isAllowed passes, the play info title
	 * is used. Otherwise the tag info title is used, and then the material info title. The result
	 * is the empty string when adData is null or when neither tag info nor material info exists.
	 * The first branch assumes play info is present.
	 */
	public String getAdName(AdData adData) {
		String title = "";
		if (adData != null) {
			if (AdRules.isAllowed(adData)) {
				title = adData.getPlayInfo().getTitle();
			} else if (adData.getTagInfo() != null) {
				title = adData.getTagInfo().getTitle();
			} else if (adData.getMaterialInfo() != null) {
				title = adData.getMaterialInfo().getTitle();
			}
		}
		return title;
	}
	
	/**
	 * Builds a small clickable badge holding one asset image. A floating badge has 2 padding, a
	 * rounded colored background and an 11.3 image. A non-floating one has 6 padding, no
	 * background and an 8 image. createLayout uses the floating form when a shadow is requested.
	 */
	public RelativeLayout createTagLayout(final boolean isFloat) {
		
		int padding = DensityUtil2.toPx(getContext(), isFloat ? 2 : 6);

		final RelativeLayout tagBg = new RelativeLayout(getContext());
		
		if (isFloat) {
			int radius = DensityUtil2.toPx(getContext(), 4);
			// GradientDrawable.setCornerRadii takes two values per corner, x and y, so eight equal
			// values round all four corners by 4.
			float[] rids = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };

			GradientDrawable gd = new GradientDrawable();
			gd.setColor(Color.parseColor(StringDecryptor.decryptToString(new byte[]{}, 145)));
			gd.setCornerRadii(rids);
			tagBg.setBackgroundDrawable(gd);
		}
		tagBg.setPadding(padding, padding, padding, padding);
		tagBg.setContentDescription(StringDecoder.decryptToString(new byte[]{}, 243));
		
		ImageView imgTag = new ImageView(getContext());
		imgTag.setImageDrawable(AssetDrawables.createDrawable(getContext(), isFloat ? StringDecryptor.decryptToString(new byte[]{}, 216) : StringDecoder.decryptToString(new byte[]{}, 83)));
		
		int adTagImgWidth = DensityUtil2.toPxInt(getContext(), isFloat ? 11.3f : 8);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adTagImgWidth, adTagImgWidth);
		tagBg.addView(imgTag, params);
		
		// The click is forwarded to the inherited clickListener. The badge has no click handling
		// of its own.
		tagBg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickListener.onClick(v);
			}
		});
		
		return tagBg;
	}

	/**
	 * 创建评分、名称和大小信息行
	 *
	 * @param adPlayInfo 广告数据
	 * @return 布局
	 */
	@Override
	public LinearLayout createDownloadInfoLayout(AdDetail2 adPlayInfo) {
		// Returns null for missing play info. Otherwise the row always ends with the count text.
		// The star, rating, title and separators are added only when the inherited adData is in
		// native style.
		if (adPlayInfo == null) {
			return null;
		}
		LinearLayout adStarLayout = new LinearLayout(context);
		adStarLayout.setOrientation(LinearLayout.HORIZONTAL);
		adStarLayout.setGravity(Gravity.CENTER_VERTICAL);
		if (adData.isNativeStyle() && adPlayInfo != null ) {
			Bitmap starImg = AssetDrawables.loadBitmap(context, StringDecryptor.decryptToString(new byte[]{}, 210));
			ImageView starImageView = new ImageView(context);
			int starSize = DensityUtil2.toPxInt(context, 9 * density);
			LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(starSize, starSize);
			starImageView.setImageBitmap(starImg);
			adStarLayout.addView(starImageView, imageLayoutParams);

			TextView starTextView = new TextView(getContext());
			starTextView.setTextColor(Color.parseColor(StringDecoder.decryptToString(new byte[]{}, 167)));
			starTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * density);
			float rating = adPlayInfo.getRating();
			// The rating is rounded to one decimal. For example, 4.26f times 10 is 42.6, which
			// rounds to 43, and 43 / 10.0f gives "4.3". A rating of 4.0 shows as "4.0".
			starTextView.setText(String.valueOf(Math.round(rating * 10) / 10.0f));
			LinearLayout.LayoutParams ratingParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The gap between the star and the rating is toPx of density itself.
			ratingParam.setMargins(DensityUtil2.toPx(getContext(),density), 0, 0, 0);
			adStarLayout.addView(starTextView, ratingParam);

			View lineView = new View(getContext());
			lineView.setBackgroundColor(Color.parseColor(StringDecryptor.decryptToString(new byte[]{}, 168)));
			// Each separator is 1 wide and dp6 high with dp6 on each side. It is invisible in
			// height until initDimensions has set dp6.
			LinearLayout.LayoutParams lineViewParam = new LinearLayout.LayoutParams(DensityUtil2.toPx(getContext(), 1), dp6);
			lineViewParam.setMargins(dp6, 0, dp6, 0);
			adStarLayout.addView(lineView, lineViewParam);

			TextView titleTextView = new TextView(getContext());
			titleTextView.setTextColor(Color.parseColor(StringDecryptor.decryptToString(new byte[]{}, 247)));
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * density);
			titleTextView.setText(getAppTitle(adPlayInfo));
			titleTextView.setLines(1);
			Drawable downStarDrawable = AssetDrawables.createDrawable(context, StringDecoder.decryptToString(new byte[]{}, 148));
			if (downStarDrawable != null) {
				// The drawable bounds come from its minimum width and intrinsic height, each
				// passed through toPx again.
				downStarDrawable.setBounds(0, 0, DensityUtil2.toPx(getContext(), downStarDrawable.getMinimumWidth()), DensityUtil2.toPx(getContext(), downStarDrawable.getIntrinsicHeight()));
				titleTextView.setCompoundDrawables(downStarDrawable, null, null, null);
				titleTextView.setCompoundDrawablePadding(dp4);
			}
			adStarLayout.addView(titleTextView);

			View lineView1 = new View(getContext());
			lineView1.setBackgroundColor(Color.parseColor(StringDecryptor.decryptToString(new byte[]{}, 242)));
			LinearLayout.LayoutParams lineView1Param = new LinearLayout.LayoutParams(DensityUtil2.toPx(getContext(), 1), dp6);
			lineView1Param.setMargins(dp6, 0, dp6, 0);
			adStarLayout.addView(lineView1, lineView1Param);
		}
		TextView downCountTextView = new TextView(context);
		downCountTextView.setTextColor(Color.parseColor(StringDecryptor.decryptToString(new byte[]{}, 99)));
		downCountTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * density);
		// Uses long division, so a getTimestamp value of 3000 shows as 2 and 1023 shows as 0. The
		// decoded suffix is appended after the number.
		long timestamp = adPlayInfo.getTimestamp() / 1024;
		downCountTextView.setText(timestamp + StringDecryptor.decryptToString(new byte[]{}, 252));
		downCountTextView.setLines(1);
		adStarLayout.addView(downCountTextView);

		return adStarLayout;
	}

	/**
	 * Lays out the tag and then, if a shadow is requested, the floating badge. The tag always has
	 * a height of toPx(15) and is centered. The badge gets 7 × density on its left and 13.67 ×
	 * density on its right.
	 */
	public LinearLayout createLayout(final AdData adData, final AdParams adParams, final boolean isAppendShadow, final float[] ridis) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams tagViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil2.toPx(context, 15));
		tagViewParams.gravity = Gravity.CENTER;
		// A null or empty radii array falls back to the default tag, which has a 4 radius on all
		// corners.
		if(ridis != null && ridis.length != 0){
			layout.addView(createTagView(adData, adParams, ridis), tagViewParams);
		}else{
			layout.addView(createDefaultTagView(adData, adParams), tagViewParams);
		}
		if (isAppendShadow) {
			int shadowPaddingRigthLeft = DensityUtil2.toPx(getContext(), 7.0f * density);
			int marginRight = DensityUtil2.toPx(getContext(), 13.67f * density);
			RelativeLayout shadowLayout = createTagLayout(true);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(shadowPaddingRigthLeft, 0, marginRight, 0);
			layout.addView(shadowLayout, params);
		}
		return layout;
	}

	/**
	 * Returns an AdTagView with a colored background using the given corner radii, white text at
	 * size 10 and 4 × density padding on the left and right.
	 */
	public LinearLayout createTagView(final AdData adData, final AdParams adParams, float[] ridis) {

		GradientDrawable gd2 = new GradientDrawable();
		gd2.setColor(Color.parseColor(StringDecoder.decryptToString(new byte[]{}, 122)));
		// The array is handed straight to GradientDrawable, so it needs the eight values that
		// setCornerRadii expects.
		gd2.setCornerRadii(ridis);
		AdTagView adTagView = new AdTagView(getContext());
		adTagView.setTagTextStyle(10, Color.WHITE);
		int adTagTextPadding = DensityUtil2.toPx(getContext(), 4 * density);
		adTagView.setPadding(adTagTextPadding, 0, adTagTextPadding, 0);
		adTagView.setTagBackground(gd2);

		if (adData != null) {
			// The last setTagData argument is true only when the ad has at least one ad item. The
			// bitmap is looked up in DiskCache by the video URL.
			if(adData.getAdItems() != null && !adData.getAdItems().isEmpty()){
				adTagView.setTagData(DiskCache.getInstance().getBitmap(adData.getVideoUrl()), adData.getDeepLink(), adData.getPackageName(), true);
			} else {
				adTagView.setTagData(DiskCache.getInstance().getBitmap(adData.getVideoUrl()), adData.getDeepLink(), adData.getPackageName(), false);
			}
			// Each tap builds and shows a new FeedbackDialog with the inherited show and dismiss
			// listeners. A null adParams gives an empty ad id.
			adTagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					FeedbackDialog.Builder builder = new FeedbackDialog.Builder(getContext());
					builder.setAdInfo(adData)
							.setAdId(adParams == null ? "" : adParams.getSourceAppend())
							.setDismissListener(dismissListener)
							.setShowListener(showListener).show();
				}
			});
		} else {
			// Without ad data, the tag gets no bitmap, an empty deep link and no click listener.
			adTagView.setTagData(null, "", StringDecoder.decryptToString(new byte[]{}, 92), false);
		}

		return adTagView;
	}

	/**
	 * Builds the radii array for a 4 radius on all four corners and passes it to createTagView.
	 */
	@Override
	public LinearLayout createDefaultTagView(final AdData adData, final AdParams adParams) {
		int radius = DensityUtil2.toPx(getContext(), 4);
		float[] rids = new float[] { radius, radius, radius, radius, radius, radius, radius, radius};
		return createTagView(adData, adParams, rids);
	}
	
	/**
	 * The loader callback can arrive on a background thread. Each result is posted to this view's
	 * message queue, so the AdImageView is changed on the UI thread. The null check inside the
	 * posted task keeps a null view from being touched.
	 */
	public void loadImage(final AdImageView imgView, String url) {
		ImageLoader.getInstance().load(url, new ImageLoadCallback2() {

			@Override
			public void onBitmapLoaded(String url, final Bitmap bitmap) {
				post(new SafeRunnable() {
					
					@Override
					public void safelyRun() {
						if (imgView != null) {
							imgView.setImageBitmap(bitmap);
						}
					}
				});
			}

			@Override
			public void onGifLoaded(String url, final byte[] gifData, final File file) {
				post(new SafeRunnable() {

					@Override
					public void safelyRun() {
						if (imgView != null) {
							// The overlay color is set before the GIF bytes and file are handed to
							// the view.
							imgView.setGifRoundWithOverlayColor(Color.parseColor(StringDecryptor.decryptToString(new byte[]{}, 124)));
							imgView.loadImage(gifData, file);
						}
					}
				});
			}
		});

	}
	
}
