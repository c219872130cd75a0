/*
 * Builds a banner that shows ad content over a looping GIF background inside an inflated layout.
 * initViews sets up the views and must run before the other methods, because every view field is
 * null until it is assigned there. Ad content arrives through attachView or onBitmapLoaded and
 * goes into contentContainer, a frame with a fixed 1.6 aspect ratio. isValid sizes the banner from
 * the configured banner style, and it can widen an outer ad container, keeping the old width in
 * savedWidth. dismiss uses savedWidth to set that width back.
 */
package ads.banner.view;

import app.ad.view.AdLayout;
import app.ad.view.NativeAdContent;
import ads.ui.banner.BannerAdView;
import O0o0oooo.OooO0oo.O0oO0.nativead.AdManager2;
import com.vivo.mobilead.util.DensityUtil2;
import app.crypto.util.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.yh.zxrj.vivo.R;
import com.zkhsrj.AspectFrameLayout;

public class NativeGifAdView extends BannerAdView {
  
  /**
   * Holds the container width from before isValid widened it. It stays 0 when no widening
   * happened, and dismiss then leaves the container alone.
   */
  public int savedWidth;
  public AspectFrameLayout contentContainer;
  public ImageView closeButton;
  public View rootView;
  public ImageView gifBackground;
  
  public NativeGifAdView(@NonNull Context context, NativeAdContent nativeAdContent) {
    super(context, nativeAdContent);
  }
  
  @Override
  public void attachView(View view) {
    // The attached view fills the aspect-ratio frame, so the frame's 1.6 ratio decides the view's
    // shape.
    contentContainer.addView(view, new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
  }
  
  @Override
  public String getAdType() {
    return StringDecoder.decrypt(new byte[]{}, 5);
  }
  
  @Override
  public void initViews() {
    // The layout is inflated with no parent, so the addView call that follows attaches it using
    // this view's default layout params.
    rootView = LayoutInflater.from(getContext()).inflate(R.layout.lb6, null);
    addView(rootView);
    contentContainer = rootView.findViewById(R.id.kjf);
    closeButton = rootView.findViewById(R.id.ubc);
    LinearLayout ctaContainer = rootView.findViewById(R.id.fxq);
    gifBackground = rootView.findViewById(R.id.q7z);
    
    // The builder marks the kjf frame as the title and the fxq row as the CTA, and it is stored in
    // layoutBuilder for the base class to use.
    AdLayout.Builder builder = new AdLayout.Builder(rootView);
    builder.setTitleId(R.id.kjf);
    builder.setCtaId(R.id.fxq);
    layoutBuilder = builder;
    contentContainer.setAspectRatio(1.6f);
    contentContainer.setCornerRadius(0);
    Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(gifBackground);
    // Registers the CTA row and adds the root and the content frame to childViews, which the base
    // class keeps.
    addLayout(ctaContainer);
    childViews.add(rootView);
    childViews.add(contentContainer);
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }
  
  @Override
  public void onBitmapLoaded(Bitmap bitmap) {
    // Each call adds a new ImageView rather than replacing an earlier one, so two loaded bitmaps
    // stack in the frame.
    ImageView imageView=new ImageView(getContext());
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    imageView.setImageBitmap(bitmap);
    contentContainer.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
  }
  
  @Override
  public boolean isValid() {
    // Only styles 7 and 8 change the size. Any other value keeps a 50dp height and leaves the
    // close button's params untouched.
    int bannerDisplayType = adConfig.getBannerStyle();
    int baseSizePx = DensityUtil2.dp2px(getContext(), 50f);
    ViewGroup.LayoutParams layoutParams = closeButton.getLayoutParams();
    
    // 根据类型设置尺寸
    switch (bannerDisplayType) {
      // The close button is a quarter of the height: 80dp gives a 20dp button, and the banner is
      // 480dp wide.
      case 7:
      baseSizePx = DensityUtil2.dp2px(getContext(), 80f);
      layoutParams.height = baseSizePx / 4;
      closeButton.setLayoutParams(layoutParams);
      break;
      case 8:
      // The close button is a fifth of the height: 100dp also gives a 20dp button, and the banner
      // is 600dp wide.
      baseSizePx = DensityUtil2.dp2px(getContext(), 100f);
      layoutParams.height = baseSizePx / 5;
      closeButton.setLayoutParams(layoutParams);
      break;
    }
    
    // The width is always six times the height, so the default 50dp gives a 300dp by 50dp banner.
    int calculatedWidth = baseSizePx * 6;
    FrameLayout.LayoutParams finalLayoutParams = new FrameLayout.LayoutParams(calculatedWidth, baseSizePx);
    finalLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    setLayoutParams(finalLayoutParams);
    
    // 调整背景
    ViewGroup.LayoutParams bgLayoutParams = gifBackground.getLayoutParams();
    bgLayoutParams.width = calculatedWidth;
    bgLayoutParams.height = baseSizePx;
    gifBackground.setLayoutParams(bgLayoutParams);
    
    // 调整父容器
    ViewGroup adContainer = AdManager2.getAdManager()
        .getLayoutForKey(StringDecoder.decrypt(new byte[]{}, 21));
    if (adContainer != null) {
      ViewGroup.LayoutParams containerLayoutParams = adContainer.getLayoutParams();
      int currentWidth = containerLayoutParams.width;
      // The container is only ever widened, never narrowed, and savedWidth is written only when
      // widening happens.
      if (calculatedWidth > currentWidth) {
        savedWidth = currentWidth;
        containerLayoutParams.width = calculatedWidth;
        adContainer.setLayoutParams(containerLayoutParams);
      }
    }
    // Returns true for every style.
    return true;
  }
  
  @Override
  public void dismiss() {
    // 恢复父容器
    ViewGroup adContainer = AdManager2.getAdManager().getLayoutForKey(StringDecoder.decrypt(new byte[]{}, 0));
    // Restores the width only when a positive width was saved, then lets the base class finish
    // dismissing.
    if (adContainer!=null&&savedWidth>0){
      ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
      layoutParams.width=savedWidth;
      adContainer.setLayoutParams(layoutParams);
    }
    super.dismiss();
  }
}
