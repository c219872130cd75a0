package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.ViewClickListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * Base of the reward video views that RewardVideoActivity hosts. The activity passes its
 * lifecycle on through onResume/onPause/onBackPressed/release; the views of the third-party
 * renderer implement pause2/resume2/release2, which the plain names hand on to.
 */
public abstract class BaseAdView extends RelativeLayout {

    protected Context mContext;

    public BaseAdView(Context context) {
        this(context, null, 0);
    }

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public abstract void bindAd(AdData adData, BackUrlInfo backUrlInfo, String sourceAppend, int requestType, int sourceFrom);

    public abstract void setMediaListener(MediaListener mediaListener);

    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener);

    public void setup() {
    }

    public void onStart() {
    }

    public void onResume() {
        // Subclasses that override onResume, onPause or release skip resume2, pause2 or release2
        // unless they call super.
        resume2();
    }

    public void onPause() {
        pause2();
    }

    public void onBackPressed() {
    }

    public void release() {
        release2();
    }

    public void onCleanup() {
    }

    public void pause2() {
    }

    public void resume2() {
    }

    public void release2() {
    }

    public void updateMuteText() {
    }

    /**
     * The ad's title bar at the bottom of the video; when wholeBarClickable a click on it goes to
     * listener.
     */
    public void setupAdView(AdData adData, boolean wholeBarClickable, final ViewClickListener listener) {
        TextView bar = new TextView(mContext);
        // A null ad shows an empty title.
        bar.setText(adData == null ? "" : adData.getTitle());
        // The padding is 24 raw pixels, not dp.
        bar.setPadding(24, 24, 24, 24);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        // Each call adds another bar; an earlier bar is not removed.
        addView(bar, lp);
        // Otherwise no listener is set, so a tap on the bar does nothing.
        if (wholeBarClickable) {
            bar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // A bare AdConfig, with no click position.
                        listener.onViewClick(v, new AdConfig());
                    }
                }
            });
        }
    }
}
