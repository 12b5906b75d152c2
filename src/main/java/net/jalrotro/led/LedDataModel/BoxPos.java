/*
 * Plain holder for a box rectangle, its single-screen rect and offset lists.
 */
package net.jalrotro.led.LedDataModel;

import java.util.List;

public class BoxPos {
    public int X;
    public int Y;
    public int W;
    public int H;
    public SingleScreenRect SingleScreen;
    public List<Short> OffsetList;
    public List<Short> OffsetMap;
}
