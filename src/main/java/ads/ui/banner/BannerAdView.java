/*
 * Builds a banner ad view that gets its content either from a ready view held by its AdItem or
 * from a bitmap, which is taken from the AdItem or fetched through BitmapCache by the item's first
 * non-empty name, and then hands itself to a callback or to AdManager2 for display. The
 * constructor starts loadAd, and both the bitmap callback and onAdReady end in the same two steps:
 * bindLayout on the built layout, then loadContent. The bitmapLoaded flag, set by every successful
 * content path, decides whether onAdReady may proceed. While the request's status is not
 * STATUS_FAILED, problems are reported with adRequest.reportEvent; once it is failed,
 * AdRequest.sendError is used. createImageView and addLabelAndIcon build child views for the
 * layouts that subclasses assemble.
 */
package ads.ui.banner;

import ad.nativead.bridge.AdCallback;
import O0o0oooo.OooO0oo.O0oO0.nativead.AdManager2;
import ad.nativead.bridge.AdRequest;
import app.ad.view.AdItem;
import app.ad.view.AdLayout;
import app.ad.view.NativeAdContent;
import app.bitmap.cache.BitmapCache;
import app.sdk.util.AppLog2;
import com.vivo.mobilead.util.DensityUtil2;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yh.zxrj.vivo.R;

import java.util.List;

public abstract class BannerAdView extends BaseAdView {
    public BannerAdView(@NonNull Context context, NativeAdContent callback) {
        this(context, null, callback);
    }

    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdContent callback) {
        this(context, attrs, 0, callback);
    }

    public BannerAdView(@NonNull Context context,
                        @Nullable AttributeSet attrs,
                        int defStyleAttr,
                        NativeAdContent callback) {
        super(context, attrs, defStyleAttr, callback);
        // loadAd runs from inside the constructor, after super, so overridden methods it reaches
        // (applyBitmap, attachView) run before any subclass field initializers. The callback
        // passed is null, so loadContent falls back to AdManager2 on this path.
        if (isValid()) {
            loadAd(null);
        }
    }

    /**
     * Any negative stored value becomes 1000, so -1 gives 1000 ms, while 0 is kept and gives no
     * delay.
     */
    public int getDelayMillis(AdRequest adRequest) {
        int value = adRequest.getInt(StringDecoder.decode(new byte[]{}, 130));
        return value < 0 ? 1000 : value;
    }

    @Override
    public void loadContent(AdCallback callback, String slot) {
        // A local copy keeps the null check and the calls below on the same reference.
        AdRequest adRequest = this.adRequest;
        if (null != adRequest) {
            // init and refresh run before getStatus, so the status read reflects the refreshed
            // request.
            adRequest.init();
            adRequest.refresh();
            // A retry happens only when the request has not failed and none of the four settings
            // equals its paired constant, ignoring case. One match is enough to skip the retry.
            if (adRequest.getStatus() != AdRequest.STATUS_FAILED) {
                if (!StringDecoder.decode(new byte[]{}, 214)
                        .equalsIgnoreCase(adRequest.getString(StringDecoder.decode(new byte[]{}, 59)))
                        && !StringDecryptor.decryptToString(new byte[]{}, 40)
                        .equalsIgnoreCase(adRequest.getString(StringDecryptor.decryptToString(new byte[]{}, 164)))
                        && !StringDecoder.decode(new byte[]{}, 36)
                        .equalsIgnoreCase(adRequest.getString(StringDecoder.decode(new byte[]{}, 252)))
                        && !StringDecryptor.decryptToString(new byte[]{}, 153)
                        .equalsIgnoreCase(adRequest.getString(StringDecryptor.decryptToString(new byte[]{}, 148)))) {
                    adRequest.retry();
                }
            } else {
                AdRequest.sendError(adRequest.getString(StringDecoder.decode(new byte[]{}, 226)),
                        AdRequest.AdEventType.NETWORK, adRequest.getRequestTag());
            }
        }
        // The view is added whether or not the request exists, retried or failed. Exceptions from
        // adding are logged and not rethrown.
        try {
            if (null != callback) {
                callback.addADView(this, slot);
            } else {
                AdManager2.getAdManager().addAdView(this, slot);
            }
        } catch (Exception e) {
            AppLog2.logDebugException(StringDecryptor.decryptToString(new byte[]{}, 245),
                    StringDecryptor.decryptToString(new byte[]{}, 0), e);
        }
    }

    /**
     * 取第一个非空名称，否则取备用名称
     */
    public String resolveSourceName() {
        // List order decides: names [null, "", "b", "c"] give "b". When no entry qualifies, the
        // fallback is returned even if it is empty or null. A missing adItem gives null.
        AdItem adItem = this.adItem;
        if (null != adItem) {
            List<String> names = adItem.getNames();
            String sourceName = null;
            if (null != names && names.size() > 0) {
                for (String name : names) {
                    if (!TextUtils.isEmpty(name)) {
                        sourceName = name;
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(sourceName)) {
                sourceName = adItem.getFallbackName();
            }
            return sourceName;
        }
        return null;
    }

    public void setLabelListener(final TextView textView) {
        adItem.setListener(new AdItem.Listener() {
        });
    }

    @Override
    public void loadAd(AdCallback callback) {
        // Three sources are tried in order: a ready view, a stored bitmap, then a fetch by name.
        // adItem is dereferenced here, so it must be non-null for the later branches too.
        View view = adItem.getView();
        if (null != view) {
            // A View can have only one parent, and adding it to another one throws
            // IllegalStateException, so it is detached first.
            if (null != view.getParent()) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // The flag is set before attaching. This branch does not call loadContent; onAdReady
            // does that once bitmapLoaded is true.
            bitmapLoaded = true;
            attachView(view);
            return;
        } else {
            final String key = resolveSourceName();
            // Like the view branch, the stored-bitmap branch only applies the image and leaves
            // display to onAdReady.
            if (null != adItem.getBitmap()) {
                bitmapLoaded = true;
                applyBitmap(adItem.getBitmap());
            } else if (!TextUtils.isEmpty(key)) {
                //加载图片
                loadBitmap(key, new BitmapCache.LoadCallback() {
                    @Override
                    public void onBitmapLoaded(String imageUrl, Bitmap bitmap) {
                        //加载回调
                        if (null == adRequest) {
                            // adRequest is checked when the callback runs, not when loadAd
                            // started, so a request that has been cleared in between stops the
                            // flow here.
                            AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 225),
                                    StringDecryptor.decryptToString(new byte[]{}, 53));
                            return;
                        }
                        // Null and recycled bitmaps are reported as separate events and are not
                        // stored. Android cannot draw a recycled bitmap.
                        if (null == bitmap) {
                            adRequest.reportEvent(StringDecryptor.decryptToString(new byte[]{}, 25),
                                    StringDecryptor.decryptToString(new byte[]{}, 191), "", "");
                            return;
                        }
                        if (bitmap.isRecycled()) {
                            adRequest.reportEvent(StringDecryptor.decryptToString(new byte[]{}, 130),
                                    StringDecryptor.decryptToString(new byte[]{}, 43), "", "");
                            return;
                        }
                        //保存图片
                        adItem.setBitmap(bitmap);
                        bitmapLoaded = true;
                        applyBitmap(bitmap);
                        //更新布局
                        if (null != layoutBuilder) {
                            bindLayout(layoutBuilder.build());
                        }
                        //显示广告
                        loadContent(callback, getAdKey());
                    }

                    @Override
                    public void onLoadFailed(String imageUrl, String error) {
                        if (null == adRequest) {
                            AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 67),
                                    StringDecryptor.decryptToString(new byte[]{}, 186));
                            return;
                        }
                        // A load failure on a live request is only reported. On a failed request
                        // it is escalated as an AD_LOAD error carrying the request tag.
                        if (adRequest.getStatus() != AdRequest.STATUS_FAILED) {
                            adRequest.reportEvent(StringDecoder.decode(new byte[]{}, 29), error, "", "");
                            return;
                        } else {
                            AdRequest.sendError(adRequest.getString(StringDecoder.decode(new byte[]{}, 249)),
                                    AdRequest.AdEventType.AD_LOAD, adRequest.getRequestTag());
                        }
                    }
                });
            } else {
                // Reached when the item has no view, no bitmap and no usable name. The same
                // report-or-escalate split as onLoadFailed applies.
                if (adRequest.getStatus() != AdRequest.STATUS_FAILED) {
                    adRequest.reportEvent(StringDecoder.decode(new byte[]{}, 199),
                            StringDecoder.decode(new byte[]{}, 53), "", "");
                } else {
                    AdRequest.sendError(adRequest.getString(StringDecryptor.decryptToString(new byte[]{}, 29)),
                            AdRequest.AdEventType.AD_LOAD, adRequest.getRequestTag());
                }
            }
        }
    }

    @Override
    public void onAdReady(AdCallback callback) {
        // Does nothing until a view or bitmap has been obtained. After that it repeats the bitmap
        // callback's bind-then-show sequence.
        if (bitmapLoaded) {
            if (null != layoutBuilder) {
                bindLayout(layoutBuilder.build());
            }
            //显示广告
            loadContent(callback, getAdKey());
        }
    }

    /**
     * 加载图片
     */
    public void loadBitmap(String key, BitmapCache.LoadCallback callback) {
        // Fetches through the shared BitmapCache instance with this view's context. The key is the
        // name chosen by resolveSourceName.
        BitmapCache.obtainInstance().fetchBitmap(getContext(), key, callback);
    }

    /**
     * 创建图片视图
     *
     * @param context 上下文
     * @param bitmap  位图
     * @return 图片视图
     */
    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView img_brand = new ImageView(context);
        img_brand.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The tag lets the image be found later with findViewWithTag. A null bitmap gives a
        // solid-colour placeholder instead of an image.
        img_brand.setTag(StringDecoder.decode(new byte[]{}, 160));
        if (null != bitmap) {
            img_brand.setImageBitmap(bitmap);
        } else {
            img_brand.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 53)));
        }
        return img_brand;
    }

    /**
     * 添加标签和图标
     *
     * @param linearLayout 布局
     */
    public void addLabelAndIcon(LinearLayout linearLayout) {
        // The label TextView is added only for a non-empty label. The icon ImageView is added in
        // every case once adItem exists.
        AdItem adItem = this.adItem;
        if (null == adItem) {
            return;
        }
        if (!TextUtils.isEmpty(adItem.getLabel())) {
            TextView tvId = new TextView(getContext());
            tvId.setId(R.id.tv_source);
            tvId.setBackgroundColor(Color.parseColor(StringDecryptor.decryptToString(new byte[]{}, 164)));
            tvId.setText(adItem.getLabel());
            tvId.setPadding(DensityUtil2.dpToPx(getContext(), 5), 0, DensityUtil2.dpToPx(getContext(), 5), 0);
            tvId.setGravity(Gravity.CENTER);
            tvId.setTextColor(Color.WHITE);
            tvId.setTextSize(10);
            tvId.setText(adItem.getLabel());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.addView(tvId, params);
        }
        // The icon height is fixed at 15dp and the width follows the bitmap's aspect ratio with
        // integer division. For example, a 60x20 px icon at density 3 (dpHeight 45) gives 60*45/20
        // = 135 px.
        int dpHeight = DensityUtil2.dpToPx(getContext(), 15);
        ImageView ivIcon = new ImageView(getContext());
        int width;
        if (null != adItem.getIcon()) {
            width = adItem.getIcon().getWidth() * dpHeight / adItem.getIcon().getHeight();
            ivIcon.setImageBitmap(adItem.getIcon());
        } else {
            // Without an icon bitmap, a 30dp-wide placeholder drawable is used at the same 15dp
            // height.
            width = DensityUtil2.dpToPx(getContext(), 30);
            ivIcon.setImageResource(R.drawable.ihl);
        }
        ivIcon.setId(R.id.tq8);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, DensityUtil2.dpToPx(getContext(), 15));
        params.leftMargin = DensityUtil2.dpToPx(getContext(), 10);
        linearLayout.addView(ivIcon, params);
    }

    @Override
    public void bindLayout(AdLayout adLayout) {
        // The two steps sit in separate try blocks, so a failure while applying the layout still
        // lets the item be attached. If the view's layout params are not FrameLayout.LayoutParams,
        // the cast throws and the exception is logged.
        try {
            adItem.applyLayout(adLayout, adSlot, (FrameLayout.LayoutParams) adLayout.getView().getLayoutParams());
        } catch (Exception e) {
            AppLog2.logDebugException(StringDecoder.decode(new byte[]{}, 151),
                    StringDecoder.decode(new byte[]{}, 209), e);
        }
        try {
            // The layout's view must be a ViewGroup. A failed cast or attach is logged the same
            // way and not rethrown.
            adItem.attachToContainer((ViewGroup) adLayout.getView(), adSlot, adLayout.getView().getLayoutParams());
        } catch (Exception e) {
            AppLog2.logDebugException(StringDecryptor.decryptToString(new byte[]{}, 142),
                    StringDecoder.decode(new byte[]{}, 73), e);
        }
    }
}
