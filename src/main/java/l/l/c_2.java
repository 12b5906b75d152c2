/*
 * Subclass adding nothing to b_2, reachable through the shared static instance a.
 */
package l.l;

public class c_2 extends b_2 {

    public static c_2 a = new c_2();


}
