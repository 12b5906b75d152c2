package l.l;

public class e_2 {

    public static final e_2 a = new e_2();

    public l.e_2 a() {
        // Always returns null, so callers get no l.e_2 from here.
        return null;
    }

}
