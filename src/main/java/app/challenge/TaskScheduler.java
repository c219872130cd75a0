package app.challenge;

// Takes ItemRepository's request to load the challenge items again (its only caller, passing no
// callback). What answers it, the side that calls ItemRepository.onItemsReceived, is not in the
// tree, so the request is kept here for that side to pick up.
public class TaskScheduler {
    public static TaskScheduler instance;

    /**
     * Stays true until the side that picks the request up clears it; nothing here resets it.
     */
    public boolean refreshPending;
    public boolean force;
    public VoidCallback callback;

    public static TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    /**
     * A second request before the first is picked up replaces its force flag and callback.
     */
    public void refresh(boolean force, VoidCallback callback) {
        this.force = force;
        this.callback = callback;
        refreshPending = true;
    }
}
