package app.sdk.core.service.registry.storage;

/**
 * Where the amount a player has paid this month is kept (in fen), for the minors' spending limit.
 */
public interface IAdStorage {

    int getUsedAmount();

    /**
     * The amount is in fen, like the total getUsedAmount returns.
     */
    void addAmount(int amount);
}
