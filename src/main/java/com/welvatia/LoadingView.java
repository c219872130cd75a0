/*
 * Draws an animated loading indicator: a fixed outer circle, two circles that pulse and fade in
 * turn, a centred bold label, and three dots that slide and fade one after another. The
 * constructors only create and add the seven children; nothing is sized until onMeasure has an
 * exact width and height, after which layoutAndStart sizes every child, builds all animator sets
 * into the shared list and starts them. The started flag keeps that setup to a single run, and
 * onDetachedFromWindow cancels and empties the list. Colours come from setOuterRingColor and
 * setRingColor, and callers reach the label through getLabel.
 */
package com.welvatia;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.mobilead.util.DensityUtil2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.widget.RoundImageView;
import com.yh.zxrj.vivo.R;

import java.util.ArrayList;
import java.util.List;

public class LoadingView extends RelativeLayout {
    private RoundImageView ringOne, ringTwo, outerRing;
    private TextView label;
    private ImageView dotOne, dotTwo, dotThree;
    /**
     * Holds every animator set built in layoutAndStart so detaching can cancel all of them
     * together.
     */
    private List<AnimatorSet> animators = new ArrayList<>();
    private boolean started;
    /**
     * Recorded in onMeasure only when the parent gives an exact size; both stay zero otherwise.
     */
    private int viewWidth, viewHeight;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void layoutRing(RoundImageView view, int width, int height) {
        // The cast holds because addView gives each child RelativeLayout parameters by default.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
        view.setRadius(height / 2);
    }

    /**
     * The pulse grows the circle by two thirds of the spare height around the content. Example:
     * view height 300 and content 500 by 200 give spare (300 - 200) * 2 / 3 = 66, so the width
     * scale is 566 / 500 = 1.132 and the height scale 266 / 200 = 1.33, passing 1.22 at the middle
     * keyframe while alpha goes 1, 0.7, 0.
     */
    private AnimatorSet createPulseAnimator(final RoundImageView target, long delay, int width, int height) {
        AnimatorSet set = new AnimatorSet();
        int halfSpareBg = (viewHeight - height) * 2 / 3;
        final float widthScale = (width + halfSpareBg) * 1.0f / width;
        final float heightScale = (height + halfSpareBg) * 1.0f / height;
        final ObjectAnimator widthScaleAnimator = ObjectAnimator.ofFloat(target, StringDecryptor.decryptToString(new byte[]{}, 219), 1f, 1f + (widthScale - 1f) * 2f / 3f, widthScale);
        final ObjectAnimator heightScaleAnimator = ObjectAnimator.ofFloat(target, StringDecryptor.decryptToString(new byte[]{}, 252), 1f, 1f + (heightScale - 1f) * 2f / 3f, heightScale);
        final ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, 112), 1f, 0.7f, 0f);
        // Repeats are set on each animator because an AnimatorSet has no repeat of its own; the
        // start delay applies only to the first cycle.
        widthScaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        heightScaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        fadeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        set.setDuration(2000);
        set.setStartDelay(delay);
        set.play(widthScaleAnimator).with(heightScaleAnimator).with(fadeAnimator);
        return set;
    }

    private AnimatorSet createProgressAnimator(final View target, long delay, int width) {
        AnimatorSet set = new AnimatorSet();
        // Example with width 300: unit 10 and step about 8.29, so the first 35 positions run 0 to
        // about 281.7 and the last five are 292, 294, 296, 298 and 300, ending exactly at the
        // width.
        float unit = width / 30f;
        final float xAnimUnit = unit * 29 / 35;
        // 35 even steps, then 5 short steps up to the full width
        float[] positions = new float[40];
        for (int i = 0; i < 35; i++) {
            positions[i] = i * xAnimUnit;
        }
        float endStep = unit / 5f;
        for (int i = 35, j = 1; i < 40; i++, j++) {
            positions[i] = width - unit + endStep * j;
        }
        // Forty values to match the forty positions, so each fade keyframe lines up with a move
        // keyframe over the 2000 ms cycle: alpha rises to 1 by the eleventh, holds for five more,
        // then falls by 1/24 per step to 0.
        float[] fadeValues = new float[]{0f, 0.15f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f, 1f, 1f, 1f, 1f, 1f, 0.9583334f, 0.9166667f, 0.875f, 0.8333334f, 0.7916667f, 0.75f, 0.7083334f, 0.6666667f, 0.625f, 0.5833334f, 0.5416667f, 0.5f, 0.45833334f, 0.4166667f, 0.375f, 0.33333334f, 0.2916667f, 0.25f, 0.20833334f, 0.16666667f, 0.125f, 0.083333336f, 0.041666668f, 0f,};
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, 195), positions);
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(target, StringDecryptor.decryptToString(new byte[]{}, 167), fadeValues);
        moveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        fadeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        set.setDuration(2000);
        set.setStartDelay(delay);
        set.play(moveAnimator).with(fadeAnimator);
        return set;
    }


    /**
     * Sizes and places one dot and queues its animator; layoutAndStart starts it later with the
     * rest. Example: view width 600, content 480 by 200 and a 30 px space give a 40 px dot, right
     * margin (600 - 240) / 2 - 50 = 130, and an animation range of 130 - 60 - 30 = 40.
     */
    private void animateDot(final ImageView view, long delay, int parentWidth, int parentHeight) {
        int space = DensityUtil2.dp2px(getContext(), 10);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(parentHeight / 5, parentHeight / 5);
        params.rightMargin = (viewWidth - parentWidth / 2) / 2 - parentHeight / 4;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        view.setLayoutParams(params);
        AnimatorSet set = createProgressAnimator(view, delay, params.rightMargin - (viewWidth - parentWidth) / 2 - space);
        animators.add(set);
    }

    /**
     * Children are added with no size; layoutRing and layoutAndStart size them once onMeasure
     * knows the view size.
     */
    private void initViews() {
        ringOne = new RoundImageView(getContext());
        ringTwo = new RoundImageView(getContext());
        outerRing = new RoundImageView(getContext());
        label = new TextView(getContext());
        dotOne = new ImageView(getContext());
        dotTwo = new ImageView(getContext());
        dotThree = new ImageView(getContext());
        addView(ringOne);
        addView(ringTwo);
        addView(outerRing);
        addView(label);
        addView(dotOne);
        addView(dotTwo);
        addView(dotThree);
        label.setBackgroundColor(0);
        label.setId(R.id.s5r);
        label.setGravity(Gravity.CENTER);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        label.setTextColor(Color.WHITE);
        // The size is passed in pixels, so the 9 dp value has already been converted for screen
        // density.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil2.dp2px(getContext(), 9));
    }

    private void layoutAndStart(int width, int height) {
        layoutRing(outerRing, width, height);
        layoutRing(ringOne, width, height);
        // The second circle starts 1000 ms later, half of the 2000 ms cycle, so the two pulses
        // alternate.
        AnimatorSet set = createPulseAnimator(ringOne, 0, width, height);
        animators.add(set);

        layoutRing(ringTwo, width, height);
        AnimatorSet set2 = createPulseAnimator(ringTwo, 1000, width, height);
        animators.add(set2);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) label.getLayoutParams();
        params.height = height;
        params.width = width;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        label.setLayoutParams(params);

        dotOne.setImageResource(R.drawable.nu5);
        dotTwo.setImageResource(R.drawable.nu5);
        dotThree.setImageResource(R.drawable.nu5);
        animateDot(dotOne, 0, width, height);
        // The 400 ms steps stagger the three dots across one cycle.
        animateDot(dotTwo, 400, width, height);
        animateDot(dotThree, 800, width, height);
        for (AnimatorSet as : animators) {
            as.start();
        }
    }

    public void setOuterRingColor(int color) {
        // One drawable object is set on the outer circle, which does not animate.
        ColorDrawable backColor = new ColorDrawable(color);
        outerRing.setImageDrawable(backColor);
    }

    public void setRingColor(int color) {
        // Both pulsing circles share the same drawable object.
        ColorDrawable backColor = new ColorDrawable(color);
        ringOne.setImageDrawable(backColor);
        ringTwo.setImageDrawable(backColor);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Cancels every running set and empties the list; any exception during this is
            // swallowed so detaching still completes.
            for (AnimatorSet set : animators) {
                set.cancel();
            }
            animators.clear();
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        // With a wrap-content or unspecified parent the size stays zero and the indicator is never
        // laid out.
        if (wMode == MeasureSpec.EXACTLY) {
            viewWidth = wSize;
        }
        if (hMode == MeasureSpec.EXACTLY) {
            viewHeight = hSize;
        }
        // lay out and start the animations once, as soon as both sizes are known
        if (!started && viewWidth > 0 && viewHeight > 0) {
            started = true;
            // The content is two thirds of the height tall and four fifths of the width wide,
            // capped at five times its height. Example: 600 by 300 gives 200 tall and 480 wide,
            // under the 1000 cap, so layoutAndStart gets 480 by 200.
            int halfH = viewHeight * 2 / 3;
            int expW = 4 * viewWidth / 5;
            if (halfH * 5 < expW) {
                expW = halfH * 5;
            }
            layoutAndStart(expW, halfH);
        }
    }

    public TextView getLabel() {
        // Callers set the label's text and style through this.
        return label;
    }


}
