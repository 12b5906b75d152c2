/*
 * Public-field record that extends GsonHelper and has no methods of its own. Its short-named
 * fields include lists of ExpParm and Pos entries.
 */
package net.jalrotro.led.LedDataModel;

import java.util.List;

public class ModuleInfoIrr extends GsonHelper {
    public String na;
    public short x;
    public short y;
    public short w;
    public short h;

    public List<ExpParm> ex_parm;
    public short zhe;
    public short dir;
    public int sp;
    public List<Integer> ex;
    public boolean is_irr;
    public byte p;
    public byte p_key;
    public byte c_key;
    public byte s_key;
    public byte r_key;
    public byte ax;
    public byte ay;
    public int sw;
    public List<Pos> amap;
    public byte p_no;
}
