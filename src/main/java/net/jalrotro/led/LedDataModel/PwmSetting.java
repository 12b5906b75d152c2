package net.jalrotro.led.LedDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * PWM settings of a driver chip, with the helpers that pack register values into byte buffers.
 */
public class PwmSetting extends GsonHelper {
    public String ChipType;
    public double GclkDiv;
    public int GclkFreq;
    /**
     * Data line index 0, 1 or 2 for each port, set by Create from the color map.
     */
    public byte PortB;
    public byte PortG;
    public byte PortR;
    public byte colorMap;
    /**
     * Register values by name. fillData reads a missing name as 0, while the direct Data.get calls
     * need the name present.
     */
    public Map<String, Integer> Data = new HashMap<>();
    public Map<String, ArrayList<Byte>> DataEx = new HashMap<>();

    public static PwmSetting Create(String chipType, byte colorMapValue) {
        PwmSetting setting = new PwmSetting();
        setting.ChipType = chipType;
        setting.ColorMap(colorMapValue);
        // The starting 3 is what "ICN2038S" keeps, because its case sets nothing, so it gets
        // initForICN2038S. Changing this default changes that chip.
        int chipIndex = 3;
        // Each 2-bit field of the color map selects which port (R, G or B) gets data line 0, 1 or 2
        int first = colorMapValue >> 0 & 3;
        int second = colorMapValue >> 2 & 3;
        int third = colorMapValue >> 4 & 3;
        // A field value of 0 picks R, 1 picks G, and 2 and 3 both pick B. Example: colorMapValue
        // 0x24 has fields 0, 1, 2, giving R=0, G=1, B=2. If two fields pick the same port the
        // later field wins, and the port no field picks stays 0.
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
        String type = setting.ChipType;
        // Switching on a null ChipType throws NullPointerException. Names not listed fall to -1
        // and get no init call.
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
                chipIndex = -1;
                break;
        }
        // Only these indices load default values; every other chip listed above leaves Data and
        // DataEx as they were.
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
     * Mirrors the low 30 bits: bit i as read by getBit moves to 29 - i, and bits 30 and 31 are
     * dropped. Example: 1 becomes 0x20000000 and 3 becomes 0x30000000.
     */
    private int Reverse(int value) {
        int[] bits = new int[30];
        for (int i = 0; i < 30; i++) {
            bits[i] = getBit(value, i);
        }
        int ret = 0;
        for (int i = 0; i < 30; i++) {
            ret += (bits[29 - i] << i);
        }
        return ret;
    }

    /**
     * Returns the low 8 bits of the input value in reversed order.
     */
    private byte Nixue(int value) {
        int[] bits = new int[8];
        for (int i = 0; i < 8; i++) {
            bits[i] = getBit(value, i);
        }
        byte ret = 0;
        // Because ret is a byte, each compound add narrows the sum. Input 1 yields (byte)0x80,
        // which is -128.
        for (int i = 0; i < 8; i++) {
            ret += bits[i] << (7 - i);
        }
        return ret;
    }

    /**
     * Writes len bytes of the value, least significant first. Example: 0x1234 with len 2 gives
     * 0x34, 0x12. A missing key writes zeros and bits beyond len bytes are dropped. The shift
     * keeps the sign, so -1 fills every byte with 0xFF. pos + len must stay inside dst.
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
     * Fills the shared timing block from offset 80 through 130. Offset 127 is left untouched here.
     */
    private void fillDataForAFrameWorkNEW(byte[] dst) {
        fillData(dst, "InitDelay", 80, 2);       //'初始化脉冲延时时间，未加减法和根据LED占空比自动调整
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
        fillData(dst, "display_delay", 128, 3);

    }


    /**
     * Writes key1 minus key2 in the same little-endian form, counting a missing key as 0. Example:
     * 10 - 12 = -2 with len 2 gives 0xFE, 0xFF.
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
     * One-byte settings sit at 0-11, then iDC15 down to iDC0 as two-byte values at 12-43, then
     * one-byte flags at 44-53. The rest of the 1024 bytes stays 0.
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

    private byte[] getDataForD2618B() {
        byte[] dst = new byte[2048];
        fillData(dst, "RegNum", 0, 1);

        // Reg1 (low 16 bits) and Reg2 (high bits) are stored bit-reversed, little-endian
        int reg1_val = Data.get("Reg1") + (Data.get("Reg2") << 16);
        reg1_val = Reverse(reg1_val);
        dst[8]=(byte)(reg1_val&255);
        dst[9]=(byte)((reg1_val>>8)&255);
        dst[10]=(byte)((reg1_val>>16)&255);
        dst[11]=(byte)((reg1_val>>24)&255);
        fillData(dst, "ICNum", 12, 1);
        fillData(dst, "cfg_reg_bit_num", 126, 1);

        return dst;
    }

    private byte[] getDataForDP3246() {
        // Every write below overrides bytes of this base layout, so they must come after this
        // call.
        byte[] dst = getDataForDualLatch();
        dst[24] = (byte) 0x80;
        fillData(dst, "IoutR", 37, 2);
        fillData(dst, "IoutG", 39, 2);
        fillData(dst, "IoutB", 41, 2);
        fillData(dst, "IgainR", 43, 2);
        fillData(dst, "IgainG", 45, 2);
        fillData(dst, "IgainB", 47, 2);
        fillData(dst, "ScanBit", 49, 1);

        int tmp = GetVal("PortRReg2");
        int bit = getBit(tmp, 7);
        tmp = getBits(tmp, 0, 7);
        tmp = (tmp != 0) ? 1 : 0;
        // Bit 0 is bit 7 of PortRReg2, and bit 1 is set when the low field taken by getBits is
        // nonzero.
        dst[80] = (byte) (bit | tmp << 1);

        fillData(dst, "Start_od_reg", 83, 1);
        fillData(dst, "Stop_od_reg", 84, 1);
        fillData(dst, "Start_od_delay", 85, 2);
        fillData(dst, "Stop_od_delay", 87, 2);
        fillData(dst, "cfg_reg_bit_num", 89, 1);

        fillData(dst, "CycleMult1", 50, 1);

        fillData(dst, "Bit3Load", 90, 1);
        // The value stays in Data after this method returns. The put must come before the fillData
        // that reads it.
        Data.put("cfg_other_para_num", getBits(GetVal("PortRReg2"), 0, 7));
        fillData(dst, "cfg_other_para_num", 91, 1);
        return dst;
    }

    private byte[] getDataForDP3263() {
        byte[] dst = new byte[1024];
        fillData(dst, "RegNum", 1, 1);
        fillData(dst, "ChipNum", 8, 1);

        // The field lands in bits 6 and up, and the one-byte write below keeps only what fits in 8
        // bits. The value also stays in Data.
        Data.put("pwm_opt", getBits(GetVal("PortRReg7"), 1, 3) << 6);
        fillData(dst, "pwm_opt", 12, 1);

        //--------Reg5--------
        int bit = getBit(GetVal("PortRReg5"), 6);
        int freq_en = (GetVal("freq_double_en") != 0) ? 1 : 0;
        // Bit 0 takes bit 6 of PortRReg5, and bit 1 is 1 when freq_double_en is nonzero.
        dst[80] = (byte) setBit(setBit(0, 0, bit), 1, freq_en);

        fillData(dst, "loop_max", 92, 1);

        fillData(dst, "open_detect_en", 117, 1);
        return dst;
    }

    private byte[] getDataForDP3264() {
        byte[] dst = new byte[2048];
        fillData(dst, "ChipNum", 0, 1);
        fillData(dst, "RegNum", 1, 1);
        fillData(dst, "GroupNum", 2, 1);
        fillData(dst, "ClockNum", 3, 2);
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
        dst[1025] = Data.get("PortGReg2").byteValue();
        dst[1026] = Data.get("PortBReg2").byteValue();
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
        dst[1075] = 17;

        // Same offsets as fillDataForAFrameWorkNEW, with some different key names,
        // cfg_other_para_num at 127 and no display_delay.
        fillData(dst, "InitDelay", 80, 2);       //'初始化脉冲延时时间，未加减法和根据LED占空比自动调整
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
        // Keeps PortRRegC shifted right by 6. It is stored in Data before the write that reads it.
        Data.put("cfg_other_para_num", (Data.get("PortRRegC") >> 6));
        fillData(dst, "cfg_other_para_num", 127, 1);
        return dst;
    }
}
