/*
 * Mutable integer X/Y pair; Created builds and fills one in one call.
 */
package net.jalrotro.led.LedDataModel;

public class Pos {
    public int X;
    public int Y;

    public static Pos Created(int x, int y) {
        Pos p = new Pos();
        p.X = x;
        p.Y = y;
        return p;
    }
}
