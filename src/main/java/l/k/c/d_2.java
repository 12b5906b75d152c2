package l.k.c;

import rx.Subscription;

public final class d_2<T> extends rx.Observable<T> {

    final public T c;

    static {
        // the property is read, its value is not used
        Boolean.valueOf(System.getProperty("rx.just.strong-mode", "false")).booleanValue();
    }

    public d_2(final T value) {
        // The action passed up captures the value to emit it; it is also kept in c.
        super(new rx.Observable.OnSubscribe<T>() {
            @Override
            public void call(rx.Subscriber<? super T> s) {
                s.onNext(value);
                s.onCompleted();
            }
        });
        // Stored as given, including null.
        this.c = value;
    }

    public static final class b_2<T> implements rx.Observable.OnSubscribe<T> {
        public final T value;
        public final rx.functions.Func1<Object, Subscription> onRequestAction;

        public b_2(T value, rx.functions.Func1<Object, Subscription> onRequestAction) {
            this.value = value;
            this.onRequestAction = onRequestAction;
        }

        /** Hands onRequestAction an action that emits the value and completes; unsubscribing cancels it. */
        @Override
        public void call(rx.Subscriber<? super T> s) {
            s.add(onRequestAction.call((rx.functions.Action0) () -> {
                s.onNext(value);
                s.onCompleted();
            }));
        }
    }
}
