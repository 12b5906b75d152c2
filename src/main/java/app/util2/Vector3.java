/*
 * A plain mutable holder of three float components, with no behaviour.
 */
package app.util2;

public class Vector3 {
    public float x, y, z;
}
