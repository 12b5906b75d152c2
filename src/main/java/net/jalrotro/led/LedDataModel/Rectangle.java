/*
 * Plain integer rectangle given by origin and size; created fills all four fields in one call.
 */
package net.jalrotro.led.LedDataModel;

// 矩形定义
public class Rectangle {
    public int x;
    public int y;
    public int w;
    public int h;

    public static Rectangle created(int x, int y, int w, int h) {
        Rectangle r = new Rectangle();
        r.x = x;
        r.y = y;
        r.w = w;
        r.h = h;
        return r;
    }
}
