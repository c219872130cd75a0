package com.vivo.httpdns.chain;

/**
 * Watches a chain run: told when each handler starts, what it answered and when it ended.
 */
public interface RequestChain<T> {

    /**
     * Called for each handler in the chain; the result call comes between start and end.
     */
    void onChainStart(Chains.Chain<T> chain, Chains<T> input);

    void onChainResult(Chains.Chain<T> chain, Chains<T> input, T result);

    void onChainEnd(Chains.Chain<T> chain, Chains<T> input);
}
