package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;

/**
 * The ad image as a swipe area: a swipe up of at least the distance threshold (dp) is the ad's
 * click, reported with the touch's coordinates as an interaction click. getDistance is the length
 * (dp) of the last swipe.
 */
public class ShakeView extends AdImageView {

    private float distanceThreshold;
    private float downY;
    private double distance;

    public ShakeView(Context context) {
        super(context, 0);
    }

    public void setDistanceThreshold(float distanceThreshold) {
        this.distanceThreshold = distanceThreshold;
    }

    public double getDistance() {
        return distance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The down point is in view coordinates.
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The distance is positive for an upward swipe. Pixels are divided by density to give
            // dp: for example, at density 3, down 900 and up 600 give 100 dp.
            distance = (downY - event.getY()) / getResources().getDisplayMetrics().density;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        // distance comes from the last up, and a down does not clear it. A downward swipe is
        // negative. With the threshold at its default 0, a tap (distance 0) also counts.
        if (clickListener != null && distance >= distanceThreshold) {
            clickListener.onClick(view, AdConfig.create(rawClickX, rawClickY, clickX, clickY, true,
                    AdRequestUrls.AdCallback.INTERACTION));
        }
    }
}
