/*
 * Builds a banner entirely in code. outerContainer holds imageContainer, backgroundView and
 * titleView, and each child is placed using rectangles read from a JSON string in adConfig.
 * isValid reads that JSON, takes the bounding box of up to three rectangles as this view's own
 * size and offset, and places each child relative to the box's corner. After that, whether or not
 * the JSON could be used, it puts infoRow at the bottom-right of imageContainer and registers the
 * child views. Loaded content and bitmaps always go into imageContainer. initViews must run before
 * the other methods, because it creates every view field.
 */
package ads.banner.view;

import app.ad.view.AdLayout;
import app.ad.view.NativeAdContent;
import ads.ui.banner.BannerAdView;
import app.sdk.util.AppLog2;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yh.zxrj.vivo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeJsonAdView extends BannerAdView {
  
  public FrameLayout imageContainer;
  public View backgroundView;
  public FrameLayout outerContainer;
  public LinearLayout infoRow;
  public TextView titleView;
  
  public NativeJsonAdView(@NonNull Context context, NativeAdContent nativeAdContent) {
    super(context, nativeAdContent);
    // Logs the ad content as soon as the base constructor returns.
    AppLog2.d(StringDecryptor.decrypt(new byte[]{}, 120),
        StringDecoder.decrypt(new byte[]{}, 91) + nativeAdContent);
  }
  
  @Override
  public void attachView(View view) {
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    layoutParams.gravity = Gravity.CENTER;
    imageContainer.addView(view, layoutParams);
  }
  
  @Override
  public String getAdType() {
    return StringDecoder.decrypt(new byte[]{}, 166);
  }
  
  @Override
  public void initViews() {
    // infoRow is created here but is not added to any parent until isValid runs.
    imageContainer = new FrameLayout(getContext());
    backgroundView = new View(getContext());
    titleView = new TextView(getContext());
    
    outerContainer = new FrameLayout(getContext());
    infoRow = new LinearLayout(getContext());
    infoRow.setOrientation(LinearLayout.HORIZONTAL);
    
    outerContainer.addView(imageContainer);
    outerContainer.addView(backgroundView);
    outerContainer.addView(titleView);
    
    addView(outerContainer, new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    // The IDs let AdLayout.Builder find the views: titleView (kcz) is given as the icon,
    // imageContainer (kjf) as the title and infoRow (fxq) as the CTA.
    imageContainer.setId(R.id.kjf);
    backgroundView.setId(R.id.y8v);
    titleView.setId(R.id.kcz);
    // Both views stay transparent unless isValid finds a usable color for them.
    backgroundView.setBackgroundColor(Color.TRANSPARENT);
    titleView.setBackgroundColor(Color.TRANSPARENT);
    infoRow.setId(R.id.fxq);
    AdLayout.Builder builder = new AdLayout.Builder(outerContainer);
    builder.setIconId(R.id.kcz);
    builder.setTitleId(R.id.kjf);
    builder.setCtaId(R.id.fxq);
    layoutBuilder = builder;
  }
  
  @Override
  public void onBitmapLoaded(Bitmap bitmap) {
    // Each call adds another centered, full-size ImageView with id hq, so repeated calls stack
    // images.
    ImageView imageView=new ImageView(getContext());
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    imageView.setId(R.id.hq);
    imageView.setImageBitmap(bitmap);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    layoutParams.gravity = Gravity.CENTER;
    imageContainer.addView(imageView, layoutParams);
  }
  
  @Override
  public boolean isValid() {
    try {
      // A malformed string makes the constructor below throw a JSONException, which skips all
      // geometry. The method still adds infoRow and returns true.
      String json = adConfig.getString(StringDecryptor.decrypt(new byte[]{}, 54));
      JSONObject jsonObject = new JSONObject(json);
      AppLog2.d(StringDecryptor.decrypt(new byte[]{}, 46), StringDecoder.decrypt(new byte[]{}, 252) + json);
      JSONObject titleJson = jsonObject.optJSONObject(StringDecryptor.decrypt(new byte[]{}, 71));
      JSONArray bgArray = jsonObject.optJSONArray(StringDecryptor.decrypt(new byte[]{}, 127));
      // Geometry is applied only when the array has at least one element and the object is
      // present. Otherwise every view keeps its default size.
      if (bgArray != null && bgArray.length() > 0 && titleJson != null) {
        JSONObject bgJson1 = bgArray.optJSONObject(0);
        JSONObject bgJson2 = null;
        // A second array element, when present, gives titleView its own color and rectangle.
        if (bgArray.length() > 1) {
          bgJson2 = bgArray.optJSONObject(1);
          if (bgJson2 != null) {
            String bgColor2 = bgJson2.optString(StringDecoder.decrypt(new byte[]{}, 42));
            // A color is applied only when the string is non-empty and contains the decoded
            // marker. Color.parseColor throws IllegalArgumentException on a bad string, and the
            // JSONException handler does not catch it.
            if (!TextUtils.isEmpty(bgColor2)&&bgColor2.contains(StringDecoder.decrypt(new byte[]{}, 194))){
              titleView.setBackgroundColor(Color.parseColor(bgColor2));
            }
          }
        }
        String bgColor1 = bgJson1.optString(StringDecryptor.decrypt(new byte[]{}, 71));
        if (!TextUtils.isEmpty(bgColor1)&&bgColor1.contains(StringDecryptor.decrypt(new byte[]{}, 101))){
          backgroundView.setBackgroundColor(Color.parseColor(bgColor1));
        }
        // optInt returns 0 for a missing or non-numeric key, so an absent field collapses that
        // edge or size to 0.
        int bgViewX = bgJson1.optInt(StringDecryptor.decrypt(new byte[]{}, 57));
        int bgViewY = bgJson1.optInt(StringDecryptor.decrypt(new byte[]{}, 96));
        int bgViewWidth = bgJson1.optInt(StringDecryptor.decrypt(new byte[]{}, 162));
        int bgViewHeight = bgJson1.optInt(StringDecoder.decrypt(new byte[]{}, 64));
        int bgViewLeft = bgViewX;
        int bgViewTop = bgViewY;
        int bgViewRight = bgViewX + bgViewWidth;
        int bgViewBottom = bgViewY + bgViewHeight;
        int titleViewLeft;
        int titleViewTop;
        int titleViewRight;
        int titleViewBottom;
        int titleViewWidth;
        int titleViewHeight;
        if (bgJson2 != null) {
          int titleViewX = bgJson2.optInt(StringDecoder.decrypt(new byte[]{}, 164));
          int titleViewY = bgJson2.optInt(StringDecoder.decrypt(new byte[]{}, 129));
          titleViewWidth = bgJson2.optInt(StringDecoder.decrypt(new byte[]{}, 57));
          titleViewHeight = bgJson2.optInt(StringDecoder.decrypt(new byte[]{}, 68));
          titleViewLeft = titleViewX;
          titleViewTop = titleViewY;
          titleViewRight = titleViewX + titleViewWidth;
          titleViewBottom = titleViewY + titleViewHeight;
        } else {
          titleViewLeft = bgViewLeft;
          titleViewTop = bgViewTop;
          titleViewRight = bgViewRight;
          titleViewBottom = bgViewBottom;
          titleViewWidth = bgViewWidth;
          titleViewHeight = bgViewHeight;
        }
        
        int infoX = titleJson.optInt(StringDecoder.decrypt(new byte[]{}, 144));
        int infoY = titleJson.optInt(StringDecryptor.decrypt(new byte[]{}, 216));
        int infoWidth = titleJson.optInt(StringDecryptor.decrypt(new byte[]{}, 53));
        int infoHeight = titleJson.optInt(StringDecryptor.decrypt(new byte[]{}, 56));
        int infoTop=infoY;
        int infoLeft=infoX;
        int infoBottom=infoY+infoHeight;
        int infoRight=infoX+infoWidth;
        // 取三个区域的外接矩形作为容器范围
        int containerLeft=Math.min(Math.min(bgViewLeft,titleViewLeft),infoLeft);
        int containerTop=Math.min(Math.min(bgViewTop,titleViewTop),infoTop);
        int containerBottom=Math.max(Math.max(bgViewBottom,titleViewBottom),infoBottom);
        int containerRight=Math.max(Math.max(bgViewRight,titleViewRight),infoRight);
        int containerWidth=containerRight-containerLeft;
        int containerHeight=containerBottom-containerTop;
        // 调整
        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(containerWidth, containerHeight);
        containerLayoutParams.topMargin=containerTop;
        containerLayoutParams.leftMargin=containerLeft;
        setLayoutParams(containerLayoutParams);
        // The child margins are offsets from the box corner. In the example, bg gets top 20-20=0
        // and left 10-0=10, and info gets top 60-20=40 and left 0.
        FrameLayout.LayoutParams backgroundViewLayoutParams = new FrameLayout.LayoutParams(bgViewWidth, bgViewHeight);
        backgroundViewLayoutParams.topMargin=bgViewTop-containerTop;
        backgroundViewLayoutParams.leftMargin=bgViewLeft-containerLeft;
        backgroundView.setLayoutParams(backgroundViewLayoutParams);
        FrameLayout.LayoutParams titleViewLayoutParams = new FrameLayout.LayoutParams(titleViewWidth, titleViewHeight);
        titleViewLayoutParams.topMargin=titleViewTop-containerTop;
        titleViewLayoutParams.leftMargin=titleViewLeft-containerLeft;
        titleView.setLayoutParams(titleViewLayoutParams);
        // 调整内容视图
        FrameLayout.LayoutParams imageContainerLayoutParams = new FrameLayout.LayoutParams(infoWidth, infoHeight);
        imageContainerLayoutParams.topMargin=infoTop-containerTop;
        imageContainerLayoutParams.leftMargin=infoLeft-containerLeft;
        imageContainer.setLayoutParams(imageContainerLayoutParams);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // This runs on every call. Because infoRow gains a parent here, a second call to isValid would
    // add a view that already has a parent, which Android rejects with an IllegalStateException.
    FrameLayout.LayoutParams rowLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    rowLayoutParams.gravity=Gravity.BOTTOM|Gravity.RIGHT;
    imageContainer.addView(infoRow, rowLayoutParams);
    // Registers infoRow through addLayout and hands the three positioned views to the base class's
    // childViews.
    addLayout(infoRow);
    childViews.add(backgroundView);
    childViews.add(imageContainer);
    childViews.add(titleView);
    // Always reports the view as valid, even when the JSON could not be used.
    return true;
  }

}
