/*
 * Holds the named children of a virtual-view overlay and switches it between a static background
 * state and a state where the light component plays. `bindViews` must run first to find the views,
 * and `setData` must run before any method that reads the ad. `setData` may start an image load
 * whose blurred result lands in `blurBitmap` later; `showContent` uses that bitmap when it is
 * ready and otherwise falls back to a disk-cached or asset bitmap. The remaining public methods
 * forward playback, state and visibility changes to the light component and other views, skipping
 * any view that was not found.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdCard;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdDetail2;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.interaction.view.AdTextView;
import com.vivo.mobilead.unified.base.interaction.view.LightComponent;
import com.vivo.mobilead.unified.base.interaction.view.StarRatingView;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;
import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.AssetDrawables;
import com.vivo.mobilead.util.BlurUtil;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback2;

public class AdViewHolder {
    private Context context;

    private com.vivo.advv.vaf.virtualview.view.text.NativeText titleView;
    private NativeImage iconView;
    private ViewBase clickTextView;
    private com.vivo.advv.vaf.virtualview.view.text.NativeText ratingView;
    /**
     * Despite its name, this is a `StarRatingView`; `fillAdInfo` feeds it the clamped score.
     */
    private StarRatingView lightComponent;
    public com.vivo.advv.vaf.virtualview.view.text.NativeText clickView;
    /**
     * `graphView` is the outer container whose visibility the show and hide methods toggle, while
     * `backgroundView` is the view that receives the bitmap or shader paint in `showContent`.
     */
    private ViewBase graphView;
    private ViewBase backgroundView;
    private LightComponent lightView;

    private com.vivo.advv.vaf.virtualview.view.image.NativeImage imageView;
    private com.vivo.advv.vaf.virtualview.view.text.NativeText descriptionView;
    private AdTextView actionView;
    private AdData adModel;
    private BackUrlInfo backUrlInfo;
    private String adId;
    /**
     * Stored by `setData` and only passed on to the light component in `bindLight`.
     */
    private int progress, duration;
    /**
     * Filled asynchronously by the blur callback in `applyBlur`; `showContent` uses it only while
     * it is non-null and not recycled.
     */
    private Bitmap blurBitmap;

    public AdViewHolder(Context context) {
        this.context = context;
    }

    public void setLightEnabled(boolean enabled) {
        if (lightView != null) {
            lightView.setActive(enabled);
        }
    }

    public boolean isClickViewVisible() {
        return clickView != null && clickView.getVisibility() == ViewBase.VISIBLE;
    }

    /**
     * This reads `graphView`, not `backgroundView`, so it reflects `showContent`, `showVideo`,
     * `showEndLayout` and `hideBackground`.
     */
    public boolean isBackgroundVisible() {
        return graphView != null && graphView.getVisibility() == ViewBase.VISIBLE;
    }

    public void pauseLight() {
        if (lightView != null) {
            lightView.pausePlayback();
        }
    }

    public void bindActionView() {
        if (actionView != null) {
            actionView.bindAd(adModel);
        }
    }

    /**
     * This uses the fields stored by `setData`, so calling it earlier passes nulls and zeros to
     * the light component.
     */
    public void bindLight() {
        if (lightView != null) {
            lightView.bindAd(adModel, adId, backUrlInfo, progress, duration);
        }
    }

    public void resumeLight() {
        if (lightView != null) {
            lightView.resumePlayback();
        }
    }

    public void showClickView() {
        if (clickView != null) {
            clickView.setVisibility(ViewBase.VISIBLE);
        }
    }

    /**
     * `adModel` is dereferenced without a check, so `setData` must have run first.
     */
    public void showContent() {
        if (graphView != null) graphView.setVisibility(ViewBase.VISIBLE);
        if (backgroundView != null) backgroundView.setVisibility(ViewBase.VISIBLE);
        if (lightView != null) {
            lightView.setVisibility(ViewBase.GONE);
        }

        AdCard cardInfo = adModel.getTagInfo();
        String finalUrl = "";
        if (cardInfo != null) {
            finalUrl = cardInfo.getActionUrl();
        }
        // The bitmap is chosen in order: a usable blurred bitmap first, then the disk-cached image
        // for the card's action URL, then a bundled asset bitmap.
        Bitmap bitmap = null;
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            bitmap = blurBitmap;
        } else {
            if (!TextUtils.isEmpty(finalUrl)) {
                Bitmap request = DiskCache.getInstance().getBitmap(finalUrl);
                bitmap = request;
            }
            if (bitmap == null) {
                bitmap = com.vivo.mobilead.util.AssetDrawables.loadBitmap(context, StringDecryptor.decode(new byte[]{}, 100));
            }
        }

        // A tiled shader paint is used when the bitmap's shape does not match the screen. For
        // example, on a landscape screen a 720x1280 bitmap gets the shader, while a 1280x720 one
        // is set directly as the background image. A square bitmap gets the shader in either
        // orientation.
        if (null != bitmap) {
            boolean landscape = DisplayUtils.isLandscape(context);
            Paint paint = null;
            if (landscape) {
                if (bitmap.getHeight() >= bitmap.getWidth()) {
                    paint = new Paint();
                    BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    paint.setShader(bitmapShader);
                }
            } else {
                if (bitmap.getHeight() <= bitmap.getWidth()) {
                    paint = new Paint();
                    BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    paint.setShader(bitmapShader);
                }
            }

            if (backgroundView != null) {
                if (paint != null) {
                    backgroundView.setShaderPaint(paint);
                } else {
                    backgroundView.setBackgroundImg(bitmap);
                }
            }
        }
    }

    /**
     * The light component's state is reset to 0 each time before display starts; `setEndReason`
     * later sends other values through the same `updateState` call.
     */
    public void showVideo() {
        if (graphView != null) graphView.setVisibility(ViewBase.VISIBLE);
        if (backgroundView != null) backgroundView.setVisibility(ViewBase.GONE);
        if (lightView != null) {
            lightView.setVisibility(ViewBase.VISIBLE);
            lightView.updateState(0);
            lightView.startDisplay();
        }
    }

    /**
     * A context that is not an `Activity` counts as not finishing, so the blur result is kept.
     */
    private boolean isActivityFinishing(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing();
        }
        return false;
    }

    // the end of the video: the landing page (the light component's page) or its preview (the
    // blurred picture), the end layout, and why the video ended, for the light component
    public void showLandingPage() {
        showVideo();
    }

    public void showPreview() {
        showContent();
    }

    public void showEndLayout() {
        if (graphView != null) graphView.setVisibility(ViewBase.VISIBLE);
    }

    /**
     * The same `updateState` call that `showVideo` makes with 0.
     */
    public void setEndReason(int reason) {
        if (lightView != null) {
            lightView.updateState(reason);
        }
    }

    public void restoreClickView() {
        if (clickView != null) {
            clickView.setVisibility(ViewBase.VISIBLE);
        }
    }

    /**
     * Each lookup result that is type-checked with `instanceof` is stored only when it has the
     * expected type; otherwise that field keeps its earlier value, which is null on the first
     * call. `graphView`, `backgroundView` and `clickTextView` are assigned directly and may become
     * null.
     */
    public void bindViews(final RewardVideoView rewardVideoView, ViewBase viewRoot) {
        if (viewRoot == null) {
            return;
        }

        graphView = viewRoot.findViewBaseByName(StringDecoder.decode(new byte[]{}, 77));
        backgroundView = viewRoot.findViewBaseByName(StringDecoder.decode(new byte[]{}, 193));

        if (graphView != null) {
            graphView.setVisibility(View.VISIBLE);
        }

        if (backgroundView != null) {
            backgroundView.setVisibility(View.VISIBLE);
        }

        ViewBase temp = viewRoot.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 103));
        if (temp instanceof LightComponent) {
            lightView = (LightComponent) temp;
        }

        // This nested container holds the description text, the image and a close view; the close
        // view is always hidden here.
        temp = viewRoot.findViewBaseByName(StringDecoder.decode(new byte[]{}, 136));
        if (temp != null) {
            ViewBase cardTextView = temp.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 92));
            if (cardTextView instanceof com.vivo.advv.vaf.virtualview.view.text.NativeText) {
                descriptionView = (com.vivo.advv.vaf.virtualview.view.text.NativeText) cardTextView;
            }
            cardTextView = temp.findViewBaseByName(StringDecoder.decode(new byte[]{}, 116));
            if (cardTextView instanceof com.vivo.advv.vaf.virtualview.view.image.NativeImage) {
                imageView = (com.vivo.advv.vaf.virtualview.view.image.NativeImage) cardTextView;
            }

            ViewBase cardCloseView = temp.findViewBaseByName(StringDecoder.decode(new byte[]{}, 91));
            if (cardCloseView != null) {
                cardCloseView.setVisibility(ViewBase.GONE);
            }
        }

        temp = viewRoot.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 186));
        if (temp instanceof com.vivo.advv.vaf.virtualview.view.text.NativeText) {
            clickView = (com.vivo.advv.vaf.virtualview.view.text.NativeText) temp;
            // The listener reads `clickable` on every event, so later changes to the view's click
            // flags take effect without re-binding.
            final com.vivo.advv.vaf.virtualview.view.text.NativeText clickText = clickView;
            View view = clickView.getNativeView();
            if (view != null) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        boolean clickable = clickText.isClickable() || clickText.isClick2();

                        // Returning `clickable` on DOWN claims the gesture only for a clickable
                        // view. On UP a clickable view forwards the tap to the reward video view
                        // and consumes it; every other action returns false.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            return clickable;
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (clickable) {
                                if (rewardVideoView != null) {
                                    rewardVideoView.onPlayerAction();
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }
            // A default label is set only when the template left the text empty, so template text
            // wins.
            if (com.vivo.advv.TextUtils.isEmpty(clickText.getText())) {
                clickText.setText(StringDecryptor.decode(new byte[]{}, 109));
            }
        }

        temp = viewRoot.findViewBaseByName(StringDecoder.decode(new byte[]{}, 163));
        if (temp instanceof AdTextView) {
            actionView = (AdTextView) temp;
        }

        temp = viewRoot.findViewBaseByName(StringDecoder.decode(new byte[]{}, 80));
        if (temp instanceof StarRatingView) {
            lightComponent = (StarRatingView) temp;
        }
        temp = viewRoot.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 58));
        if (temp instanceof com.vivo.advv.vaf.virtualview.view.text.NativeText) {
            ratingView = (com.vivo.advv.vaf.virtualview.view.text.NativeText) temp;
        }
        temp = viewRoot.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 82));
        if (temp instanceof com.vivo.advv.vaf.virtualview.view.text.NativeText) {
            titleView = (com.vivo.advv.vaf.virtualview.view.text.NativeText) temp;
        }
        temp = viewRoot.findViewBaseByName(StringDecoder.decode(new byte[]{}, 162));
        if (temp instanceof com.vivo.advv.vaf.virtualview.view.image.NativeImage) {
            iconView = (com.vivo.advv.vaf.virtualview.view.image.NativeImage) temp;
        }
        clickTextView = viewRoot.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 172));
    }

    /**
     * Fills rating, title and icon from the ad detail, or hides those views when it is missing.
     */
    public void fillAdInfo(Context context) {
        if (adModel == null) {
            return;
        }

        // With play info present the rating, title and icon are filled; without it those views and
        // `clickTextView` are hidden instead.
        AdDetail2 cardDataInfo = adModel.getPlayInfo();
        if (cardDataInfo != null) {
            float dataScore = 5;
            dataScore = 4;
            if (cardDataInfo != null) {
                // The rating is clamped to the range 4 to 5: 3.2 becomes 4, 4.6 stays 4.6, and 7
                // becomes 5.
                dataScore = cardDataInfo.getRating();
                if (dataScore < 4) {
                    dataScore = 4;
                }
                if (dataScore > 5) {
                    dataScore = 5;
                }
            }


            if (lightComponent != null) {
                lightComponent.setRating(dataScore);
            }

            // The rating text and title are written only when empty, so values already in the
            // template are kept.
            if (ratingView != null && com.vivo.advv.TextUtils.isEmpty(ratingView.getText())) {
                ratingView.setText(String.valueOf(dataScore));
            }

            if (titleView != null && com.vivo.advv.TextUtils.isEmpty(titleView.getText())) {
                String appName = cardDataInfo.getDescription2();
                if (!com.vivo.advv.TextUtils.isEmpty(appName)) {
                    // A fixed suffix is appended to the app name.
                    titleView.setText(appName + StringDecryptor.decode(new byte[]{}, 1));
                }
            }

            // The asset icon is applied only when the icon view has no source of its own.
            if (iconView != null && com.vivo.advv.TextUtils.isEmpty(iconView.getSrc())) {
                Drawable drawable = AssetDrawables.createDrawable(context, StringDecoder.decode(new byte[]{}, 177));
                iconView.setImageDrawable(drawable, true);
            }
        } else {
            if (lightComponent != null) {
                lightComponent.setVisibility(ViewBase.GONE);
            }

            if (ratingView != null) ratingView.setVisibility(ViewBase.GONE);
            if (clickTextView != null) clickTextView.setVisibility(ViewBase.GONE);
            if (titleView != null) titleView.setVisibility(ViewBase.GONE);
            if (iconView != null) iconView.setVisibility(ViewBase.GONE);
        }
    }


    public void hideBackground() {
        if (graphView != null) {
            graphView.setVisibility(ViewBase.GONE);
        }
    }


    public void setLightMuted(boolean muted) {
        if (lightView != null) {
            lightView.setMuted(muted);
        }
    }

    public void setLightPlaying(boolean playing) {
        if (lightView != null) {
            lightView.setPlaying(playing);
        }
    }


    public void setLightProgress(int progress) {
        if (lightView != null) {
            lightView.setProgress(progress);
        }
    }

    /**
     * `adData` must be non-null, since its methods are called here and in `loadImageIfNeeded`.
     */
    public void setData(final AdData adData, final String adId, final BackUrlInfo info, final int progress, final int duration) {
        adModel = adData;

        this.adModel = adData;
        this.backUrlInfo = info;
        this.adId = adId;
        adData.getRequestKey();
        this.progress = progress;
        this.duration = duration;

        loadImageIfNeeded();
    }

    /**
     * The blur image is prepared only for ads with an empty page URL.
     */
    private void loadImageIfNeeded() {
        if (!TextUtils.isEmpty(adModel.getPageUrl())) {
            return;
        }

        loadImage(adModel);
    }

    /**
     * A null bitmap hides the image view; an empty title leaves the current description text as it
     * is.
     */
    public void setTitleAndImage(String title, final Bitmap bitmap) {
        if (bitmap != null) {
            if (imageView != null) {
                imageView.setBitmap(bitmap);
            }
        } else {
            if (imageView != null) {
                imageView.setVisibility(ViewBase.GONE);
            }
        }

        if (descriptionView != null) {
            if (!TextUtils.isEmpty(title)) {
                descriptionView.setText(title);
            }
        }
    }

    /**
     * Only style types 2, 8 and 12 load an image, and a missing card loads nothing. SDK-enabled
     * ads load through `ImageLoader` with a callback, while others take the disk cache result at
     * once; both paths end in `applyBlur`.
     */
    private void loadImage(final AdData adModel) {
        int styleType = adModel.getStyleType();
        AdCard cardInfo = adModel.getTagInfo();
        if (cardInfo == null) {
            return;
        }
        final String finalUrl = cardInfo.getActionUrl();
        if (styleType == 2 || styleType == 8 || styleType == 12) {
            if (adModel.isSdkEnabled()) {
                ImageLoader.getInstance().load(finalUrl, new ImageLoadCallback2() {
                    @Override
                    public void onBitmapLoaded(String cacheKey, final Bitmap bitmap) {
                        applyBlur(bitmap);
                    }
                });
            } else {
                Bitmap request = DiskCache.getInstance().getBitmap(finalUrl);
                applyBlur(request);
            }
        }
    }

    /**
     * The method returns early for a null or recycled bitmap, missing play info, or play status 0.
     */
    private void applyBlur(final Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        if (adModel.getPlayInfo() == null) {
            return;
        }

        int status = adModel.getPlayInfo().getStatus();
        if (status == 0) {
            return;
        }

        // The shape test mirrors `showContent`: on a portrait screen a 1280x720 or square bitmap
        // is blurred, but a 720x1280 one is not.
        boolean landscape = DisplayUtils.isLandscape(context);
        boolean needBlur = false;
        if (landscape) {
            if (bitmap.getWidth() <= bitmap.getHeight()) {
                needBlur = true;
            }
        } else {
            if (bitmap.getWidth() >= bitmap.getHeight()) {
                needBlur = true;
            }
        }

        if (needBlur) {
            BlurUtil.blurAsync(bitmap, 1f, 20, new BlurUtil.BlurCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    // The result is kept only if the activity is still running and the bitmap is
                    // usable. If `showContent` runs before this callback, it uses its fallback
                    // bitmap.
                    if (!isActivityFinishing(context)) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            blurBitmap = bitmap;
                        }
                    }
                }

                @Override
                public void onFailure() {
                    // On failure only a log line is written; `blurBitmap` keeps its previous
                    // value, so `showContent` falls back as before.
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 80),
                            StringDecoder.decode(new byte[]{}, 54));
                }
            });
        }

    }

    public void setLightListener(WebCallback callback) {
        if (lightView != null) {
            lightView.setWebCallback(callback);
        }
    }

    public void destroyLight() {
        if (lightView != null) {
            lightView.destroy();
        }
    }
}
