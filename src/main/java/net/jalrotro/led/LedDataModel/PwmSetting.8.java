package net.jalrotro.led.LedDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PwmSetting extends GsonHelper {
    public String ChipType;
    public byte PortR;
    public byte PortG;
    public Map<String, Integer> Data = new HashMap<>();
    public Map<String, ArrayList<Byte>> DataEx = new HashMap();
    public byte colorMap;
    public int GclkFreq;

    /**
     * Writes the sum of two Data entries little-endian into count bytes from offset. An absent key
     * counts as 0, and count 0 writes nothing. offset + count must stay within data. Example: a
     * value of 0x203 with count 2 gives 0x03, 0x02.
     */
    private void fillData(byte[] data, String prop, String prop2, int offset, int count) {
        int val = 0;
        if (Data.containsKey(prop))
            val = Data.get(prop);
        if (Data.containsKey(prop2))
            val += Data.get(prop2);
        // little-endian, count bytes starting at offset
        while (count > 0) {
            data[offset] = (byte) val;
            offset++;
            count--;
            // Arithmetic shift, so a negative value fills bytes past the fourth with 0xFF rather
            // than 0.
            val >>= 8;
        }
    }

    /**
     * Always passes 0x24 as the second argument.
     */
    public static PwmSetting Create(String tp) {
        return Create(tp, (byte) 0x24);
    }

    /**
     * size is applied as a bit mask, not a bit count, because the shift binds tighter than &.
     * Example: getBits(0x1F70, 4, 0xF) = 7.
     */
    private int getBits(int val, int offset, int size) {
        return val >> offset & size;
    }

    private int getBit(int val, int offset) {
        return val >> offset & 1;
    }

    /**
     * Any bitVal other than 1 clears the bit.
     */
    private int setBit(int val, int offset, int bitVal) {
        if (bitVal == 1) {
            val |= 1 << offset;
        } else {
            val &= ~(1 << offset);
        }
        return val;
    }

    /**
     * An absent key reads as 0, so callers cannot tell an unset value from an explicit 0.
     */
    public int GetVal(String prop) {
        return Data.containsKey(prop)
                ? Data.get(prop)
                : 0;
    }

    /**
     * Returns null when DataEx is null or lacks the key. The list returned is the stored one, not
     * a copy.
     */
    public ArrayList<Byte> GetValEx(String prop) {
        return (DataEx != null && DataEx.containsKey(prop)) ? DataEx.get(prop) : null;
    }

    /**
     * Narrowed to a byte, so a GclkFreq above 127 wraps negative. For example, 200 becomes -56.
     */
    public byte GetGclkCycle() {
        return (byte) GclkFreq;
    }

    public byte ColorMap() {
        return colorMap;
    }

    /**
     * Several chip names share one encoder. An unlisted ChipType returns null, and a null ChipType
     * throws NullPointerException from the string switch.
     */
    public byte[] GetData() {
        switch (ChipType) {
            case "MY9862":
                return getDataForMY9862();

            case "HX8055":
                return getDataForHX8055();

            case "SM16237S":
            case "SM16237DS":
            case "LYD6128":
                return getDataForSM16237S();

            case "LS9961S":
                return getDataForLS9961S();

            case "LS9929S":
            case "SC6618":
            case "LS9918S":
            case "LYD6168A":
            case "LYD6188":
            case "LS9926S":
            case "LS9919S":
            case "LS9930S":
            case "LS9935S":
            case "LS9935B":
            case "LS9936S":
            case "LS9931S":
                return getDataForLS9929S();

            case "MBI5124":
                return getDataForMBI5124();

            case "SM16227S":
                return getDataForSM16227S();

            case "DP5220X":
                return getDataForDP5220X();

            case "F6648":
                return getDataForF6648();

            case "DP5135":
                return getDataForDP5135();

            case "DP3246":
                return getDataForDP3246();

            case "DP5525":
                return getDataForDP5525();

            case "DP3264":
                return getDataForDP3264();

            case "DP3263":
                return getDataForDP3263();

            case "SM16207S":
            case "FM6124":
                return getDataForSM16207S();

            case "SM16017_new":
                return getDataForSM16017_new();

            case "SM16017S":
                return getDataForSM16017S();

            case "SM16389":
                return getDataForSM16389();

            case "LYD6126C":
            case "DP5125":
            case "ICN2037":
            case "ICN2027":
            case "ICN2028":
                return getDataForICN2028();

            case "LYD6126":
            case "ICN2088":
            case "ICND2045":
            case "ICN2038":
            case "ICN2038S":
            case "FM6125":
                return getDataForICN2038S();

            case "ICND2200":
                return getDataForICND2200();

            case "ICND2110":
                return getDataForICND2110();

            case "ICND2112":
                return getDataForICND2112();

            case "ICN2058":
            case "CNS7253":
            case "ICND2153":
            case "LYD6168C":
            case "ICN2053":
            case "ICND2153_three":
                return getDataForICN2053();
            case "ICND2163":
            case "FM6363":
            case "LYD6168D":
                return getDataForICND2163();

            case "ICND2046":
            case "LYD6128A":
            case "ICND2049":
                return getDataForICND2046();
            case "ICND2047":
                return getDataForICND2047();
            case "RT5965":
                return getDataForRT5965();
            case "SUM2017T":
                return getDataForSUM2017T();
            case "SUM2017TD":
            case "CS2017":
                return getDataForSUM2017TD();
            case "SUM2017":
                return getDataForSUM2017();
            case "SUM2028":
                return getDataForSUM2028();
            case "SUM2033":
            case "SUM2035":
            case "SUM2135":
            case "SUM2036":
            case "SUM2037":
            case "SUM2131":
            case "SUM2130":
            case "SUM2030T":
            case "SUM2030":
            case "CS2033":
                return getDataForSUM2033();
            case "SUM2032":
                return getDataForSUM2032();
            case "SUM6086":
                return getDataForSUM6086();
            case "SUM2117":
                return getDataForSUM2117();

            case "LYD6168":
            case "MBI5155":
            case "MBI5252":
            case "MBI5051":
            case "MBI5151":
            case "MBI5153":
            case "FM6153":
            case "FM6253":
                return getDataForMBI5153();

            case "SCL8081A":
                return getDataForSCL8081A();
            case "MY9366":
                return getDataForMY9366();
            case "MY9373":
                return getDataForMY9373();
            case "MY9269":
                return getDataForMY9269();
            case "MY9262":
                return getDataForMY9262();
            case "MBI5253":
            case "MBI5158":
                return getDataForMBI5253();
            case "MBI5254":
                return getDataForMBI5254();
            case "MBI5264":
            case "MBI5268":
                return getDataForMBI5264();
            case "MBI5353":
            case "MBI5353B":
                return getDataForMBI5353();
            case "MY9221":
                return getDataForMY9221();
            case "MY9748":
                return getDataForMY9748();
            case "MY9758":
                return getDataForMY9758();
            case "XM11202G":
                return getDataForXM11202G();
            case "SM16169S":
            case "LYD6168B":
                return getDataForSM16169S();
            case "ICND2055":
            case "ICND2065":
            case "LYD6168E":
            case "ICND2069":
            case "LYD6188PC":
            case "ICND2059":
            case "FM6555":
            case "FM6565":
            case "FM6565CE":
            case "FM6569":
            case "FM6565/6569":
                return getDataForICND2055();
            case "SM16159S":
                return getDataForSM16159S();
            case "SM16259S":
            case "SM16359S":
            case "SM16369":
            case "SM16380":
            case "SM16388":
                return getDataForSM16259S();
            case "SM16509/SM16399":
                return getDataForSM16399();
            case "ICND2076":
                return getDataForICND2076();
            case "HX8864":
            case "A5065":
            case "HX8896":
                return getDataForHX8864();
            case "MY9866":
            case "FM6129":
            case "SM16218":
                return getDataForMY9866();
            case "D2618B":
                return getDataForD2618B();
            case "AXS6018":
                return getDataForAXS6018();
            case "MBI6322":
                return getDataForMBI6322();
            case "MBI6328":
                return getDataForMBI6328();
            case "MBI6334":
                return getDataForMBI6334();
            case "FM6047":
                return getDataForFM6047();
            case "FM6127":
                return getDataForFM6127();
            case "FM6126":
                return getDataForFM6126();
            case "FM6128":
                return getDataForFM6128();
            case "ICN2038S_new":
                return getDataForICN2038S();
            case "FM6182":
                return getDataForICN2038S();
            case "FM6356":
                return getDataForFM6356();
            case "FM6353":
                return getDataForFM6353();
        }
        return null;
    }

    private byte[] getDataForSUM2117() {
        byte[] data = new byte[1280];
        fillData(data, "RegNum", 0, 1);
        fillData(data, "Reg1Load", 1, 1);
        fillData(data, "Reg2Load", 2, 1);
        fillData(data, "Bit1Load", 3, 1);
        fillData(data, "Bit2Load", 4, 1);

        // output slot 0, 1, 2 take the register of the port mapped to it
        if (PortR == 0) {
            // Slots are 4 bytes apart (offsets 5, 9, 13), but each writes only 2 bytes, so the 2
            // bytes after each slot stay 0.
            fillData(data, "PortRReg2", 5, 2);
        } else if (PortG == 0) {
            fillData(data, "PortGReg2", 5, 2);
        } else {
            fillData(data, "PortBReg2", 5, 2);
        }
        if (PortR == 1) {
            fillData(data, "PortRReg2", 9, 2);
        } else if (PortG == 1) {
            fillData(data, "PortGReg2", 9, 2);
        } else {
            fillData(data, "PortBReg2", 9, 2);
        }
        if (PortR == 2) {
            fillData(data, "PortRReg2", 13, 2);
        } else if (PortG == 2) {
            fillData(data, "PortGReg2", 13, 2);
        } else {
            fillData(data, "PortBReg2", 13, 2);
        }

        fillData(data, "CycleMult", 17, 1);
        fillData(data, "ShiftLen", 18, 2);
        fillData(data, "LinePos", 20, 2);
        fillData(data, "BlankCycle", 22, 2);
        data[24] = 16;
        // Both phaseTime and currentTime must be present, since unboxing an absent key throws
        // NullPointerException. phaseTime lands at bit 3 and currentTime at bit 5, so a phaseTime
        // of 4 or more overlaps currentTime's bits.
        data[25] = (byte) (Data.get("phaseTime") << 3 | Data.get("currentTime") << 5);
        fillData(data, "ScanBit", 49, 1);
        fillData(data, "CycleMult1", 50, 1);

        data[80] = 0;
        if (getBit(GetVal("PortRReg2"), 11) == 0) {
            data[80] = (byte) setBit(data[80], 1, 1);
        }
        // The final data[80] is 1 only when bit 11 of PortRReg2 is clear. An absent PortRReg2
        // reads as 0 and so gives 1.
        data[80] = (byte) (getBit(GetVal("PortRReg2"), 11) == 0 ? 1 : 0);
        fillData(data, "cfg_reg_bit_num", 89, 1);
        return data;
    }

    private byte[] getDataForSUM6086() {
        byte[] data = new byte[256];
        fillData(data, "InitDelay", 0, 2);
        // LineDelay and LineDelayAdj are summed into one 2-byte field.
        fillData(data, "LineDelay", "LineDelayAdj", 2, 2);
        fillData(data, "GclkGroup", 4, 2);
        fillData(data, "ClkNum", 6, 2);
        fillData(data, "RegNum", 8, 1);
        fillData(data, "ChipNum", 9, 1);

        // Each slot holds three 2-byte registers, so slots start 6 bytes apart at 10, 16 and 22.
        if (PortR == 0) {
            fillData(data, "PortRReg1", 10, 2);
            fillData(data, "PortRReg2", 12, 2);
            fillData(data, "PortRReg3", 14, 2);
        } else if (PortG == 0) {
            fillData(data, "PortGReg1", 10, 2);
            fillData(data, "PortGReg2", 12, 2);
            fillData(data, "PortGReg3", 14, 2);
        } else {
            fillData(data, "PortBReg1", 10, 2);
            fillData(data, "PortBReg2", 12, 2);
            fillData(data, "PortBReg3", 14, 2);
        }
        if (PortR == 1) {
            fillData(data, "PortRReg1", 16, 2);
            fillData(data, "PortRReg2", 18, 2);
            fillData(data, "PortRReg3", 20, 2);
        } else if (PortG == 1) {
            fillData(data, "PortGReg1", 16, 2);
            fillData(data, "PortGReg2", 18, 2);
            fillData(data, "PortGReg3", 20, 2);
        } else {
            fillData(data, "PortBReg1", 16, 2);
            fillData(data, "PortBReg2", 18, 2);
            fillData(data, "PortBReg3", 20, 2);
        }
        if (PortR == 2) {
            fillData(data, "PortRReg1", 22, 2);
            fillData(data, "PortRReg2", 24, 2);
            fillData(data, "PortRReg3", 26, 2);
        } else if (PortG == 2) {
            fillData(data, "PortGReg1", 22, 2);
            fillData(data, "PortGReg2", 24, 2);
            fillData(data, "PortGReg3", 26, 2);
        } else {
            fillData(data, "PortBReg1", 22, 2);
            fillData(data, "PortBReg2", 24, 2);
            fillData(data, "PortBReg3", 26, 2);
        }

        // Reg4 is written per colour at fixed offsets and does not follow the port-to-slot
        // mapping.
        fillData(data, "PortRReg4", 28, 2);
        fillData(data, "PortGReg4", 30, 2);
        fillData(data, "PortBReg4", 32, 2);
        // Runs last on the same buffer, so anything it writes overrides the bytes above at the
        // same offsets.
        fillDataForAFrameWorkNEW(data);
        return data;
    }

    private byte[] getDataForXM11202G() {
        byte[] data = new byte[256];
        fillDataForAFrameWorkNEW(data);
        // Written after the shared framework fill, so these two bytes at 90 take this value.
        fillData(data, "RegNum", 90, 2);
        return data;
    }

    /**
     * Default values for the ICN2053-family encoder. The three colours differ only in Reg2.
     */
    private void initForICN2053() {
        GclkFreq = 7;
        Data.put("InitDelay", 0x203);
        Data.put("LineDelay", 0x33);
        Data.put("GclkGroup", 0x40);
        Data.put("ChipNum", 0x10);


        Data.put("PortRReg1", 0x1F70);
        Data.put("PortRReg2", 0x7F9C);
        Data.put("PortRReg3", 0x40F7);
        Data.put("PortRReg4", 0x40);

        Data.put("PortGReg1", 0x1F70);
        Data.put("PortGReg2", 0x679C);
        Data.put("PortGReg3", 0x40F7);
        Data.put("PortGReg4", 0x40);

        Data.put("PortBReg1", 0x1F70);
        Data.put("PortBReg2", 0x5F9C);
        Data.put("PortBReg3", 0x40F7);
        Data.put("PortBReg4", 0x40);

        Data.put("InitGclk", 0x00);

        Data.put("OpenDetect", 0x00);
    }

    private void initForSM16207S() {
        Data.put("RegNum", 1);

        Data.put("Reg1Load", 2);
        Data.put("Bit1Load", 0);
        Data.put("Bit2Load", 1);

        Data.put("PortRReg1", 0xA041);
        Data.put("PortGReg1", 0xB8C5);
        Data.put("PortBReg1", 0xB0C5);
        Data.put("CycleMult", 0);

        Data.put("ShiftLen", 0x00);
        Data.put("LinePos", 0x00);
        Data.put("BlankCycle", 0x00);
    }

    /**
     * Defaults for ICND2163. GclkNum 74 matches the per-group factor used in
     * getGclkTotalForICND2163.
     */
    private void initForICND2163() {
        GclkFreq = 10;
        Data.put("InitDelay", 0x203);
        Data.put("LineDelay", 0x33);
        Data.put("GclkGroup", 0x40);
        Data.put("ChipNum", 0x10);

        Data.put("PortRReg1", 0x3F40);
        Data.put("PortRReg2", 0x7F9C);
        Data.put("PortRReg3", 0x4000);
        Data.put("PortRReg4", 0x40);

        Data.put("PortGReg1", 0x3F40);
        Data.put("PortGReg2", 0x679C);
        Data.put("PortGReg3", 0x4000);
        Data.put("PortGReg4", 0x40);

        Data.put("PortBReg1", 0x3F40);
        Data.put("PortBReg2", 0x5F9C);
        Data.put("PortBReg3", 0x4000);
        Data.put("PortBReg4", 0x40);

        Data.put("InitGclk", 0x00);
        Data.put("GclkNum", 74);
    }

    /**
     * Two registers per colour, with identical defaults for all three colours.
     */
    private void initForICN2038S() {
        Data.put("RegNum", 2);

        Data.put("Reg1Load", 11);
        Data.put("Reg2Load", 12);
        Data.put("Bit1Load", 3);
        Data.put("Bit2Load", 3);

        Data.put("PortRReg1", 0xFFF0);
        Data.put("PortRReg2", 0x168);
        Data.put("PortGReg1", 0xFFF0);
        Data.put("PortGReg2", 0x168);
        Data.put("PortBReg1", 0xFFF0);
        Data.put("PortBReg2", 0x168);
        Data.put("CycleMult", 0x00);

        Data.put("ShiftLen", 0x00);
        Data.put("LinePos", 0x00);
        Data.put("BlankCycle", 0x00);
    }

    /**
     * Example with the default GclkGroup 0x40 and 32 rows: 64 * 32 * 138 - 1 = 282623. Reads the
     * current Data, so an absent GclkGroup yields -1.
     */
    private int getGclkTotalForICN2053(int rows) {
        int gclkGroup = GetVal("GclkGroup");
        return gclkGroup * rows * 138 - 1;
    }

    /**
     * Example with the defaults InitDelay 0x203, GclkGroup 0x40 and LineDelay 0x33 at 32 rows:
     * 2048 * 51 + 515 + 2 = 104965.
     */
    private int getFrameBlankForICN2053(int rows) {
        int initClk = GetVal("InitDelay");
        int gclkGroup = GetVal("GclkGroup");
        int lineDelay = GetVal("LineDelay");
        int high = gclkGroup * rows;
        int frameBlank = high * lineDelay + initClk + 2;
        return frameBlank;
    }

    /**
     * Same shape as the ICN2053 total but with 74 per group. At 64 groups and 32 rows: 2048 * 74 -
     * 1 = 151551.
     */
    private int getGclkTotalForICND2163(int rows) {
        int gclkGroup = GetVal("GclkGroup");
        return gclkGroup * rows * 74 - 1;
    }

    /**
     * Same formula as the ICN2053 frame blank. It only differs if Data holds different values.
     */
    private int getFrameBlankForICND2163(int rows) {
        int initClk = GetVal("InitDelay");
        int gclkGroup = GetVal("GclkGroup");
        int lineDelay = GetVal("LineDelay");
        int high = gclkGroup * rows;
        int frameBlank = high * lineDelay + initClk + 2;
        return frameBlank;
    }

    /**
     * Fixed at 5 for every chip type.
     */
    public byte GetMinGclkCycle() {
        return 5;
    }

    /**
     * Only ICN2053, ICN2058 and ICND2163 get computed values. Every other name returns 0,
     * including chips that share the ICN2053 encoder in GetData. A null ChipType throws
     * NullPointerException.
     */
    public int GetFrameBlank(int rows) {
        switch (ChipType) {
            case "ICN2053":
            case "ICN2058":
                return getFrameBlankForICN2053(rows);
            case "ICND2163":
                return getFrameBlankForICND2163(rows);
            case "SM16159S":
            case "SM16259S":
            case "SUM2035":
            case "SUM2033":
            case "SUM2028":
            case "MBI5153":
            case "MBI5155":
            case "LYD6168":
            case "MBI5252":
            case "MBI5051":
            case "MBI5151":
            case "ICND2110":
            case "MBI5353":
                return 0;
        }
        return 0;
    }

    /**
     * Same chip coverage as GetFrameBlank. All other names return 0.
     */
    public int GetGclkTotal(int rows) {
        switch (ChipType) {
            case "ICN2053":
            case "ICN2058":
                return getGclkTotalForICN2053(rows);
            case "ICND2163":
                return getGclkTotalForICND2163(rows);
            case "SM16159S":
            case "SM16259S":
            case "SUM2035":
            case "SUM2033":
            case "SUM2028":
            case "MBI5153":
            case "MBI5155":
            case "LYD6168":
            case "MBI5252":
            case "MBI5051":
            case "MBI5151":
            case "ICND2110":
            case "MBI5353":
                return 0;
        }
        return 0;
    }

    /**
     * Overwrites any earlier value for prop.
     */
    public void SetVal(String prop, int val) {
        Data.put(prop, val);
    }

    /**
     * Stores a copy, so later changes to the caller's list do not reach DataEx. A null list throws
     * NullPointerException.
     */
    public void SetValEx(String prop, ArrayList<Byte> val) {
        if (DataEx == null) {
            DataEx = new HashMap<>();
        }

        DataEx.put(prop, new ArrayList<>(val));
    }

    public void ColorMap(byte map) {
        colorMap = map;
    }
}
