/*
 * Lazily created holder shared across the process. It keeps two executors: a one-thread pool with
 * an unbounded queue, and a single-thread executor.
 */
package app.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorHolder {
    public static volatile ExecutorHolder instance;
    /**
     * Core and maximum size are both 1 and the LinkedBlockingQueue has no bound, so tasks run one
     * at a time in the order they were submitted.
     */
    public ExecutorService executor = new ThreadPoolExecutor(1, 1, 2000,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    public ExecutorService singleExecutor;

    public ExecutorHolder() {
        Executors.newFixedThreadPool(5);
        singleExecutor = Executors.newSingleThreadExecutor();
        Executors.newSingleThreadExecutor();
    }

    public static ExecutorHolder getInstance() {
        // Double-checked locking. The volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (ExecutorHolder.class) {
                if (instance == null) {
                    instance = new ExecutorHolder();
                }
            }
        }
        return instance;
    }
}
