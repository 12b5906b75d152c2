/*
 * Abstract base whose only method a() does nothing unless overridden.
 */
package l.l;

public abstract class a_2 {
    public void a() {
    }
}
