package com.welvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {

    // Once measured it lays out its rings, label and dots and starts their animations; taken off the
    // screen it stops and drops them.
    @Test
    public void showsThenHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        LoadingView loading = new LoadingView(activity);
        root.addView(loading, new FrameLayout.LayoutParams(400, 120));
        loading.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));

        ViewGroup.LayoutParams label = loading.getLabel().getLayoutParams();
        assertEquals(320, label.width);
        assertEquals(80, label.height);
        List<AnimatorSet> animators = ReflectionHelpers.getField(loading, "animators");
        assertEquals(5, animators.size());
        for (AnimatorSet set : animators) {
            assertTrue(set.isStarted());
        }

        root.removeView(loading);
        assertTrue(animators.isEmpty());
    }

    // The label's 9dp are converted to pixels once: on a 2x screen the text is 18 px high.
    @Test
    @Config(qualifiers = "xhdpi")
    public void labelTextIsNineDp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(18f, new LoadingView(activity).getLabel().getTextSize(), 0.01f);
    }
}
