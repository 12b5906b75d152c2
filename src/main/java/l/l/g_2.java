/*
 * Subclass adding nothing to f_2, reachable through the shared static instance a.
 */
package l.l;

public class g_2 extends f_2 {

    public static final g_2 a = new g_2();


}
