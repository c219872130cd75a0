/*
 * Posted by SocialManager.login(int, int), it finds the agent for agentType and calls the agent's
 * two-argument login with loginType and a TypedLoginCallback. With no agent, nothing runs and no
 * callback fires.
 */
package com.sdk.social.manager;

import com.sdk.channel.ChannelSdk;

public class TypedLoginRunnable implements Runnable {
    public final int agentType;
    public final int loginType;

    public TypedLoginRunnable(SocialManager socialManager, int agentType, int loginType) {
        this.agentType = agentType;
        this.loginType = loginType;
    }

    @Override
    public void run() {
        ChannelSdk agent = SocialManager.getInstance().getAgent(this.agentType);
        if (agent != null) {
            agent.login(this.loginType, new TypedLoginCallback(this));
        }
    }
}
