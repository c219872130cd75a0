/*
 * Callbacks that Task.run invokes just before and after doWork, on the worker thread.
 */
package app.task;

public interface TaskListener {

    void onStart(Task task);

    void onFinish(Task task);
}
