package com.vivo.httpdns.manager;

/**
 * A task that runs under its own thread name (the name is a format over its arguments) and gives
 * the thread its old name back afterwards.
 */
public abstract class NamedTask implements Runnable {

    private final String name;

    public NamedTask(String format, Object... args) {
        // The name is formatted once, here, not on each run.
        this.name = String.format(format, args);
    }

    @Override
    public final void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        thread.setName(name);
        try {
            runTask();
        } finally {
            // The old name is restored even if runTask throws, so a reused pool thread does not
            // keep the task's name.
            thread.setName(oldName);
        }
    }

    public abstract void runTask();
}
