/*
 * Eager singleton around one cached thread pool. executor passes each Runnable to the pool, which
 * reuses idle threads and otherwise starts new ones with no upper bound. The name matches
 * java.util.concurrent.ThreadFactory, so an import must pick the intended one.
 */
package com.app.zzqx.factory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background pool for start-up work.
 */
public class ThreadFactory {
    private static final ThreadFactory INSTANCE = new ThreadFactory();

    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static ThreadFactory getThread() {
        return INSTANCE;
    }

    public void executor(Runnable runnable) {
        pool.execute(runnable);
    }
}
