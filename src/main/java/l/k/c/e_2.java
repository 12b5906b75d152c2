package l.k.c;

import rx.Subscription;

public class e_2 implements rx.functions.Func1<Object, Subscription> {
    /**
     * Instances hold no state; neither argument is kept.
     */
    public e_2(d_2 singleValue, rx.internal.schedulers.EventLoopsScheduler producer) {

    }
}
