/*
 * Builds a banner ad view on top of the base banner class: initViews inflates one of two layouts,
 * chosen by the request's layout variant, finds its views and fills the description,
 * call-to-action and title text. After the base loadContent runs, the main image is shown, at once
 * or after a delay, and a button starts an endless pulsing scale animation. Media reaches the
 * media container either through onBitmapLoaded or through attachView; both pass through
 * fillContainer and then add the button row on top. initViews must run before the other methods,
 * because it sets actionView, mediaContainer and buttonRow, which they all use; dismiss frees the
 * bitmap kept in cachedBitmap.
 */
package app.ad.ui.view.banner;

import app.ad.view.AdItem;
import app.ad.view.AdLayout;
import app.ad.view.NativeAdContent;
import app.bitmap.cache.BitmapCache;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog2;
import ad.nativead.bridge.AdCallback;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.yh.zxrj.vivo.R;
import com.zkhsrj.AspectFrameLayout;

public class BannerAdView extends ads.ui.banner.BannerAdView {

    public LinearLayout buttonRow;
    /**
     * Holds 16 or 17 once resolveLayout has run, because any other variant is rewritten to 16;
     * formatSplit reads it.
     */
    public int layoutType;
    public ImageView mainImage;
    public int layoutResId;
    public AspectFrameLayout mediaContainer;
    public TextView titleView;
    public TextView descText;
    public TextView ctaText;
    public View actionView;
    /**
     * Either the RGB_565 copy made in onBitmapLoaded or the bitmap delivered by the URL load in
     * fillContainer; dismiss recycles it.
     */
    public Bitmap cachedBitmap;

    public BannerAdView(@NonNull Context ctx, @NonNull NativeAdContent data) {
        super(ctx, data);
    }

    @Override
    public void loadContent(AdCallback callback, String slot) {
        super.loadContent(callback, slot);

        // initViews leaves mainImage INVISIBLE, so it appears only here; a delay of zero or less
        // shows it immediately, and otherwise a Handler on the calling thread's Looper posts the
        // change.
        int delay = getAnimDelay(adRequest);
        if (delay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mainImage.setVisibility(View.VISIBLE);
                }
            }, delay);

        } else {
            mainImage.setVisibility(View.VISIBLE);
        }

        View btn = actionView.findViewById(R.id.btn_layout);
        animatorSet = new AnimatorSet();

        // Each animator goes 1 → 0.8 → 1 on a property whose name comes from StringDecoder, so the
        // button shrinks to 80% and returns.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(btn, StringDecoder.decode(new byte[]{}, 99), 1f, 0.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(btn, StringDecoder.decode(new byte[]{}, 105), 1f, 0.8f, 1f);

        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);

        // The duration set on the AnimatorSet applies to both child animators, so one pulse takes
        // 1000 ms, and with INFINITE repeat counts the pulsing never ends by itself.
        animatorSet.setDuration(1_000);
        animatorSet.play(scaleX).with(scaleY);

        animatorSet.start();
    }

    @Override
    public void initViews() {

        // Must come first: resolveLayout inflates the layout and assigns actionView, which the
        // builder and the findViewById calls below depend on.
        resolveLayout();

        AdLayout.Builder builder = new AdLayout.Builder(actionView);
        builder.setIconId(R.id.kcz);
        builder.setTitleId(R.id.kjf);
        builder.setCtaId(R.id.fxq);
        builder.setTitleTextId(R.id.title_text);
        builder.setAdTagId(R.id.j78);

        layoutBuilder = builder;

        mainImage = findViewById(R.id.ubc);
        // The button row is built in code rather than found in the layout; it takes the id
        // registered above through setCtaId and is only added to mediaContainer later, in
        // onBitmapLoaded or attachView.
        buttonRow = new LinearLayout(getContext());

        titleView = findViewById(R.id.title_text);

        mediaContainer = findViewById(R.id.kjf);
        descText = findViewById(R.id.j78);
        ctaText = findViewById(R.id.kcz);

        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setId(R.id.fxq);

        // actionView, mediaContainer and ctaText are always collected, while titleView is added
        // further down only when the inflated layout contains it.
        childViews.add(actionView);
        childViews.add(mediaContainer);
        childViews.add(ctaText);

        // A null or empty description leaves dsr empty, so the view is made INVISIBLE, which hides
        // it but keeps its space in the layout.
        String dsr = "";

        if (!TextUtils.isEmpty(ViewUtils.getDesc())) {
            dsr = ViewUtils.getDesc();
        }

        if (!TextUtils.isEmpty(dsr)) {
            descText.setText(dsr);
        } else {
            descText.setVisibility(View.INVISIBLE);
        }

        // Both the supplied label and the decoded default pass through formatSplit, so the variant
        // 16 separator rule applies to either.
        String c2a = ViewUtils.getCta();

        if (!TextUtils.isEmpty(c2a)) {
            c2a = formatSplit(c2a);
        } else {
            c2a = formatSplit(StringDecoder.decode(new byte[]{}, 62));
        }

        ctaText.setText(c2a);

        if (titleView != null) {
            // Falls back to a decoded default title when ViewUtils supplies none.
            String titleStr = !TextUtils.isEmpty(ViewUtils.getTitle()) ? ViewUtils.getTitle() : StringDecoder.decode(new byte[]{}, 142);
            titleView.setText(titleStr);
            childViews.add(titleView);
        }

        // Runs after the lookups above because it uses actionView and mainImage.
        attachListeners(ctaText);

        mainImage.setVisibility(View.INVISIBLE);
    }

    // In layout variant 16, four-character labels get a separator inserted in the middle
    public final String formatSplit(String text) {
        // For example, a four-character label "ABCD" in variant 16 becomes "AB", then the decoded
        // separator, then "CD"; labels of length 3 or 5, or any label in variant 17, pass
        // unchanged.
        if (!TextUtils.isEmpty(text) && text.length() == 4 && layoutType == 16) {
            text = text.substring(0, 2) + StringDecoder.decode(new byte[]{}, 51) + text.substring(2);
        }

        return text;
    }

    public final void attachListeners(TextView message) {
        // Setting a listener, even one with an empty body, makes this view clickable, so taps on
        // it are consumed here.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        ViewUtils.setListener(new AdItem.Listener() {
        });

        // Stretches the view b7m to the size of actionView. For example, with a 600x200 container
        // and a 300x200 button, the width is too small, so both params are set to 600x200; on the
        // next layout pass neither side is smaller and the listener removes itself.
        actionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int containerWidth = actionView.getWidth();
                int containerHeight = actionView.getHeight();

                View btn = actionView.findViewById(R.id.b7m);
                int buttonWidth = btn.getWidth();
                int buttonHeight = btn.getHeight();

                if (buttonWidth < containerWidth || buttonHeight < containerHeight) {
                    ViewGroup.LayoutParams params = btn.getLayoutParams();
                    params.width = containerWidth;
                    params.height = containerHeight;

                    btn.setLayoutParams(params);

                } else {
                    actionView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // Tapping the main image dismisses the banner, which through the override below also
        // recycles cachedBitmap.
        mainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerAdView.this.dismiss();
            }
        });
    }

    public final void resolveLayout() {
        layoutType = adRequest.getLayoutVariant();

        // Unknown variants fall back to variant 16 and are reported
        switch (layoutType) {
            case 17:
                layoutResId = R.layout.mlv;
                break;
            case 16:
                layoutResId = R.layout.xcm;
                break;
            default:
                layoutType = 16;
                adRequest.reportError(StringDecryptor.decryptToString(new byte[]{}, 206), StringDecryptor.decryptToString(new byte[]{}, 135));
                layoutResId = R.layout.xcm;
                break;
        }

        // The layout is inflated with a null parent, so its root's own layout attributes are
        // dropped; these params give it full width, content height and centring.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        addView(LayoutInflater.from(getContext()).inflate(layoutResId, null), params);
        // Color.parseColor throws IllegalArgumentException if the decoded text is not a valid
        // colour string.
        setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 255)));

        // The lookup runs after addView so that it searches the tree just inflated.
        actionView = findViewById(R.id.y8v);
    }

    @Override
    public boolean isValid() {
        // Returns true on its only path and, as a side effect, makes this view fill its parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        setLayoutParams(params);

        return true;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Children of a FrameLayout draw in insertion order: fillContainer adds the cached copy
        // and its mask first, then this ImageView with the original bitmap, and the button row
        // last, so the row sits on top at the bottom right.
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageBitmap(bitmap);
        iv.setId(R.id.hq);

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;

        // Only this mutable RGB_565 copy is kept and later recycled; the bitmap passed in is left
        // alone.
        cachedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

        fillContainer(mediaContainer, cachedBitmap);
        mediaContainer.addView(iv, imageParams);

        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaContainer.addView(buttonRow, buttonParams);

        addButtonRow(buttonRow);
    }

    @Override
    public void dismiss() {
        // cachedBitmap is cleared after recycling, so a second dismiss skips the recycle.
        super.dismiss();
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    @Override
    public void attachView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        mediaContainer.setAspectRatio(1.6f);

        AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 188) + 1.6f);

        // A null bitmap sends fillContainer to its URL branch.
        Bitmap video = ViewUtils.getBitmap();

        fillContainer(mediaContainer, video);

        // A ConstraintLayout is added without params, so it keeps its own layout params or gets
        // the container's defaults; any other view is forced to fill the container, centred.
        if (view instanceof ConstraintLayout) {
            mediaContainer.addView(view);

        } else {
            mediaContainer.addView(view, params);
        }

        FrameLayout.LayoutParams buttonPs = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        buttonPs.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        // Added last so the button row draws over the media.
        mediaContainer.addView(buttonRow, buttonPs);
        addButtonRow(buttonRow);
    }

    @Override
    public String getAdType() {
        return StringDecryptor.decryptToString(new byte[]{}, 255);
    }

    /**
     * Handles three cases: a given bitmap is shown at once under the mask drawable; with no bitmap
     * but a media URL, an empty image and the mask are added now and the image is filled when the
     * load finishes; with neither, only a background colour is set. The closing debug log runs in
     * every case.
     */
    public final void fillContainer(AspectFrameLayout dox, Bitmap media) {
        if (media != null) {
            ImageView videoView = createImageView(getContext(), media);
            dox.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView mask = new ImageView(getContext());
            mask.setScaleType(ImageView.ScaleType.FIT_XY);
            mask.setImageResource(R.drawable.fh7);

            dox.addView(mask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        } else {
            String url = getMediaUrl();

            if (!TextUtils.isEmpty(url)) {
                ImageView videoView = createImageView(getContext(), null);
                dox.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                ImageView mask = new ImageView(getContext());
                mask.setScaleType(ImageView.ScaleType.FIT_XY);
                mask.setImageResource(R.drawable.fh7);
                dox.addView(mask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                // All three callback paths stop without touching the views when adRequest is null;
                // a null bitmap sets a background colour instead, and a loaded bitmap becomes
                // cachedBitmap, so dismiss will recycle it.
                loadImage(url, new BitmapCache.LoadCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bmp) {
                        if (adRequest == null) {
                            AppLog2.logDebugTagged(StringDecryptor.decryptToString(new byte[]{}, 57), StringDecryptor.decryptToString(new byte[]{}, 104));
                            return;
                        }

                        if (bmp == null) {
                            AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 36), StringDecryptor.decryptToString(new byte[]{}, 238));
                            dox.setBackgroundColor(Color.parseColor(StringDecryptor.decryptToString(new byte[]{}, 74)));
                            return;
                        }

                        AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 37), StringDecryptor.decryptToString(new byte[]{}, 58));
                        cachedBitmap = bmp;
                        videoView.setImageBitmap(bmp);
                    }

                    @Override
                    public void onLoadFailed(String url, String error) {
                        if (adRequest == null) {
                            AppLog2.logDebugTagged(StringDecryptor.decryptToString(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 200));
                            return;
                        }

                        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 40) + error);
                        dox.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 231)));
                    }
                });

            } else {
                // With no bitmap and no URL, no child views are added at all.
                dox.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 1)));
            }
        }

        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 201));
    }

}
