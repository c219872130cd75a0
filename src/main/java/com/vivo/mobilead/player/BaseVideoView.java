package com.vivo.mobilead.player;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdData;

/**
 * Base of the SDK's video player views: a layout that builds its views on construction
 * (initViews) and keeps a loading indicator (loadingView) shown until playback starts.
 * Positions and durations are in milliseconds.
 */
public abstract class BaseVideoView extends RelativeLayout {

    protected View loadingView;

    public BaseVideoView(Context context) {
        super(context);
        // initViews runs inside the base constructor, before the subclass's own field
        // initializers. A subclass field that has an initializer is reset after initViews has set
        // it.
        initViews();
    }

    // adds the loading indicator over the player's views
    protected void initPlayer() {
        // Each call adds another indicator; it is added last so it draws above the player's views.
        loadingView = new ProgressBar(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(loadingView, lp);
    }

    public abstract void setNeedLooper(boolean needLooper);

    public abstract void initViews();

    public abstract void setAdData(AdData adData);

    public abstract int getLastCurrentPosition();

    public abstract void setMediaCallback(VideoMediaCallback callback);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract void setOnTouchListenerIntercept(boolean intercept);

    public abstract void pause();

    public abstract void stop();

    public abstract void resume();
}
