package net.jalrotro.led.LedDataModel;

/**
 * One pixel of a module: its position (x, y; -1 for an unused entry), the colour lane z (3 when the
 * colours are not split) and the column col it is shifted out on.
 */
public class module_itemInfo {
    public int x;
    public int y;
    public int z;
    public int col;
}
