/*
 * Holds six int and two float public fields, with no methods.
 */
package net.jalrotro.led.LedDataModel;

public class ExpParm {
    public int ex_x;
    public int ex_y;

    public int ex_w;
    public int ex_h;
    public float ex_wr;
    public float ex_hr;

    public int ex_wd;
    public int ex_hd;
}
