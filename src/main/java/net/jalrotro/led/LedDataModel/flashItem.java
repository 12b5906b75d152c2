/*
 * Describes one flash area by grid column and row, bus, number, start position and size.
 */
package net.jalrotro.led.LedDataModel;

public class flashItem extends GsonHelper {
    public int col;
    public int row;
    public int bus;
    public int no;
    public int start_x;
    public int start_y;
    public int width;
    public int height;
    public boolean isEmpty;

    /**
     * Sets every field except isEmpty, which keeps its default of false after construction.
     */
    public flashItem(int col, int row, int bus, int no, int start_x, int start_y, int width, int height) {
        this.col = col;
        this.row = row;
        this.bus = bus;
        this.no = no;

        this.width = width;
        this.height = height;

        this.start_x = start_x;
        this.start_y = start_y;
    }
}
