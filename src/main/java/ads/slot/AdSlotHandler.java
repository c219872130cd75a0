package ads.slot;

/**
 * The game's hook that is told the slot a reward fills (AdHelper.onRewardSuccess passes slot 0)
 * before the reward callback is answered.
 */
public interface AdSlotHandler {

    /**
     * Runs before the reward callback, so the slot is known when the game answers.
     */
    void handle(Integer slot);
}
