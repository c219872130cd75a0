package com.vivo.mobilead.unified.interstitial.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.mobilead.unified.base.callback.OnAdWidgetClickListener;

/**
 * The interstitial's container that is an ad's click area. It records where a touch lands (rawClickX/Y on the screen, clickX/Y in the view) and
 * hands its clicks to onClick, where the subclass builds the click info for clickListener.
 */
public class InterstitialClickView extends RelativeLayout implements View.OnClickListener {

    protected int rawClickX;
    protected int rawClickY;
    protected int clickX;
    protected int clickY;
    protected OnAdWidgetClickListener clickListener;


    public InterstitialClickView(Context context) {
        super(context);
        // The view is its own click listener, so every click on it reaches onClick.
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(OnAdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both down and up are stored. A click ends in an up, so by onClick the fields hold where
        // the finger was lifted.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            rawClickX = (int) event.getRawX();
            rawClickY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
        }
        // super still handles the touch, which is what turns it into a click.
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
    }
}
