/*
 * Func1 that ignores its argument and always returns an empty Subscription; both constructor
 * arguments are discarded.
 */
package l.k.c;

import rx.Subscription;

public class f_2 implements rx.functions.Func1<Object, Subscription> {
    public f_2(d_2 singleValue, rx.Scheduler scheduler) {

    }

    @Override
    public Subscription call(Object value) {
        return rx.subscriptions.Subscriptions.empty();
    }
}
