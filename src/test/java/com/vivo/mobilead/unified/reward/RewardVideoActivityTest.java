package com.vivo.mobilead.unified.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoActivityTest {

    private final List<String> events = new ArrayList<>();

    /**
     * The ad's hidden keys all read as "", so every number in its config is the one test value 3:
     * a 3 s video whose reward comes after 3 s. The renderer's VideoView reports it prepared; the
     * view counts down each second and grants the reward once, at 3 s.
     */
    @Test
    public void watchingTheVideoCountsDownAndGrantsTheReward() throws Exception {
        // Countdown: the label is checked at 3, 2 and 1 s left. The clock moves 1 s after the
        // first two checks only, so 2 s pass in the loop and the third second passes below.
        ActivityController<RewardVideoActivity> page = open();
        // Robolectric's VideoView never prepares by itself, so onPrepared is called by hand.
        prepareVideo(page.get());
        for (int left = 3; left > 0; left--) {
            assertNotNull(findText(page.get().getWindow().getDecorView(), "Reward in " + left + " s"));
            assertTrue(!events.contains("reward"));
            if (left > 1) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
        }

        // The third second: the reward is granted exactly at 3 s.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, count("reward"));
        assertNotNull(findText(page.get().getWindow().getDecorView(), "Reward granted"));
        // Five more seconds bring no second reward; it is granted once.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, count("reward"));
    }

    /**
     * A close before the reward asks the user to stay; closing anyway ends the ad with no reward.
     * (The close button is hidden for this non-skippable ad; it is pressed as a skippable ad's is.)
     */
    @Test
    public void closingEarlyGivesNoReward() throws Exception {
        ActivityController<RewardVideoActivity> page = open();
        prepareVideo(page.get());
        // At 1 s in, the reward (due at 3 s) is still ahead.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // performClick runs the listener whatever the button's visibility.
        findText(page.get().getWindow().getDecorView(), "Close").performClick();
        AlertDialog retain = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(retain.isShowing());
        // With the dialog up, no reward may come even 6 s in, past the 3 s mark.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(!events.contains("reward"));

        // The negative button is closing anyway.
        retain.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(page.get().isFinishing());
        assertEquals(1, count("close"));
        assertTrue(!events.contains("reward"));
    }

    /** In the same dialog, going to the ad instead earns the reward at once; the video stays open. */
    @Test
    public void goingToTheAdFromTheCloseDialogEarnsTheReward() throws Exception {
        ActivityController<RewardVideoActivity> page = open();
        prepareVideo(page.get());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        findText(page.get().getWindow().getDecorView(), "Close").performClick();
        AlertDialog retain = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button goes to the ad. The reward must come after one idle, with no clock
        // advance.
        retain.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, count("reward"));
        assertTrue(!page.get().isFinishing());
        assertNotNull(findText(page.get().getWindow().getDecorView(), "Reward granted"));
    }

    /**
     * A video whose file is not in the cache can't play: the ad fails and the page closes in its
     * onCreate, so (as Android does then) it is destroyed without being shown, and there is no reward.
     */
    @Test
    public void aVideoThatCannotPlayFailsTheAdAndClosesThePage() throws Exception {
        // Only create(): the page finishes inside onCreate, so start and resume are never run.
        ActivityController<RewardVideoActivity> page = open("http://127.0.0.1:9/missing.mp4").create();
        assertTrue(page.get().isFinishing());
        // A page finished in onCreate is still destroyed, as Android does.
        page.destroy();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Only the failure is reported: no show, no close, no reward.
        assertEquals("[failed]", events.toString());
    }

    /**
     * The cache entry is written before setup(), so it is in place when onCreate looks for the
     * video. Without it the page fails, as the missing-file test shows.
     */
    private ActivityController<RewardVideoActivity> open() throws Exception {
        // the renderer plays the video's cache file
        String url = "http://127.0.0.1:9/reward.mp4";
        ActivityController<RewardVideoActivity> page = open(url);
        DiskCache.getInstance().putInIndexCache(url, new ByteArrayInputStream(new byte[16]));
        return page.setup();
    }

    /**
     * Builds the activity without creating it, so each caller picks create() or setup(). show()
     * starts it from the game page, and the intent is read back from that page's shadow.
     */
    private ActivityController<RewardVideoActivity> open(String url) throws Exception {
        // the SDK's init opens its caches
        DiskCache.getInstance().initCaches(RuntimeEnvironment.getApplication());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject config = new JSONObject().put("", 3).put("url", url);
        AdData ad = new AdData(new JSONObject().put("", config));
        RewardVideoActivity.show(game, ad, "slot", listener());
        return Robolectric.buildActivity(RewardVideoActivity.class, shadowOf(game).getNextStartedActivity());
    }

    private static void prepareVideo(Activity page) {
        VideoView video = find(page.getWindow().getDecorView(), VideoView.class);
        assertNotNull(video);
        // The MediaPlayer argument is null, so the prepared listener must not touch it.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
    }

    private int count(String event) {
        int n = 0;
        for (String e : events) {
            if (e.equals(event)) {
                n++;
            }
        }
        return n;
    }

    private UnifiedVivoRewardVideoAdListener listener() {
        return new UnifiedVivoRewardVideoAdListener() {
            public void onAdReady() { events.add("ready"); }
            public void onAdFailed(VivoAdError error) { events.add("failed"); }
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onRewardVerify() { events.add("reward"); }
        };
    }

    /**
     * Depth-first; returns the first view in child order whose text matches exactly, or null.
     * contentEquals compares any CharSequence, spans included.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first; the root itself counts. Returns null when no view is of the type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
