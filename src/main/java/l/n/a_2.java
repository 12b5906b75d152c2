package l.n;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import rx.Subscription;

public final class a_2 implements Subscription {

    public Set<Subscription> a;
    public volatile boolean b;

    @Override
    public boolean isUnsubscribed() {
        return b;
    }


    /**
     * 移除并解绑指定的订阅。
     *
     * @param s 要移除的订阅
     */
    public void a(final Subscription s) {
        // The volatile check avoids locking after unsubscribe has run.
        if (!b) {
            boolean unsubscribe = false;
            synchronized (this) {
                // A null set means nothing was added, or unsubscribe() already cleared it.
                if (b || a == null) {
                    return;
                }
                // remove reports whether s was present, so this call unsubscribes s at most once.
                unsubscribe = a.remove(s);
            }
            if (unsubscribe) {
                // if we removed successfully we then need to call unsubscribe on it (outside of the lock)
                s.unsubscribe();
            }
        }
    }




    @Override
    public void unsubscribe() {
        if (!b) {
            Collection<Subscription> list;
            synchronized (this) {
                if (b) {
                    return;
                }
                // Set under the lock so the set is handed off once; concurrent callers see b and
                // return.
                b = true;
                list = a;
                a = null;
            }
            // 在锁之外解绑所有订阅，并抛出收集到的异常
            if (list != null) {
                List<Throwable> es = null;
                for (Subscription s : list) {
                    try {
                        // A throwing child does not stop the rest; all errors reach throwIfAny
                        // together.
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
