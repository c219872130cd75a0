/*
 * Builds a native banner ad whose media area layers an ad image under a fixed overlay drawable,
 * with title, description and button text set in a separate info layout. initViews must run first:
 * it inflates the root, finds the media container, logo and cover views, fills the texts and adds
 * the root to this view. attachView, onBitmapLoaded and fillContainer all add children to that
 * media container. When no bitmap is handed in, fillContainer loads the ad's image URL
 * asynchronously and falls back to a background color. The bitmap kept in bitmap2 belongs to this
 * view and is recycled by dismiss.
 */
package ads.banner.view;

import ad.nativead.bridge.AdRequest;
import app.ad.view.AdLayout;
import app.ad.view.NativeAdContent;
import app.bitmap.cache.BitmapCache;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog2;
import ads.ui.banner.BannerAdView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.yh.zxrj.vivo.R;
import com.zkhsrj.AspectFrameLayout;

public class NativeAdView3 extends BannerAdView {
    private static final String TAG = NativeAdView3.class.getSimpleName();
    /**
     * Inflated in initViews with no parent and added to this view with full-size centered params.
     */
    private View rootView;
    /**
     * Null until initViews runs, so attachView, onBitmapLoaded and fillContainer depend on
     * initViews having been called first.
     */
    private AspectFrameLayout mediaContainer;
    private ImageView logoView;
    /**
     * Holds either the RGB_565 copy made in onBitmapLoaded or the bitmap delivered by the async
     * load; dismiss recycles it and sets it back to null.
     */
    private Bitmap bitmap2;
    /**
     * Inflated separately from rootView and not added to the view tree in this class;
     * getInfoLayout hands it out.
     */
    private RelativeLayout infoLayout;
    private ImageView coverImage;
    private View.OnClickListener clickListener;

    public NativeAdView3(@NonNull Context context, NativeAdContent adContent) {
        super(context, adContent);
    }

    /**
     * Children are added in drawing order, so the overlay added second always sits above the ad
     * image. With a bitmap the image is center-cropped at once. With null, an empty image view and
     * the overlay are added first, and the image is filled in later by the load callback. The
     * image stays under the overlay because it was added earlier. With no URL, only a background
     * color is set. The closing log runs on every path.
     */
    private void fillContainer(AspectFrameLayout mediaContainer, Bitmap bitmap) {
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            ImageView imageView = createImageView(getContext() ,bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            mediaContainer.addView(imageView, layoutParams);
            ImageView overlayImageView = new ImageView(getContext());
            overlayImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            overlayImageView.setImageResource(R.drawable.fh7);
            FrameLayout.LayoutParams overlayLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            mediaContainer.addView(overlayImageView, overlayLayoutParams);
    } else {
        String imageUrl = getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            // 创建容器ImageView（初始为空）
            ImageView imageView = createImageView(getContext(),null);

            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            params.gravity = Gravity.CENTER;
            mediaContainer.addView(imageView, params);
            // 创建覆盖层ImageView
            ImageView overlayImageView = new ImageView(getContext());
            overlayImageView.setScaleType(ImageView.ScaleType.FIT_XY);


            overlayImageView.setImageResource(R.drawable.fh7);
            FrameLayout.LayoutParams overlayLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            mediaContainer.addView(overlayImageView, overlayLayoutParams);


            loadImage(imageUrl, new BitmapCache.LoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap result) {
                    // The callback can arrive after the ad request has been cleared, so it returns
                    // without touching any views.
                    if (adRequest == null) {
                        AppLog2.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 162)
                                , StringDecoder.decodeString(new byte[]{}, 60));
                        return;
                    }
                    // A successful load with no bitmap is handled like a failure: the container
                    // shows a plain background color.
                    if (result == null) {
                        AppLog2.logDebug(
                                getLogTag(),
                                StringDecoder.decodeString(
                                        new byte[]{}, 229));
                        mediaContainer.setBackgroundColor(
                                Color.parseColor(
                                        StringDecoder.decodeString(new byte[]{},
                                                79)));
                        return;
                    }
                    AppLog2.logDebug(getLogTag(),
                            StringDecryptor.decryptToString(new byte[]{},
                                    211));

                    // The bitmap is stored in bitmap2 before it is shown, so dismiss recycles it
                    // along with the view.
                    setBitmap(NativeAdView3.this, result);
                    imageView.setImageBitmap(getBitmap(NativeAdView3.this));
                }

                @Override
                public void onLoadFailed(String url, String error) {
                    // The same guard as the success path, so a late failure does not change a view
                    // whose request is gone.
                    if (adRequest == null) {
                        AppLog2.logDebugTagged(StringDecryptor.decryptToString(new byte[]{},
                                        75)
                                , StringDecoder.decodeString(new byte[]{}, 111));
                        return;
                    }
                    AppLog2.logDebug(getLogTag(),
                            StringDecryptor.decryptToString(new byte[]{},
                                    9)
                                    + error);
                    mediaContainer.setBackgroundColor(
                            Color.parseColor(
                                    StringDecoder.decodeString(new byte[]{},
                                            175)));
                }
            });
        }else {

            // An empty or missing image URL skips loading entirely and leaves only a background
            // color.
            mediaContainer.setBackgroundColor(Color.parseColor(StringDecryptor.decryptToString(new byte[]{}, 101)));
        }
     }
      AppLog2.logDebug(TAG,
              StringDecoder.decodeString(new byte[]{}, 157));
    }

    @Override
    public void attachView(View view) {
        // The attached view fills the media container. The cover image is loaded through Glide
        // only when the content has a non-empty cover URL.
        mediaContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(adContent.getCoverUrl())) {
            Glide.with(view.getContext()).load(adContent.getCoverUrl()).into(coverImage);
        }
    }

    @Override
    public String getAdType() {
        return StringDecoder.decodeString(new byte[]{}, 100);
    }

    @Override
    public void initViews() {
        // Views are inflated with a null parent, so their size inside this view comes from params1
        // when rootView is added at the end.
        rootView = View.inflate(getContext() ,R.layout.ff7,null);
        AdLayout.Builder builder = new AdLayout.Builder(rootView);
        builder.setTitleId(R.id.mmo);
        layoutBuilder = builder;
                mediaContainer = (AspectFrameLayout) rootView.findViewById(R.id.mmo);
                logoView = (ImageView) rootView.findViewById(R.id.ad_logo);

           infoLayout = (RelativeLayout) View.inflate(
                   getContext() ,R.layout.iyd,null);
        TextView tvTittle = (TextView) infoLayout.findViewById(R.id.tv_tittle);
        coverImage = (ImageView) infoLayout.findViewById(R.id.f4x);
        layoutBuilder.setTitleTextId(R.id.tv_tittle);
        TextView tvDesc = (TextView) infoLayout.findViewById(R.id.tv_desc);
        layoutBuilder.setDescId(R.id.tv_desc);
        TextView tvBtn = (TextView) infoLayout.findViewById(R.id.tv_btn);
        layoutBuilder.setButtonId(R.id.tv_btn);
        layoutBuilder .setTitleId(R.id.mmo)
                ;
        tvTittle.setText(adContent.getTitle());
        tvDesc.setText(adContent.getDesc());
        tvBtn.setText(adContent.getCta());
        // Only the three text views are recorded in childViews, and they live in infoLayout, not
        // in rootView.
        childViews.add(tvTittle);
        childViews.add(tvDesc);

        childViews.add(tvBtn);
        // The logo is optional; without one, the logo view keeps whatever the layout gives it.
        if (adContent.getLogo() != null) {
            logoView.setImageBitmap(adContent.getLogo());
        }
        FrameLayout.LayoutParams  params1 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        params1.gravity = Gravity.CENTER;
        addView(rootView,params1);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {

        // The foreground image is added after fillContainer has placed its layers, so it draws on
        // top of the cropped copy and the overlay.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.hq);
        coverImage.setImageBitmap(bitmap);
        // 计算图片实际尺寸
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 创建布局参数，填充容器
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;
        // 小图使用原始尺寸
        if (width < 150 || height < 150) {
            params.width = width;
            params.height = height;
        }
        // A new mutable RGB_565 copy is handed to fillContainer and kept as bitmap2. dismiss
        // recycles only this copy, never the caller's bitmap that the two image views display. If
        // the copy returns null, fillContainer takes its URL-loading path.
        Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, true);

        bitmap2 = copy;
        fillContainer(mediaContainer, copy);
        mediaContainer.addView(imageView, params);
    }

    /**
     * Returns the bitmap it stored, so the call can be used inline.
     */
    public static Bitmap setBitmap(NativeAdView3 nativeAdView3, Bitmap bitmap) {
        nativeAdView3.bitmap2=bitmap;
        return bitmap;
    }
    public RelativeLayout getInfoLayout() {
        return infoLayout;
    }

    @Override
    public void dismiss() {
        // Logs and runs the base dismiss before freeing the bitmap. The isRecycled check and the
        // reset to null keep a second dismiss from recycling it again.
        AppLog2.logDebugTagged(TAG,
                StringDecoder.decodeString(new byte[]{}, 29)
                        + adRequest.getLogInfo());
        super.dismiss();
        if (bitmap2 != null && !bitmap2.isRecycled()) {
            bitmap2.recycle();
            bitmap2 = null;
        }

    }

    @Override
    public boolean isValid() {
        // Always reports the view as valid, with no checks on content or size.
        return true;
    }

    /**
     * Static accessor for the ad request; it returns the same field as getPresenter.
     */
    public static  AdRequest getAdController(NativeAdView3 adController) {
        return adController.adRequest;
    }

    public static  AdRequest getPresenter(NativeAdView3 presenter) {
        return presenter.adRequest;
    }

    public static  Bitmap getBitmap(NativeAdView3 view) {
        return view.bitmap2;
    }

    public static String getLogTag() {
        return TAG;
    }


}
