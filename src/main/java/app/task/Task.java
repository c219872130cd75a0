/*
 * run calls doWork between the listener's onStart and onFinish on the same thread, and skips both
 * calls when no listener is set.
 */
package app.task;

public abstract class Task implements Runnable {

    public TaskListener listener;
    public int priority = 0;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public abstract void doWork();

    @Override
    public void run() {
        if (listener != null) listener.onStart(this);
        // If doWork throws, onFinish is not reached.
        doWork();
        if (listener != null) listener.onFinish(this);
    }
}
