package com.vivo.mobilead.unified.base.view.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdData;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.interaction.view.VideoPlayerView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoViewTest {

    /**
     * Callbacks append here in arrival order. The last assertion compares the whole list, so any
     * extra event, such as ready, close or a second reward, fails the test.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * No program code renders a template into an AdContainer (RewardVideoActivity shows
     * RewardVideoView2), so the view is built as RewardEndCardView builds it, with a rendered
     * template holding one video node, and bound and hosted as RewardVideoActivity does. Every
     * node name is the hidden "", so each lookup finds the video node. It starts at once (the ad is
     * shown); its player is handed no ad, so its length is 0 and it ends at its first 1 s tick
     * (on its own thread): that end grants the reward.
     */
    @Test
    public void templateVideoShowsTheAdAndItsEndGrantsTheReward() throws Exception {
        // The disk cache is opened first, as the SDK's init does, before any view is built.
        DiskCache.getInstance().initCaches(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        VafContext vafContext = new VafContext(page);
        VideoPlayerView video = new VideoPlayerView(vafContext, new ViewCache());
        // The node's name is set to "", the same key every lookup uses, so each lookup returns
        // this one node.
        video.setAttribute(vafContext.getStringLoader().getStringId("name", false), "");
        Template template = new Template(page, video);
        // Under the key "" every number in the config reads 3.
        JSONObject config = new JSONObject().put("", 3).put("url", "http://127.0.0.1:9/reward.mp4");
        AdData ad = new AdData(new JSONObject().put("", config));

        RewardVideoView view = new RewardVideoView(page, new AdContainer(vafContext, template), 0);
        view.setRewardVideoAdListener(listener());
        view.bindAd(ad, null, "slot", 0, 1);
        page.setContentView(view);
        // Binding and hosting must leave the template as a child of the view, before the wait on
        // the player begins.
        assertSame(view, template.getParent());

        // the player's tick runs on its own thread in real time: wait for it, at most 5 s
        for (int waited = 0; !events.contains("reward") && waited < 5000; waited += 50) {
            Thread.sleep(50);
            // Robolectric runs main-looper tasks only when the test idles it, so work posted from
            // the player's thread runs here.
            ShadowLooper.idleMainLooper();
        }
        // Exactly show, then reward. If the reward never comes, the loop gives up after about 5 s
        // and this fails showing ["show"] instead of hanging.
        assertEquals(Arrays.asList("show", "reward"), events);
    }

    /** A rendered template: the view holding its root node. */
    private static class Template extends FrameLayout implements IContainer {
        private final ViewBase root;

        Template(Activity activity, ViewBase root) {
            super(activity);
            this.root = root;
            // The node's native view must sit inside this layout, or hosting the template would
            // not host the video.
            addView(root.getNativeView());
        }

        @Override
        public ViewBase getVirtualView() {
            return root;
        }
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
}
