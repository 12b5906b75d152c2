package l.l;

public abstract class b_2 {

    public <T> l.c_2.a_2<T> a(final l.c_2.a_2<T> onSubscribe) {
        // Returns the given action unchanged, adding no wrapping.
        return onSubscribe;
    }


}
