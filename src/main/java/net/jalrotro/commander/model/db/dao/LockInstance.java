/*
 * Lazily creates one shared ReentrantReadWriteLock and hands it out, so every caller that takes
 * the lock from here, DBManager included, is serialized on the same lock.
 */
package net.jalrotro.commander.model.db.dao;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LockInstance {
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public static volatile LockInstance instance;

    /**
     * Double-checked creation on the volatile field, so concurrent first calls still produce one
     * instance.
     */
    public static LockInstance instance() {
        if (instance == null) {
            synchronized (LockInstance.class) {
                if (instance == null) {
                    instance = new LockInstance();
                }
            }
        }
        return instance;
    }

    public ReentrantReadWriteLock getLock() {
        return lock;
    }
}
