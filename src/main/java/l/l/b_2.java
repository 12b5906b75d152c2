/*
 * Abstract base whose a() returns the given OnSubscribe unchanged.
 */
package l.l;

public abstract class b_2 {

    public <T> rx.Observable.OnSubscribe<T> a(final rx.Observable.OnSubscribe<T> onSubscribe) {
        return onSubscribe;
    }


}
