package com.yyxx.buin.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program the way Android would: the manifest's Application, then the launcher
 * activity, printing what shows. README gives the command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    /**
     * This asserts nothing; it only prints what starts.
     */
    @Test
    public void start() {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        System.out.println("launcher activity: " + main.getClass().getName() + ", resumed");
        // This is null when consent is already stored; otherwise it is the first activity the
        // launcher started.
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("then shown: " + (next == null ? "nothing (consent already given)" : next.getComponent().getClassName()));
    }
}
