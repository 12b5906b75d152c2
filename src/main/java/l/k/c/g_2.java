/*
 * Subscription that unsubscribes a list of child subscriptions exactly once, then reports all
 * their failures together.
 */
package l.k.c;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Subscription;

public final class g_2 implements Subscription {


    public LinkedList<Subscription> a;
    public volatile boolean b;


    @Override
    public boolean isUnsubscribed() {
        return b;
    }

    @Override
    public void unsubscribe() {
        // The volatile read gives a lock-free fast path; the flag is checked again under the lock
        // so only one caller detaches the list.
        if (!b) {
            List<Subscription> list;
            synchronized (this) {
                if (b) {
                    return;
                }
                b = true;
                list = a;
                // Nulling the list inside the lock hands it to this caller alone, so no child is
                // unsubscribed twice.
                a = null;
            }
            // 在锁之外解绑所有订阅，并抛出收集到的异常
            if (list != null) {
                List<Throwable> es = null;
                for (Subscription s : list) {
                    try {
                        s.unsubscribe();
                    } catch (Throwable e) {
                        if (es == null) {
                            es = new ArrayList<Throwable>();
                        }
                        es.add(e);
                    }
                }
                rx.exceptions.Exceptions.throwIfAny(es);
            }
        }
    }
}
