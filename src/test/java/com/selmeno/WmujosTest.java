/*
 * Checks that the static wmujos calls, all given type 7, reach a ChannelSdk agent added to
 * SocialManager. The agent records each call into calls. The test expects the login and then the
 * share, in that order, and checks the state reads in between.
 */
package com.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.adsdk.bridge.SdkManager;
import app.sdk.core.SdkConfig;
import app.sdk.core.ServiceCallback;

import com.sdk.channel.ChannelSdk;
import com.sdk.social.manager.SocialManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WmujosTest {

    final List<String> calls = new ArrayList<>();

    // a platform agent as the social config names one (the config's names are hidden strings)
    class Agent extends ChannelSdk {
        @Override
        public int getType() {
            return 7;
        }

        @Override
        public void login(ServiceCallback callback) {
            calls.add("login");
            // Sets the inherited logined flag. The test then expects pLevK(7) to be true.
            logined = true;
        }

        @Override
        public SdkConfig getLoginResult() {
            // A non-null SdkConfig lets gelfjlAqgQp(7) pass the assertNotNull below.
            return new SdkConfig();
        }

        @Override
        public void share(HashMap<String, String> shareInfo, ServiceCallback callback) {
            calls.add("share " + shareInfo.get("title"));
        }
    }

    @Test
    public void theGamesSocialCallsReachTheAgent() {
        SdkManager.getInstance().applicationOnCreate(RuntimeEnvironment.getApplication());
        SocialManager.getInstance().init();
        // The app start and init come first. getAgents exposes the manager's agent list, so the
        // test adds its agent after init.
        SocialManager.getAgents(SocialManager.getInstance()).add(new Agent());
        wmujos.udYsIWxCPYHiVAgtKJi(7);
        assertTrue(wmujos.pLevK(7));
        assertNotNull(wmujos.gelfjlAqgQp(7));
        HashMap<String, String> share = new HashMap<>();
        share.put("", "7");
        share.put("title", "my score");
        wmujos.uioFYg(share);
        // Exactly two calls in order: the login from udYsIWxCPYHiVAgtKJi(7), then the share
        // carrying the "title" value.
        assertEquals(List.of("login", "share my score"), calls);
    }
}
