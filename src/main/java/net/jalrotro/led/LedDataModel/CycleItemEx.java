/*
 * A high and a low bit index with their OE values and an OE cycle length.
 */
package net.jalrotro.led.LedDataModel;

public class CycleItemEx {
    public int HighBit;
    public int LowBit;
    public int HighVal;
    public int LowVal;
    public int OeCycle;
}
