/*
 * Runs on the main thread after the delay, passing the stored immediate choice to showIfEligible.
 */
package ui.promo;

public class RetryTask implements Runnable {
    public final ResultCallback callback;

    public RetryTask(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.manager.showIfEligible(callback.immediate);
    }
}
