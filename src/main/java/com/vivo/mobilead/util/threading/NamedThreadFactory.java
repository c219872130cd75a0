package com.vivo.mobilead.util.threading;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's threads after the pool, numbered in the order they start.
 */
public class NamedThreadFactory implements ThreadFactory {

    private final AtomicInteger count = new AtomicInteger();

    private final String name;

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // Numbering starts at 1, so a factory named "img" gives img-1, img-2, and so on. The
        // counter is shared by all threads this factory makes.
        return new Thread(runnable, name + '-' + count.incrementAndGet());
    }
}
