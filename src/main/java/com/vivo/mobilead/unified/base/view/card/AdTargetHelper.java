package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdCreativeInfo;
import com.vivo.ad.model.AdData;
import com.vivo.mobilead.unified.base.callback.UnifiedAdCallback;

/**
 * Base of the native ad cards: bindAd builds the card for an ad, and its clicks and close go to the
 * callback. The card records where the last touch inside it landed: appId/appKey on the screen,
 * requestKey/posId in the card (the names are the code's; NativeAdCardView passes them to
 * AdConfig.create as the click's raw and view coordinates). rootView is the card's bound click
 * area (AdBinder), cachedView the view registered for the ad, styleIndex the style the card's
 * download view is drawn in.
 */
public abstract class AdTargetHelper extends FrameLayout {

    protected UnifiedAdCallback callback;
    protected int appId;
    protected int appKey;
    protected int requestKey;
    protected int posId;
    protected View rootView;
    protected View cachedView;
    protected int styleIndex;

    public AdTargetHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(UnifiedAdCallback callback) {
        this.callback = callback;
    }

    public abstract void bindAd(AdData data, int errorCode);

    public abstract int getDefaultWidth();

    public abstract int getDefaultHeight();

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // This is recorded in dispatchTouchEvent, before any child handles the touch, so touches
        // on child views count too. Down and up both overwrite the values, so after a click they
        // hold the lift point.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            appId = (int) event.getRawX();
            appKey = (int) event.getRawY();
            requestKey = (int) event.getX();
            posId = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    /** The view that shows the ad is kept as the card's registered view. */
    protected void registerAdView(View view, AdData data) {
        // data is not read here; only the view is kept.
        cachedView = view;
    }

    /** The card's description line: the creative's description, else its title. */
    protected String buildTextLayout(AdData data) {
        // With no ad or no creative info, the line is empty.
        AdCreativeInfo info = data == null ? null : data.getCreativeInfo();
        if (info == null) {
            return "";
        }
        // An empty description falls back to the title, which may itself be empty or null.
        return TextUtils.isEmpty(info.getDescription()) ? info.getTitle() : info.getDescription();
    }
}
