/*
 * Posted to the main thread by SocialManager.updateUserInfo(int, int), it finds the agent for
 * agentType and uses updateType to choose which agent.updateUserInfo overload to call; with no
 * agent it does nothing.
 */
package com.sdk.social.manager;

import com.sdk.channel.ChannelSdk;

public class UpdateUserInfoRunnable implements Runnable {
    public final int agentType;
    public final int updateType;

    public UpdateUserInfoRunnable(SocialManager socialManager, int agentType, int updateType) {
        this.agentType = agentType;
        this.updateType = updateType;
    }

    @Override
    public void run() {
        ChannelSdk agent = SocialManager.getInstance().getAgent(this.agentType);
        if (agent != null) {
            int i = this.updateType;
            // 0 selects the one-argument call; any other value, such as 2, is passed on as the
            // second argument together with UpdateUserInfoTypeCallback.
            if (i == 0) {
                agent.updateUserInfo(new UpdateUserInfoDefaultCallback(this));
            } else {
                agent.updateUserInfo(new UpdateUserInfoTypeCallback(this), i);
            }
        }
    }
}
