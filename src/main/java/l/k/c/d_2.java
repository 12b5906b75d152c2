package l.k.c;

import l.h_2;

public final class d_2<T> extends l.c_2<T> {

    final public T c;

    static {
        // the property is read, its value is not used
        Boolean.valueOf(System.getProperty("rx.just.strong-mode", "false")).booleanValue();
    }

    public d_2(final T value) {
        // The action passed up holds no reference to the value; it lives only in c.
        super(new l.c_2.a_2<T>() {
        });
        // Stored as given, including null.
        this.c = value;
    }

    public static final class b_2<T> implements l.c_2.a_2<T> {

        public b_2(T value, l.j.c_2<Object, h_2> onRequestAction) {
        }

    }
}
