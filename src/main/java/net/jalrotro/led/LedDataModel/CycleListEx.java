/*
 * Wraps a list of high/low cycle entries and derives summary values and packed words from it. The
 * indexed getters return a fixed value when the list is null or the index is out of range.
 */
package net.jalrotro.led.LedDataModel;

import java.util.ArrayList;
import java.util.List;

public class CycleListEx extends GsonHelper {
    public List<CycleItemEx> List = new ArrayList<CycleItemEx>();

    public int Count() {
        if (List == null)
            return 0;
        return List.size();
    }

    /**
     * Largest HighVal+LowVal over all entries; 0 when the list is empty.
     */
    public int OeLen() {
        int ret = 0;
        for (CycleItemEx item : List) {
            int cur = item.HighVal + item.LowVal;
            if (ret < cur)
                ret = cur;
        }
        return ret;
    }

    public int Max() {
        int ret = 0;
        for (CycleItemEx item : List) {
            if (ret < item.LowVal)
                ret = item.LowVal;
        }
        return ret;
    }

    /**
     * Starts at 4096, so an empty list returns 4096 and any LowVal above 4096 is never reported.
     */
    public int Min() {
        int ret = 4096;
        for (CycleItemEx item : List) {
            if (ret > item.LowVal)
                ret = item.LowVal;
        }
        return ret;
    }

    /**
     * Value times 16 plus bit index, e.g. HighVal 5 and HighBit 12 give 92; 16 signals a missing
     * entry.
     */
    public short GetDataHigh(int i) {
        if (List == null) return 16;
        if (i < 0 || i >= List.size()) return 16;
        return (short) (List.get(i).HighVal * 16 + List.get(i).HighBit);
    }

    public short GetDataLow(int i) {
        if (List == null) return 16;
        if (i < 0 || i >= List.size()) return 16;
        return (short) (List.get(i).LowVal * 16 + List.get(i).LowBit);
    }

    /**
     * Bit 25 flags a high entry, bits 28-31 hold HighBit, and the low 16 bits hold
     * OeCycle*HighVal/4096, e.g. 8192*100/4096 = 200.
     */
    public int GetDataHighBarch(int i){
        if (List == null) return 0;
        if (i < 0 || i >= List.size()) return 0;
        int b = 0;
        b |= 0x01 << 25;
        b = b | (List.get(i).HighBit & 0x0f) << 28;
        b = b | ((0xFFFF) & (List.get(i).OeCycle * List.get(i).HighVal/0x1000));
        return b;
    }
    /**
     * Bit 26 flags a low entry; bit 27 is set only on the list's last entry.
     */
    public int GetDataLowBarch(int i){
        if (List == null) return 0;
        if (i < 0 || i >= List.size()) return 0;
        int b = 0;
        if (i == List.size() - 1) {
            b = b | ((0x01) << 27);
        }
        b |= 0x01 << 26;
        b = b | (List.get(i).LowBit & 0x0f) << 28;
        b = b | ((0xFFFF) & (List.get(i).OeCycle * List.get(i).LowVal/0x1000));
        return b;
    }
}
