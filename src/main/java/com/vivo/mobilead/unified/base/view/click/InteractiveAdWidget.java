/*
 * An InterstitialClickView that records its own touch coordinates and reports clicks to an
 * OnAdWidgetClickListener. onTouchEvent stores the position of each plain ACTION_UP before the
 * parent handles the event, and onClick, registered on itself in the constructor, builds an
 * AdConfig from those stored values plus NativeManager's area and jump result. It keeps its own
 * listener field, set through setOnADWidgetClickListener, instead of the inherited one.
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
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.OnAdWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.widget.InterstitialClickView;

public class InteractiveAdWidget extends InterstitialClickView implements View.OnClickListener, S8View {
    /**
     * View-relative coordinates of the last ACTION_UP, truncated to int; 0 until the first touch
     * ends.
     */
    private int downX = 0;
    private int downY = 0;
    /**
     * Screen coordinates of the same ACTION_UP, also truncated; 0 before any touch.
     */
    private int rawDownX = 0;
    private int rawDownY = 0;
    /**
     * Set only through setOnADWidgetClickListener; null means clicks are not reported.
     */
    private OnAdWidgetClickListener widgetClickListener;
    private String textA = StringDecryptor.decryptToString(new byte[]{}, 201), textC = StringDecoder.decode(new byte[]{92}, 111), textE = StringDecoder.decode(new byte[]{54}, 3);

    public InteractiveAdWidget(Context context) {
        super(context);
        // Registers this view as its own click listener; a later setOnClickListener call from
        // outside would replace it and stop onClick from running.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Fallback given to the listener if building the full config throws.
        AdConfig adConfig = new AdConfig();
        try {
            // Uses the coordinates saved by onTouchEvent; here getArea runs before handlerJump, so
            // a throw from getArea skips handlerJump.
            adConfig = AdConfig.create(rawDownX, rawDownY, downX, downY, false, AdRequestUrls.AdCallback.defaultCallback)
                    .withArea(NativeManager.getInstance().getArea(view))
                    .withJumpResult(NativeManager.getInstance().handlerJump(view));
        } catch (Exception ignored) {
        }
        // The field is read once into a local so the null check and the call use the same
        // reference.
        OnAdWidgetClickListener listener = widgetClickListener;
        if (listener != null) {
            listener.onClick(view, adConfig);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // getAction() is compared whole, so only a plain ACTION_UP matches; multi-touch pointer-up
        // actions carry index bits and are not recorded.
        int action = motionEvent.getAction();
        // Remember where the touch ended; reported with the following click
        if (action == MotionEvent.ACTION_UP) {
            // Casting truncates toward zero: a raw x of 312.8 is stored as 312.
            this.rawDownX = (int) motionEvent.getRawX();
            this.rawDownY = (int) motionEvent.getRawY();
            this.downX = (int) motionEvent.getX();
            this.downY = (int) motionEvent.getY();
        }
        // The coordinates are saved before super runs, because the parent's handling of ACTION_UP
        // is what triggers the click, and onClick must see the new values.
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void setOnADWidgetClickListener(OnAdWidgetClickListener listener) {
        // Replaces any earlier listener; passing null turns reporting off.
        this.widgetClickListener = listener;
    }
}
