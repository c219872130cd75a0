/*
 * Runs a circular reveal on a view and hands control to follow-up work once it ends. show takes
 * the activity's decor view and builds an overlay, then picks a path by mode. In reveal mode it
 * waits for a second overlay's end callback before revealing that overlay. Otherwise it moves the
 * callback's view into the decor and reveals it directly. startReveal passes the circle spec and
 * scale to playCircularReveal, which parses the geometry, animates, hides the view at the end and
 * then runs the supplied Runnable. getInstance creates one shared instance lazily, with no
 * locking.
 */
package app.ad.view2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

public class CircularRevealAnimator {

    /**
     * These are compared against RevealParams.mode in show; MODE_DEFAULT is the only mode whose
     * end step calls onEnd on the callback.
     */
    public static int MODE_DEFAULT = 0;
    public static int MODE_REVEAL = 1;
    public static CircularRevealAnimator instance;

    public static CircularRevealAnimator getInstance() {
        if (instance == null) {
            instance = new CircularRevealAnimator();
        }
        return instance;
    }

    /**
     * show and startReveal read only mode, styleName, circleSpec and scale; the other fields are
     * not read in this class.
     */
    public static class RevealParams {
        public int mode;//animation type for reveal animation
        public String styleName;
        public int durationMs;
        public float scale = 1f;
        public boolean reverse = false;
        public boolean persistent = false;
        /**
         * Expected as "cx,cy,startRadius,endRadius,durationMs"; see playCircularReveal for how it
         * is parsed and scaled.
         */
        public String circleSpec; //circle properties
        public boolean dismissOnTouch=false;
        public boolean animated = false;
    }

    /**
     * Below API 21 it returns without animating, because createCircularReveal needs Lollipop; the
     * view is left as it is and runnable never runs.
     */
    public final void playCircularReveal(final View view, String params, float scale, final Runnable runnable) {
        try {
            //using Circular reveal Android 21
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)//LOLLIPOP
                return;
            // These defaults apply when params is empty, malformed or not five parts: a circle
            // centred on the top-left corner, shrinking from radius 2500 to 0 over 1000 ms.
            int cx = 0;
            int cy = 0;
            int endRadius = 0;
            int startRadius = 2500;
            int duration = 1000;

            if (!TextUtils.isEmpty(params)) {
                try {
                    String[] parts = params.split(",");

                    // Only an exact five-part spec is used. The four geometry values are
                    // multiplied by scale and rounded half up, but duration is not scaled:
                    // "100,200,800,0,500" with scale 1.5 gives cx 150, cy 300, start 1200, end 0
                    // and 500 ms.
                    if (parts != null && parts.length == 5) {
                        cx = (int) (Integer.parseInt(parts[0]) * scale + 0.5f);
                        cy = (int) (Integer.parseInt(parts[1]) * scale + 0.5f);

                        startRadius = (int) (Integer.parseInt(parts[2]) * scale + 0.5f);
                        endRadius = (int) (Integer.parseInt(parts[3]) * scale + 0.5f);

                        duration = Integer.parseInt(parts[4]);
                    }
                } catch (NumberFormatException e) {
                    // A bad number stops parsing part way, so the values parsed before it keep
                    // their scaled values and the rest keep their defaults.
                    e.printStackTrace();
                }
            }

            Animator anim =
                    ViewAnimationUtils.createCircularReveal(view, cx, cy, startRadius, endRadius);

            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(
                    duration);  // here you can set the duration of the anim

            anim.setStartDelay(0);
            // The view is made visible just before the start, so a view hidden beforehand shows
            // for the whole animation.
            view.setVisibility(View.VISIBLE);
            anim.start();

            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    try{
                        // At the end the view is hidden, not removed; show removes it from the
                        // decor inside runnable.
                        view.setVisibility(View.INVISIBLE);

                        if(runnable!=null){
                            runnable.run();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * activity supplies the decor view that everything is attached to, and context builds the
     * overlays. Any exception, including a null activity or params, is printed and swallowed, so
     * revealApi may never hear that the reveal ended.
     */
    public void show( RevealCallback revealApi,Context context, Activity activity, RevealParams params) {
        try {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

            final AnimationOverlayView overlay=new AnimationOverlayView(context,decor,params.styleName);

            // This is the end step shared by both modes: it dismisses and detaches the first
            // overlay, then notifies revealApi only in MODE_DEFAULT.
            final Runnable endInvoker=new Runnable() {
                @Override
                public void run() {
                    if(overlay!=null){
                        overlay.dismiss();
                        decor.removeView(overlay);
                    }

                    if (params.mode == MODE_DEFAULT) {
                        if(revealApi!=null) {
                            revealApi.onEnd();
                        }
                    }
                }
            };

            // A second overlay is revealed only from its own end callback, and it is removed from
            // the decor before endInvoker runs.
            if (params.mode == MODE_REVEAL) {

                final AnimationOverlayView overlay1 = new AnimationOverlayView(context, decor, params.styleName);
                overlay1.setOnAnimationEnd(new Runnable() {
                    @Override
                    public void run() {
                        startReveal(overlay1, params, new Runnable() {
                            @Override
                            public void run() {
                                decor.removeView(overlay1);
                                endInvoker.run();
                            }
                        });
                    }
                });
                // dismiss is called only after the end callback is set, so a callback fired from
                // it is not missed.
                overlay1.dismiss();

            } else {
                // With no callback there is nothing to reveal in this mode, and endInvoker never
                // runs.
                if (revealApi != null) {

                    // The view is detached from any current parent first, since an Android view
                    // can have only one parent and addView throws otherwise.
                    View view= revealApi;
                    ViewGroup parentView= (ViewGroup) view.getParent();
                    if(parentView!=null){
                        parentView.removeView(view);
                    }
                    decor.addView(view);

                    startReveal(view, params,endInvoker);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Any exception is swallowed here, so endInvoker does not run if the reveal cannot start.
     */
    public void startReveal(View view, RevealParams params,Runnable endInvoker) {
        try {
            playCircularReveal(view, params.circleSpec, params.scale,endInvoker);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}
