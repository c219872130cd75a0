package ads.core;

/**
 * The game's answer for one reward video: true with the reward, or false with the message the
 * player was shown.
 */
public interface RewardCallback {

    /**
     * message is meant for the false case, as the text the player saw.
     */
    void onReward(boolean success, String message);
}
