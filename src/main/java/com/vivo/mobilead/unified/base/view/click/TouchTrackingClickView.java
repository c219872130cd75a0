/*
 * Records where a touch is released and turns the following click into an AdConfig for a widget
 * click listener. onTouchEvent stores the screen and view-relative coordinates of each ACTION_UP
 * in this class's own fields. onClick, registered on the view itself in the constructor, reads
 * them back along with NativeManager's area and jump values. The coordinates are stored before
 * super.onTouchEvent runs, which in a standard View is where the up event performs the click.
 */
package com.vivo.mobilead.unified.base.view.click;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.OnAdWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.widget.InterstitialWidget;

public class TouchTrackingClickView extends InterstitialWidget implements View.OnClickListener, S1View {
    /**
     * Set only through setOnADWidgetClickListener; while it is null, onClick still builds the
     * config but calls nothing.
     */
    private OnAdWidgetClickListener clickListener;
    /**
     * All four coordinates start at 0, so a click fired without a prior ACTION_UP, such as a
     * programmatic performClick, reports 0,0 positions.
     */
    private int touchX = 0;
    private int touchY = 0;
    private int rawTouchX = 0;
    private int rawTouchY = 0;
    private String labelA = StringDecryptor.decryptToString(new byte[]{}, 187);
    private String labelB = StringDecryptor.decryptToString(new byte[]{}, 26);

    private String labelD = StringDecoder.decode(new byte[]{-17}, 219);

    public TouchTrackingClickView(Context context) {
        super(context);
        // Registers itself as the click listener, so onClick below runs for clicks on this view.
        setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Fallback config, kept if create or a NativeManager lookup throws an Exception.
        AdConfig adConfig = new AdConfig();
        try {
            adConfig = AdConfig
                    .create(rawTouchX, rawTouchY, touchX, touchY, false, AdRequestUrls.AdCallback.CLICK)
                    .setArea(NativeManager.getInstance().getArea(view))
                    .setJump(NativeManager.getInstance().handlerJump(view));
        } catch (Exception e) {
        }

        if (clickListener != null) {
            clickListener.onClick(view, adConfig);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Only the release is captured; DOWN and MOVE events leave the stored values unchanged.
        // Values are truncated to int, so an x of 120.7 is stored as 120.
        if (action == MotionEvent.ACTION_UP) {
            rawTouchX = (int) event.getRawX();
            rawTouchY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        // Runs after the coordinates are stored, so click handling triggered by this up event sees
        // the new values.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(OnAdWidgetClickListener clickListener) {
        // Overrides the inherited setter to store the listener in this class's field, which is the
        // one onClick reads.
        this.clickListener = clickListener;
    }
}
