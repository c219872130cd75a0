package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.yh.zxrj.vivo.R;

/**
 * The close dialog of an ad whose config counts the time watched: it also says how many seconds
 * have been watched since the show (setStartTime). cacheMode is the ad config's value it was
 * built with.
 */
public class ProgressPresenter extends DefaultPresenter {

    private final int cacheMode;
    private long startTime;

    public ProgressPresenter(Context context, int cacheMode) {
        super(context);
        this.cacheMode = cacheMode;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    protected String message() {
        // A start time of zero or less means no show time was set, so only the plain message is
        // shown.
        if (startTime <= 0) {
            return super.message();
        }
        // Whole seconds, rounded down: a start 12,900 ms ago reads as 12.
        long watched = (System.currentTimeMillis() - startTime) / 1000;
        return context.getString(R.string.reward_watched, watched) + " " + super.message();
    }
}
