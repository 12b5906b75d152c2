/*
 * Holds the settings for one LED driver chip as a string-keyed integer map plus a
 * colour-to-data-line mapping, and turns them into the byte buffer that a chip type expects.
 * Create derives the line indices from the colour map and seeds default values for some types.
 * Callers may then change entries with SetVal, and GetData picks a builder by ChipType. Each
 * builder fills a newly allocated, zeroed buffer with named values, least significant byte first,
 * at fixed offsets: fillData writes 0 for absent keys, while direct Data.get reads throw on a
 * missing key. Several builders write derived keys into Data before the shared block at offset 80
 * is filled, so the order of those steps matters.
 */
package net.jalrotro.led.LedDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * PWM settings of a driver chip, with the helpers that pack register values into byte buffers.
 */
public class PwmSetting extends GsonHelper {
    /**
     * Create, GetData, GetFrameBlank and GetGclkTotal all switch on this string. A null value
     * throws NullPointerException in those switches. An unknown value gets no defaults, a null
     * buffer from GetData, and 0 from the two row calculations.
     */
    public String ChipType;
    public double GclkDiv;
    /**
     * Only the initForICN2053 and initForICND2163 methods in this class set it, and GetGclkCycle
     * returns its low 8 bits. It stays 0 for other types unless it is set from outside.
     */
    public int GclkFreq;
    /**
     * Data line index (0, 1 or 2 when Create sets it) that carries red. Builders test PortR first,
     * then PortG, and otherwise fall back to blue. When two colours share an index, the first one
     * tested wins that line, and a line that no colour claims gets the blue registers.
     */
    public byte PortB;
    public byte PortG;
    /**
     * Builders reach the blue registers through the final else branch instead of testing this
     * field. getDataForICND2055 is the exception: there it is used as a byte shift.
     */
    public byte PortR;
    /**
     * Raw colour map byte as passed to Create. Changing it through ColorMap(byte) leaves PortR,
     * PortG and PortB as they were.
     */
    public byte colorMap;
    /**
     * Register and timing values by key. Builders read it, and several write derived keys into it
     * (open_detect_en, cfg_other_para_num, Start_OD_Load, ClkNum_S, pwm_opt). Those entries remain
     * after GetData returns and are seen by later calls.
     */
    public Map<String, Integer> Data = new HashMap<>();
    /**
     * List-valued entries. In this class only GetValEx and SetValEx touch them, and SetValEx
     * creates a new map if this one is null.
     */
    public Map<String, ArrayList<Byte>> DataEx = new HashMap<>();

    /**
     * Builds a setting for a chip type and colour map in three steps. It derives the three line
     * indices from the map, maps the type string to an index, and seeds defaults for index groups
     * 0–1, 2, 3–8 and 12–13. Other indices, including -1 for unknown types, leave Data empty and
     * GclkFreq at 0.
     */
    public static PwmSetting Create(String chipType, byte colorMapValue) {
        PwmSetting setting = new PwmSetting();
        setting.ChipType = chipType;
        // Only stores the raw byte. The line indices below are computed from the argument, not
        // read back through the getter.
        setting.ColorMap(colorMapValue);
        // Starts at 3 because the one type case below that assigns nothing keeps this value, and 3
        // selects initForICN2038S.
        int chipIndex = 3;
        // Each 2-bit field of the color map selects which port (R, G or B) gets data line 0, 1 or 2
        int first = colorMapValue >> 0 & 3;
        int second = colorMapValue >> 2 & 3;
        int third = colorMapValue >> 4 & 3;
        // Example: the default map 0x24 (binary 00100100) gives the fields 0, 1 and 2, so PortR =
        // 0, PortG = 1 and PortB = 2. A field value of 2 or 3 selects blue. A colour that no field
        // selects keeps its default 0. If two fields select the same colour, the later index wins:
        // map 0 gives PortR = 2, while PortG and PortB stay 0.
        if (first == 0) {
            setting.PortR = 0;
        } else if (first == 1) {
            setting.PortG = 0;
        } else {
            setting.PortB = 0;
        }
        if (second == 0) {
            setting.PortR = 1;
        } else if (second == 1) {
            setting.PortG = 1;
        } else {
            setting.PortB = 1;
        }
        if (third == 0) {
            setting.PortR = 2;
        } else if (third == 1) {
            setting.PortG = 2;
        } else {
            setting.PortB = 2;
        }
        // A null ChipType makes the string switch below throw NullPointerException.
        String type = setting.ChipType;
        // These indices matter only through the second switch. Indices it does not group (9–11 and
        // 14 upward) produce a setting with an empty Data map.
        switch (type) {
            case "ICN2027":
                chipIndex = 10;
                break;
            case "ICN2028":
                chipIndex = 9;
                break;
            case "ICN2037":
                chipIndex = 11;
                break;
            case "ICN2038":
                chipIndex = 4;
                break;
            case "ICN2053":
                chipIndex = 0;
                break;
            case "ICN2058":
                chipIndex = 1;
                break;
            case "ICN2088":
                chipIndex = 7;
                break;
            case "SC6618":
                chipIndex = 34;
                break;
            case "DP5220X":
                chipIndex = 18;
                break;
            case "SUM2028":
                chipIndex = 42;
                break;
            case "SUM2033":
                chipIndex = 24;
                break;
            case "SUM2035":
                chipIndex = 25;
                break;
            case "SUM2117":
                chipIndex = 21;
                break;
            case "SM16237DS":
                chipIndex = 17;
                break;
            case "SUM2017TD":
                chipIndex = 20;
                break;
            case "SM16017S":
                chipIndex = 39;
                break;
            case "SM16159S":
                chipIndex = 22;
                break;
            case "SM16207S":
                chipIndex = 12;
                break;
            case "SM16227S":
                chipIndex = 15;
                break;
            case "SM16237S":
                chipIndex = 16;
                break;
            case "SM16259S":
                chipIndex = 23;
                break;
            case "ICN2038S":
                break;
            case "ICND2045":
                chipIndex = 5;
                break;
            case "ICND2046":
                chipIndex = 6;
                break;
            case "ICND2055":
                chipIndex = 40;
                break;
            case "ICND2065":
                chipIndex = 41;
                break;
            case "ICND2110":
                chipIndex = 29;
                break;
            case "ICND2163":
                chipIndex = 2;
                break;
            case "LS9918S":
                chipIndex = 35;
                break;
            case "LS9919S":
                chipIndex = 37;
                break;
            case "LS9929S":
                chipIndex = 36;
                break;
            case "LS9930S":
                chipIndex = 38;
                break;
            case "LYD6126":
                chipIndex = 8;
                break;
            case "LYD6168":
                chipIndex = 27;
                break;
            case "MBI5051":
                chipIndex = 31;
                break;
            case "MBI5124":
                chipIndex = 19;
                break;
            case "MBI5151":
                chipIndex = 32;
                break;
            case "MBI5153":
                chipIndex = 26;
                break;
            case "MBI5155":
                chipIndex = 30;
                break;
            case "MBI5252":
                chipIndex = 28;
                break;
            case "MBI5353":
                chipIndex = 33;
                break;
            case "FM6124":
                chipIndex = 13;
                break;
            case "FM6126":
                chipIndex = 14;
                break;
            default:
                // -1 matches no case in the second switch, so an unrecognised type gets no
                // defaults.
                chipIndex = -1;
                break;
        }
        // Groups the indices by the default set they share. The init methods only put entries into
        // Data, and initForICN2053 and initForICND2163 also set GclkFreq. None of them reads
        // existing values.
        switch (chipIndex) {
            case 0:
            case 1:
                setting.initForICN2053();
                break;
            case 2:
                setting.initForICND2163();
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                setting.initForICN2038S();
                break;
            case 12:
            case 13:
                setting.initForSM16207S();
                break;
            default:
                break;
        }
        return setting;
    }

    /**
     * Mirrors the low 30 bits of value: bit i moves to bit 29 - i, and bits 30 and 31 are dropped,
     * so the result is never negative. Example: 1 becomes 1 << 29 (0x20000000), and 3 becomes
     * 0x30000000.
     */
    private int Reverse(int value) {
        int[] bits = new int[30];
        for (int i = 0; i < 30; i++) {
            bits[i] = getBit(value, i);
        }
        int ret = 0;
        for (int i = 0; i < 30; i++) {
            // bits[29 - i] holds input bit 29 - i and is placed at bit i.
            ret += (bits[29 - i] << i);
        }
        return ret;
    }

    /**
     * Returns the low 8 bits of the input value in reversed order.
     */
    private byte Nixue(int value) {
        // Adds each bit at its mirrored place. The compound += narrows back to byte, so an input
        // with bit 0 set yields a negative byte: 0x01 gives 0x80 (-128). 0x06 gives 0x60. Bits
        // above 7 are ignored.
        int[] bits = new int[8];
        for (int i = 0; i < 8; i++) {
            bits[i] = getBit(value, i);
        }
        byte ret = 0;
        for (int i = 0; i < 8; i++) {
            ret += bits[i] << (7 - i);
        }
        return ret;
    }

    /**
     * Writes len bytes of the value under key, least significant first, starting at dst[pos]. An
     * absent key writes zeros. Bits beyond len bytes are dropped, and the arithmetic shift carries
     * the sign, so -1 with len 2 gives 0xFF 0xFF. Example: 0x1234 with len 1 writes only 0x34;
     * with len 3 it writes 0x34, 0x12, 0x00. If pos + len passes the end of dst,
     * ArrayIndexOutOfBoundsException is thrown after the earlier bytes are written.
     */
    private void fillData(byte[] dst, String key, int pos, int len) {
        int val = 0;
        if (Data.containsKey(key)) {
            val = Data.get(key);
        }
        while (len > 0) {
            dst[pos] = (byte) val;
            pos++;
            len--;
            val >>= 8;
        }
    }

    /**
     * Writes the shared block from offset 80 through 130, so dst must hold at least 131 bytes.
     * Every builder that calls it passes a 256-byte buffer. Offset 127 is not touched, which
     * leaves room for the cfg_other_para_num byte that some callers add afterwards. Values are
     * read from Data when this runs, so derived keys such as open_detect_en or Start_OD_Load must
     * be put into Data before the call.
     */
    private void fillDataForAFrameWorkNEW(byte[] dst) {
        fillData(dst, "InitDelay", 80, 2);       //'初始化脉冲延时时间，未加减法和根据LED占空比自动调整
        // The two-key overload writes LineDelay plus LineDelayAdj, each taken as 0 when absent.
        // Example: 100 and -4 give 96, written as 0x60 0x00.
        fillData(dst, "LineDelay", "LineDelayAdj", 82, 2);
        fillData(dst, "GclkGroup", 84, 1);       //'行组数
        fillData(dst, "ClkNum", 85, 2);          //'每行写点数
        fillData(dst, "InitGclk", 87, 1);        //'初始化脉冲开始组
        fillData(dst, "ChipNum", 88, 1);         //'每行串接芯片数
        fillData(dst, "od_level", 89, 1);        //'open detect功能
        fillData(dst, "RegNum", 90, 1);          //'配置寄存器数(<=16)
        fillData(dst, "en_op_load", 91, 1);      //'操作码load
        fillData(dst, "Vsync_Load", 92, 1);      //'场同步
        fillData(dst, "PreAct_Load", 93, 1);    //'预激活
        fillData(dst, "Start_OD_Load", 94, 1);   //'溢出检测命令
        fillData(dst, "Stop_OD_Load", 95, 1);    //'停止溢出检测
        fillData(dst, "Data_Load", 96, 1);       //'显示数据
        fillData(dst, "Mode", 97, 1);            //'与芯片无关
        fillData(dst, "LastHigh", 98, 1);        //'最后脉冲高电平时间
        fillData(dst, "LastLow", 99, 2);        //'最后脉冲低电平时间
        fillData(dst, "LastT1", 101, 1);
        fillData(dst, "LatDesplay", 102, 1);   //'显示即时间
        fillData(dst, "GradientsH", 103, 1);
        fillData(dst, "GradientsL", 104, 1);
        fillData(dst, "ResetTime", 105, 3);    // '复位时间
        fillData(dst, "t1", 108, 1);
        fillData(dst, "t2", 109, 1);
        fillData(dst, "t3", 110, 2);
        fillData(dst, "t4", 112, 2);
        fillData(dst, "t5", 114, 2);
        fillData(dst, "t6", 116, 1);
        fillData(dst, "open_detect_en", 117, 1);        //'开路检测开关
        fillData(dst, "reset_load", 118, 1);            //'复位
        fillData(dst, "reg_total_num", 119, 1);
        fillData(dst, "Start_od_reg", 120, 1);
        fillData(dst, "Stop_od_reg", 121, 1);
        fillData(dst, "Start_od_delay", 122, 2);
        fillData(dst, "Stop_od_delay", 124, 2);
        fillData(dst, "cfg_reg_bit_num", 126, 1);
        // Three bytes at 128–130 are the highest offsets this block writes.
        fillData(dst, "display_delay", 128, 3);

    }


    /**
     * Like fillData, but writes key1 minus key2, each 0 when absent. A negative difference keeps
     * its sign through the shifts: 5 minus 7 with len 2 writes 0xFE, 0xFF.
     */
    private void fillData_V1minusV2(byte[] dst, String key1, String key2, int pos, int len) {
        int val1 = 0;
        int val2 = 0;
        if (Data.containsKey(key1)) {
            val1 = Data.get(key1);
        }
        if (Data.containsKey(key2)) {
            val2 = Data.get(key2);
        }
        val1 -= val2;
        while (len > 0) {
            dst[pos] = (byte) val1;
            pos++;
            len--;
            val1 >>= 8;
        }
    }


    /**
     * Fills the first 54 bytes of a 1024-byte buffer: single-byte settings at 0–11 and 44–53, and
     * sixteen 2-byte iDC values between them. Only fillData is used, so absent keys give zeros and
     * nothing here throws for missing data.
     */
    private byte[] getDataForAXS6018() {
        byte[] dst = new byte[1024];

        fillData(dst, "iLNUM", 0, 1);
        fillData(dst, "ChipNum", 1, 1);
        fillData(dst, "iHCOE", 2, 1);
        fillData(dst, "iD15OE", 3, 1);
        fillData(dst, "iI_R", 4, 1);
        fillData(dst, "iI_G", 5, 1);
        fillData(dst, "iI_B", 6, 1);
        fillData(dst, "iI_W", 7, 1);
        fillData(dst, "ECT", 8, 1);
        fillData(dst, "PAR1", 9, 1);
        fillData(dst, "PAR3", 10, 1);
        fillData(dst, "Phase", 11, 1);

        // The iDC values run downward: iDC15 is at 12, each lower index sits two bytes further on,
        // and iDC0 is at 42–43.
        fillData(dst, "iDC15", 12, 2);
        fillData(dst, "iDC14", 14, 2);
        fillData(dst, "iDC13", 16, 2);
        fillData(dst, "iDC12", 18, 2);
        fillData(dst, "iDC11", 20, 2);
        fillData(dst, "iDC10", 22, 2);

        fillData(dst,"iDC9", 24, 2);
        fillData(dst,"iDC8", 26, 2);

        fillData(dst, "iDC7", 28, 2);
        fillData(dst, "iDC6", 30, 2);

        fillData(dst, "iDC5", 32, 2);
        fillData(dst, "iDC4", 34, 2);

        fillData(dst,"iDC3", 36, 2);
        fillData(dst,"iDC2", 38, 2);

        fillData(dst,"iDC1", 40, 2);
        fillData(dst,"iDC0", 42, 2);

        fillData(dst,"DOUBLE_I_EN", 44, 1);
        fillData(dst,"bitNum", 45, 1);
        fillData(dst,"maxNDisp", 46, 1);
        fillData(dst,"iHCGRAY", 47, 1);
        fillData(dst,"DM5953MODE", 48, 1);
        fillData(dst,"DISCHG69XX", 49, 1);
        fillData(dst,"DISCHG5953", 50, 1);
        fillData(dst,"DqDly_DCLK", 51, 1);
        fillData(dst,"dclk_div_num", 52, 1);
        fillData(dst,"reg2018", 53, 1);
        return dst;
    }

    /**
     * Builds a 2048-byte buffer with RegNum at 0, a combined bit-mirrored register word at 8–11,
     * ICNum at 12 and cfg_reg_bit_num at 126. Everything else stays zero.
     */
    private byte[] getDataForD2618B() {
        byte[] dst = new byte[2048];
        fillData(dst, "RegNum", 0, 1);

        // Reg1 (low 16 bits) and Reg2 (high bits) are stored bit-reversed, little-endian
        int reg1_val = Data.get("Reg1") + (Data.get("Reg2") << 16);
        // Reg1 and Reg2 are read with Data.get and unboxed, so either key being absent throws
        // NullPointerException. Reverse keeps only 30 bits, so Reg2 bits from 14 upward are lost
        // and byte 11 holds at most 6 set bits. Example: Reg1 = 1 and Reg2 = 0 mirror to
        // 0x20000000, so bytes 8–11 are 00 00 00 20.
        reg1_val = Reverse(reg1_val);
        // The four stores write the mirrored word least significant byte first.
        dst[8]=(byte)(reg1_val&255);
        dst[9]=(byte)((reg1_val>>8)&255);
        dst[10]=(byte)((reg1_val>>16)&255);
        dst[11]=(byte)((reg1_val>>24)&255);
        fillData(dst, "ICNum", 12, 1);
        fillData(dst, "cfg_reg_bit_num", 126, 1);

        return dst;
    }

    /**
     * Extends the dual-latch layout (0–23) with several additions: mode byte 0x80 at 24, current
     * and gain pairs at 37–48, scan and cycle bytes at 49–50, a flag byte at 80, and detection
     * settings at 83–91.
     */
    private byte[] getDataForDP3246() {
        byte[] dst = getDataForDualLatch();
        dst[24] = (byte) 0x80;
        fillData(dst, "IoutR", 37, 2);
        fillData(dst, "IoutG", 39, 2);
        fillData(dst, "IoutB", 41, 2);
        fillData(dst, "IgainR", 43, 2);
        fillData(dst, "IgainG", 45, 2);
        fillData(dst, "IgainB", 47, 2);
        fillData(dst, "ScanBit", 49, 1);

        // GetVal returns 0 for a missing PortRReg2, so this part cannot throw. Byte 80 gets bit 7
        // of PortRReg2 in bit 0, and in bit 1 whether its low three bits are nonzero (getBits uses
        // its last argument as a mask). Example: 0x85 gives bit 7 = 1 and low bits 5, so byte 80
        // is 3.
        int tmp = GetVal("PortRReg2");
        int bit = getBit(tmp, 7);
        tmp = getBits(tmp, 0, 7);
        tmp = (tmp != 0) ? 1 : 0;
        dst[80] = (byte) (bit | tmp << 1);

        fillData(dst, "Start_od_reg", 83, 1);
        fillData(dst, "Stop_od_reg", 84, 1);
        fillData(dst, "Start_od_delay", 85, 2);
        fillData(dst, "Stop_od_delay", 87, 2);
        fillData(dst, "cfg_reg_bit_num", 89, 1);

        // Written after the 80-range fields, but offset 50 does not overlap them, so the order has
        // no effect on the result.
        fillData(dst, "CycleMult1", 50, 1);

        fillData(dst, "Bit3Load", 90, 1);
        // Stores the low three bits of PortRReg2 in Data under cfg_other_para_num. The entry
        // remains after this call, and it is what fillData writes to byte 91. Example: 0x85 gives
        // 5.
        Data.put("cfg_other_para_num", getBits(GetVal("PortRReg2"), 0, 7));
        fillData(dst, "cfg_other_para_num", 91, 1);
        return dst;
    }

    /**
     * Builds a sparse 1024-byte buffer: RegNum at 1, ChipNum at 8, a PWM option byte at 12, a flag
     * byte at 80, loop_max at 92 and open_detect_en at 117. All reads go through GetVal or
     * fillData, so missing keys count as 0.
     */
    private byte[] getDataForDP3263() {
        byte[] dst = new byte[1024];
        fillData(dst, "RegNum", 1, 1);
        fillData(dst, "ChipNum", 8, 1);

        // Takes bits 1–2 of PortRReg7 (mask 3), moves them to bits 6–7, and keeps the result in
        // Data as pwm_opt. Example: PortRReg7 = 0x06 gives (6 >> 1) & 3 = 3, so byte 12 is 0xC0.
        Data.put("pwm_opt", getBits(GetVal("PortRReg7"), 1, 3) << 6);
        fillData(dst, "pwm_opt", 12, 1);

        //--------Reg5--------
        int bit = getBit(GetVal("PortRReg5"), 6);
        // Bit 0 of byte 80 is bit 6 of PortRReg5, and bit 1 is set when freq_double_en is nonzero.
        // setBit clears the bit for any bitVal other than 1, and both values here are 0 or 1.
        // Example: bit 6 set and freq_double_en = 2 give 3.
        int freq_en = (GetVal("freq_double_en") != 0) ? 1 : 0;
        dst[80] = (byte) setBit(setBit(0, 0, bit), 1, freq_en);

        fillData(dst, "loop_max", 92, 1);

        fillData(dst, "open_detect_en", 117, 1);
        return dst;
    }

    /**
     * Builds a 2048-byte buffer in three parts: a header at 0–28; a register table from 1024 of
     * 4-byte records (red, green and blue byte, then a register number); and the frame fields at
     * 80–127. The table reads Data.get directly, so each of the 39 PortXRegN keys it names must be
     * present, or NullPointerException is thrown.
     */
    private byte[] getDataForDP3264() {
        byte[] dst = new byte[2048];
        // Header fields run from 0 to 16, followed by six 2-byte current and gain values at 17–28.
        fillData(dst, "ChipNum", 0, 1);
        fillData(dst, "RegNum", 1, 1);
        fillData(dst, "GroupNum", 2, 1);
        fillData(dst, "ClockNum", 3, 2);
        // Sum of LineDelay and LineDelayAdj, each taken as 0 when absent.
        fillData(dst, "LineDelay", "LineDelayAdj", 5, 2);
        fillData(dst, "FrameTime", 7, 3);
        fillData(dst, "ReadAddr", 10, 1);
        fillData(dst, "Reset", 11, 1);
        fillData(dst, "OpenDetect", 12, 1);
        fillData(dst, "DclkRem", 13, 3);

        fillData(dst, "PwmMode", 16, 1);
        fillData(dst, "IoutR", 17, 2);
        fillData(dst, "IoutG", 19, 2);
        fillData(dst, "IoutB", 21, 2);
        fillData(dst, "IgainR", 23, 2);
        fillData(dst, "IgainG", 25, 2);
        fillData(dst, "IgainB", 27, 2);

        //for Reg2
        dst[1024] = Data.get("PortRReg2").byteValue();
        // byteValue keeps only the low 8 bits of each register, so 0x1FF is stored as 0xFF.
        // Records follow register order, and the fourth byte of each holds the register number,
        // with the letter names A to D written as 10 to 13.
        dst[1025] = Data.get("PortGReg2").byteValue();
        dst[1026] = Data.get("PortBReg2").byteValue();
        // Tag byte naming the register this record belongs to.
        dst[1027] = 2;

        //for Reg3
        dst[1028] = Data.get("PortRReg3").byteValue();
        dst[1029] = Data.get("PortGReg3").byteValue();
        dst[1030] = Data.get("PortBReg3").byteValue();
        dst[1031] = 3;

        //for Reg4
        dst[1032] = Data.get("PortRReg4").byteValue();
        dst[1033] = Data.get("PortGReg4").byteValue();
        dst[1034] = Data.get("PortBReg4").byteValue();
        dst[1035] = 4;

        //for Reg5
        dst[1036] = Data.get("PortRReg5").byteValue();
        dst[1037] = Data.get("PortGReg5").byteValue();
        dst[1038] = Data.get("PortBReg5").byteValue();
        dst[1039] = 5;

        //for Reg6
        dst[1040] = Data.get("PortRReg6").byteValue();
        dst[1041] = Data.get("PortGReg6").byteValue();
        dst[1042] = Data.get("PortBReg6").byteValue();
        dst[1043] = 6;

        //for Reg7
        dst[1044] = Data.get("PortRReg7").byteValue();
        dst[1045] = Data.get("PortGReg7").byteValue();
        dst[1046] = Data.get("PortBReg7").byteValue();
        dst[1047] = 7;

        //for Reg8
        dst[1048] = Data.get("PortRReg8").byteValue();
        dst[1049] = Data.get("PortGReg8").byteValue();
        dst[1050] = Data.get("PortBReg8").byteValue();
        dst[1051] = 8;

        //for Reg9
        dst[1052] = Data.get("PortRReg9").byteValue();
        dst[1053] = Data.get("PortGReg9").byteValue();
        dst[1054] = Data.get("PortBReg9").byteValue();
        dst[1055] = 9;

        //for RegA
        dst[1056] = Data.get("PortRRegA").byteValue();
        dst[1057] = Data.get("PortGRegA").byteValue();
        dst[1058] = Data.get("PortBRegA").byteValue();
        dst[1059] = 10;

        //for RegB
        dst[1060] = Data.get("PortRRegB").byteValue();
        dst[1061] = Data.get("PortGRegB").byteValue();
        dst[1062] = Data.get("PortBRegB").byteValue();
        dst[1063] = 11;

        //for RegC
        dst[1064] = Data.get("PortRRegC").byteValue();
        dst[1065] = Data.get("PortGRegC").byteValue();
        dst[1066] = Data.get("PortBRegC").byteValue();
        dst[1067] = 12;

        //for RegD
        dst[1068] = Data.get("PortRRegD").byteValue();
        dst[1069] = Data.get("PortGRegD").byteValue();
        dst[1070] = Data.get("PortBRegD").byteValue();
        dst[1071] = 13;

        //for Reg11
        dst[1072] = Data.get("PortRReg11").byteValue();
        dst[1073] = Data.get("PortGReg11").byteValue();
        dst[1074] = Data.get("PortBReg11").byteValue();
        // The record for the register named 11 carries 17, the value of 0x11, and ends the table
        // at byte 1075.
        dst[1075] = 17;

        fillData(dst, "InitDelay", 80, 2);       //'初始化脉冲延时时间，未加减法和根据LED占空比自动调整
        // These two bytes are written twice. The next line puts LineDelayBarch plus LineDelayAdj
        // into the same two bytes, so the sum is what remains.
        fillData(dst, "LineDelayBarch", 82, 2);      //'行选通脉冲延时时间，未加减法和根据LED占空比自动调整
        fillData(dst, "LineDelayBarch", "LineDelayAdj", 82, 2);
        fillData(dst, "GroupNum", 84, 1);       //'行组数
        fillData(dst, "GclkNum", 85, 2);          //'每行写点数
        fillData(dst, "InitGclk", 87, 1);        //'初始化脉冲开始组
        fillData(dst, "ChipNum", 88, 1);         //'每行串接芯片数
        fillData(dst, "od_level", 89, 1);        //'open detect功能
        fillData(dst, "RegNumBrach", 90, 1);          //'配置寄存器数(<=16)
        fillData(dst, "en_op_load", 91, 1);      //'操作码load
        fillData(dst, "Vsync_Load", 92, 1);      //'场同步
        fillData(dst, "PreAct_Load", 93, 1);    //'预激活
        fillData(dst, "Start_OD_Load", 94, 1);   //'溢出检测命令
        fillData(dst, "Stop_OD_Load", 95, 1);    //'停止溢出检测
        fillData(dst, "Data_Load", 96, 1);       //'显示数据
        fillData(dst, "Mode", 97, 1);            //'与芯片无关
        fillData(dst, "LastHigh", 98, 1);        //'最后脉冲高电平时间
        fillData(dst, "LastLow", 99, 2);        //'最后脉冲低电平时间
        fillData(dst, "LastT1", 101, 1);
        fillData(dst, "LatDesplay", 102, 1);   //'显示即时间
        fillData(dst, "GradientsH", 103, 1);
        fillData(dst, "GradientsL", 104, 1);
        fillData(dst, "ResetTime", 105, 3);    // '复位时间
        fillData(dst, "t1", 108, 1);
        fillData(dst, "t2", 109, 1);
        fillData(dst, "t3", 110, 2);
        fillData(dst, "t4", 112, 2);
        fillData(dst, "t5", 114, 2);
        fillData(dst, "t6", 116, 1);
        fillData(dst, "open_detect_en", 117, 1);        //'开路检测开关
        fillData(dst, "reset_load", 118, 1);            //'复位
        fillData(dst, "reg_total_num", 119, 1);
        fillData(dst, "Start_od_reg", 120, 1);
        fillData(dst, "Stop_od_reg", 121, 1);
        fillData(dst, "Start_od_delay", 122, 2);
        fillData(dst, "Stop_od_delay", 124, 2);
        fillData(dst, "cfg_reg_bit_num", 126, 1);
        // Shifts PortRRegC down by 6 without a mask and keeps the result in Data. Only the low
        // byte reaches offset 127, so 0xC0 gives 3, while 0x4000 gives 0x100 and is written as
        // 0x00. PortRRegC is unboxed, so it must be present.
        Data.put("cfg_other_para_num", (Data.get("PortRRegC") >> 6));
        fillData(dst, "cfg_other_para_num", 127, 1);
        return dst;
    }

    /**
     * Produces the same bytes as getDataForDP3246, with the steps in a different order. Every
     * write goes to its own offset, so the order does not change the result, and this method also
     * stores cfg_other_para_num in Data.
     */
    private byte[] getDataForDP5135() {
        byte[] dat = getDataForDualLatch();
        dat[24] = (byte) 0x80;
        fillData(dat, "IoutR", 37, 2);
        fillData(dat, "IoutG", 39, 2);
        fillData(dat, "IoutB", 41, 2);
        fillData(dat, "IgainR", 43, 2);
        fillData(dat, "IgainG", 45, 2);
        fillData(dat, "IgainB", 47, 2);
        fillData(dat, "ScanBit", 49, 1);

        fillData(dat, "CycleMult1", 50, 1);
        // Same flag byte as getDataForDP3246: bit 7 of PortRReg2 in bit 0, and the
        // nonzero-low-three-bits flag in bit 1. << binds tighter than |, so the flag is shifted
        // before the OR.
        dat[80] = (byte) (getBit(GetVal("PortRReg2"), 7) | (getBits(GetVal("PortRReg2"), 0, 7) != 0 ? 1 : 0) << 1);
        fillData(dat, "Start_od_reg", 83, 1);
        fillData(dat, "Stop_od_reg", 84, 1);
        fillData(dat, "Start_od_delay", 85, 2);
        fillData(dat, "Stop_od_delay", 87, 2);
        fillData(dat, "cfg_reg_bit_num", 89, 1);
        fillData(dat, "Bit3Load", 90, 1);
        Data.put("cfg_other_para_num", getBits(GetVal("PortRReg2"), 0, 7));
        fillData(dat, "cfg_other_para_num", 91, 1);
        return dat;
    }

    /**
     * Dual-latch layout plus the scan, cycle and bit-count bytes at 49, 50 and 89. Byte 24 stays
     * 0.
     */
    private byte[] getDataForDP5220X() {
        byte[] dat = getDataForDualLatch();
        fillData(dat, "ScanBit", 49, 1);
        fillData(dat, "CycleMult1", 50, 1);
        fillData(dat, "cfg_reg_bit_num", 89, 1);
        return dat;
    }

    /**
     * Produces the same bytes as getDataForDP3264 for the same Data: the header at 0–28, the
     * 13-record register table from 1024 read with Data.get, and the frame fields.
     * cfg_other_para_num is again PortRRegC >> 6, with only the low byte written at 127.
     */
    private byte[] getDataForDP5525() {
        byte[] dat = new byte[2048];

        fillData(dat, "ChipNum", 0, 1);
        fillData(dat, "RegNum", 1, 1);
        fillData(dat, "GroupNum", 2, 1);
        fillData(dat, "ClockNum", 3, 2);
        fillData(dat, "LineDelay", "LineDelayAdj", 5, 2);
        fillData(dat, "FrameTime", 7, 3);
        fillData(dat, "ReadAddr", 10, 1);
        fillData(dat, "Reset", 11, 1);
        fillData(dat, "OpenDetect", 12, 1);
        fillData(dat, "DclkRem", 13, 3);
        fillData(dat, "PwmMode", 16, 1);
        fillData(dat, "IoutR", 17, 2);
        fillData(dat, "IoutG", 19, 2);
        fillData(dat, "IoutB", 21, 2);
        fillData(dat, "IgainR", 23, 2);
        fillData(dat, "IgainG", 25, 2);
        fillData(dat, "IgainB", 27, 2);
        dat[1024] = Data.get("PortRReg2").byteValue();
        dat[1025] = Data.get("PortGReg2").byteValue();
        dat[1026] = Data.get("PortBReg2").byteValue();
        dat[1027] = 2;
        dat[1028] = Data.get("PortRReg3").byteValue();
        dat[1029] = Data.get("PortGReg3").byteValue();
        dat[1030] = Data.get("PortBReg3").byteValue();
        dat[1031] = 3;
        dat[1032] = Data.get("PortRReg4").byteValue();
        dat[1033] = Data.get("PortGReg4").byteValue();
        dat[1034] = Data.get("PortBReg4").byteValue();
        dat[1035] = 4;
        dat[1036] = Data.get("PortRReg5").byteValue();
        dat[1037] = Data.get("PortGReg5").byteValue();
        dat[1038] = Data.get("PortBReg5").byteValue();
        dat[1039] = 5;
        dat[1040] = Data.get("PortRReg6").byteValue();
        dat[1041] = Data.get("PortGReg6").byteValue();
        dat[1042] = Data.get("PortBReg6").byteValue();
        dat[1043] = 6;
        dat[1044] = Data.get("PortRReg7").byteValue();
        dat[1045] = Data.get("PortGReg7").byteValue();
        dat[1046] = Data.get("PortBReg7").byteValue();
        dat[1047] = 7;
        dat[1048] = Data.get("PortRReg8").byteValue();
        dat[1049] = Data.get("PortGReg8").byteValue();
        dat[1050] = Data.get("PortBReg8").byteValue();
        dat[1051] = 8;
        dat[1052] = Data.get("PortRReg9").byteValue();
        dat[1053] = Data.get("PortGReg9").byteValue();
        dat[1054] = Data.get("PortBReg9").byteValue();
        dat[1055] = 9;
        dat[1056] = Data.get("PortRRegA").byteValue();
        dat[1057] = Data.get("PortGRegA").byteValue();
        dat[1058] = Data.get("PortBRegA").byteValue();
        dat[1059] = 10;
        dat[1060] = Data.get("PortRRegB").byteValue();
        dat[1061] = Data.get("PortGRegB").byteValue();
        dat[1062] = Data.get("PortBRegB").byteValue();
        dat[1063] = 11;
        dat[1064] = Data.get("PortRRegC").byteValue();
        dat[1065] = Data.get("PortGRegC").byteValue();
        dat[1066] = Data.get("PortBRegC").byteValue();
        dat[1067] = 12;
        dat[1068] = Data.get("PortRRegD").byteValue();
        dat[1069] = Data.get("PortGRegD").byteValue();
        dat[1070] = Data.get("PortBRegD").byteValue();
        dat[1071] = 13;
        dat[1072] = Data.get("PortRReg11").byteValue();
        dat[1073] = Data.get("PortGReg11").byteValue();
        dat[1074] = Data.get("PortBReg11").byteValue();
        dat[1075] = 17;

        fillData(dat, "InitDelay", 80, 2);
        fillData(dat, "LineDelayBarch", 82, 2);
        fillData(dat, "LineDelayBarch", "LineDelayAdj", 82, 2);
        fillData(dat, "GroupNum", 84, 1);
        fillData(dat, "GclkNum", 85, 2);
        fillData(dat, "InitGclk", 87, 1);
        fillData(dat, "ChipNum", 88, 1);
        fillData(dat, "od_level", 89, 1);
        fillData(dat, "RegNumBrach", 90, 1);
        fillData(dat, "en_op_load", 91, 1);
        fillData(dat, "Vsync_Load", 92, 1);
        fillData(dat, "PreAct_Load", 93, 1);
        fillData(dat, "Start_OD_Load", 94, 1);
        fillData(dat, "Stop_OD_Load", 95, 1);
        fillData(dat, "Data_Load", 96, 1);
        fillData(dat, "Mode", 97, 1);
        fillData(dat, "LastHigh", 98, 1);
        fillData(dat, "LastLow", 99, 2);
        fillData(dat, "LastT1", 101, 1);
        fillData(dat, "LatDesplay", 102, 1);
        fillData(dat, "GradientsH", 103, 1);
        fillData(dat, "GradientsL", 104, 1);
        fillData(dat, "ResetTime", 105, 3);
        fillData(dat, "t1", 108, 1);
        fillData(dat, "t2", 109, 1);
        fillData(dat, "t3", 110, 2);
        fillData(dat, "t4", 112, 2);
        fillData(dat, "t5", 114, 2);
        fillData(dat, "t6", 116, 1);
        fillData(dat, "open_detect_en", 117, 1);
        fillData(dat, "reset_load", 118, 1);
        fillData(dat, "reg_total_num", 119, 1);
        fillData(dat, "Start_od_reg", 120, 1);
        fillData(dat, "Stop_od_reg", 121, 1);
        fillData(dat, "Start_od_delay", 122, 2);
        fillData(dat, "Stop_od_delay", 124, 2);
        fillData(dat, "cfg_reg_bit_num", 126, 1);
        Data.put("cfg_other_para_num", Data.get("PortRRegC")>>6);
        fillData(dat, "cfg_other_para_num", 127, 1);

        return dat;
    }

    private byte[] getDataForDualLatch() {
        byte[] dat = new byte[256];
        fillData(dat, "RegNum", 0, 1);
        fillData(dat, "Reg1Load", 1, 1);
        fillData(dat, "Reg2Load", 2, 1);
        fillData(dat, "Bit1Load", 3, 1);
        fillData(dat, "Bit2Load", 4, 1);
        if (PortR == 0) {
            fillData(dat, "PortRReg1", 5, 2);
            fillData(dat, "PortRReg2", 7, 2);
        } else if (PortG == 0) {
            fillData(dat, "PortGReg1", 5, 2);
            fillData(dat, "PortGReg2", 7, 2);
        } else {
            fillData(dat, "PortBReg1", 5, 2);
            fillData(dat, "PortBReg2", 7, 2);
        }
        if (PortR == 1) {
            fillData(dat, "PortRReg1", 9, 2);
            fillData(dat, "PortRReg2", 11, 2);
        } else if (PortG == 1) {
            fillData(dat, "PortGReg1", 9, 2);
            fillData(dat, "PortGReg2", 11, 2);
        } else {
            fillData(dat, "PortBReg1", 9, 2);
            fillData(dat, "PortBReg2", 11, 2);
        }
        if (PortR == 2) {
            fillData(dat, "PortRReg1", 13, 2);
            fillData(dat, "PortRReg2", 15, 2);
        } else if (PortG == 2) {
            fillData(dat, "PortGReg1", 13, 2);
            fillData(dat, "PortGReg2", 15, 2);
        } else {
            fillData(dat, "PortBReg1", 13, 2);
            fillData(dat, "PortBReg2", 15, 2);
        }
        fillData(dat, "CycleMult", 17, 1);
        fillData(dat, "ShiftLen", 18, 2);
        fillData(dat, "LinePos", 20, 2);
        fillData(dat, "BlankCycle", 22, 2);
        return dat;
    }

    /**
     * Dual-latch layout with a mode value in the top two bits of byte 24, plus the bytes at 49, 50
     * and 89.
     */
    private byte[] getDataForF6648() {
        byte[] dat = getDataForDualLatch();
        // F6648Mode is unboxed, so a missing key throws NullPointerException. The cast keeps the
        // low 8 bits, so mode 3 gives 0xC0 and mode 4 gives 0x00.
        dat[24] = (byte) (Data.get("F6648Mode") << 6);
        fillData(dat, "ScanBit", 49, 1);

        fillData(dat, "CycleMult1", 50, 1);
        fillData(dat, "cfg_reg_bit_num", 89, 1);
        return dat;
    }

    /**
     * Follows the dual-latch pattern in a 1280-byte buffer. Its line slots carry Reg2 and Reg3 at
     * 5, 9 and 13, and Reg4 at 26, 28 and 30. Byte 24 is fixed at 0x20, detection registers sit at
     * 33–38, and flag and detection settings sit at 80–90.
     */
    private byte[] getDataForFM6047() {
        byte[] dat = new byte[1280];
        fillData(dat, "RegNum", 0, 1);
        fillData(dat, "Reg1Load", 1, 1);
        fillData(dat, "Reg2Load", 2, 1);
        fillData(dat, "Bit1Load", 3, 1);
        fillData(dat, "Bit2Load", 4, 1);

        if (PortR == 0) {
            fillData(dat, "PortRReg2", 5, 2);
            fillData(dat, "PortRReg3", 7, 2);
            fillData(dat, "PortRReg4", 26, 2);
        } else if (PortG == 0) {
            fillData(dat, "PortGReg2", 5, 2);
            fillData(dat, "PortGReg3", 7, 2);
            fillData(dat, "PortGReg4", 26, 2);
        } else {
            fillData(dat, "PortBReg2", 5, 2);
            fillData(dat, "PortBReg3", 7, 2);
            fillData(dat, "PortBReg4", 26, 2);
        }
        if (PortR == 1) {
            fillData(dat, "PortRReg2", 9, 2);
            fillData(dat, "PortRReg3", 11, 2);
            fillData(dat, "PortRReg4", 28, 2);
        } else if (PortG == 1) {
            fillData(dat, "PortGReg2", 9, 2);
            fillData(dat, "PortGReg3", 11, 2);
            fillData(dat, "PortGReg4", 28, 2);
        } else {
            fillData(dat, "PortBReg2", 9, 2);
            fillData(dat, "PortBReg3", 11, 2);
            fillData(dat, "PortBReg4", 28, 2);
        }
        if (PortR == 2) {
            fillData(dat, "PortRReg2", 13, 2);
            fillData(dat, "PortRReg3", 15, 2);
            fillData(dat, "PortRReg4", 30, 2);
        } else if (PortG == 2) {
            fillData(dat, "PortGReg2", 13, 2);
            fillData(dat, "PortGReg3", 15, 2);
            fillData(dat, "PortGReg4", 30, 2);
        } else {
            fillData(dat, "PortBReg2", 13, 2);
            fillData(dat, "PortBReg3", 15, 2);
            fillData(dat, "PortBReg4", 30, 2);
        }
        fillData(dat, "CycleMult", 17, 1);
        fillData(dat, "ShiftLen", 18, 2);
        fillData(dat, "LinePos", 20, 2);
        fillData(dat, "BlankCycle", 22, 2);
        dat[24] = 0x20;
        fillData(dat, "Reg3Load", 32, 1);
        fillData(dat, "Port0DetReg1", 33, 2);
        fillData(dat, "Port1DetReg1", 35, 2);
        fillData(dat, "Port2DetReg1", 37, 2);
        fillData(dat, "ScanBit", 49, 1);

        fillData(dat, "CycleMult1", 50, 1);
        // Byte 80 takes bit 14 of PortBReg4 in bit 0, and sets bit 1 only when fre_double_en
        // equals exactly 1. GetVal returns 0 for either key when absent. Example: bit 14 set with
        // fre_double_en = 1 gives 3; with fre_double_en = 2 it gives 1.
        int bit = getBit(GetVal("PortBReg4"),14);
        dat[80] = (byte) (GetVal("fre_double_en") == 1? setBit(bit,1,1):bit);
        fillData(dat, "Start_od_reg", 83, 1);
        fillData(dat, "Stop_od_reg", 84, 1);
        fillData(dat, "Start_od_delay", 85, 2);
        fillData(dat, "Stop_od_delay", 87, 2);
        fillData(dat, "cfg_reg_bit_num", 89, 1);
        fillData(dat, "Bit3Load", 90, 1);
        return dat;
    }

    /**
     * Same bytes as getDataForDP5220X: the dual-latch layout plus offsets 49, 50 and 89.
     */
    private byte[] getDataForFM6126() {
        byte[] dat = getDataForDualLatch();

        fillData(dat, "ScanBit", 49, 1);

        fillData(dat, "CycleMult1", 50, 1);
        fillData(dat, "cfg_reg_bit_num", 89, 1);
        return dat;
    }

    /**
     * Dual-latch layout with byte 24 = 0x20 and Reg3 of each colour at 26, 28 and 30. Unlike the
     * line slots, these three follow red, green, blue order and ignore PortR, PortG and PortB.
     */
    private byte[] getDataForFM6127() {
        byte[] dat = getDataForDualLatch();
        dat[24] = 0x20;
        fillData(dat, "PortRReg3", 26, 2);
        fillData(dat, "PortGReg3", 28, 2);
        fillData(dat, "PortBReg3", 30, 2);
        fillData(dat, "Reg3Load", 32, 1);
        fillData(dat, "Port0DetReg1", 33, 2);
        fillData(dat, "Port1DetReg1", 35, 2);
        fillData(dat, "Port2DetReg1", 37, 2);
        fillData(dat, "ScanBit", 49, 1);

        fillData(dat, "CycleMult1", 50, 1);
        // Byte 80 is bit 14 of PortBReg3, or 0 when the key is absent.
        dat[80] = (byte) getBit(GetVal("PortBReg3"),14);
        fillData(dat, "Start_od_reg", 83, 1);
        fillData(dat, "Stop_od_reg", 84, 1);
        fillData(dat, "Start_od_delay", 85, 2);
        fillData(dat, "Stop_od_delay", 87, 2);
        fillData(dat, "cfg_reg_bit_num", 89, 1);
        fillData(dat, "Bit3Load", 90, 1);
        return dat;
    }

    /**
     * Fills a 1024-byte buffer with timing fields at 0–30 and a fixed table of 18 registers per
     * colour from 512, ignoring the port mapping. Register n of colour c (0 red, 1 green, 2 blue)
     * starts at 512 + ((n - 1) * 3 + c) * 2. For example, PortGReg2 is at 512 + (3 + 1) * 2 = 520,
     * and the last entry, PortBReg18, is at 618.
     */
    private byte[] getDataForFM6128() {
        byte[] dat = new byte[1024];
        fillData(dat, "RegNum", 0, 1);
        fillData(dat, "CycleIndex", 1, 1);
        fillData(dat, "ScanCycle", 2, 2);
        fillData(dat, "ShiftLen", 4, 2);
        fillData(dat, "OeRow1Num", 20, 3);
        fillData(dat, "OeLowNum", 23, 1);
        fillData(dat, "OeHigh", 24, 1);
        fillData(dat, "OeLow", 25, 1);
        fillData(dat, "line_delay", 26, 2);
        fillData(dat, "OutTime", 28, 1);
        fillData(dat, "Other1", 29, 1);
        fillData(dat, "Other2", 30, 1);

        fillData(dat, "PortRReg1", 512, 2);
        fillData(dat, "PortGReg1", 514, 2);
        fillData(dat, "PortBReg1", 516, 2);
        fillData(dat, "PortRReg2", 518, 2);
        fillData(dat, "PortGReg2", 520, 2);
        fillData(dat, "PortBReg2", 522, 2);
        fillData(dat, "PortRReg3", 524, 2);
        fillData(dat, "PortGReg3", 526, 2);
        fillData(dat, "PortBReg3", 528, 2);
        fillData(dat, "PortRReg4", 530, 2);
        fillData(dat, "PortGReg4", 532, 2);
        fillData(dat, "PortBReg4", 534, 2);
        fillData(dat, "PortRReg5", 536, 2);
        fillData(dat, "PortGReg5", 538, 2);
        fillData(dat, "PortBReg5", 540, 2);
        fillData(dat, "PortRReg6", 542, 2);
        fillData(dat, "PortGReg6", 544, 2);
        fillData(dat, "PortBReg6", 546, 2);
        fillData(dat, "PortRReg7", 548, 2);
        fillData(dat, "PortGReg7", 550, 2);
        fillData(dat, "PortBReg7", 552, 2);
        fillData(dat, "PortRReg8", 554, 2);
        fillData(dat, "PortGReg8", 556, 2);
        fillData(dat, "PortBReg8", 558, 2);
        fillData(dat, "PortRReg9", 560, 2);
        fillData(dat, "PortGReg9", 562, 2);
        fillData(dat, "PortBReg9", 564, 2);
        fillData(dat, "PortRReg10", 566, 2);
        fillData(dat, "PortGReg10", 568, 2);
        fillData(dat, "PortBReg10", 570, 2);

        fillData(dat, "PortRReg11", 572, 2);
        fillData(dat, "PortGReg11", 574, 2);
        fillData(dat, "PortBReg11", 576, 2);
        fillData(dat, "PortRReg12", 578, 2);
        fillData(dat, "PortGReg12", 580, 2);
        fillData(dat, "PortBReg12", 582, 2);
        fillData(dat, "PortRReg13", 584, 2);
        fillData(dat, "PortGReg13", 586, 2);
        fillData(dat, "PortBReg13", 588, 2);
        fillData(dat, "PortRReg14", 590, 2);
        fillData(dat, "PortGReg14", 592, 2);
        fillData(dat, "PortBReg14", 594, 2);
        fillData(dat, "PortRReg15", 596, 2);
        fillData(dat, "PortGReg15", 598, 2);
        fillData(dat, "PortBReg15", 600, 2);
        fillData(dat, "PortRReg16", 602, 2);
        fillData(dat, "PortGReg16", 604, 2);
        fillData(dat, "PortBReg16", 606, 2);
        fillData(dat, "PortRReg17", 608, 2);
        fillData(dat, "PortGReg17", 610, 2);
        fillData(dat, "PortBReg17", 612, 2);
        fillData(dat, "PortRReg18", 614, 2);
        fillData(dat, "PortGReg18", 616, 2);
        fillData(dat, "PortBReg18", 618, 2);

        return dat;
    }


    /**
     * 此处用于修改FM6353，补偿寄存器对应的值
     */
    private byte[] getDataForFM6353() {
        // Builds a 256-byte buffer. Timing sits at 0–5. Reg1 to Reg4 of each line's colour go at 6
        // + 8 * line, two bytes each, and Reg5 goes at 34, 36 and 38. InitGclk, OpenDetect and
        // ClkNum sit at 30–33, and the shared frame block starts at 80.
        byte[] temp = new byte[256];
        fillData(temp,"InitDelay",0,2);
        fillData(temp,"LineDelay","LineDelayAdj",2,2);
        fillData(temp,"GclkGroup",4,1);
        fillData(temp,"ChipNum",5,1);
        if(PortR==0){
            fillData(temp,"PortRReg1",6,2);
            fillData(temp,"PortRReg2",8,2);
            fillData(temp,"PortRReg3",10,2);
            fillData(temp,"PortRReg4",12,2);
            fillData(temp,"PortRReg5",34,2);
        }else if(PortG==0){
            fillData(temp,"PortGReg1",6,2);
            fillData(temp,"PortGReg2",8,2);
            fillData(temp,"PortGReg3",10,2);
            fillData(temp,"PortGReg4",12,2);
            fillData(temp,"PortGReg5",34,2);
        }else{
            fillData(temp,"PortBReg1",6,2);
            fillData(temp,"PortBReg2",8,2);
            fillData(temp,"PortBReg3",10,2);
            fillData(temp,"PortBReg4",12,2);
            fillData(temp,"PortBReg5",34,2);
        }

        if(PortR==1){
            fillData(temp,"PortRReg1",14,2);
            fillData(temp,"PortRReg2",16,2);
            fillData(temp,"PortRReg3",18,2);
            fillData(temp,"PortRReg4",20,2);
            fillData(temp,"PortRReg5",36,2);
        }else if(PortG==1) {
            fillData(temp,"PortGReg1",14,2);
            fillData(temp,"PortGReg2",16,2);
            fillData(temp,"PortGReg3",18,2);
            fillData(temp,"PortGReg4",20,2);
            fillData(temp,"PortGReg5",36,2);
        }else{
            fillData(temp,"PortBReg1",14,2);
            fillData(temp,"PortBReg2",16,2);
            fillData(temp,"PortBReg3",18,2);
            fillData(temp,"PortBReg4",20,2);
            fillData(temp,"PortBReg5",36,2);
        }

        if(PortR==2){
            fillData(temp,"PortRReg1",22,2);
            fillData(temp,"PortRReg2",24,2);
            fillData(temp,"PortRReg3",26,2);
            fillData(temp,"PortRReg4",28,2);
            fillData(temp,"PortRReg5",38,2);
        }else if(PortG==2){
            fillData(temp,"PortGReg1",22,2);
            fillData(temp,"PortGReg2",24,2);
            fillData(temp,"PortGReg3",26,2);
            fillData(temp,"PortGReg4",28,2);
            fillData(temp,"PortGReg5",38,2);
        }else{
            fillData(temp,"PortBReg1",22,2);
            fillData(temp,"PortBReg2",24,2);
            fillData(temp,"PortBReg3",26,2);
            fillData(temp,"PortBReg4",28,2);
            fillData(temp,"PortBReg5",38,2);
        }
        fillData(temp,"InitGclk",30,1);
        fillData(temp,"OpenDetect",31,1);
        fillData(temp,"ClkNum",32,2);
        // The frame block runs last. Nothing earlier writes at 80 or above, so the two parts do
        // not overlap.
        fillDataForAFrameWorkNEW(temp);
        return temp;
    }

    /**
     * Writes the same layout from the same keys as getDataForFM6353, so equal Data gives equal
     * bytes.
     */
    private byte[] getDataForFM6356() {
        byte[] temp = new byte[256];
        fillData(temp,"InitDelay",0,2);
        fillData(temp,"LineDelay","LineDelayAdj",2,2);
        fillData(temp,"GclkGroup",4,1);
        fillData(temp,"ChipNum",5,1);
        if(PortR==0){
            fillData(temp,"PortRReg1",6,2);
            fillData(temp,"PortRReg2",8,2);
            fillData(temp,"PortRReg3",10,2);
            fillData(temp,"PortRReg4",12,2);
            fillData(temp,"PortRReg5",34,2);
        }else if(PortG==0){
            fillData(temp,"PortGReg1",6,2);
            fillData(temp,"PortGReg2",8,2);
            fillData(temp,"PortGReg3",10,2);
            fillData(temp,"PortGReg4",12,2);
            fillData(temp,"PortGReg5",34,2);
        }else{
            fillData(temp,"PortBReg1",6,2);
            fillData(temp,"PortBReg2",8,2);
            fillData(temp,"PortBReg3",10,2);
            fillData(temp,"PortBReg4",12,2);
            fillData(temp,"PortBReg5",34,2);
        }

        if(PortR==1){
            fillData(temp,"PortRReg1",14,2);
            fillData(temp,"PortRReg2",16,2);
            fillData(temp,"PortRReg3",18,2);
            fillData(temp,"PortRReg4",20,2);
            fillData(temp,"PortRReg5",36,2);
        }else if(PortG==1) {
            fillData(temp,"PortGReg1",14,2);
            fillData(temp,"PortGReg2",16,2);
            fillData(temp,"PortGReg3",18,2);
            fillData(temp,"PortGReg4",20,2);
            fillData(temp,"PortGReg5",36,2);
        }else{
            fillData(temp,"PortBReg1",14,2);
            fillData(temp,"PortBReg2",16,2);
            fillData(temp,"PortBReg3",18,2);
            fillData(temp,"PortBReg4",20,2);
            fillData(temp,"PortBReg5",36,2);
        }

        if(PortR==2){
            fillData(temp,"PortRReg1",22,2);
            fillData(temp,"PortRReg2",24,2);
            fillData(temp,"PortRReg3",26,2);
            fillData(temp,"PortRReg4",28,2);
            fillData(temp,"PortRReg5",38,2);
        }else if(PortG==2){
            fillData(temp,"PortGReg1",22,2);
            fillData(temp,"PortGReg2",24,2);
            fillData(temp,"PortGReg3",26,2);
            fillData(temp,"PortGReg4",28,2);
            fillData(temp,"PortGReg5",38,2);
        }else{
            fillData(temp,"PortBReg1",22,2);
            fillData(temp,"PortBReg2",24,2);
            fillData(temp,"PortBReg3",26,2);
            fillData(temp,"PortBReg4",28,2);
            fillData(temp,"PortBReg5",38,2);
        }
        fillData(temp,"InitGclk",30,1);
        fillData(temp,"OpenDetect",31,1);
        fillData(temp,"ClkNum",32,2);
        fillDataForAFrameWorkNEW(temp);
        return temp;
    }


    /**
     * Same layout as getDataForFM6353 without the Reg5 entries, so offsets 34–39 stay zero.
     */
    private byte[] getDataForHX8055() {
        byte[] temp = new byte[256];
        fillData(temp,"InitDelay",0,2);
        fillData(temp,"LineDelay","LineDelayAdj",2,2);
        fillData(temp,"GclkGroup",4,1);
        fillData(temp,"ChipNum",5,1);
        if(PortR==0){
            fillData(temp,"PortRReg1",6,2);
            fillData(temp,"PortRReg2",8,2);
            fillData(temp,"PortRReg3",10,2);
            fillData(temp,"PortRReg4",12,2);
        }else if(PortG==0){
            fillData(temp,"PortGReg1",6,2);
            fillData(temp,"PortGReg2",8,2);
            fillData(temp,"PortGReg3",10,2);
            fillData(temp,"PortGReg4",12,2);
        }else{
            fillData(temp,"PortBReg1",6,2);
            fillData(temp,"PortBReg2",8,2);
            fillData(temp,"PortBReg3",10,2);
            fillData(temp,"PortBReg4",12,2);
        }

        if(PortR==1){
            fillData(temp,"PortRReg1",14,2);
            fillData(temp,"PortRReg2",16,2);
            fillData(temp,"PortRReg3",18,2);
            fillData(temp,"PortRReg4",20,2);
        }else if(PortG==1) {
            fillData(temp,"PortGReg1",14,2);
            fillData(temp,"PortGReg2",16,2);
            fillData(temp,"PortGReg3",18,2);
            fillData(temp,"PortGReg4",20,2);
        }else{
            fillData(temp,"PortBReg1",14,2);
            fillData(temp,"PortBReg2",16,2);
            fillData(temp,"PortBReg3",18,2);
            fillData(temp,"PortBReg4",20,2);
        }

        if(PortR==2){
            fillData(temp,"PortRReg1",22,2);
            fillData(temp,"PortRReg2",24,2);
            fillData(temp,"PortRReg3",26,2);
            fillData(temp,"PortRReg4",28,2);
        }else if(PortG==2){
            fillData(temp,"PortGReg1",22,2);
            fillData(temp,"PortGReg2",24,2);
            fillData(temp,"PortGReg3",26,2);
            fillData(temp,"PortGReg4",28,2);
        }else{
            fillData(temp,"PortBReg1",22,2);
            fillData(temp,"PortBReg2",24,2);
            fillData(temp,"PortBReg3",26,2);
            fillData(temp,"PortBReg4",28,2);
        }
        fillData(temp,"InitGclk",30,1);
        fillData(temp,"OpenDetect",31,1);
        fillData(temp,"ClkNum",32,2);
        fillDataForAFrameWorkNEW(temp);
        return temp;
    }

    /**
     * Builds a 2048-byte buffer in three parts. The header sits at 0–29. A table of 15 four-byte
     * records starts at 1024, each holding the red, green and blue byte and a tag from 0 to 14 for
     * Reg1 to Reg15. The frame fields from 80 are written one by one. The table casts Data.get to
     * int, so any of its 45 keys missing throws NullPointerException.
     */
    private byte[] getDataForHX8864() {
        byte[] temp = new byte[2048];
        // Copies OpenDetect under a second key into the shared Data map, so the entry remains
        // after this call. It is written again at offset 117. If OpenDetect is absent, the new key
        // maps to 0.
        Data.put("open_detect_en",GetVal("OpenDetect"));
        fillData(temp,  "ChipNum", 0, 1);
        fillData(temp,  "RegNum", 1, 1);
        fillData(temp,  "GroupNum", 2, 1);
        fillData(temp,  "ClockNum", 3, 2);
        // These two bytes are written twice. The next line stores LineDelay plus LineDelayAdj
        // there, which is what remains.
        fillData(temp, "LineDelay", 5, 2);
        fillData(temp, "LineDelay", "LineDelayAdj", 5, 2);
        fillData(temp, "FrameTime", 7, 3);
        fillData(temp, "ReadAddr", 10, 1);
        fillData(temp, "Reset", 11, 1);
        fillData(temp, "OpenDetect", 12, 1);
        fillData(temp, "DclkRem", 13, 3);
        // LineTime and LinePos follow at 28–29, leaving 16–27 zero.
        fillData(temp, "LineTime", 28, 1);
        fillData(temp, "LinePos", 29, 1);


        // The (byte) cast keeps the low 8 bits. Each record's tag is one less than the register
        // number in the key, unlike the tags in getDataForDP3264.
        temp[1024] = (byte) (int)Data.get("PortRReg1");
        temp[1025] = (byte) (int)Data.get("PortGReg1");
        temp[1026] = (byte) (int)Data.get("PortBReg1");
        temp[1027] = 0;
        temp[1028] = (byte) (int)Data.get("PortRReg2");
        temp[1029] = (byte) (int)Data.get("PortGReg2");
        temp[1030] = (byte) (int)Data.get("PortBReg2");
        temp[1031] = 1;
        temp[1032] = (byte) (int)Data.get("PortRReg3");
        temp[1033] = (byte) (int)Data.get("PortGReg3");
        temp[1034] = (byte) (int)Data.get("PortBReg3");
        temp[1035] = 2;
        temp[1036] = (byte) (int)Data.get("PortRReg4");
        temp[1037] = (byte) (int)Data.get("PortGReg4");
        temp[1038] = (byte) (int)Data.get("PortBReg4");
        temp[1039] = 3;
        temp[1040] = (byte) (int)Data.get("PortRReg5");
        temp[1041] = (byte) (int)Data.get("PortGReg5");
        temp[1042] = (byte) (int)Data.get("PortBReg5");
        temp[1043] = 4;
        temp[1044] = (byte) (int)Data.get("PortRReg6");
        temp[1045] = (byte) (int)Data.get("PortGReg6");
        temp[1046] = (byte) (int)Data.get("PortBReg6");
        temp[1047] = 5;
        temp[1048] = (byte) (int)Data.get("PortRReg7");
        temp[1049] = (byte) (int)Data.get("PortGReg7");
        temp[1050] = (byte) (int)Data.get("PortBReg7");
        temp[1051] = 6;
        temp[1052] = (byte) (int)Data.get("PortRReg8");
        temp[1053] = (byte) (int)Data.get("PortGReg8");
        temp[1054] = (byte) (int)Data.get("PortBReg8");
        temp[1055] = 7;
        temp[1056] = (byte) (int)Data.get("PortRReg9");
        temp[1057] = (byte) (int)Data.get("PortGReg9");
        temp[1058] = (byte) (int)Data.get("PortBReg9");
        temp[1059] = 8;
        temp[1060] = (byte) (int)Data.get("PortRReg10");
        temp[1061] = (byte) (int)Data.get("PortGReg10");
        temp[1062] = (byte) (int)Data.get("PortBReg10");
        temp[1063] = 9;
        temp[1064] = (byte) (int)Data.get("PortRReg11");
        temp[1065] = (byte) (int)Data.get("PortGReg11");
        temp[1066] = (byte) (int)Data.get("PortBReg11");
        temp[1067] = 10;
        temp[1068] = (byte) (int)Data.get("PortRReg12");
        temp[1069] = (byte) (int)Data.get("PortGReg12");
        temp[1070] = (byte) (int)Data.get("PortBReg12");
        temp[1071] = 11;
        temp[1072] = (byte) (int)Data.get("PortRReg13");
        temp[1073] = (byte) (int)Data.get("PortGReg13");
        temp[1074] = (byte) (int)Data.get("PortBReg13");
        temp[1075] = 12;
        temp[1076] = (byte) (int)Data.get("PortRReg14");
        temp[1077] = (byte) (int)Data.get("PortGReg14");
        temp[1078] = (byte) (int)Data.get("PortBReg14");
        temp[1079] = 13;
        temp[1080] = (byte) (int)Data.get("PortRReg15");
        temp[1081] = (byte) (int)Data.get("PortGReg15");
        temp[1082] = (byte) (int)Data.get("PortBReg15");
        temp[1083] = 14;
        
        fillData(temp, "InitDelay", 80, 2);
        // Only the summed form is written here, so 82–83 hold LineDelayBarch plus LineDelayAdj.
        fillData(temp,  "LineDelayBarch", "LineDelayAdj",82, 2);
        fillData(temp,  "GroupNum", 84, 1);
        fillData(temp,  "GclkNum", 85, 2);
        fillData(temp,  "InitGclk", 87, 1);
        fillData(temp,  "ChipNum", 88, 1);

        fillData(temp,  "od_level", 89, 1);
        fillData(temp,  "RegNumBrach", 90, 1);
        fillData(temp,  "en_op_load", 91, 1);
        fillData(temp,  "Vsync_Load", 92, 1);
        fillData(temp,  "PreAct_Load", 93, 1);
        fillData(temp,  "Start_OD_Load", 94, 1);
        fillData(temp,  "Stop_OD_Load", 95, 1);
        fillData(temp,  "Data_Load", 96, 1);


        fillData(temp,  "Mode", 97, 1);
        fillData(temp,  "LastHigh", 98, 1);
        fillData(temp,  "LastLow", 99, 2);
        fillData(temp,  "LastT1", 101, 1);
        fillData(temp,  "LatDesplay", 102, 1);
        fillData(temp,  "GradientsH", 103, 1);
        fillData(temp,  "GradientsL", 104, 1);
        
        fillData(temp,  "ResetTime", 105, 3);



        fillData(temp,  "t1", 108, 1);
        fillData(temp,  "t2", 109, 1);
        fillData(temp,  "t3", 110, 2);
        fillData(temp, "t4", 112, 2);
        fillData(temp,  "t5", 114, 2);
        fillData(temp,  "t6", 116, 1);
        
        // Reads the key put into Data at the start of this method, so offset 117 repeats the low
        // byte of OpenDetect.
        fillData(temp,  "open_detect_en", 117, 1);
        
        fillData(temp,  "reset_load", 118, 1);
        fillData(temp,  "reg_total_num", 119, 1);
        fillData(temp,  "Start_od_reg", 120, 1);
        fillData(temp,  "Stop_od_reg", 121, 1);
        fillData(temp,  "Start_od_delay", 122, 2);
        fillData(temp,  "Stop_od_delay", 124, 2);
        // This block stops at 126. Offsets 127 and 128–130, which fillDataForAFrameWorkNEW would
        // fill, stay zero here.
        fillData(temp,  "cfg_reg_bit_num", 126, 1);
        return temp;
    }

    /**
     * Dual-latch layout plus ScanBit at 49, CycleMult1 at 50 and cfg_reg_bit_num at 89. Byte 24
     * stays 0.
     */
    private byte[] getDataForICN2028() {
        byte[] byteData=getDataForDualLatch();
        fillData(byteData,"ScanBit",49,1);
        fillData(byteData,"CycleMult1",50,1);
        fillData(byteData,"cfg_reg_bit_num",89,1);
        return byteData;
    }

    /**
     * Same writes as getDataForICN2028. The defaults from initForICN2038S supply the dual-latch
     * keys, and the three extra keys are written as 0 unless set.
     */
    private byte[] getDataForICN2038S() {
        byte[] byteData=getDataForDualLatch();
        fillData(byteData,"ScanBit",49,1);
        fillData(byteData,"CycleMult1",50,1);
        fillData(byteData,"cfg_reg_bit_num",89,1);
        return byteData;
    }

    /**
     * Same 256-byte layout as getDataForFM6353: Reg1 to Reg4 per line at 6 + 8 * line, Reg5 at
     * 34–39, and InitGclk, OpenDetect and ClkNum at 30–33. A derived open-detect key is then
     * stored, and the frame block follows.
     */
    private byte[] getDataForICN2053() {
        byte[] array = new byte[256];
        fillData(array,"InitDelay", 0, 2);
        fillData(array,"LineDelay",  "LineDelayAdj", 2, 2);
        fillData(array,"GclkGroup", 4, 1);
        fillData(array,"ChipNum", 5, 1);

        // The nested if-else reaches the same choice as the else-if chains elsewhere: red, then
        // green, with blue as the fallback.
        if (PortR == 0) {
            fillData(array,"PortRReg1", 6, 2);
            fillData(array,"PortRReg2", 8, 2);
            fillData(array,"PortRReg3", 10, 2);
            fillData(array,"PortRReg4", 12, 2);
            fillData(array,"PortRReg5", 34, 2);
        } else {
            if (PortG == 0) {
                fillData(array,"PortGReg1", 6, 2);
                fillData(array,"PortGReg2", 8, 2);
                fillData(array,"PortGReg3", 10, 2);
                fillData(array,"PortGReg4", 12, 2);
                fillData(array,  "PortGReg5", 34, 2);
            } else {
                fillData(array,"PortBReg1", 6, 2);
                fillData(array,"PortBReg2", 8, 2);
                fillData(array,"PortBReg3", 10, 2);
                fillData(array,"PortBReg4", 12, 2);
                fillData(array,"PortBReg5", 34, 2);
            }
        }

        if (PortR == 1) {
            fillData(array,"PortRReg1", 14, 2);
            fillData(array,"PortRReg2", 16, 2);
            fillData(array,"PortRReg3", 18, 2);
            fillData(array,"PortRReg4", 20, 2);
            fillData(array,"PortRReg5", 36, 2);
        } else {
            if (PortG == 1) {
                fillData(array,"PortGReg1", 14, 2);
                fillData(array,"PortGReg2", 16, 2);
                fillData(array,"PortGReg3", 18, 2);
                fillData(array,"PortGReg4", 20, 2);
                fillData(array,"PortGReg5", 36, 2);
            } else {
                fillData(array,"PortBReg1", 14, 2);
                fillData(array,"PortBReg2", 16, 2);
                fillData(array,"PortBReg3", 18, 2);
                fillData(array,"PortBReg4", 20, 2);
                fillData(array,"PortBReg5", 36, 2);
            }
        }
        if (PortR == 2) {
            fillData(array,"PortRReg1", 22, 2);
            fillData(array,"PortRReg2", 24, 2);
            fillData(array,"PortRReg3", 26, 2);
            fillData(array,"PortRReg4", 28, 2);
            fillData(array,"PortRReg5", 38, 2);
        } else {
            if (PortG == 2) {
                fillData(array,"PortGReg1", 22, 2);
                fillData(array,"PortGReg2", 24, 2);
                fillData(array,"PortGReg3", 26, 2);
                fillData(array,"PortGReg4", 28, 2);
                fillData(array,"PortGReg5", 38, 2);
            } else {
                fillData(array,"PortBReg1", 22, 2);
                fillData(array,"PortBReg2", 24, 2);
                fillData(array,"PortBReg3", 26, 2);
                fillData(array,"PortBReg4", 28, 2);
                fillData(array,"PortBReg5", 38, 2);
            }
        }
        fillData(array,"InitGclk", 30, 1);
        fillData(array,"OpenDetect", 31, 1);
        fillData(array,"ClkNum", 32, 2);

        // open_detect_en becomes bit 14 of PortBReg1 (0 when absent) and is stored in Data before
        // the frame block, which writes it to offset 117. Placed after fillDataForAFrameWorkNEW,
        // it would leave the previous Data value at 117.
        Data.put("open_detect_en", getBit(GetVal("PortBReg1"), 14));
        fillDataForAFrameWorkNEW(array);
        return array;
    }

    /**
     * Dual-latch layout with byte 24 = 8, scan and cycle bytes at 49–50, a flag at 80, and
     * detection settings at 83–90.
     */
    private byte[] getDataForICND2046() {
        byte[] array = getDataForDualLatch();
        array[24] = 8;

        fillData(array,"ScanBit", 49, 1);
        fillData(array,"CycleMult1", 50, 1);

        // Byte 80 is bit 11 of PortRReg2, or 0 when absent. For example, 0x0800 gives 1.
        array[80] = (byte) getBit(GetVal("PortRReg2"), 11);
        fillData(array,"Start_od_reg", 83, 1);
        fillData(array,"Stop_od_reg", 84, 1);
        fillData(array,"Start_od_delay", 85, 2);
        fillData(array,"Stop_od_delay", 87, 2);
        fillData(array,"cfg_reg_bit_num", 89, 1);
        fillData(array,"Bit3Load", 90, 1);
        return array;
    }

    /**
     * Identical to getDataForICND2046, except that byte 24 is 72.
     */
    private byte[] getDataForICND2047() {
        byte[] array = getDataForDualLatch();
        array[24] = 72;

        fillData(array,"ScanBit", 49, 1);
        fillData(array,"CycleMult1", 50, 1);

        array[80] = (byte) getBit(GetVal("PortRReg2"), 11);
        fillData(array,"Start_od_reg", 83, 1);
        fillData(array,"Stop_od_reg", 84, 1);
        fillData(array,"Start_od_delay", 85, 2);
        fillData(array,"Stop_od_delay", 87, 2);
        fillData(array,"cfg_reg_bit_num", 89, 1);
        fillData(array,"Bit3Load", 90, 1);
        return array;
    }

    /**
     * Builds a 2048-byte buffer: a header at 0–30, RegNum four-byte CONFIG words from 1024 with
     * their colour bytes moved by the port mapping, and the frame fields from 80 written one by
     * one.
     */
    private byte[] getDataForICND2055() {
        byte[] array = new byte[2048];
        fillData(array,"ChipNum", 0, 1);
        fillData(array,"RegNum", 1, 1);
        fillData(array,"GroupNum", 2, 1);
        fillData(array,"ClockNum", 3, 2);
        fillData(array,"LineDelay", "LineDelayAdj", 5, 2);
        fillData(array,"FrameTime", 7, 3);
        fillData(array, "ReadAddr", 10, 1);
        fillData(array, "Reset", 11, 1);
        fillData(array,"OpenDetect", 12, 1);
        fillData(array,"DclkRem", 13, 3);
        fillData(array,"LineTime", 28, 1);
        fillData(array,"LinePos", 29, 1);
        fillData(array,"RefreshDBManual", 30, 1);

        // RegNum is read with GetVal, so a missing key writes no CONFIG words. Zero or a negative
        // count skips the loop. A count above 256 runs past the 2048-byte buffer and throws
        // ArrayIndexOutOfBoundsException.
        int regNum = GetVal("RegNum");
        for(int i = 0; i < regNum; i++) {
            String configKey = "CONFIG" + i;
            // Record i starts at 1024 + 4 * i. For example, CONFIG3 goes to 1036–1039.
            int regAddress = (i * 4) + 1024;
            // A missing CONFIGi reads as 0, so its record stays zero.
            int configValue = GetVal(configKey);
            // Move the colour bytes to the positions given by the port mapping
            int packedValue =
                    ( ((configValue >> 24) & 0xff) << 24 ) |
                    ( ((configValue >> 16) & 0xff) << ( PortR * 8 )) |
                    (( (configValue >> 8) & 0xff) << (PortG * 8 )) |
                    (( (configValue) & 0xff) << (PortB * 8 ));

            // Example with PortR = 0, PortG = 1 and PortB = 2: 0x11223344 becomes 0x11443322. The
            // top byte is kept, red 0x22 moves to bits 0–7, green 0x33 stays at 8–15, and blue
            // 0x44 moves to 16–23. The word is written as 22 33 44 11. A port index of 3 would
            // shift its byte into the top byte, where it is ORed.
            int regOffset = regAddress;
            int regsize = 4;
            // Writes the packed word least significant byte first. Only four bytes are taken, so
            // the signed shift never matters.
            while(regsize > 0) {
                array[regOffset] = (byte) packedValue;
                regOffset++;
                regsize--;
                packedValue >>= 8;
            }
        }

        fillData(array,"InitDelay", 80, 2);
        // The next line overwrites these bytes with the sum of LineDelayBarch and LineDelayAdj.
        fillData(array,"LineDelayBarch", 82, 2);
        fillData(array,"LineDelayBarch", "LineDelayAdj", 82, 2);
        fillData(array,"GroupNum", 84, 1);
        fillData(array,"GclkNum", 85, 2);
        fillData(array,"InitGclk", 87, 1);
        fillData(array,"ChipNum", 88, 1);
        fillData(array,"od_level", 89, 1);

        fillData(array, "RegNumBrach", 90, 1);
        fillData(array, "en_op_load", 91, 1);
        fillData(array, "Vsync_Load", 92, 1);
        fillData(array, "PreAct_Load", 93, 1);
        fillData(array, "Start_OD_Load", 94, 1);
        fillData(array, "Stop_OD_Load", 95, 1);
        fillData(array, "Data_Load", 96, 1);
        fillData(array, "Mode", 97, 1);
        fillData(array, "LastHigh", 98, 1);
        fillData(array, "LastLow", 99, 2);
        fillData(array, "LastT1", 101, 1);
        fillData(array, "LatDesplay", 102, 1);
        fillData(array, "GradientsH", 103, 1);
        fillData(array, "GradientsL", 104, 1);
        fillData(array, "ResetTime", 105, 3);
        fillData(array, "t1", 108, 1);
        fillData(array, "t2", 109, 1);
        fillData(array, "t3", 110, 2);
        fillData(array, "t4", 112, 2);
        fillData(array, "t5", 114, 2);
        fillData(array, "t6", 116, 1);
        fillData(array, "open_detect_en", 117, 1);
        fillData(array, "reset_load", 118, 1);
        fillData(array, "reg_total_num", 119, 1);
        fillData(array, "Start_od_reg", 120, 1);
        fillData(array, "Stop_od_reg", 121, 1);
        fillData(array, "Start_od_delay", 122, 2);
        fillData(array, "Stop_od_delay", 124, 2);
        fillData(array, "cfg_reg_bit_num", 126, 1);
        return array;
    }

    /**
     * Builds a 2048-byte buffer with the usual header at 0–15 and eleven 8-byte records from 1024.
     * REGn sits at 1024 + 8n and REGn_1 three bytes later, each three bytes long, so the last two
     * bytes of each record stay zero. REG10_1 ends at 1109.
     */
    private byte[] getDataForICND2076() {
        byte[] array = new byte[2048];
        fillData(array,"ChipNum", 0, 1);
        fillData(array,"RegNum", 1, 1);
        fillData(array,"GroupNum", 2, 1);
        fillData(array,"ClockNum", 3, 2);
        fillData(array,"LineDelay", "LineDelayAdj", 5, 2);
        fillData(array,"FrameTime", 7, 3);
        fillData(array, "ReadAddr", 10, 1);
        fillData(array, "Reset", 11, 1);
        fillData(array,"OpenDetect", 12, 1);
        fillData(array,"DclkRem", 13, 3);
        fillData(array,"REG0", 1024, 3);
        fillData(array,"REG0_1", 1027, 3);
        fillData(array,"REG1", 1032, 3);
        fillData(array,"REG1_1", 1035, 3);
        fillData(array,"REG2", 1040, 3);
        fillData(array,"REG2_1", 1043, 3);
        fillData(array,"REG3", 1048, 3);
        fillData(array,"REG3_1", 1051, 3);
        fillData(array,"REG4", 1056, 3);
        fillData(array,"REG4_1", 1059, 3);
        fillData(array,"REG5", 1064, 3);
        fillData(array,"REG5_1", 1067, 3);
        fillData(array,"REG6", 1072, 3);
        fillData(array,"REG6_1", 1075, 3);
        fillData(array,"REG7", 1080, 3);
        fillData(array,"REG7_1", 1083, 3);
        fillData(array,"REG8", 1088, 3);
        fillData(array,"REG8_1", 1091, 3);
        fillData(array,"REG9", 1096, 3);
        fillData(array,"REG9_1", 1099, 3);
        fillData(array,"REG10", 1104, 3);
        fillData(array,"REG10_1", 1107, 3);
        return array;
    }

    private byte[] getDataForICND2110() {
        byte[] array = new byte[256];
        fillData(array,"ChipNum", 0, 1);

        if (PortR == 0) {
            fillData(array,"PortRReg1", 1, 2);
        } else {
            if (PortG == 0) {
                fillData(array,"PortGReg1", 1, 2);
            } else {
                fillData(array,"PortBReg1", 1, 2);
            }
        }
        if (PortR == 1) {
            fillData(array,"PortRReg1", 3, 2);
        } else {
            if (PortG == 1) {
                fillData(array,"PortGReg1", 3, 2);
            } else {
                fillData(array,"PortBReg1", 3, 2);
            }
        }
        if (PortR == 2) {
            fillData(array,"PortRReg1", 5, 2);
        } else {
            if (PortG == 2) {
                fillData(array,"PortGReg1", 5, 2);
            } else {
                fillData(array,"PortBReg1", 5, 2);
            }
        }
        fillData(array,"RegNum", 10, 1);

        fillDataForAFrameWorkNEW(array);
        return array;
    }

    /**
     * Fills ChipNum at 0, Reg0 to Reg2 of each line's colour at 1 + 6 * line, GroupNum at 19, and
     * then the frame block.
     */
    private byte[] getDataForICND2112() {
        byte[] array = new byte[256];
        fillData(array,"ChipNum", 0, 1);
        fillData(array,"GroupNum", 19, 1);

        if (PortR == 0) {
            fillData(array,"PortRReg0", 1, 2);
            fillData(array,"PortRReg1", 3, 2);
            fillData(array,"PortRReg2", 5, 2);
        } else {
            if (PortG == 0) {
                fillData(array,"PortGReg0", 1, 2);
                fillData(array,"PortGReg1", 3, 2);
                fillData(array,"PortGReg2", 5, 2);
            } else {
                fillData(array,"PortBReg0", 1, 2);
                fillData(array,"PortBReg1", 3, 2);
                fillData(array,"PortBReg2", 5, 2);
            }
        }

        if (PortR == 1) {
            fillData(array,"PortRReg0", 7, 2);
            fillData(array,"PortRReg1", 9, 2);
            fillData(array,"PortRReg2", 11, 2);
        } else {
            if (PortG == 1) {
                fillData(array,"PortGReg0", 7, 2);
                fillData(array,"PortGReg1", 9, 2);
                fillData(array,"PortGReg2", 11, 2);
            } else {
                fillData(array,"PortBReg0", 7, 2);
                fillData(array,"PortBReg1", 9, 2);
                fillData(array,"PortBReg2", 11, 2);
            }
        }

        if (PortR == 2) {
            fillData(array,"PortRReg0", 13, 2);
            fillData(array,"PortRReg1", 15, 2);
            fillData(array,"PortRReg2", 17, 2);
        } else {
            if (PortG == 2) {
                fillData(array,"PortGReg0", 13, 2);
                fillData(array,"PortGReg1", 15, 2);
                fillData(array,"PortGReg2", 17, 2);
            } else {
                fillData(array,"PortBReg0", 13, 2);
                fillData(array,"PortBReg1", 15, 2);
                fillData(array,"PortBReg2", 17, 2);
            }
        }

        fillDataForAFrameWorkNEW(array);
        return array;
    }

    /**
     * Matches getDataForICN2053 at offsets 0–29 and 34–39, but puts GclkNum in two bytes at 31–32
     * instead of OpenDetect and ClkNum. initForICND2163 supplies GclkNum with the other defaults
     * but no Reg5, so Reg5 is written as zeros until set.
     */
    private byte[] getDataForICND2163() {
        byte[] array = new byte[256];
        fillData(array,"InitDelay", 0, 2);
        fillData(array,"LineDelay", "LineDelayAdj", 2, 2);
        fillData(array,"GclkGroup", 4, 1);
        fillData(array,"ChipNum", 5, 1);


        if (PortR == 0) {
            fillData(array,"PortRReg1", 6, 2);
            fillData(array,"PortRReg2", 8, 2);
            fillData(array,"PortRReg3", 10, 2);
            fillData(array,"PortRReg4", 12, 2);
            fillData(array,"PortRReg5", 34, 2);
        } else if (PortG == 0) {
            fillData(array,"PortGReg1", 6, 2);
            fillData(array,"PortGReg2", 8, 2);
            fillData(array,"PortGReg3", 10, 2);
            fillData(array,"PortGReg4", 12, 2);
            fillData(array,"PortGReg5", 34, 2);
        } else {
            fillData(array,"PortBReg1", 6, 2);
            fillData(array,"PortBReg2", 8, 2);
            fillData(array,"PortBReg3", 10, 2);
            fillData(array,"PortBReg4", 12, 2);
            fillData(array,"PortBReg5", 34, 2);
        }

        if (PortR == 1) {
            fillData(array,"PortRReg1", 14, 2);
            fillData(array,"PortRReg2", 16, 2);
            fillData(array,"PortRReg3", 18, 2);
            fillData(array,"PortRReg4", 20, 2);
            fillData(array,"PortRReg5", 36, 2);
        } else if (PortG == 1) {
            fillData(array,"PortGReg1", 14, 2);
            fillData(array,"PortGReg2", 16, 2);
            fillData(array,"PortGReg3", 18, 2);
            fillData(array,"PortGReg4", 20, 2);
            fillData(array,"PortGReg5", 36, 2);
        } else {
            fillData(array,"PortBReg1", 14, 2);
            fillData(array,"PortBReg2", 16, 2);
            fillData(array,"PortBReg3", 18, 2);
            fillData(array,"PortBReg4", 20, 2);
            fillData(array,"PortBReg5", 36, 2);
        }

        if (PortR == 2) {
            fillData(array,"PortRReg1", 22, 2);
            fillData(array,"PortRReg2", 24, 2);
            fillData(array,"PortRReg3", 26, 2);
            fillData(array,"PortRReg4", 28, 2);
            fillData(array,"PortRReg5", 38, 2);
        } else if (PortG == 2) {
            fillData(array,"PortGReg1", 22, 2);
            fillData(array,"PortGReg2", 24, 2);
            fillData(array,"PortGReg3", 26, 2);
            fillData(array,"PortGReg4", 28, 2);
            fillData(array,"PortGReg5", 38, 2);
        } else  {
            fillData(array,"PortBReg1", 22, 2);
            fillData(array,"PortBReg2", 24, 2);
            fillData(array,"PortBReg3", 26, 2);
            fillData(array,"PortBReg4", 28, 2);
            fillData(array,"PortBReg5", 38, 2);
        }

        fillData(array,"InitGclk", 30, 1);
        fillData(array,"GclkNum", 31, 2);
        fillDataForAFrameWorkNEW(array);
        return array;
    }

    /**
     * Writes 31 two-byte registers in descending order, with REGn at 2 + (30 - n) * 2: REG30 is at
     * 2 and REG0 at 62. MaxGroupNum follows at 64–65. Byte 0 stays zero, and the port mapping is
     * ignored.
     */
    private byte[] getDataForICND2200() {
        byte[] array = new byte[256];
        fillData(array,"ChipNum", 1, 1);
        fillData(array,"REG30", 2, 2);
        fillData(array,"REG29", 4, 2);
        fillData(array,"REG28", 6, 2);
        fillData(array,"REG27", 8, 2);
        fillData(array,"REG26", 10, 2);
        fillData(array,"REG25", 12, 2);
        fillData(array,"REG24", 14, 2);
        fillData(array,"REG23", 16, 2);
        fillData(array,"REG22", 18, 2);
        fillData(array,"REG21", 20, 2);
        fillData(array,"REG20", 22, 2);
        fillData(array,"REG19", 24, 2);
        fillData(array,"REG18", 26, 2);
        fillData(array,"REG17", 28, 2);
        fillData(array,"REG16", 30, 2);
        fillData(array,"REG15", 32, 2);
        fillData(array,"REG14", 34, 2);
        fillData(array,"REG13", 36, 2);
        fillData(array,"REG12", 38, 2);
        fillData(array,"REG11", 40, 2);
        fillData(array,"REG10", 42, 2);
        fillData(array,"REG9", 44, 2);
        fillData(array,"REG8", 46, 2);
        fillData(array,"REG7", 48, 2);
        fillData(array,"REG6", 50, 2);
        fillData(array,"REG5", 52, 2);
        fillData(array,"REG4", 54, 2);
        fillData(array,"REG3", 56, 2);
        fillData(array,"REG2", 58, 2);
        fillData(array,"REG1", 60, 2);
        fillData(array,"REG0", 62, 2);
        fillData(array,"MaxGroupNum", 64, 2);
        return array;
    }

    /**
     * Six small fields at 0–7: three one-byte maxima, two 2-byte timings, and ChipNum.
     */
    private byte[] getDataForLS9929S() {
        byte[] array = new byte[256];
        fillData(array,"RepMax", 0, 1);
        fillData(array,"SubMax", 1, 1);
        fillData(array,"BitMax", 2, 1);
        fillData(array,"InitDelay", 3, 2);
        fillData(array,"BlockTime", 5, 2);
        fillData(array,"ChipNum", 7, 1);
        return array;
    }

    /**
     * Like getDataForLS9929S without InitDelay and BlockTime, so offsets 3–6 stay zero.
     */
    private byte[] getDataForLS9961S() {
        byte[] array = new byte[256];
        fillData(array,"RepMax", 0, 1);
        fillData(array,"SubMax", 1, 1);
        fillData(array,"BitMax", 2, 1);
        fillData(array,"ChipNum", 7, 1);
        return array;
    }

    /**
     * Dual-latch layout with byte 24 = 1, plus offsets 49, 50 and 89.
     */
    private byte[] getDataForMBI5124() {
        byte[] array = getDataForDualLatch();
        array[24] = 1;

        fillData(array,"ScanBit", 49, 1);
        fillData(array,"CycleMult1", 50, 1);
        fillData(array,"cfg_reg_bit_num", 89, 1);
        return array;
    }

    /**
     * Builds a 256-byte buffer: timing at 0–7 (ClkNum at 5–6, ChipNum at 7), Reg1 to Reg3 of each
     * line's colour at 8 + 6 * line, LastHigh at 26, and the frame block. getDataForMBI5353 and
     * getDataForMY9748 start from this buffer and add to it, so moving an offset here moves it in
     * theirs too.
     */
    private byte[] getDataForMBI5153() {
        byte[] d = new byte[256];
        fillData(d, "InitDelay", 0, 2);
        fillData(d, "LineDelay", "LineDelayAdj", 2, 2);
        fillData(d, "GclkGroup", 4, 1);
        fillData(d, "ClkNum", 5, 2);
        fillData(d, "ChipNum", 7, 1);
        if (PortR == 0) {
            fillData(d, "PortRReg1", 8, 2);
            fillData(d, "PortRReg2", 10, 2);
            fillData(d, "PortRReg3", 12, 2);
        } else if (PortG == 0) {
            fillData(d, "PortGReg1", 8, 2);
            fillData(d, "PortGReg2", 10, 2);
            fillData(d, "PortGReg3", 12, 2);
        } else {
            fillData(d, "PortBReg1", 8, 2);
            fillData(d, "PortBReg2", 10, 2);
            fillData(d, "PortBReg3", 12, 2);
        }
        if (PortR == 1) {
            fillData(d, "PortRReg1", 14, 2);
            fillData(d, "PortRReg2", 16, 2);
            fillData(d, "PortRReg3", 18, 2);
        } else if (PortG == 1) {
            fillData(d, "PortGReg1", 14, 2);
            fillData(d, "PortGReg2", 16, 2);
            fillData(d, "PortGReg3", 18, 2);
        } else {
            fillData(d, "PortBReg1", 14, 2);
            fillData(d, "PortBReg2", 16, 2);
            fillData(d, "PortBReg3", 18, 2);
        }
        if (PortR == 2) {
            fillData(d, "PortRReg1", 20, 2);
            fillData(d, "PortRReg2", 22, 2);
            fillData(d, "PortRReg3", 24, 2);
        } else if (PortG == 2) {
            fillData(d, "PortGReg1", 20, 2);
            fillData(d, "PortGReg2", 22, 2);
            fillData(d, "PortGReg3", 24, 2);
        } else {
            fillData(d, "PortBReg1", 20, 2);
            fillData(d, "PortBReg2", 22, 2);
            fillData(d, "PortBReg3", 24, 2);
        }

        // LastHigh is written here and again at 98 by the frame block.
        fillData(d, "LastHigh", 26, 1);

        fillDataForAFrameWorkNEW(d);
        return d;
    }

    /**
     * Extends the getDataForMBI5153 layout. Byte 27 carries Mbi5253Mode, and Reg4 to Reg6 per line
     * go at 28 + 6 * line. RegNum, gradients, LastLow and ResetTime follow at 46–53, and the frame
     * block writes the same keys again at its own offsets.
     */
    private byte[] getDataForMBI5253() {
        byte[] d = new byte[256];
        fillData(d, "InitDelay", 0, 2);
        fillData(d, "LineDelay", "LineDelayAdj", 2, 2);
        fillData(d, "GclkGroup", 4, 1);
        fillData(d, "ClkNum", 5, 2);
        fillData(d, "ChipNum", 7, 1);
        if (PortR == 0) {
            fillData(d, "PortRReg1", 8, 2);
            fillData(d, "PortRReg2", 10, 2);
            fillData(d, "PortRReg3", 12, 2);
        } else if (PortG == 0) {
            fillData(d, "PortGReg1", 8, 2);
            fillData(d, "PortGReg2", 10, 2);
            fillData(d, "PortGReg3", 12, 2);
        } else {
            fillData(d, "PortBReg1", 8, 2);
            fillData(d, "PortBReg2", 10, 2);
            fillData(d, "PortBReg3", 12, 2);
        }
        if (PortR == 1) {
            fillData(d, "PortRReg1", 14, 2);
            fillData(d, "PortRReg2", 16, 2);
            fillData(d, "PortRReg3", 18, 2);
        } else if (PortG == 1) {
            fillData(d, "PortGReg1", 14, 2);
            fillData(d, "PortGReg2", 16, 2);
            fillData(d, "PortGReg3", 18, 2);
        } else {
            fillData(d, "PortBReg1", 14, 2);
            fillData(d, "PortBReg2", 16, 2);
            fillData(d, "PortBReg3", 18, 2);
        }
        if (PortR == 2) {
            fillData(d, "PortRReg1", 20, 2);
            fillData(d, "PortRReg2", 22, 2);
            fillData(d, "PortRReg3", 24, 2);
        } else if (PortG == 2) {
            fillData(d, "PortGReg1", 20, 2);
            fillData(d, "PortGReg2", 22, 2);
            fillData(d, "PortGReg3", 24, 2);
        } else {
            fillData(d, "PortBReg1", 20, 2);
            fillData(d, "PortBReg2", 22, 2);
            fillData(d, "PortBReg3", 24, 2);
        }

        fillData(d, "LastHigh", 26, 1);
        // A missing Mbi5253Mode gives 0, and the cast keeps the low 8 bits.
        d[27] = (byte) (Data.containsKey("Mbi5253Mode") ? Data.get("Mbi5253Mode") : 0);

        if (PortR == 0) {
            fillData(d, "PortRReg4", 28, 2);
            fillData(d, "PortRReg5", 30, 2);
            fillData(d, "PortRReg6", 32, 2);
        } else if (PortG == 0) {
            fillData(d, "PortGReg4", 28, 2);
            fillData(d, "PortGReg5", 30, 2);
            fillData(d, "PortGReg6", 32, 2);
        } else {
            fillData(d, "PortBReg4", 28, 2);
            fillData(d, "PortBReg5", 30, 2);
            fillData(d, "PortBReg6", 32, 2);
        }
        if (PortR == 1) {
            fillData(d, "PortRReg4", 34, 2);
            fillData(d, "PortRReg5", 36, 2);
            fillData(d, "PortRReg6", 38, 2);
        } else if (PortG == 1) {
            fillData(d, "PortGReg4", 34, 2);
            fillData(d, "PortGReg5", 36, 2);
            fillData(d, "PortGReg6", 38, 2);
        } else {
            fillData(d, "PortBReg4", 34, 2);
            fillData(d, "PortBReg5", 36, 2);
            fillData(d, "PortBReg6", 38, 2);
        }
        if (PortR == 2) {
            fillData(d, "PortRReg4", 40, 2);
            fillData(d, "PortRReg5", 42, 2);
            fillData(d, "PortRReg6", 44, 2);
        } else if (PortG == 2) {
            fillData(d, "PortGReg4", 40, 2);
            fillData(d, "PortGReg5", 42, 2);
            fillData(d, "PortGReg6", 44, 2);
        } else {
            fillData(d, "PortBReg4", 40, 2);
            fillData(d, "PortBReg5", 42, 2);
            fillData(d, "PortBReg6", 44, 2);
        }

        fillData(d, "RegNum", 46, 1);

        fillData(d, "GradientsH", 47, 1);
        fillData(d, "GradientsL", 48, 1);

        fillData(d, "LastLow", 49, 2);
        fillData(d, "ResetTime", 51, 3);

        // open_detect_en becomes bit 13 of PortBReg1 (0 when absent). It must be stored before the
        // frame block reads it for offset 117.
        this.Data.put("open_detect_en", getBit(GetVal("PortBReg1"), 13));

        fillDataForAFrameWorkNEW(d);
        return d;
    }

    /**
     * Same code as getDataForMBI5253, so equal Data gives equal bytes, including the derived
     * open_detect_en.
     */
    private byte[] getDataForMBI5254() {
        byte[] d = new byte[256];
        fillData(d, "InitDelay", 0, 2);
        fillData(d, "LineDelay", "LineDelayAdj", 2, 2);
        fillData(d, "GclkGroup", 4, 1);
        fillData(d, "ClkNum", 5, 2);
        fillData(d, "ChipNum", 7, 1);
        if (PortR == 0) {
            fillData(d, "PortRReg1", 8, 2);
            fillData(d, "PortRReg2", 10, 2);
            fillData(d, "PortRReg3", 12, 2);
        } else if (PortG == 0) {
            fillData(d, "PortGReg1", 8, 2);
            fillData(d, "PortGReg2", 10, 2);
            fillData(d, "PortGReg3", 12, 2);
        } else {
            fillData(d, "PortBReg1", 8, 2);
            fillData(d, "PortBReg2", 10, 2);
            fillData(d, "PortBReg3", 12, 2);
        }
        if (PortR == 1) {
            fillData(d, "PortRReg1", 14, 2);
            fillData(d, "PortRReg2", 16, 2);
            fillData(d, "PortRReg3", 18, 2);
        } else if (PortG == 1) {
            fillData(d, "PortGReg1", 14, 2);
            fillData(d, "PortGReg2", 16, 2);
            fillData(d, "PortGReg3", 18, 2);
        } else {
            fillData(d, "PortBReg1", 14, 2);
            fillData(d, "PortBReg2", 16, 2);
            fillData(d, "PortBReg3", 18, 2);
        }
        if (PortR == 2) {
            fillData(d, "PortRReg1", 20, 2);
            fillData(d, "PortRReg2", 22, 2);
            fillData(d, "PortRReg3", 24, 2);
        } else if (PortG == 2) {
            fillData(d, "PortGReg1", 20, 2);
            fillData(d, "PortGReg2", 22, 2);
            fillData(d, "PortGReg3", 24, 2);
        } else {
            fillData(d, "PortBReg1", 20, 2);
            fillData(d, "PortBReg2", 22, 2);
            fillData(d, "PortBReg3", 24, 2);
        }

        fillData(d, "LastHigh", 26, 1);
        d[27] = (byte) (Data.containsKey("Mbi5253Mode") ? Data.get("Mbi5253Mode") : 0);

        if (PortR == 0) {
            fillData(d, "PortRReg4", 28, 2);
            fillData(d, "PortRReg5", 30, 2);
            fillData(d, "PortRReg6", 32, 2);
        } else if (PortG == 0) {
            fillData(d, "PortGReg4", 28, 2);
            fillData(d, "PortGReg5", 30, 2);
            fillData(d, "PortGReg6", 32, 2);
        } else {
            fillData(d, "PortBReg4", 28, 2);
            fillData(d, "PortBReg5", 30, 2);
            fillData(d, "PortBReg6", 32, 2);
        }
        if (PortR == 1) {
            fillData(d, "PortRReg4", 34, 2);
            fillData(d, "PortRReg5", 36, 2);
            fillData(d, "PortRReg6", 38, 2);
        } else if (PortG == 1) {
            fillData(d, "PortGReg4", 34, 2);
            fillData(d, "PortGReg5", 36, 2);
            fillData(d, "PortGReg6", 38, 2);
        } else {
            fillData(d, "PortBReg4", 34, 2);
            fillData(d, "PortBReg5", 36, 2);
            fillData(d, "PortBReg6", 38, 2);
        }
        if (PortR == 2) {
            fillData(d, "PortRReg4", 40, 2);
            fillData(d, "PortRReg5", 42, 2);
            fillData(d, "PortRReg6", 44, 2);
        } else if (PortG == 2) {
            fillData(d, "PortGReg4", 40, 2);
            fillData(d, "PortGReg5", 42, 2);
            fillData(d, "PortGReg6", 44, 2);
        } else {
            fillData(d, "PortBReg4", 40, 2);
            fillData(d, "PortBReg5", 42, 2);
            fillData(d, "PortBReg6", 44, 2);
        }

        fillData(d, "RegNum", 46, 1);

        fillData(d, "GradientsH", 47, 1);
        fillData(d, "GradientsL", 48, 1);

        fillData(d, "LastLow", 49, 2);
        fillData(d, "ResetTime", 51, 3);

        this.Data.put("open_detect_en", getBit(GetVal("PortBReg1"), 13));

        fillDataForAFrameWorkNEW(d);


        return d;
    }

    /**
     * Same code as getDataForMBI5253 as well, with the mode byte at 27 and open_detect_en taken
     * from bit 13.
     */
    private byte[] getDataForMBI5264() {
        byte[] d = new byte[256];
        fillData(d, "InitDelay", 0, 2);
        fillData(d, "LineDelay", "LineDelayAdj", 2, 2);
        fillData(d, "GclkGroup", 4, 1);
        fillData(d, "ClkNum", 5, 2);
        fillData(d, "ChipNum", 7, 1);

        if (PortR == 0) {
            fillData(d, "PortRReg1", 8, 2);
            fillData(d, "PortRReg2", 10, 2);
            fillData(d, "PortRReg3", 12, 2);
        } else if (PortG == 0) {
            fillData(d, "PortGReg1", 8, 2);
            fillData(d, "PortGReg2", 10, 2);
            fillData(d, "PortGReg3", 12, 2);
        } else {
            fillData(d, "PortBReg1", 8, 2);
            fillData(d, "PortBReg2", 10, 2);
            fillData(d, "PortBReg3", 12, 2);
        }
        if (PortR == 1) {
            fillData(d, "PortRReg1", 14, 2);
            fillData(d, "PortRReg2", 16, 2);
            fillData(d, "PortRReg3", 18, 2);
        } else if (PortG == 1) {
            fillData(d, "PortGReg1", 14, 2);
            fillData(d, "PortGReg2", 16, 2);
            fillData(d, "PortGReg3", 18, 2);
        } else {
            fillData(d, "PortBReg1", 14, 2);
            fillData(d, "PortBReg2", 16, 2);
            fillData(d, "PortBReg3", 18, 2);
        }
        if (PortR == 2) {
            fillData(d, "PortRReg1", 20, 2);
            fillData(d, "PortRReg2", 22, 2);
            fillData(d, "PortRReg3", 24, 2);
        } else if (PortG == 2) {
            fillData(d, "PortGReg1", 20, 2);
            fillData(d, "PortGReg2", 22, 2);
            fillData(d, "PortGReg3", 24, 2);
        } else {
            fillData(d, "PortBReg1", 20, 2);
            fillData(d, "PortBReg2", 22, 2);
            fillData(d, "PortBReg3", 24, 2);
        }

        fillData(d, "LastHigh", 26, 1);
        d[27] = (byte) (Data.containsKey("Mbi5253Mode") ? Data.get("Mbi5253Mode") : 0);
        if (PortR == 0) {
            fillData(d, "PortRReg4", 28, 2);
            fillData(d, "PortRReg5", 30, 2);
            fillData(d, "PortRReg6", 32, 2);
        } else if (PortG == 0) {
            fillData(d, "PortGReg4", 28, 2);
            fillData(d, "PortGReg5", 30, 2);
            fillData(d, "PortGReg6", 32, 2);
        } else {
            fillData(d, "PortBReg4", 28, 2);
            fillData(d, "PortBReg5", 30, 2);
            fillData(d, "PortBReg6", 32, 2);
        }
        if (PortR == 1) {
            fillData(d, "PortRReg4", 34, 2);
            fillData(d, "PortRReg5", 36, 2);
            fillData(d, "PortRReg6", 38, 2);
        } else if (PortG == 1) {
            fillData(d, "PortGReg4", 34, 2);
            fillData(d, "PortGReg5", 36, 2);
            fillData(d, "PortGReg6", 38, 2);
        } else {
            fillData(d, "PortBReg4", 34, 2);
            fillData(d, "PortBReg5", 36, 2);
            fillData(d, "PortBReg6", 38, 2);
        }
        if (PortR == 2) {
            fillData(d, "PortRReg4", 40, 2);
            fillData(d, "PortRReg5", 42, 2);
            fillData(d, "PortRReg6", 44, 2);
        } else if (PortG == 2) {
            fillData(d, "PortGReg4", 40, 2);
            fillData(d, "PortGReg5", 42, 2);
            fillData(d, "PortGReg6", 44, 2);
        } else {
            fillData(d, "PortBReg4", 40, 2);
            fillData(d, "PortBReg5", 42, 2);
            fillData(d, "PortBReg6", 44, 2);
        }

        fillData(d, "RegNum", 46, 1);

        fillData(d, "GradientsH", 47, 1);
        fillData(d, "GradientsL", 48, 1);

        fillData(d, "LastLow", 49, 2);
        fillData(d, "ResetTime", 51, 3);

        // Stored in Data before the frame block so that offset 117 carries it, as in
        // getDataForMBI5253.
        Data.put("open_detect_en", getBit(GetVal("PortBReg1"), 13));

        fillDataForAFrameWorkNEW(d);

        return d;
    }


    /**
     * Derives Start_OD_Load from GenerReg2, then builds the getDataForMBI5153 layout and adds
     * GenerReg1 to GenerReg3 at 27–32, offsets that layout leaves free.
     */
    private byte[] getDataForMBI5353() {
        // Bits 5 and 15 of GenerReg2 select the Start_OD_Load value
        int mode = (Data.get("GenerReg2") >> 5) & 1;
        // GenerReg2 is unboxed on both reads, so a missing key throws NullPointerException before
        // any buffer is built.
        int c2 = (Data.get("GenerReg2") >> 15) & 1;
        // Bit 5 set gives 9 whatever bit 15 is. Bit 5 clear with bit 15 set gives 13. Both clear
        // leaves any earlier Start_OD_Load in Data unchanged. Example: 0x8000 gives 13, and 0x8020
        // gives 9.
        if (mode == 1) {
            Data.put("Start_OD_Load", 9);
        }
        if (mode == 0 && c2 == 1) {
            Data.put("Start_OD_Load", 13);
        }

        // Must run after the Start_OD_Load update, because the frame block inside reads that key
        // for offset 94.
        byte[] d = getDataForMBI5153();

        fillData(d, "GenerReg1", 27, 2);
        fillData(d, "GenerReg2", 29, 2);
        fillData(d, "GenerReg3", 31, 2);

        return d;
    }


    /**
     * Writes PortRReg1 to PortRReg15 at 2 * (n - 1), red only, ignoring the port mapping.
     */
    private byte[] getDataForMBI6322() {
        byte[] d = new byte[256];

        fillData(d, "PortRReg1", 0, 2);
        fillData(d, "PortRReg2", 2, 2);
        fillData(d, "PortRReg3", 4, 2);
        fillData(d, "PortRReg4", 6, 2);
        fillData(d, "PortRReg5", 8, 2);
        fillData(d, "PortRReg6", 10, 2);
        fillData(d, "PortRReg7", 12, 2);
        fillData(d, "PortRReg8", 14, 2);
        fillData(d, "PortRReg9", 16, 2);
        fillData(d, "PortRReg10", 18, 2);
        fillData(d, "PortRReg11", 20, 2);
        fillData(d, "PortRReg12", 22, 2);
        fillData(d, "PortRReg13", 24, 2);
        fillData(d, "PortRReg14", 26, 2);
        fillData(d, "PortRReg15", 28, 2);
        return d;
    }

    /**
     * Fills timing at 0–9 and fifteen red registers from 10, ignoring the port mapping.
     */
    private byte[] getDataForMBI6328() {
        byte[] d = new byte[256];
        // InitDelay minus InitDelay_reduce. If the reduction exceeds the delay, the bytes hold the
        // negative result, so 10 - 12 gives 0xFE 0xFF.
        fillData_V1minusV2(d, "InitDelay", "InitDelay_reduce", 0, 2);
        // LineDelay is written alone here, without LineDelayAdj.
        fillData(d, "LineDelay", 2, 2);
        fillData(d, "GclkGroup", 4, 1);
        fillData(d, "ClkNum", 5, 2);

        // ChipNum takes two bytes here, which pushes RegNum to 9.
        fillData(d, "ChipNum", 7, 2);

        fillData(d, "RegNum", 9, 1);

        fillData(d, "PortRReg1", 10, 2);
        fillData(d, "PortRReg2", 12, 2);
        fillData(d, "PortRReg3", 14, 2);
        fillData(d, "PortRReg4", 16, 2);
        fillData(d, "PortRReg5", 18, 2);
        fillData(d, "PortRReg6", 20, 2);
        fillData(d, "PortRReg7", 22, 2);
        fillData(d, "PortRReg8", 24, 2);
        fillData(d, "PortRReg9", 26, 2);
        fillData(d, "PortRReg10", 28, 2);
        fillData(d, "PortRReg11", 30, 2);
        fillData(d, "PortRReg12", 32, 2);
        fillData(d, "PortRReg13", 34, 2);
        fillData(d, "PortRReg14", 36, 2);
        fillData(d, "PortRReg15", 38, 2);
        return d;
    }

    /**
     * Like getDataForMBI6322 with one more register, PortRReg16 at 30–31.
     */
    private byte[] getDataForMBI6334() {
        byte[] d = new byte[256];

        fillData(d, "PortRReg1", 0, 2);
        fillData(d, "PortRReg2", 2, 2);
        fillData(d, "PortRReg3", 4, 2);
        fillData(d, "PortRReg4", 6, 2);
        fillData(d, "PortRReg5", 8, 2);
        fillData(d, "PortRReg6", 10, 2);
        fillData(d, "PortRReg7", 12, 2);
        fillData(d, "PortRReg8", 14, 2);

        fillData(d, "PortRReg9", 16, 2);
        fillData(d, "PortRReg10", 18, 2);
        fillData(d, "PortRReg11", 20, 2);
        fillData(d, "PortRReg12", 22, 2);
        fillData(d, "PortRReg13", 24, 2);
        fillData(d, "PortRReg14", 26, 2);
        fillData(d, "PortRReg15", 28, 2);
        fillData(d, "PortRReg16", 30, 2);
        return d;
    }
    /**
     * Fills the getDataForMBI5153-style header; Reg1 only of each line's colour at 8, 14 and 20,
     * so the Reg2 and Reg3 places stay zero; LastHigh at 26, LatDesplay at 33 and MY9921_Mode at
     * 34; then the frame block.
     */
    private byte[] getDataForMY9221() {
        byte[] data = new byte[256];
        fillData(data,"InitDelay",0,2);
        fillData(data,"LineDelay","LineDelayAdj",2,2);
        fillData(data,"GclkGroup",4,1);
        fillData(data,"ClkNum",5,2);
        fillData(data,"ChipNum",7,1);
        if(PortR == 0){
            fillData(data,"PortRReg1",8,2);
        }else if(PortG == 0){
            fillData(data,"PortGReg1",8,2);
        }else {
            fillData(data,"PortBReg1",8,2);
        }
        if(PortR== 1){
            fillData(data,"PortRReg1",14,2);
        }else if(PortG == 1){
            fillData(data,"PortGReg1",14,2);
        }else {
            fillData(data,"PortBReg1",14,2);
        }
        if(PortR == 2){
            fillData(data,"PortRReg1",20,2);
        }else if(PortG == 2){
            fillData(data,"PortGReg1",20,2);
        }else {
            fillData(data,"PortBReg1",20,2);
        }
        fillData(data,"LastHigh",26,1);
        fillData(data,"LatDesplay",33,1);
        fillData(data,"MY9921_Mode",34,1);

        fillDataForAFrameWorkNEW(data);
        return data;
    }
    /**
     * Builds the getDataForMY9221-style header with RegNum at 28, then the frame block. After that
     * it writes a derived byte at 127 and rewrites 128–130.
     */
    private byte[] getDataForMY9262() {
        byte[] data = new byte[256];
        fillData(data,"InitDelay",0,2);
        fillData(data,"LineDelay","LineDelayAdj",2,2);
        fillData(data,"GclkGroup",4,1);
        fillData(data,"ClkNum",5,2);
        fillData(data,"ChipNum",7,1);
        if(PortR == 0){
            fillData(data,"PortRReg1",8,2);
        }else if(PortG == 0){
            fillData(data,"PortGReg1",8,2);
        }else {
            fillData(data,"PortBReg1",8,2);
        }
        if(PortR== 1){
            fillData(data,"PortRReg1",14,2);
        }else if(PortG == 1){
            fillData(data,"PortGReg1",14,2);
        }else {
            fillData(data,"PortBReg1",14,2);
        }
        if(PortR == 2){
            fillData(data,"PortRReg1",20,2);
        }else if(PortG == 2){
            fillData(data,"PortGReg1",20,2);
        }else {
            fillData(data,"PortBReg1",20,2);
        }
        fillData(data,"RegNum",28,1);

        fillDataForAFrameWorkNEW(data);

        // x is bit 0 of PortRReg1 plus one (1 or 2), and y is bits 9–15 (mask 127). y << x is
        // stored in Data as cfg_other_para_num, and its low byte is written at 127. Example:
        // 0x0601 gives x = 2, y = 3 and 12. With y = 127 and x = 2, the value 508 is written as
        // 0xFC.
        int val = GetVal("PortRReg1");
        int x = getBit(val,0) + 1;
        int y = getBits(val,9,127);
        Data.put("cfg_other_para_num",y << x);
        fillData(data,"cfg_other_para_num",127,1);
        // Rewrites 128–130 with the same display_delay value the frame block put there.
        fillData(data,"display_delay",128,3);

        return data;
    }
    /**
     * getDataForMY9221-style header with Reg1 per line, a mode byte at 27, RegNum at 28, and then
     * the frame block.
     */
    private byte[] getDataForMY9269() {
        byte[] data = new byte[256];
        fillData(data,"InitDelay",0,2);
        fillData(data,"LineDelay","LineDelayAdj",2,2);
        fillData(data,"GclkGroup",4,1);
        fillData(data,"ClkNum",5,2);
        fillData(data,"ChipNum",7,1);
        if(PortR == 0){
            fillData(data,"PortRReg1",8,2);
        }else if(PortG == 0){
            fillData(data,"PortGReg1",8,2);
        }else {
            fillData(data,"PortBReg1",8,2);
        }
        if(PortR== 1){
            fillData(data,"PortRReg1",14,2);
        }else if(PortG == 1){
            fillData(data,"PortGReg1",14,2);
        }else {
            fillData(data,"PortBReg1",14,2);
        }
        if(PortR == 2){
            fillData(data,"PortRReg1",20,2);
        }else if(PortG == 2){
            fillData(data,"PortGReg1",20,2);
        }else {
            fillData(data,"PortBReg1",20,2);
        }
        fillData(data,"LastHigh",26,1);

        // Mode byte: bit 0 from MY9373Mode, MY9269Mode shifted up by one
        int x = 0;
        // Both keys are optional. MY9373Mode fills the byte unshifted, and MY9269Mode is ORed in
        // one bit higher, so 1 and 1 give 3. The two overlap above bit 0: MY9373Mode 2 with
        // MY9269Mode 1 gives 2 | 2 = 2.
        if(Data.containsKey("MY9373Mode")) x = Data.get("MY9373Mode");
        if(Data.containsKey("MY9269Mode")) x |= (Data.get("MY9269Mode") << 1);
        data[27] = (byte)x;

        fillData(data,"RegNum",28,1);

        fillDataForAFrameWorkNEW(data);
        return data;
    }
    /**
     * Same as getDataForMY9269, but also writes Reg2 for each line at 10, 16 and 22.
     */
    private byte[] getDataForMY9366() {
        byte[] data = new byte[256];
        fillData(data,"InitDelay",0,2);
        fillData(data,"LineDelay","LineDelayAdj",2,2);
        fillData(data,"GclkGroup",4,1);
        fillData(data,"ClkNum",5,2);
        fillData(data,"ChipNum",7,1);
        if(PortR == 0){
            fillData(data,"PortRReg1",8,2);
            fillData(data,"PortRReg2",10,2);
        }else if(PortG == 0){
            fillData(data,"PortGReg1",8,2);
            fillData(data,"PortGReg2",10,2);
        }else {
            fillData(data,"PortBReg1",8,2);
            fillData(data,"PortBReg2",10,2);
        }
        if(PortR== 1){
            fillData(data,"PortRReg1",14,2);
            fillData(data,"PortRReg2",16,2);
        }else if(PortG == 1){
            fillData(data,"PortGReg1",14,2);
            fillData(data,"PortGReg2",16,2);
        }else {
            fillData(data,"PortBReg1",14,2);
            fillData(data,"PortBReg2",16,2);
        }
        if(PortR == 2){
            fillData(data,"PortRReg1",20,2);
            fillData(data,"PortRReg2",22,2);
        }else if(PortG == 2){
            fillData(data,"PortGReg1",20,2);
            fillData(data,"PortGReg2",22,2);
        }else {
            fillData(data,"PortBReg1",20,2);
            fillData(data,"PortBReg2",22,2);
        }
        fillData(data,"LastHigh",26,1);

        int x = 0;
        if(Data.containsKey("MY9373Mode")) x = Data.get("MY9373Mode");
        if(Data.containsKey("MY9269Mode")) x |= (Data.get("MY9269Mode") << 1);
        data[27] = (byte)x;

        fillData(data,"RegNum",28,1);

        fillDataForAFrameWorkNEW(data);
        return data;
    }
    /**
     * Same as getDataForMY9366, plus LastLow at 29–30 and LastT1 at 31.
     */
    private byte[] getDataForMY9373() {
        byte[] data = new byte[256];
        fillData(data,"InitDelay",0,2);
        fillData(data,"LineDelay","LineDelayAdj",2,2);
        fillData(data,"GclkGroup",4,1);
        fillData(data,"ClkNum",5,2);
        fillData(data,"ChipNum",7,1);
        if(PortR == 0){
            fillData(data,"PortRReg1",8,2);
            fillData(data,"PortRReg2",10,2);
        }else if(PortG == 0){
            fillData(data,"PortGReg1",8,2);
            fillData(data,"PortGReg2",10,2);
        }else {
            fillData(data,"PortBReg1",8,2);
            fillData(data,"PortBReg2",10,2);
        }
        if(PortR== 1){
            fillData(data,"PortRReg1",14,2);
            fillData(data,"PortRReg2",16,2);
        }else if(PortG == 1){
            fillData(data,"PortGReg1",14,2);
            fillData(data,"PortGReg2",16,2);
        }else {
            fillData(data,"PortBReg1",14,2);
            fillData(data,"PortBReg2",16,2);
        }
        if(PortR == 2){
            fillData(data,"PortRReg1",20,2);
            fillData(data,"PortRReg2",22,2);
        }else if(PortG == 2){
            fillData(data,"PortGReg1",20,2);
            fillData(data,"PortGReg2",22,2);
        }else {
            fillData(data,"PortBReg1",20,2);
            fillData(data,"PortBReg2",22,2);
        }
        fillData(data,"LastHigh",26,1);

        int x = 0;
        if(Data.containsKey("MY9373Mode")) x = Data.get("MY9373Mode");
        if(Data.containsKey("MY9269Mode")) x |= (Data.get("MY9269Mode") << 1);
        data[27] = (byte)x;

        fillData(data,"RegNum",28,1);
        fillData(data,"LastLow",29,2);
        fillData(data,"LastT1",31,1);

        fillDataForAFrameWorkNEW(data);
        return data;
    }

    /**
     * Starts from the full getDataForMBI5153 buffer, frame block included, and writes t1 to t6 at
     * 34–42. It then rewrites parts of the frame block so that several places carry t-values: t5
     * at 82, t2 at 98, t3 at 99 and t1 at 101. Frame-block offsets it does not rewrite (102–111,
     * 114–115, 117–118, 128–130) keep what fillDataForAFrameWorkNEW wrote.
     */
    private byte[] getDataForMY9748() {
        byte[] data = getDataForMBI5153();
        fillData(data,"t1",34,1);
        fillData(data,"t2",35,1);
        fillData(data,"t3",36,2);
        fillData(data,"t4",38,2);
        fillData(data,"t5",40,2);
        fillData(data,"t6",42,1);
        fillData(data,"InitDelay",80,2);
        // Offset 82 normally holds the line delay sum; here it gets t5.
        fillData(data,"t5",82,2);
        fillData(data,"GclkGroup",84,1);
        fillData(data,"ClkNum",85,2);
        fillData(data,"InitGclk",87,1);
        fillData(data,"ChipNum",88,1);
        fillData(data,"od_level",89,1);
        fillData(data,"RegNum",90,1);
        fillData(data,"en_op_load",91,1);
        fillData(data,"Vsync_Load",92,1);
        fillData(data,"PreAct_Load",93,1);
        fillData(data,"Start_OD_Load",94,1);
        fillData(data,"Stop_OD_Load",95,1);
        fillData(data,"Data_Load",96,1);
        fillData(data,"Mode",97,1);
        fillData(data,"t2",98,1);
        fillData(data,"t3",99,2);
        fillData(data,"t1",101,1);
        fillData(data,"t4",112,2);
        fillData(data,"t6",116,1);
        fillData(data,"reg_total_num",119,1);
        fillData(data,"Start_od_reg",120,1);
        fillData(data,"Stop_od_reg",121,1);
        fillData(data,"Start_od_delay",122,2);
        fillData(data,"Stop_od_delay",124,2);
        fillData(data,"cfg_reg_bit_num",126,1);
        return data;
    }

    /**
     * Writes only the header at 0–7 and the frame block.
     */
    private byte[] getDataForMY9758(){
        byte[] data = new byte[256];
        fillData(data,"InitDelay",0,2);
        fillData(data,"LineDelay","LineDelayAdj",2,2);
        fillData(data,"GclkGroup",4,1);
        fillData(data,"ClkNum",5,2);
        fillData(data,"ChipNum",7,1);

        fillDataForAFrameWorkNEW(data);
        return data;
    }

    /**
     * Dual-latch layout plus offsets 49, 50 and 89, the same bytes as getDataForICN2028.
     */
    private byte[] getDataForMY9862(){
        byte[] data = getDataForDualLatch();
        fillData(data,"ScanBit",49,1);
        fillData(data,"CycleMult1",50,1);
        fillData(data,"cfg_reg_bit_num",89,1);
        return data;
    }

    /**
     * Writes RegNum at 0, and at 5, 6 and 7 the bit-mirrored low bytes of blue, green and red
     * Reg1, in that order and regardless of the port mapping.
     */
    private byte[] getDataForMY9866(){
        byte[] data = new byte[2048];
        fillData(data,"RegNum",0,1);
        // Data.get is unboxed before Nixue runs, so all three keys must be present. Example:
        // PortRReg1 = 0x0F puts 0xF0 at byte 7.
        byte r= Nixue(Data.get("PortRReg1"));
        byte g= Nixue(Data.get("PortGReg1"));
        byte b= Nixue(Data.get("PortBReg1"));
        data[5] = b;
        data[6] = g;
        data[7] = r;
        return data;
    }

    /**
     * Derives open-detect, load and clock values from PortRReg3 and ClkNum and stores them in Data
     * through SetVal. It then writes the getDataForMBI5153-style layout and the frame block.
     */
    private byte[] getDataForRT5965(){
        byte[] data = new byte[256];
        // A and B are bits 2 and 5 of PortRReg3, and open_detect_en is 1 when either is set.
        int rt5965A = getBit(GetVal("PortRReg3"),2);
        int rt5965B = getBit(GetVal("PortRReg3"),5);
        SetVal("open_detect_en",rt5965A | rt5965B);
        // Bit 5 set gives Start_OD_Load 6, otherwise 7, replacing any earlier value in Data.
        // Example: PortRReg3 = 0x20 gives open_detect_en 1 and Start_OD_Load 6, while 0x04 gives 1
        // and 7.
        if(rt5965B > 0){
            SetVal("Start_OD_Load",6);
        }else {
            SetVal("Start_OD_Load",7);
        }
        // ClkNum_S is ClkNum minus one. A missing ClkNum makes it -1, written as 0xFF 0xFF.
        SetVal("ClkNum_S", GetVal("ClkNum") - 1);
        fillData(data,"InitDelay",0,2);
        fillData(data,"LineDelay","LineDelayAdj",2,2);
        fillData(data,"GclkGroup",4,1);
        fillData(data,"ClkNum_S",5,2);
        fillData(data,"ChipNum",7,1);
        if(PortR == 0){
            fillData(data,"PortRReg1",8,2);
            fillData(data,"PortRReg2",10,2);
            fillData(data,"PortRReg3",12,2);
        }else if(PortG == 0){
            fillData(data,"PortGReg1",8,2);
            fillData(data,"PortGReg2",10,2);
            fillData(data,"PortGReg3",12,2);
        }else {
            fillData(data,"PortBReg1",8,2);
            fillData(data,"PortBReg2",10,2);
            fillData(data,"PortBReg3",12,2);
        }
        if(PortR== 1){
            fillData(data,"PortRReg1",14,2);
            fillData(data,"PortRReg2",16,2);
            fillData(data,"PortRReg3",18,2);
        }else if(PortG == 1){
            fillData(data,"PortGReg1",14,2);
            fillData(data,"PortGReg2",16,2);
            fillData(data,"PortGReg3",18,2);
        }else {
            fillData(data,"PortBReg1",14,2);
            fillData(data,"PortBReg2",16,2);
            fillData(data,"PortBReg3",18,2);
        }
        if(PortR == 2){
            fillData(data,"PortRReg1",20,2);
            fillData(data,"PortRReg2",22,2);
            fillData(data,"PortRReg3",24,2);
        }else if(PortG == 2){
            fillData(data,"PortGReg1",20,2);
            fillData(data,"PortGReg2",22,2);
            fillData(data,"PortGReg3",24,2);
        }else {
            fillData(data,"PortBReg1",20,2);
            fillData(data,"PortBReg2",22,2);
            fillData(data,"PortBReg3",24,2);
        }
        fillData(data,"LastHigh",26,1);

        fillDataForAFrameWorkNEW(data);

        // Runs after the frame block so that 85–86 hold ClkNum_S instead of the ClkNum written
        // there. Swapping these two lines would leave ClkNum in place.
        fillData(data,"ClkNum_S",85,2);
        return data;
    }

    /**
     * Fixed layout that ignores the port mapping: ChipNum at 0, then for red, green and blue in
     * turn, Reg1 to Reg4, each followed by its _1 partner, two bytes apiece. Red spans 2–17, green
     * 18–33 and blue 34–49.
     */
    private byte[] getDataForSCL8081A(){
        byte[] data = new byte[256];
        fillData(data,"ChipNum",0,1);
        fillData(data,"PortRReg1",2,2);
        fillData(data,"PortRReg1_1",4,2);
        fillData(data,"PortRReg2",6,2);
        fillData(data,"PortRReg2_1",8,2);
        fillData(data,"PortRReg3",10,2);
        fillData(data,"PortRReg3_1",12,2);
        fillData(data,"PortRReg4",14,2);
        fillData(data,"PortRReg4_1",16,2);

        fillData(data,"PortGReg1",18,2);
        fillData(data,"PortGReg1_1",20,2);
        fillData(data,"PortGReg2",22,2);
        fillData(data,"PortGReg2_1",24,2);
        fillData(data,"PortGReg3",26,2);
        fillData(data,"PortGReg3_1",28,2);
        fillData(data,"PortGReg4",30,2);
        fillData(data,"PortGReg4_1",32,2);

        fillData(data,"PortBReg1",34,2);
        fillData(data,"PortBReg1_1",36,2);
        fillData(data,"PortBReg2",38,2);
        fillData(data,"PortBReg2_1",40,2);
        fillData(data,"PortBReg3",42,2);
        fillData(data,"PortBReg3_1",44,2);
        fillData(data,"PortBReg4",46,2);
        fillData(data,"PortBReg4_1",48,2);
        return data;
    }
    /**
     * Dual-latch layout with byte 24 (3 * 8) set to 1, plus ScanBit and CycleMult1 at 49–50.
     * Offset 89 is not written.
     */
    private byte[] getDataForSM16017S() {
        byte[] data = getDataForDualLatch();
        data[3*8] = 1;
        fillData(data,"ScanBit",49,1);
        fillData(data,"CycleMult1",50,1);
        return data;
    }
    /**
     * Dual-latch layout plus 49, 50 and 89, with byte 24 left zero.
     */
    private byte[] getDataForSM16017_new(){
        byte[] data = getDataForDualLatch();
        fillData(data,"ScanBit",49,1);
        fillData(data,"CycleMult1",50,1);
        fillData(data,"cfg_reg_bit_num",89,1);
        return data;
    }

    /**
     * getDataForMBI5153-style header and three registers per line at 8 + 6 * line, with RegNum at
     * 26 where other layouts put LastHigh, then the frame block.
     */
    private byte[] getDataForSM16159S() {
        byte[] data = new byte[256];
        fillData(data,"InitDelay",0,2);
        fillData(data,"LineDelay","LineDelayAdj",2,2);
        fillData(data,"GclkGroup",4,1);
        fillData(data,"ClkNum",5,2);
        fillData(data,"ChipNum",7,1);
        fillData(data,"RegNum",26,1);
        if(PortR == 0){
            fillData(data,"PortRReg1",8,2);
            fillData(data,"PortRReg2",10,2);
            fillData(data,"PortRReg3",12,2);
        }else if(PortG == 0){
            fillData(data,"PortGReg1",8,2);
            fillData(data,"PortGReg2",10,2);
            fillData(data,"PortGReg3",12,2);
        }else {
            fillData(data,"PortBReg1",8,2);
            fillData(data,"PortBReg2",10,2);
            fillData(data,"PortBReg3",12,2);
        }
        if(PortR== 1){
            fillData(data,"PortRReg1",14,2);
            fillData(data,"PortRReg2",16,2);
            fillData(data,"PortRReg3",18,2);
        }else if(PortG == 1){
            fillData(data,"PortGReg1",14,2);
            fillData(data,"PortGReg2",16,2);
            fillData(data,"PortGReg3",18,2);
        }else {
            fillData(data,"PortBReg1",14,2);
            fillData(data,"PortBReg2",16,2);
            fillData(data,"PortBReg3",18,2);
        }
        if(PortR == 2){
            fillData(data,"PortRReg1",20,2);
            fillData(data,"PortRReg2",22,2);
            fillData(data,"PortRReg3",24,2);
        }else if(PortG == 2){
            fillData(data,"PortGReg1",20,2);
            fillData(data,"PortGReg2",22,2);
            fillData(data,"PortGReg3",24,2);
        }else {
            fillData(data,"PortBReg1",20,2);
            fillData(data,"PortBReg2",22,2);
            fillData(data,"PortBReg3",24,2);
        }
        fillDataForAFrameWorkNEW(data);
        return data;
    }


    /**
     * Same code as getDataForSM16159S, so equal Data gives equal bytes.
     */
    private byte[] getDataForSM16169S() {
        byte[] data = new byte[256];

        fillData(data, "InitDelay", 0, 2);
        fillData(data, "LineDelay", "LineDelayAdj", 2, 2);
        fillData(data, "GclkGroup", 4, 1);
        fillData(data, "ClkNum", 5, 2);
        fillData(data, "ChipNum", 7, 1);
        fillData(data, "RegNum", 26, 1);

        if (PortR == 0) {
            fillData(data, "PortRReg1", 8, 2);
            fillData(data, "PortRReg2", 10, 2);
            fillData(data, "PortRReg3", 12, 2);
        } else if (PortG == 0) {
            fillData(data, "PortGReg1", 8, 2);
            fillData(data, "PortGReg2", 10, 2);
            fillData(data, "PortGReg3", 12, 2);
        } else {
            fillData(data, "PortBReg1", 8, 2);
            fillData(data, "PortBReg2", 10, 2);
            fillData(data, "PortBReg3", 12, 2);
        }

        if (PortR == 1) {
            fillData(data, "PortRReg1", 14, 2);
            fillData(data, "PortRReg2", 16, 2);
            fillData(data, "PortRReg3", 18, 2);
        } else if (PortG == 1) {
            fillData(data, "PortGReg1", 14, 2);
            fillData(data, "PortGReg2", 16, 2);
            fillData(data, "PortGReg3", 18, 2);
        } else {
            fillData(data, "PortBReg1", 14, 2);
            fillData(data, "PortBReg2", 16, 2);
            fillData(data, "PortBReg3", 18, 2);
        }

        if (PortR == 2) {
            fillData(data, "PortRReg1", 20, 2);
            fillData(data, "PortRReg2", 22, 2);
            fillData(data, "PortRReg3", 24, 2);
        } else if (PortG == 2) {
            fillData(data, "PortGReg1", 20, 2);
            fillData(data, "PortGReg2", 22, 2);
            fillData(data, "PortGReg3", 24, 2);
        } else {
            fillData(data, "PortBReg1", 20, 2);
            fillData(data, "PortBReg2", 22, 2);
            fillData(data, "PortBReg3", 24, 2);
        }
        fillDataForAFrameWorkNEW(data);
        return data;
    }

    /**
     * Dual-latch layout plus 49, 50 and 89. Create seeds its keys through initForSM16207S for the
     * type strings mapped to indices 12 and 13.
     */
    private byte[] getDataForSM16207S() {
        byte[] data = getDataForDualLatch();
        fillData(data, "ScanBit", 49, 1);
        fillData(data, "CycleMult1", 50, 1);
        fillData(data, "cfg_reg_bit_num", 89, 1);
        return data;
    }

    /**
     * Same bytes as getDataForSM16207S.
     */
    private byte[] getDataForSM16227S() {
        byte[] data = getDataForDualLatch();
        fillData(data, "ScanBit", 49, 1);
        fillData(data, "CycleMult1", 50, 1);
        fillData(data, "cfg_reg_bit_num", 89, 1);
        return data;
    }

    /**
     * Dual-latch layout with byte 24 = 4, ODLevel at 25, scan and cycle bytes at 49–50, a flag at
     * 80, and detection settings at 83–90.
     */
    private byte[] getDataForSM16237S() {
        byte[] data = getDataForDualLatch();
        data[24] = 4;
        fillData(data, "ODLevel", 25, 1);
        fillData(data, "ScanBit", 49, 1);
        fillData(data, "CycleMult1", 50, 1);

        // bit 15 of the first R-port register
        data[80] = (byte) getBit(GetVal("PortRReg1"), 15);

        fillData(data, "Start_od_reg", 83, 1);
        fillData(data, "Stop_od_reg", 84, 1);
        fillData(data, "Start_od_delay", 85, 2);
        fillData(data, "Stop_od_delay", 87, 2);
        fillData(data, "cfg_reg_bit_num", 89, 1);
        fillData(data, "Bit3Load", 90, 1);
        return data;
    }

    /**
     * Header at 0–7 and four registers per line at 8 + 8 * line (Reg1 to Reg4), then the frame
     * block and cfg_other_para_num at 127.
     */
    private byte[] getDataForSM16259S() {
        byte[] data = new byte[256];

        fillData(data, "InitDelay", 0, 2);
        fillData(data, "LineDelay", "LineDelayAdj", 2, 2);
        fillData(data, "GclkGroup", 4, 1);
        fillData(data, "ClkNum", 5, 2);
        fillData(data, "ChipNum", 7, 1);

        if (PortR == 0) {
            fillData(data, "PortRReg1", 8, 2);
            fillData(data, "PortRReg2", 10, 2);
            fillData(data, "PortRReg3", 12, 2);
            fillData(data, "PortRReg4", 14, 2);
        } else if (PortG == 0) {
            fillData(data, "PortGReg1", 8, 2);
            fillData(data, "PortGReg2", 10, 2);
            fillData(data, "PortGReg3", 12, 2);
            fillData(data, "PortGReg4", 14, 2);
        } else {
            fillData(data, "PortBReg1", 8, 2);
            fillData(data, "PortBReg2", 10, 2);
            fillData(data, "PortBReg3", 12, 2);
            fillData(data, "PortBReg4", 14, 2);
        }


        if (PortR == 1) {
            fillData(data, "PortRReg1", 16, 2);
            fillData(data, "PortRReg2", 18, 2);
            fillData(data, "PortRReg3", 20, 2);
            fillData(data, "PortRReg4", 22, 2);
        } else if (PortG == 1) {
            fillData(data, "PortGReg1", 16, 2);
            fillData(data, "PortGReg2", 18, 2);
            fillData(data, "PortGReg3", 20, 2);
            fillData(data, "PortGReg4", 22, 2);
        } else {
            fillData(data, "PortBReg1", 16, 2);
            fillData(data, "PortBReg2", 18, 2);
            fillData(data, "PortBReg3", 20, 2);
            fillData(data, "PortBReg4", 22, 2);
        }

        if (PortR == 2) {
            fillData(data, "PortRReg1", 24, 2);
            fillData(data, "PortRReg2", 26, 2);
            fillData(data, "PortRReg3", 28, 2);
            fillData(data, "PortRReg4", 30, 2);
        } else if (PortG == 2) {
            fillData(data, "PortGReg1", 24, 2);
            fillData(data, "PortGReg2", 26, 2);
            fillData(data, "PortGReg3", 28, 2);
            fillData(data, "PortGReg4", 30, 2);
        } else {
            fillData(data, "PortBReg1", 24, 2);
            fillData(data, "PortBReg2", 26, 2);
            fillData(data, "PortBReg3", 28, 2);
            fillData(data, "PortBReg4", 30, 2);
        }
        fillDataForAFrameWorkNEW(data);
        // Nothing in this method derives cfg_other_para_num. It writes the value already in Data,
        // or 0 if absent.
        fillData(data, "cfg_other_para_num", 127, 1);
        return data;
    }

    /**
     * Same header and frame fields as getDataForICND2055, without the CONFIG table, so 1024 onward
     * stays zero.
     */
    private byte[] getDataForSM16389() {
        byte[] data = new byte[2048];
        fillData(data, "ChipNum", 0, 1);
        fillData(data, "RegNum", 1, 1);
        fillData(data, "GroupNum", 2, 1);
        fillData(data, "ClockNum", 3, 2);
        fillData(data, "LineDelay", "LineDelayAdj", 5, 2);
        fillData(data, "FrameTime", 7, 3);
        fillData(data, "ReadAddr", 10, 1);
        fillData(data, "Reset", 11, 1);
        fillData(data, "OpenDetect", 12, 1);
        fillData(data, "DclkRem", 13, 3);
        fillData(data, "LineTime", 28, 1);
        fillData(data, "LinePos", 29, 1);
        fillData(data, "RefreshDBManual", 30, 1);

        fillData(data, "InitDelay", 80, 2);
        fillData(data, "LineDelayBarch", 82, 2);
        // Replaces the two bytes just written with LineDelayBarch plus LineDelayAdj.
        fillData(data, "LineDelayBarch", "LineDelayAdj", 82, 2);
        fillData(data, "GroupNum", 84, 1);
        fillData(data, "GclkNum", 85, 2);
        fillData(data, "InitGclk", 87, 1);
        fillData(data, "ChipNum", 88, 1);
        fillData(data, "od_level", 89, 1);
        fillData(data, "RegNumBrach", 90, 1);
        fillData(data, "en_op_load", 91, 1);
        fillData(data, "Vsync_Load", 92, 1);
        fillData(data, "PreAct_Load", 93, 1);
        fillData(data, "Start_OD_Load", 94, 1);
        fillData(data, "Stop_OD_Load", 95, 1);
        fillData(data, "Data_Load", 96, 1);

        fillData(data, "Mode", 97, 1);
        fillData(data, "LastHigh", 98, 1);
        fillData(data, "LastLow", 99, 2);
        fillData(data, "LastT1", 101, 1);
        fillData(data, "LatDesplay", 102, 1);
        fillData(data, "GradientsH", 103, 1);
        fillData(data, "GradientsL", 104, 1);
        fillData(data, "ResetTime", 105, 3);

        fillData(data, "t1", 108, 1);
        fillData(data, "t2", 109, 1);
        fillData(data, "t3", 110, 2);
        fillData(data, "t4", 112, 2);
        fillData(data, "t5", 114, 2);
        fillData(data, "t6", 116, 1);
        fillData(data, "open_detect_en", 117, 1);
        fillData(data, "reset_load", 118, 1);

        fillData(data, "reg_total_num", 119, 1);
        fillData(data, "Start_od_reg", 120, 1);
        fillData(data, "Stop_od_reg", 121, 1);
        fillData(data, "Start_od_delay", 122, 2);
        fillData(data, "Stop_od_delay", 124, 2);
        fillData(data, "cfg_reg_bit_num", 126, 1);
        return data;
    }

    /**
     * Produces the getDataForSM16389 layout, plus a derived byte at 127.
     */
    private byte[] getDataForSM16399() {
        byte[] data = new byte[2048];
        fillData(data, "ChipNum", 0, 1);
        fillData(data, "RegNum", 1, 1);
        fillData(data, "GroupNum", 2, 1);
        fillData(data, "ClockNum", 3, 2);
        fillData(data, "LineDelay", "LineDelayAdj", 5, 2);
        fillData(data, "FrameTime", 7, 3);
        fillData(data, "ReadAddr", 10, 1);
        fillData(data, "Reset", 11, 1);
        fillData(data, "OpenDetect", 12, 1);
        fillData(data, "DclkRem", 13, 3);
        fillData(data, "LineTime", 28, 1);
        fillData(data, "LinePos", 29, 1);
        fillData(data, "RefreshDBManual", 30, 1);

        fillData(data, "InitDelay", 80, 2);
        fillData(data, "LineDelayBarch", 82, 2);
        fillData(data, "LineDelayBarch", "LineDelayAdj", 82, 2);
        fillData(data, "GroupNum", 84, 1);
        fillData(data, "GclkNum", 85, 2);
        fillData(data, "InitGclk", 87, 1);
        fillData(data, "ChipNum", 88, 1);
        fillData(data, "od_level", 89, 1);
        fillData(data, "RegNumBrach", 90, 1);
        fillData(data, "en_op_load", 91, 1);
        fillData(data, "Vsync_Load", 92, 1);
        fillData(data, "PreAct_Load", 93, 1);
        fillData(data, "Start_OD_Load", 94, 1);
        fillData(data, "Stop_OD_Load", 95, 1);
        fillData(data, "Data_Load", 96, 1);

        fillData(data, "Mode", 97, 1);
        fillData(data, "LastHigh", 98, 1);
        fillData(data, "LastLow", 99, 2);
        fillData(data, "LastT1", 101, 1);
        fillData(data, "LatDesplay", 102, 1);
        fillData(data, "GradientsH", 103, 1);
        fillData(data, "GradientsL", 104, 1);
        fillData(data, "ResetTime", 105, 3);

        fillData(data, "t1", 108, 1);
        fillData(data, "t2", 109, 1);
        fillData(data, "t3", 110, 2);
        fillData(data, "t4", 112, 2);
        fillData(data, "t5", 114, 2);
        fillData(data, "t6", 116, 1);
        fillData(data, "open_detect_en", 117, 1);
        fillData(data, "reset_load", 118, 1);

        fillData(data, "reg_total_num", 119, 1);
        fillData(data, "Start_od_reg", 120, 1);
        fillData(data, "Stop_od_reg", 121, 1);
        fillData(data, "Start_od_delay", 122, 2);
        fillData(data, "Stop_od_delay", 124, 2);
        fillData(data, "cfg_reg_bit_num", 126, 1);


        // bit 3 of PortRReg19 is stored as cfg_other_para_num
        int cff_bit = GetVal("PortRReg19");
        // Stored in Data, so cfg_other_para_num is 0 or 1 after this call. Example: PortRReg19 =
        // 0x08 gives 1.
        Data.put("cfg_other_para_num", getBit(cff_bit, 3));
        fillData(data, "cfg_other_para_num", 127, 1);
        return data;
    }

    /**
     * Dual-latch layout with byte 24 = 0x80 and nothing above it.
     */
    private byte[] getDataForSUM2017() {
        byte[] data = getDataForDualLatch();
        data[24] = (byte) 0x80;
        return data;
    }

    /**
     * Same bytes as getDataForSUM2017.
     */
    private byte[] getDataForSUM2017T() {
        byte[] data = getDataForDualLatch();
        data[24] = (byte) 0x80;
        return data;
    }

    /**
     * Dual-latch layout with byte 24 = 2, plus offsets 49, 50 and 89.
     */
    private byte[] getDataForSUM2017TD() {
        byte[] data = getDataForDualLatch();
        data[24] = 2;
        fillData(data, "ScanBit", 49, 1);
        fillData(data, "CycleMult1", 50, 1);
        fillData(data, "cfg_reg_bit_num", 89, 1);
        return data;
    }

    /**
     * Header at 0–7 and Reg1 of each line's colour packed at 8, 10 and 12, then the frame block.
     * display_delay is written again at 128–130 after it.
     */
    private byte[] getDataForSUM2028() {
        byte[] data = new byte[256];

        fillData(data, "InitDelay", 0, 2);
        fillData(data, "LineDelay", "LineDelayAdj", 2, 2);
        fillData(data, "GclkGroup", 4, 1);
        fillData(data, "ClkNum", 5, 2);
        fillData(data, "ChipNum", 7, 1);

        if (PortR == 0) {
            fillData(data, "PortRReg1", 8, 2);
        } else if (PortG == 0) {
            fillData(data, "PortGReg1", 8, 2);
        } else {
            fillData(data, "PortBReg1", 8, 2);
        }

        if (PortR == 1) {
            fillData(data, "PortRReg1", 10, 2);
        } else if (PortG == 1) {
            fillData(data, "PortGReg1", 10, 2);
        } else {
            fillData(data, "PortBReg1", 10, 2);
        }

        if (PortR == 2) {
            fillData(data, "PortRReg1", 12, 2);
        } else if (PortG == 2) {
            fillData(data, "PortGReg1", 12, 2);
        } else {
            fillData(data, "PortBReg1", 12, 2);
        }

        fillDataForAFrameWorkNEW(data);
        fillData(data, "display_delay", 128, 3);
        return data;
    }

    /**
     * Header at 0–7 and Reg1 and Reg2 per line at 8 + 6 * line, leaving 12–13, 18–19 and 24–25
     * zero, then the frame block.
     */
    private byte[] getDataForSUM2032() {
        byte[] data = new byte[256];

        fillData(data, "InitDelay", 0, 2);
        fillData(data, "LineDelay", "LineDelayAdj", 2, 2);
        fillData(data, "GclkGroup", 4, 1);
        fillData(data, "ClkNum", 5, 2);
        fillData(data, "ChipNum", 7, 1);

        if (PortR == 0) {
            fillData(data, "PortRReg1", 8, 2);
            fillData(data, "PortRReg2", 10, 2);
        } else if (PortG == 0) {
            fillData(data, "PortGReg1", 8, 2);
            fillData(data, "PortGReg2", 10, 2);
        } else {
            fillData(data, "PortBReg1", 8, 2);
            fillData(data, "PortBReg2", 10, 2);
        }

        if (PortR == 1) {
            fillData(data, "PortRReg1", 14, 2);
            fillData(data, "PortRReg2", 16, 2);
        } else if (PortG == 1) {
            fillData(data, "PortGReg1", 14, 2);
            fillData(data, "PortGReg2", 16, 2);
        } else {
            fillData(data, "PortBReg1", 14, 2);
            fillData(data, "PortBReg2", 16, 2);
        }

        if (PortR == 2) {
            fillData(data, "PortRReg1", 20, 2);
            fillData(data, "PortRReg2", 22, 2);
        } else if (PortG == 2) {
            fillData(data, "PortGReg1", 20, 2);
            fillData(data, "PortGReg2", 22, 2);
        } else {
            fillData(data, "PortBReg1", 20, 2);
            fillData(data, "PortBReg2", 22, 2);
        }

        fillDataForAFrameWorkNEW(data);
        return data;
    }

    /**
     * Header and three registers per line at 8 + 6 * line, the same bytes getDataForSM16159S
     * writes except RegNum at 26.
     */
    private byte[] getDataForSUM2033() {
        byte[] data = new byte[256];

        fillData(data, "InitDelay", 0, 2);
        fillData(data, "LineDelay", "LineDelayAdj", 2, 2);
        fillData(data, "GclkGroup", 4, 1);
        fillData(data, "ClkNum", 5, 2);
        fillData(data, "ChipNum", 7, 1);

        if (PortR == 0) {
            fillData(data, "PortRReg1", 8, 2);
            fillData(data, "PortRReg2", 10, 2);
            fillData(data, "PortRReg3", 12, 2);
        } else if (PortG == 0) {
            fillData(data, "PortGReg1", 8, 2);
            fillData(data, "PortGReg2", 10, 2);
            fillData(data, "PortGReg3", 12, 2);
        } else {
            fillData(data, "PortBReg1", 8, 2);
            fillData(data, "PortBReg2", 10, 2);
            fillData(data, "PortBReg3", 12, 2);
        }

        if (PortR == 1) {
            fillData(data, "PortRReg1", 14, 2);
            fillData(data, "PortRReg2", 16, 2);
            fillData(data, "PortRReg3", 18, 2);
        } else if (PortG == 1) {
            fillData(data, "PortGReg1", 14, 2);
            fillData(data, "PortGReg2", 16, 2);
            fillData(data, "PortGReg3", 18, 2);
        } else {
            fillData(data, "PortBReg1", 14, 2);
            fillData(data, "PortBReg2", 16, 2);
            fillData(data, "PortBReg3", 18, 2);
        }

        if (PortR == 2) {
            fillData(data, "PortRReg1", 20, 2);
            fillData(data, "PortRReg2", 22, 2);
            fillData(data, "PortRReg3", 24, 2);
        } else if (PortG == 2) {
            fillData(data, "PortGReg1", 20, 2);
            fillData(data, "PortGReg2", 22, 2);
            fillData(data, "PortGReg3", 24, 2);
        } else {
            fillData(data, "PortBReg1", 20, 2);
            fillData(data, "PortBReg2", 22, 2);
            fillData(data, "PortBReg3", 24, 2);
        }

        fillDataForAFrameWorkNEW(data);
        return data;
    }

    /**
     * Writes prop plus prop2 in count bytes from offset. Each absent key counts as 0, so a missing
     * adjustment writes the base value alone. Example: 0x1F0 and 0x20 give 0x210, written as 0x10
     * 0x02 for count 2.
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
            val >>= 8;
        }
    }

    /**
     * Uses colour map 0x24, which Create turns into PortR = 0, PortG = 1 and PortB = 2.
     */
    public static PwmSetting Create(String tp) {
        return Create(tp, (byte) 0x24);
    }

    /**
     * Shifts right by offset, then ANDs with the third argument as a mask, not a width. getBits(v,
     * 0, 7) keeps three bits, and getBits(v, 9, 127) keeps seven bits from bit 9. Precedence makes
     * this (val >> offset) & size.
     */
    private int getBits(int val, int offset, int size) {
        return val >> offset & size;
    }

    /**
     * Returns the bit at offset as 0 or 1. Java uses only the low five bits of the shift distance,
     * so offset 32 reads bit 0.
     */
    private int getBit(int val, int offset) {
        return val >> offset & 1;
    }

    /**
     * Sets the bit when bitVal is 1 and clears it for any other value, including 2.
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
     * Returns 0 for a missing key, unlike direct Data.get reads, which throw on unboxing. Builders
     * use it where 0 is an acceptable default.
     */
    public int GetVal(String prop) {
        return Data.containsKey(prop)
                ? Data.get(prop)
                : 0;
    }

    /**
     * Returns null when the map is null or the key is absent.
     */
    public ArrayList<Byte> GetValEx(String prop) {
        return (DataEx != null && DataEx.containsKey(prop)) ? DataEx.get(prop) : null;
    }

    /**
     * Returns the low 8 bits of GclkFreq, so 300 would become 44.
     */
    public byte GetGclkCycle() {
        return (byte) GclkFreq;
    }

    /**
     * Returns the raw map; PortR, PortG and PortB are not recomputed from it.
     */
    public byte ColorMap() {
        return colorMap;
    }

    /**
     * Selects the builder by ChipType, and many type strings share one builder. Every builder
     * returns a newly allocated buffer. An unknown type returns null, and a null ChipType throws
     * NullPointerException. Builders that read Data.get throw the same exception when a key they
     * need is absent. Some builders also write derived keys into Data as they run.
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
            // These two type strings also reach getDataForICN2038S, like the larger group above.
            case "ICN2038S_new":
                return getDataForICN2038S();
            case "FM6182":
                return getDataForICN2038S();
            case "FM6356":
                return getDataForFM6356();
            case "FM6353":
                return getDataForFM6353();
        }
        // Reached only when no case matches.
        return null;
    }

    /**
     * Builds a 1280-byte buffer with the dual-latch header and slots, but each slot carries only
     * Reg2 of its line's colour at 5, 9 and 13, leaving 7–8, 11–12 and 15–16 zero.
     */
    private byte[] getDataForSUM2117() {
        byte[] data = new byte[1280];
        fillData(data, "RegNum", 0, 1);
        fillData(data, "Reg1Load", 1, 1);
        fillData(data, "Reg2Load", 2, 1);
        fillData(data, "Bit1Load", 3, 1);
        fillData(data, "Bit2Load", 4, 1);

        // output slot 0, 1, 2 take the register of the port mapped to it
        if (PortR == 0) {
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
        // Fixed mode byte 16 at 24.
        data[24] = 16;
        // phaseTime is placed from bit 3 and currentTime from bit 5, ORed together and then cut to
        // 8 bits. Both keys are unboxed, so a missing one throws NullPointerException. Example:
        // phaseTime 1 and currentTime 2 give 0x08 | 0x40 = 0x48.
        data[25] = (byte) (Data.get("phaseTime") << 3 | Data.get("currentTime") << 5);
        fillData(data, "ScanBit", 49, 1);
        fillData(data, "CycleMult1", 50, 1);

        data[80] = 0;
        if (getBit(GetVal("PortRReg2"), 11) == 0) {
            data[80] = (byte) setBit(data[80], 1, 1);
        }
        // Byte 80 is 1 when bit 11 of PortRReg2 is clear, including when the key is absent, and 0
        // when it is set.
        data[80] = (byte) (getBit(GetVal("PortRReg2"), 11) == 0 ? 1 : 0);
        fillData(data, "cfg_reg_bit_num", 89, 1);
        return data;
    }

    /**
     * Builds a header with GclkGroup in two bytes at 4–5, ClkNum at 6–7, RegNum at 8 and ChipNum
     * at 9. Three registers per line follow at 10 + 6 * line, Reg4 of each colour at 28–33, and
     * then the frame block.
     */
    private byte[] getDataForSUM6086() {
        byte[] data = new byte[256];
        fillData(data, "InitDelay", 0, 2);
        fillData(data, "LineDelay", "LineDelayAdj", 2, 2);
        // Two bytes for GclkGroup, one more than most layouts use, which shifts the later header
        // fields by one.
        fillData(data, "GclkGroup", 4, 2);
        fillData(data, "ClkNum", 6, 2);
        fillData(data, "RegNum", 8, 1);
        fillData(data, "ChipNum", 9, 1);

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

        // Reg4 ignores the port mapping: red, green and blue sit at 28, 30 and 32.
        fillData(data, "PortRReg4", 28, 2);
        fillData(data, "PortGReg4", 30, 2);
        fillData(data, "PortBReg4", 32, 2);
        fillDataForAFrameWorkNEW(data);
        return data;
    }

    /**
     * Writes the frame block, then rewrites offset 90 with RegNum in two bytes. The high byte of
     * RegNum therefore replaces en_op_load at 91.
     */
    private byte[] getDataForXM11202G() {
        byte[] data = new byte[256];
        fillDataForAFrameWorkNEW(data);
        fillData(data, "RegNum", 90, 2);
        return data;
    }

    /**
     * Seeds the defaults for Create's index group 0–1: GclkFreq, timing keys, Reg1 to Reg4 for all
     * three colours, InitGclk and OpenDetect. Reg5 and ClkNum are not set, so getDataForICN2053
     * writes zeros for them until SetVal supplies them.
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

    /**
     * Defaults for index group 12–13, covering the keys getDataForDualLatch reads. Reg2Load and
     * the Reg2 values are not set, so they are written as zero.
     */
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
     * Defaults for index 2: the same timing keys as initForICN2053, its own Reg1 to Reg4 per
     * colour, and GclkNum, which getDataForICND2163 writes at 31–32.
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
     * Defaults for index group 3–8: RegNum, the load positions, and equal Reg1 and Reg2 values for
     * all three colours, all read by getDataForDualLatch.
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
     * Computes GclkGroup * rows * 138 - 1. With GclkGroup 2 and 4 rows, 2 * 4 * 138 - 1 = 1103. A
     * missing GclkGroup gives -1, and very large products wrap as int.
     */
    private int getGclkTotalForICN2053(int rows) {
        int gclkGroup = GetVal("GclkGroup");
        return gclkGroup * rows * 138 - 1;
    }

    /**
     * Computes GclkGroup * rows * LineDelay + InitDelay + 2, each key 0 when absent. Example:
     * GclkGroup 2, rows 4, LineDelay 10 and InitDelay 100 give 80 + 100 + 2 = 182.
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
     * Same form with 74 per group row: 2 groups and 4 rows give 591.
     */
    private int getGclkTotalForICND2163(int rows) {
        int gclkGroup = GetVal("GclkGroup");
        return gclkGroup * rows * 74 - 1;
    }

    /**
     * Same formula as getFrameBlankForICN2053, read from the same keys.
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
     * Constant 5 for every chip type.
     */
    public byte GetMinGclkCycle() {
        return 5;
    }

    /**
     * Only the types routed to getFrameBlankForICN2053 and getFrameBlankForICND2163 compute a
     * value. The listed types and any other type return 0, and a null ChipType throws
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
     * Only the types routed to the two getGclkTotal helpers compute a value. Every other type
     * returns 0, and a null ChipType throws NullPointerException.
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
     * Adds or replaces an entry. Builders read it on the next GetData call, where it may be
     * overwritten by a derived value.
     */
    public void SetVal(String prop, int val) {
        Data.put(prop, val);
    }

    /**
     * Stores a new ArrayList copied from val, so later changes to the caller's list do not reach
     * the stored one. A null val throws NullPointerException from the copy constructor.
     */
    public void SetValEx(String prop, ArrayList<Byte> val) {
        if (DataEx == null) {
            DataEx = new HashMap<>();
        }

        DataEx.put(prop, new ArrayList<>(val));
    }

    /**
     * Only records the byte; PortR, PortG and PortB keep the values Create derived.
     */
    public void ColorMap(byte map) {
        colorMap = map;
    }
}
