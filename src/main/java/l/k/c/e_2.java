package l.k.c;

import rx.Subscription;

public class e_2 implements rx.functions.Func1<Object, Subscription> {
    public final rx.internal.schedulers.EventLoopsScheduler producer;

    /**
     * Only the scheduler is kept; the single value is not.
     */
    public e_2(d_2 singleValue, rx.internal.schedulers.EventLoopsScheduler producer) {
        this.producer = producer;
    }

    /** Runs the action (an Action0) on one of the scheduler's event loops. */
    @Override
    public Subscription call(Object action) {
        return producer.scheduleDirect((rx.functions.Action0) action);
    }
}
