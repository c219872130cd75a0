package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.OnAdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.adinfo.AdInfoView;

/**
 * The express ad view the game gets in onAdReady. Given vivo ad data it shows the ad: its name,
 * the ad info row (site, channel, feedback, ad mark, dislike; a tap on the row is the ad's click)
 * and the close mark. The third-party sources' views (ExpressVideoView, ExpressAdView) pass no
 * data and add their network's own view instead.
 */
public class VivoNativeExpressView extends FrameLayout {

    protected MediaListener mediaListener;

    /** The listener the view's click and close go to; set by the loader that made it. */
    UnifiedVivoNativeExpressAdListener expressListener;

    /**
     * Null adData leaves an empty frame; the third-party subclasses add their own view.
     */
    public VivoNativeExpressView(Context context, AdData adData, IBidding bidding) {
        super(context);
        if (adData != null) {
            // The initializer block fills AdInfoView's listener fields. Both handlers read
            // expressListener at tap time, so the one the loader sets after construction is used,
            // and after destroy a tap reports nothing.
            AdInfoView infoView = new AdInfoView(context) {
                {
                    // A tap on the info row counts as the ad's click.
                    widgetClickListener = new OnAdWidgetClickListener() {
                        @Override
                        public void onClick(View view, AdConfig adConfig) {
                            if (expressListener != null) {
                                expressListener.onAdClick(VivoNativeExpressView.this);
                            }
                        }
                    };
                    // A tap on the close mark counts as the ad's close.
                    clickListener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (expressListener != null) {
                                expressListener.onAdClose(VivoNativeExpressView.this);
                            }
                        }
                    };
                }
            };
            // Stacks the name, the info row and the tag top to bottom, in the order they are
            // added.
            infoView.setOrientation(LinearLayout.VERTICAL);
            infoView.bindAd(adData, null);
            TextView nameView = new TextView(context);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            nameView.setText(infoView.getAdName(adData));
            infoView.addView(nameView);
            // Caps each info row entry at a third of the screen width, e.g. 360 px on a 1080 px
            // wide screen.
            int maxWidth = getResources().getDisplayMetrics().widthPixels / 3;
            LinearLayout infoRow = infoView.createAdInfoRow(adData, false, null, maxWidth, maxWidth, Color.GRAY, false);
            // The row may be null, in which case it is left out.
            if (infoRow != null) {
                infoView.addView(infoRow);
            }
            infoView.addView(infoView.createTagLayout(false));
            addView(infoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private boolean shown;

    /** The ad is shown when its view first goes on screen. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Show is reported once per view, even if it is detached and attached again. If no
        // listener is set at the first attach, shown stays false, so a later attach with a
        // listener still reports it.
        if (!shown && expressListener != null) {
            shown = true;
            expressListener.onAdShow(this);
        }
    }

    /** Frees the view once the ad is closed. */
    public void destroy() {
        // After this, taps and attaches report nothing.
        expressListener = null;
        removeAllViews();
    }
}
