package celb.utils;

/**
 * AD_REWARD_VIDEO must equal the position string the game passes, since AdManager.typeOf compares
 * exactly.
 */
public class Constants {

    // the position name of the reward video
    public static final String AD_REWARD_VIDEO = "rewardvideo";

    // the cache key of the flag saved each time a reward video is asked for
    public static final String Keys = "reward_keys";
}
