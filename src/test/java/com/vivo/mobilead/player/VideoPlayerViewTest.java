package com.vivo.mobilead.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.ad.model.AdData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The SDK's stand-in player shows the cover and counts 1 s ticks to its duration (the config's
 * value in s, 15 s without one). Its cover arrives only as a GIF's bytes here (the suffix that
 * marks a decoded image is hidden), so playback is started the way the loaded cover starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {

    /**
     * Synchronized because the player may add events off the test thread. count() also copies the
     * list before reading it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Test
    public void playbackTicksEachSecondAndCompletesOnceAtItsDuration() throws Exception {
        // every number in the ad's config reads as 1 (its keys are hidden): a 1 s video
        VideoPlayerView player = play(new AdData(new JSONObject().put("", new JSONObject().put("", 1))));
        // 4 s is ample for a 1 s clip. The loop idles the main looper, where the ticks run.
        waitFor("complete", 4000);
        // A further 1.5 s of idling after completion shows that no second complete arrives.
        stopAndIdle(player, 1500);

        assertEquals("start", events.get(0));
        // Positions are in ms although the ticks count seconds. The first tick reports 0 of 1000
        // ms.
        assertEquals("progress 0/1000", events.get(1));
        assertEquals(1, count("complete"));
    }

    /** Without a config the player runs to its 15 s default; it does not "complete" at the first tick. */
    @Test
    public void withoutAConfigItKeepsPlaying() throws Exception {
        VideoPlayerView player = play(new AdData());
        // The second tick reads 1000 of 15000 ms. Reaching it proves playback went past the first
        // tick without completing.
        waitFor("progress 1000/15000", 4000);
        stopAndIdle(player, 0);

        assertEquals(0, count("complete"));
        assertEquals(15000, player.getDuration());
    }

    private VideoPlayerView play(AdData ad) {
        VideoPlayerView player = new VideoPlayerView(RuntimeEnvironment.getApplication());
        player.setMediaCallback(new VideoMediaCallback() {
            public void onVideoError(int code, int extra, String msg) { events.add("error"); }
            public void onVideoPrepared() { events.add("prepared"); }
            public void onVideoCompletion() { events.add("complete"); }
            public void onVideoPause() { events.add("pause"); }
            public void onVideoResume() { events.add("resume"); }
            public void onVideoStart() { events.add("start"); }
            public void onBuffering(int flag) { }
            public void onProgress(long current, long total) { events.add("progress " + current + "/" + total); }
            public void onVideoExit() { }
        });
        player.setAdData(ad);
        player.startPlayback();
        return player;
    }

    private void waitFor(String event, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            // Robolectric's main looper is paused, so the posted ticks run only when it is idled.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(events.toString(), events.contains(event));
    }

    private void stopAndIdle(VideoPlayerView player, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // Idle first so due ticks run before stop, then idle again to drain what stop posts.
        player.stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int count(String event) {
        int n = 0;
        // Iterating a copy avoids a ConcurrentModificationException while the player adds events.
        for (String e : new ArrayList<>(events)) {
            if (e.equals(event)) {
                n++;
            }
        }
        return n;
    }
}
