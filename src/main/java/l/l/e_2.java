package l.l;

public class e_2 {

    public static final e_2 a = new e_2();

    public rx.Scheduler a() {
        // Always returns null, so callers get no Scheduler from here.
        return null;
    }

}
