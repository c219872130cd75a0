package ads.ui.banner;

import ad.nativead.bridge.AdCallback;
import ad.nativead.bridge.AdRequest;
import app.ad.view.AdItem;
import app.ad.view.AdLayout;
import app.ad.view.NativeAdContent;
import app.bitmap.cache.BitmapCache;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the self-drawn ad views. A view builds itself (initViews) from the ad's content,
 * sizes itself (isValid, false when it cannot be shown), gets its picture or the ad's own media view
 * (onBitmapLoaded, attachView), lays the ad's views out for the SDK (bindLayout) and is put into its
 * host (loadContent). Closing it stops its animation, takes it out of its host, tells the request
 * and the close listener, and releases the request.
 *
 * The views name the same content, request and helpers in several ways; each name is kept here.
 */
public abstract class BaseAdView extends FrameLayout implements AdPopup {

    // the ad's content
    public NativeAdContent adContent, adItem, ViewUtils;

    // the ad's request; null once the view is closed
    public AdRequest adRequest, adController, adConfig, config;

    // the slot the ad is shown in
    public String adSlot;

    // the views that take the ad's clicks
    public final List<View> childViews = new ArrayList<>();

    /**
     * The same list as childViews, so adding to either one adds to both.
     */
    public final List<View> clickableViews = childViews;

    // how the ad's views are laid out for the SDK
    public AdLayout.Builder layoutBuilder;

    public AnimatorSet animatorSet;

    // the picture (or the ad's own view) is in place
    public boolean bitmapLoaded;

    public Bitmap cachedBitmap;

    private CloseListener closeListener;

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr, NativeAdContent content) {
        super(context, attrs, defStyleAttr);
        // All the aliases name one object. content must not be null, since its request is read
        // next.
        adContent = adItem = ViewUtils = content;
        adRequest = adController = adConfig = config = content.getRequest();
        // An ad without a request gets an empty slot.
        adSlot = adRequest == null ? "" : adRequest.getSlotUuid();
        // This runs from the superclass constructor, before any subclass field initializers, so
        // initViews must not rely on them. The alias fields above are already set.
        initViews();
    }

    public abstract void initViews();

    public abstract boolean isValid();

    public abstract void attachView(View view);

    public abstract void onBitmapLoaded(Bitmap bitmap);

    // the key of the host place the view goes to
    public abstract String getAdType();

    public abstract void loadAd(AdCallback callback);

    public abstract void onAdReady(AdCallback callback);

    public abstract void loadContent(AdCallback callback, String slot);

    public abstract void bindLayout(AdLayout adLayout);

    public abstract void loadBitmap(String url, BitmapCache.LoadCallback callback);

    public abstract int getDelayMillis(AdRequest adRequest);

    public abstract void addLabelAndIcon(LinearLayout linearLayout);

    public abstract void setLabelListener(TextView textView);

    @Override
    public void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void show(AdCallback callback) {
        // What showing means is left to each view's onAdReady.
        onAdReady(callback);
    }

    @Override
    public void close() {
        dismiss();
    }

    @Override
    public void onClick() {
        // The click is tracked on the content, which tells the request.
        if (adContent != null) {
            adContent.trackClick(AdItem.Events.Click.TRACK, this);
        }
    }

    public void dismiss() {
        // The animation stops first, so it does not keep running on a view taken out of its host.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The request is closed only on the first dismiss, because the fields are nulled next.
        if (adRequest != null) {
            adRequest.closeAd();
        }
        // After this, adRequest and its aliases are null. A second dismiss skips the request but
        // tells the listener again.
        adRequest = adController = adConfig = config = null;
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    public String getAdKey() {
        return getAdType();
    }

    // the picture to load when none is given
    public String getImageUrl() {
        // The content's first picture url, else its icon url.
        return adContent.getCoverUrl();
    }

    public String getMediaUrl() {
        return getImageUrl();
    }

    public void applyBitmap(Bitmap bitmap) {
        onBitmapLoaded(bitmap);
    }

    public void renderAd(AdCallback callback) {
        loadAd(callback);
    }

    public void setLayout(AdLayout adLayout) {
        bindLayout(adLayout);
    }

    public void loadImage(String url, BitmapCache.LoadCallback callback) {
        loadBitmap(url, callback);
    }

    /**
     * computeDelay and getAnimDelay are two names for getDelayMillis.
     */
    public int computeDelay(AdRequest adRequest) {
        return getDelayMillis(adRequest);
    }

    public int getAnimDelay(AdRequest adRequest) {
        return getDelayMillis(adRequest);
    }

    // the row of the ad's label and logo
    public void attachFooter(LinearLayout linearLayout) {
        // All five row methods lead to addLabelAndIcon.
        addLabelAndIcon(linearLayout);
    }

    public void addButtonRow(LinearLayout linearLayout) {
        addLabelAndIcon(linearLayout);
    }

    public void setupBottomBar(LinearLayout linearLayout) {
        addLabelAndIcon(linearLayout);
    }

    public void addLayout(LinearLayout linearLayout) {
        addLabelAndIcon(linearLayout);
    }

    public void setupCtaLayout(LinearLayout linearLayout) {
        addLabelAndIcon(linearLayout);
    }

    // the text of the ad's action button, which the content keeps up to date
    public void setupCta(TextView textView) {
        setLabelListener(textView);
    }

    public void setupActionView(TextView textView) {
        setLabelListener(textView);
    }

    public void setupCtaLabel(TextView textView) {
        setLabelListener(textView);
    }

    public void bindTitle(TextView textView) {
        setLabelListener(textView);
    }
}
