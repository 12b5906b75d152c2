package l.k.c;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * ThreadFactory that creates daemon threads named by the prefix and a running number.
 */
public final class c_2 extends AtomicLong implements ThreadFactory {
    public final String prefix;

    /** Factory that refuses to create any thread. */
    public static final ThreadFactory b = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Fails at once, so any attempt to create a thread shows up immediately.
            throw new AssertionError("No threads allowed.");
        }
    };

    public c_2(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        // The counter starts at 0, so prefix "worker-" gives "worker-1", then "worker-2".
        Thread t = new Thread(r, prefix + incrementAndGet());
        // Daemon threads do not keep the JVM running.
        t.setDaemon(true);
        return t;
    }
}
