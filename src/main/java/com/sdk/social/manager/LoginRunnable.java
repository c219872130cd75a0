/*
 * Posted to the main thread by SocialManager.login(int), it looks up the agent for agentType and
 * starts its login with a LoginCallback; with no matching agent, nothing runs.
 */
package com.sdk.social.manager;

import com.sdk.channel.ChannelSdk;

public class LoginRunnable implements Runnable {
    public final int agentType;

    public LoginRunnable(SocialManager socialManager, int agentType) {
        this.agentType = agentType;
    }

    @Override
    public void run() {
        ChannelSdk agent = SocialManager.getInstance().getAgent(this.agentType);
        if (agent != null) {
            agent.login(new LoginCallback(this));
        }
    }
}
