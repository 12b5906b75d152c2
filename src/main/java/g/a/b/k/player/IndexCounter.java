/*
 * Holds a per-object index plus a count shared by every instance.
 */
package g.a.b.k.player;

public class IndexCounter {
    public int index;
    public static int total = 0;

    public IndexCounter(int index) {
        this.index = index;
    }
}
