/*
 * Records one spliced screen's place inside a box. It holds the box's position and size, plus the
 * screen's column and row position and its width and height in columns and rows.
 */
package net.jalrotro.led.LedDataModel;

// 拼接屏
public class SingleScreenRect extends GsonHelper {
    public int    BoxX;          // 箱体X
    public int    BoxY;          // 箱体Y
    public int    BoxWidth;      // 箱体宽
    public int    BoxHeight;     // 箱体高
    public int    ScreenPosCol;  // 箱体内拼接屏列位置
    public int    ScreenPosRow;  // 箱体内拼接屏行位置
    public int    ScreenCol;     // 箱体内拼接屏列宽度
    public int    ScreenRow;     // 箱体内拼接屏行高度

    public static SingleScreenRect Create(
            int BoxX, int BoxY, int BoxWidth, int BoxHeight,
            int ScreenPosCol, int ScreenPosRow, int Width, int Height
    ) {
        SingleScreenRect sr = new SingleScreenRect();
        sr.BoxX = BoxX;
        sr.BoxY = BoxY;
        sr.BoxWidth = BoxWidth;
        sr.BoxHeight = BoxHeight;
        sr.ScreenPosCol = ScreenPosCol;
        sr.ScreenPosRow = ScreenPosRow;
        // Width and Height go into ScreenCol and ScreenRow; the other six parameters fill the
        // fields of the same name.
        sr.ScreenCol = Width;
        sr.ScreenRow = Height;
        return sr;
    }


}
