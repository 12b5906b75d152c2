/*
 * A mutable 2D float point; the translate methods shift it in place, and clone copies both
 * components.
 */
package app.util2;

public class Vector2 implements Cloneable {
    public float x, y;

    public final void translateX(float dx) {
        x += dx;
    }

    public final void translate(float dx, float dy) {
        x += dx;
        y += dy;
    }

    @Override
    public Vector2 clone() throws CloneNotSupportedException {
        return (Vector2) super.clone();
    }
}
