package app.log;

import java.util.concurrent.Exchanger;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** The process-wide thread pools and the hand-off points shared between them. */
public class AppExecutors {
    private static volatile AppExecutors instance;

    /** File and database work, one task at a time. */
    public final ExecutorService diskIO = Executors.newSingleThreadExecutor();
    /** Card and device work whose result a caller may wait for. */
    public final ExecutorService workExecutor = Executors.newFixedThreadPool(3);
    /** Fire-and-forget work off the calling thread. */
    public final ExecutorService background = Executors.newCachedThreadPool();
    /** Network bring-up tasks. */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** Tasks submitted to {@link #executor} and not finished yet. */
    public final AtomicInteger pendingCount = new AtomicInteger();
    /** Where a network task and the thread that sees the link come up meet. */
    public final Exchanger<Boolean> exchanger = new Exchanger<>();

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }
}
