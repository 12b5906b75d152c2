/*
 * One scan slot: the bit plane shown, its OE fraction OeNumerator/2^OeLevel and the row/frame end
 * flags, packed into a 16-bit or 32-bit word.
 */
package net.jalrotro.led.LedDataModel;

public class CycleItem {
    public int BitIndex;
    public boolean RowEnd;
    public boolean FrameEnd;
    public int OeLevel;
    public int OeNumerator;

    public double extOEDouble = 1;
    public int chaincycle;
    public int gaplen;

    public boolean bHighBit;
    /**
     * Bits 0-3 hold BitIndex, 4-7 OeLevel, 8 RowEnd, 9 FrameEnd and 10 up OeNumerator. For
     * example, bit 3, level 2, numerator 1 with a row end gives 1024|256|32|3 = 1315.
     */
    public short GetData() {
        int lowOe = (OeNumerator << 10);
        if (FrameEnd) lowOe |= 512;
        int rowEnd = RowEnd ?(lowOe | 256):lowOe ;
        return (short) ((rowEnd) | (OeLevel & 0xF) << 4 | (BitIndex & 0xF));
    }
    /**
     * Bits 28-31 hold BitIndex, 27 FrameEnd, 26 RowEnd, 25 RowStart, 24 bHighBit and 17-23 gaplen.
     * Bits 0-16 hold chaincycle*OeNumerator*extOEDouble shifted right by OeLevel, e.g. 100*3*1 >>
     * 2 = 75.
     */
    public int GetDataB(){
        int b = (BitIndex & 0xF) << 28;
        b = b | ((FrameEnd? 1:0) << 27);
        b = b | ((RowEnd? 1:0) << 26);
        b = b | ((RowStart? 1:0) << 25);
        b = b | ((bHighBit? 1:0) << 24);
        b = b | (gaplen & 0x7f) << 17;
        double cycleoe = chaincycle * OeNumerator;
        cycleoe = cycleoe * extOEDouble;

        b = b | (((int)cycleoe >> OeLevel) & 0x1FFFF);
        return b;
    }

    /**
     * Copies only BitIndex, OeLevel, RowEnd, FrameEnd and OeNumerator; every other field takes its
     * default in the copy.
     */
    public CycleItem Clone() {
        CycleItem newItem = new CycleItem();
        newItem.BitIndex = this.BitIndex;
        newItem.OeLevel = this.OeLevel;
        newItem.RowEnd = this.RowEnd;
        newItem.FrameEnd = this.FrameEnd;
        newItem.OeNumerator = this.OeNumerator;
        return newItem;
    }

    public boolean RowStart;
}
