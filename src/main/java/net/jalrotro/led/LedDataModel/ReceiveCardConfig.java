package net.jalrotro.led.LedDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receive-card settings held as public fields, plus static tables that turn chip and decode-mode
 * display names into the byte codes stored in ChipType, ChipType2 and DecodeMode. Several names
 * share one code, so a code cannot always be turned back into a unique name.
 */
public class ReceiveCardConfig extends GsonHelper {
    /**
     * Decode-mode name to code. Seven names share code 0, and "RT5957" shares code 4 with
     * "5958译码". A name that is not in this map also yields 0 through GetDecodeModeValue.
     */
    public static final Map<String, Byte> decodeModeList = new HashMap<String, Byte>() {
        {
            put("138译码", (byte) 0);
            put("直接输出(低)", (byte) 1);
            put("直接输出(高)", (byte) 2);
            put("595译码", (byte) 3);
            put("5958译码", (byte) 4);
            put("SM5266P", (byte) 5);
            put("ICND2018", (byte) 6);

            put("ICN2012", (byte)0);
            put("ICND2013", (byte)0);
            put("MW4958", (byte)0);
            put("SM5166P码", (byte)0);
            put("TC7258E", (byte)0);
            put("TC7258EN", (byte)0);
            put("RT5957", (byte) 4);
        }
    };
    /**
     * Coarse chip code. 0 and 2 count as non-PWM in GetSystemType and 2 marks a dual-latch chip.
     * Every other value counts as PWM. Its key set, with "通用" first, is what GetChipTypeList
     * offers.
     */
    public static final Map<String, Byte> chipTypeList = new HashMap<String, Byte>() {
        {
            put("通用", (byte) 0);
            put("ICN2053", (byte) 1);
            put("ICN2038S", (byte) 2);
            put("ICN2028", (byte) 2);
            put("SM16207S", (byte) 2);
            put("SM16227S", (byte) 2);
            put("SM16237S", (byte) 2);
            put("SM16237DS", (byte) 2);
            put("DP5220X", (byte) 2);
            put("MBI5124", (byte) 2);
            put("SUM2017TD", (byte) 2);
            put("SUM2117", (byte) 2);
            put("SM16017S", (byte) 2);
            put("FM6126", (byte) 2);

            put("SM16159S", (byte) 10);
            put("SM16259S", (byte) 11);
            put("SUM2033", (byte) 20);
            put("SUM2035", (byte) 21);
            put("SUM2028", (byte) 22);

            put("MBI5153", (byte) 30);
            put("MBI5155", (byte) 31);
            put("MBI5051", (byte) 32);
            put("MBI5151", (byte) 33);
            put("MBI5252", (byte) 34);
            put("MBI5353", (byte) 35);

            put("SC6618", (byte) 40);
            put("LS9918S", (byte) 40);
            put("LS9929S", (byte) 41);
            put("LS9919S", (byte) 42);
            put("LS9930S", (byte) 43);

            put("ICND2055", (byte) 50);
            put("ICND2065", (byte) 51);
            put("ICND2163", (byte) 52);

            put("ICND2200", (byte) 53);
            put("ICND2110", (byte) 54);
            put("ICND2112", (byte) 55);
            put("ICN2026", (byte) 0);
            put("ICN2027", (byte) 0);
            put("ICN2037", (byte) 2);
            put("ICN2038", (byte) 2);
            put("ICND2045", (byte) 2);
            put("ICN2058", (byte) 1);
            put("ICN2088", (byte) 2);
            put("LYD6168", (byte) 30);
            put("LYD6126", (byte) 2);
            put("FM6124", (byte) 2);
            put("ICND2046", (byte) 2);

        }
    };

    /**
     * Finer chip code. Chips that share a code (for example "ICND2065", "FM6565" and "FM6569" all
     * use 51) are driven the same way. Codes here do not match the coarse table for the same chip
     * ("ICN2038S" is 2 there and 6 here).
     */
    public static final Map<String, Byte> chipTypeList2 = new HashMap<String, Byte>() {
        {
            put("通用", (byte) 0);
            put("ICN2053", (byte) 1);
            put("ICN2038S", (byte) 6);
            put("ICN2028", (byte) 2);
            put("SM16207S", (byte) 27);
            put("SM16227S", (byte) 28);
            put("SM16237S", (byte) 29);
            put("SM16237DS", (byte) 80);
            put("LYD6128", (byte) 80);
            put("DP5220X", (byte) 85);
            put("MBI5124", (byte) 87);
            put("SUM2017TD", (byte) 82);
            put("CS2017", (byte) 82);
            put("SUM2117", (byte) 81);
            put("SM16017S", (byte) 19);
            put("SM16017_new", (byte) 26);
            put("FM6126", (byte) 15);
            put("FM6127", (byte) 16);
            put("FM6182", (byte) 17);
            put("MY9862", (byte) 86);
            put("F6648", (byte) 18);

            put("SM16159S", (byte) 10);
            put("SM16259S", (byte) 11);
            put("SM16359S", (byte) 12);
            put("SUM2033", (byte) 20);
            put("SUM2035", (byte) 21);
            put("SUM2028", (byte) 22);
            put("SUM2032", (byte) 23);
            put("SUM2135", (byte) 24);
            put("SUM6086", (byte) 25);

            put("MBI5153", (byte) 30);
            put("MBI5158", (byte) 37);
            put("MBI5253", (byte) 37);
            put("MBI5155", (byte) 31);
            put("MBI5051", (byte) 32);
            put("MBI5151", (byte) 33);
            put("MBI5252", (byte) 34);
            put("MBI5353", (byte) 35);
            put("SM16169S", (byte) 36);
            put("LYD6168B", (byte) 36);
            put("MY9221", (byte) 35);

            put("ICND2055", (byte) 50);
            put("FM6555", (byte) 50);
            put("ICND2065", (byte) 51);
            put("LYD6168E", (byte) 51);
            put("FM6565", (byte) 51);
            put("FM6565CE", (byte) 51);
            put("FM6569", (byte) 51);
            put("FM6565/6569", (byte) 51);

            put("ICND2163", (byte) 52);
            put("LYD6168D", (byte) 52);
            put("FM6363", (byte) 52);

            put("ICND2200", (byte) 53);
            put("ICND2110", (byte) 54);
            put("ICND2112", (byte) 55);
            put("ICND2153_three", (byte) 56);
            put("ICND2076", (byte) 57);
            put("MY9748", (byte) 60);
            put("MBI5353B", (byte) 61);
            put("HX8055", (byte) 70);
            put("FM6353", (byte) 72);
            put("FM6356", (byte) 73);
            put("SCL8081A", (byte) 74);
            put("MY9366", (byte) 75);
            put("MY9373", (byte) 92);
            put("MY9269", (byte) 93);
            put("HX8864", (byte) 76);
            put("A5065", (byte) 76);
            put("DP5525", (byte) 77);
            put("FM6128", (byte) 78);
            put("HX8896", (byte) 79);

            put("ICN2026", (byte) 0);
            put("ICN2027", (byte) 0);
            put("DP3216", (byte) 0);
            put("ICN2037", (byte) 4);
            put("LYD6126C", (byte) 4);  // 和ICN2037一样
            put("ICN2038", (byte) 5);
            put("ICND2045", (byte) 7);
            put("ICN2058", (byte) 1);
            put("ICN2088", (byte) 3);
            put("LYD6168", (byte) 30);
            put("FM6153", (byte) 30);
            put("FM6253", (byte) 30);
            put("LYD6126", (byte) 2);
            put("FM6124", (byte) 13);
            put("ICND2046", (byte) 8);
            put("LYD6128A", (byte) 8);
            put("DP5135", (byte) 84);
            put("ICND2153", (byte) 1);
            put("LYD6168C", (byte) 1);

            put("ICND2069", (byte) 51);
            put("LYD6188PC", (byte) 51);

            put("ICND2049", (byte) 12);
            put("ICND2059", (byte) 50);
            put("FM6125", (byte) 14);
            put("DP5125", (byte) 83);
            put("SUM2036", (byte) 20);
            put("SUM2037", (byte) 20);
            put("SUM2131", (byte) 20);
            put("SUM2130", (byte) 20);
            put("SUM2030T", (byte) 20);
            put("SUM2030", (byte) 20);
            put("ICND2047", (byte) 9);
            put("SUM2017", (byte) 0);
            put("SUM2017T", (byte) 102);
            put("MY9866", (byte) 90);
            put("FM6129", (byte) 90);
            put("SM16218", (byte) 94);
            put("FM6047", (byte) 95);
            put("CS2033", (byte) 20);
            put("AXS6018", (byte) 97);
            put("MBI6322", (byte) 98);
            put("MBI6328", (byte) 99);
            put("MBI6334", (byte) 100);
            put("MBI5264", (byte) 101);
            put("MBI5268", (byte) 101);
            put("MBI5254", (byte) 103);
            put("DP3246", (byte) 104);
            put("DP3264", (byte) 105);
            put("SM16369", (byte) 106);
            put("SM16380", (byte) 107);
            put("SM16389", (byte) 108);
            put("D2618B", (byte) 109);
            put("MY9262", (byte) 110);

            put("SC6618", (byte) 40);
            put("LS9918S", (byte) 40);
            put("LS9929S", (byte) 41);
            put("LYD6168A", (byte) 41);
            put("LYD6188", (byte) 41);
            put("LS9919S", (byte) 42);
            put("LS9930S", (byte) 43);
            put("LS9961S", (byte) 44);
            put("LS9935S", (byte) 45);
            put("LS9935B", (byte) 46);
            put("LS9936S", (byte) 48);
            put("LS9926S", (byte) 49);
            put("LS9931S", (byte) 118);

            put("CNS7253", (byte) 121);

            put("SM16388", (byte) 122);
            put("MY9758", (byte) 123);
            put("DP3263", (byte) 124);
            put("XM11202G", (byte) 125);

            put("RT5965", (byte) 30);
            put("SM16509/SM16399", (byte) 127);

        }
    };

    /**
     * Decode-mode codes for chips where IsSlan is true. These numbers differ from decodeModeList
     * ("595译码" is 3 in both, but "5958译码" is 2 here and 4 there). GetDefPmFileSlan tests codes 2
     * and 6–8.
     */
    public static final Map<String, Byte> decodeModeListSlan = new HashMap<String, Byte>() {
        {
            put("138译码", (byte) 0);
            put("9739阳", (byte) 1);
            put("5958译码", (byte) 2);
            put("595译码", (byte) 3);
            put("直接输出", (byte) 4);
            put("9736阳", (byte) 5);
            put("9737阳", (byte) 6);
            put("9735阳", (byte) 7);
            put("9737阳", (byte) 8);
            put("2018阳", (byte) 9);
        }
    };

    /**
     * Decode-mode table used by GetDecodeModeValueAXS. An unknown name yields 0, the same as
     * "4953译码".
     */
    public static final Map<String, Byte> decodeModeListAXS = new HashMap<String, Byte>() {
        {
            put("4953译码", (byte) 0);
            put("5958译码", (byte) 4);
            put("ICND2018", (byte) 6);
            put("ICND3018", (byte) 6);
        }
    };

    public static final int DEFAULT_PATTERN_HEIGHT = 512;
    public static final int DEFAULT_PATTERN_WIDTH = 512;
    public static final short DEFAULT_RCKLEN = 10;
    public static final int DEFAULT_WINROWNUN = 256;
    public static final int DEFAULT_PHASE = 3;
    public static final int DEFAULT_PHASE2 = 2;
    public static final byte DEFAULT_RCKNUM = 21;
    public byte OutWay;
    public byte extOE;
    public short OeAdjInfo[];
    public byte InputEnable;
    public short WinPosX;
    public short WinPosY;
    public short WinRowNum;
    public short WinColNum;
    public byte ColPort;
    public byte ColStep;
    public byte ColLoop;
    public byte ColorAdjEn;
    public byte TempAdjEn;
    public int TempCoeR;
    public int TempCoeG;
    public int TempCoeB;
    public short ColorCoeR0;
    public short ColorCoeG0;
    public short ColorCoeB0;
    public short ColorCoeR1;
    public short ColorCoeG1;
    public short ColorCoeB1;
    public short ColorCoeR2;
    public short ColorCoeG2;
    public short ColorCoeB2;
    public short PatternWidth;
    public short PatternHeight;
    public short PatternHalfFrame;
    public short PatternPort;
    public short PatternRow;
    public short PatternCol;
    public short PatternHBlank;
    public short PatternVBlank;
    public byte PatternMode;
    public short SingleWidth;
    public short SingleHeight;
    public byte ScreenIndex;
    public short ScreenRow;
    public short ScreenCol;
    public short ScreenPosX;
    public short ScreenPosY;
    public short ScreenPosCol;
    public short ScreenPosRow;
    public short RowInfo[];
    public short ColumnInfo[];
    public short ScanInfo[];
    public short ScanLength;
    public int BCycleInfo[];
    public byte GammaInfo[];
    public short CycleInfo[];
    public byte[] CycleInfoFM;
    public byte Offsets[];
    public byte PwmInfo[];
    public byte PwmInfoForDetect[];
    public byte PwmInfoForDetect6800[];
    public byte PwmInfoEx0[];
    public byte PwmInfoEx1[];
    public byte PwmInfoEx2[];
    public short LineExtractData[];
    public short ReorderInfo[];
    public byte InputFps;
    public byte ClockLow;
    public byte ClockCycle;
    public byte[] PortSel;
    public short ChainNum;
    public short MinChain;
    public short ChainCycle;
    public int Reg1Fm7239;
    public int Reg2_2Fm7239;
    public short CurrentPort;
    public short PortHeight;
    public int   OutMask;
    public int FM7239Type;
    public int SlanClockPhase;
    public int SlanSysClock;
    public double SlanShiftClock;
    public short ChainCycleAdjust;

    public byte DecodeMode;
    public short DecodeParam0;
    public short DecodeParam1;
    public short DecodeParam2;
    public boolean is_cardtype_h10s = false;
    public boolean is_show_last_frame = false;
    public byte isCompScreen;

    public short RckLen;

    public byte BlackOnLost;
    public byte MinGclkCycle;

    public short ScanPixel;

    public byte ReorderEn;

    public byte PatternRgb;
    public byte PatternScan;
    public byte PatternTestCommand;
    public byte LoadWidth;
    public short DehostLen;
    public byte PreOeWidth;
    public byte PatternPosX;
    public byte PortMax;
    public byte PortMax2;
    public byte BoxAdjEn;
    public byte BoxDir;
    public short DeghostDelay;
    public byte SectorCount;
    public byte ClockPhase;
    public byte ColorSel;
    public short[] ColorSelIrr;
    public byte cf_len;
    public byte cf_index;
    public byte cf_row;
    public byte LinePos;
    public byte ScanMode;
    public byte ScanMax;
    public byte ScanOrder;
    public byte ScanWay;
    public byte HubType;
    public byte OePolarity;
    public int GclkTotal;//GCLK总数
    public int FrameBlank;
    public byte PixelAdjEn;
    public byte PixelAdjMode;
    public int Reg2_1Fm7239;
    public int Reg2_3Fm7239;
    public int Reg2_4Fm7239;
    public int Reg3Fm7239;
    public int Reg4Fm7239;
    public byte Chip245Version;
    public byte ChipType;
    public byte ChipType2;
    public byte ChipTypeFix;
    public byte PixelAdj_autoupload;
    public byte PixelAdj_accuracy_r;
    public byte PixelAdj_accuracy_g;
    public byte PixelAdj_accuracy_b;
    public byte d_auto;
    public byte d_new;
    public short dg_col;
    public short dg_row;
    public short dg_final;
    public boolean is_irr;
    public boolean issep;
    public byte aarch_grp_vld_num;
    public short aarch_grp_vld;
    public byte DisableCoe;
    public byte [] gamma_coe_hdr_data;
    public boolean is_shiftaddr_unchanged;
    public byte PrepictureEn;
    public byte RckNum;
    public byte ForceEnable;
    public byte ForceLevel;

    public byte[] shift_addr_data_barch;
    public byte[] pwm_pin_cycle_flash_data_barch;
    public byte[] gamma_r_hdr_data;
    public byte[] gamma_g_hdr_data;
    public byte[] gamma_b_hdr_data;
    public byte[] itemtable_data_barch;
    public byte[] itemtable_data2_barch;
    public byte[] generalparam_data_barch;
    public byte[] flash_array_data;
    public byte[] gamma_hdr_data_barch;
    public int module_width;
    public byte enhdr ;
    public byte repreatTimes;
    public boolean isprogram_barch;
    public byte BHighlightPriority;
    public byte DataPolarity;
    public short SectorHeight;
    public short SectorWidth;
    public byte pin_reuse;
    public byte openlcd;
    public byte GclkCycle;
    public byte lostsignal;
    public byte greybit;
    public byte chip_low_align;
    public byte module_flash_count;
    public byte FpsSyncEn;
    public byte ClockPhase2;
    public byte OutputEnable;
    public byte GroupNum;
    public byte GammaEnable;
    public byte G607OutOrder;
    public byte loadextend;
    public boolean IsBoxsRectNewA;
    public boolean IsPrintWriteData;
    public short LastCol;
    public boolean isfastdownload;
    public boolean isNewDualLatheCycleAlgorith;
    public byte ModuleWidth;
    public byte ModuleHeight;
    public byte ModuleCol;
    public byte VportNum;
    public int VportMask;
    public short[] scanDecodeInfo;
    public short shiftlength9929;

    public byte BlockMax;

    public boolean is_h7s_ddr3;

    public int slan_ip_ver = 211;

    public int width_bit_num = 10;
    /**
     * These maps start empty, never null, so callers can add to them without a null check.
     */
    public Map<Integer, List<Integer>> img_x_map = new HashMap<>();
    public Map<Integer, List<Integer>> img_y_map = new HashMap<>();
    public Map<Integer, List<Integer>> col_map = new HashMap<>();

    public Map<Integer, List<Integer>> img_color_map = new HashMap<>();

    public int en_chroma_coe;
    public int en_qualityadjust;
    public byte[] qualityadjust_data;
    public byte[] LS9736_reg;

    /**
     * Returns the coarse chip names in sorted order, with "通用" moved to index 0. indexOf cannot
     * return -1 here because the static table always holds "通用". Each call builds a new list.
     */
    public static ArrayList<String> GetChipTypeList() {
        ArrayList<String> chip_names = new ArrayList<>(chipTypeList.keySet());
        Collections.sort(chip_names);
        chip_names.remove(chip_names.indexOf("通用"));
        chip_names.add(0, "通用");
        return chip_names;
    }

    // value[0]: bit mask of the valid chip groups, value[1]: number of valid chip groups
    private void aarch_gen_pin_valid(short[] value) {
        // Sized for 48 groups of three PortSel entries, so PortSel longer than 144 entries throws
        // ArrayIndexOutOfBoundsException. This local aarch_grp_vld shadows the field of the same
        // name, and only value[] is written.
        int aarch_port_valid[] = new int[48];
        int i,j;

        int chip_valid_num = 0;
        short aarch_grp_vld = 0;
        // A group is valid when any one of its three pins is selected. Example: PortSel =
        // {255,255,255, 7,255,255} marks group 1 only.
        for(i=0;i<PortSel.length;i++){
            j = i/3;
            // The mask with 0xff reads the signed byte as 0–255, so -1 and 255 both mean "no pin".
            if((((int)PortSel[i])&0xff)!=255){  //将无效值放在极大值255。 when invalid pin sel value 255. fill 0
                aarch_port_valid[j]=1;
            }
        }
        // Only the first 16 groups are counted and masked, because the mask must fit a short.
        // Groups 16–47 are ignored.
        for(i=0;i<16;i++){
            if(aarch_port_valid[i]==1){
                chip_valid_num++;
                // The count is at most 16, so this cast never changes it.
                chip_valid_num = (byte)chip_valid_num;
            }
        }
        for(i=0;i<16;i++){
            if(aarch_port_valid[i]==1){
                // Setting bit 15 makes the stored short negative. Read it as unsigned 16 bits.
                // Example: groups 1 and 3 valid give mask 0b1010 = 10 and a count of 2.
                aarch_grp_vld |= (1<<i);
            }
        }
        // value must have room for at least two elements.
        value[0] = aarch_grp_vld;
        value[1] = (short)chip_valid_num;

    }

    public static boolean IsSlan(String chip_name){
        byte type = ReceiveCardConfig.getChipTypeValue(chip_name);
        // Codes 40–49 and 111–120 count as such chips. && binds tighter than ||, so the two ranges
        // are tested independently.
        return type >= 40 && type < 50 || (type > 110 && type<121);
    }

    public static ArrayList<String> GetDecodeModeList() {
        return new ArrayList<>(decodeModeList.keySet());
    }
    public static ArrayList<String> GetDecodeModeListSlan() { return new ArrayList<>(decodeModeListSlan.keySet()); }

    /**
     * Reverse lookup over a HashMap. If two names shared a code, the one returned would depend on
     * hash order. An unmatched code returns "".
     */
    public static String GetDecodeModeSlan(byte mode) {
        for (Map.Entry<String, Byte> entry : decodeModeListSlan.entrySet()) {
            if (entry.getValue().byteValue() == mode) {
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * An unknown name and "138译码" both give 0, so the result cannot show whether the lookup
     * succeeded.
     */
    public static byte GetDecodeModeValue(String decode_mode) {
        if (decodeModeList.containsKey(decode_mode)) {
            return decodeModeList.get(decode_mode).byteValue();
        }
        return 0;
    }

    public static byte GetDecodeModeValueAXS(String decode_mode) {
        if (decodeModeListAXS.containsKey(decode_mode)) {
            return decodeModeListAXS.get(decode_mode).byteValue();
        }
        return 0;
    }

    public static byte GetDecodeModeValueSlan(String decode_mode) {
        if (decodeModeListSlan.containsKey(decode_mode)) {
            return decodeModeListSlan.get(decode_mode).byteValue();
        }
        return 0;
    }

    /**
     * decode_mode must be non-null, because equals is called on it. chip_name is only dereferenced
     * for "SM5266P". Results: "595译码" gives 4; the 5958/TC7558/RT5957/HX6058 group gives 32;
     * "HX6158H" gives 38; everything else gives 1.
     */
    public static short GetDecodeParam0(String decode_mode, String chip_name) {
        if (decode_mode.equals("595译码")) {
            return 4;
        }
        if (!decode_mode.equals("5958译码") && !decode_mode.equals("TC7558") && !decode_mode.equals("RT5957")
                && !decode_mode.equals("HX6058")) {
            if (decode_mode.equals("SM5266P")) {
                // For SM5266P, the listed SM chips take 13 and any other chip takes 32.
                if (!chip_name.equals("SM16259S") && !chip_name.equals("SM16359S") && !chip_name.equals("SM16369")
                        && !chip_name.equals("SM16380") && !chip_name.equals("SM16388") && !chip_name.equals("SM16389")) {
                    return 32;
                }
                return 13;
            }
            // The ICND2018-family modes fall through to 1, the same result as an unmatched name.
            if (!decode_mode.equals("ICND2018") && !decode_mode.equals("ICND3018") && !decode_mode.equals("ICND2019")
                    && !decode_mode.equals("TC7559") && !decode_mode.equals("TC7519")) {
                if ("HX6158H".equals(decode_mode)) {
                    return 38;
                }
                if ("MBI5988".equals(decode_mode)) {
                    // This short is negative. A consumer reading the field as unsigned 16 bits
                    // sees 32778.
                    return -32758;
                }
            }
            return 1;
        }
        return 32;
    }

    /**
     * Companion to GetDecodeParam0 with the same mode groups. "595译码" gives 8; the 5958 group and
     * "SM5266P" give 64; the ICND2018 family gives 70; "HX6158H" gives 75; "MBI5988" gives 20480;
     * "LS9736" gives 32; anything else gives 1. decode_mode must be non-null.
     */
    public static short GetDecodeParam1(String decode_mode) {
        if (decode_mode.equals("595译码")) {
            return 8;
        }
        if (!decode_mode.equals("5958译码") && !decode_mode.equals("TC7558") && !decode_mode.equals("RT5957")
                && !decode_mode.equals("HX6058")) {
            if (decode_mode.equals("SM5266P")) {
                return 64;
            }
            if (!decode_mode.equals("ICND2018") && !decode_mode.equals("ICND3018") && !decode_mode.equals("ICND2019")
                    && !decode_mode.equals("TC7559") && !decode_mode.equals("TC7519")) {
                if ("HX6158H".equals(decode_mode)) {
                    return 75;
                }
                if ("MBI5988".equals(decode_mode)) {
                    return 20480;
                }
                if ("LS9736".equals(decode_mode)) {
                    return 32;
                }
                return 1;
            }
            return 70;
        }
        return 64;
    }

    /**
     * The ICND2018 family gives 90, "SM5366" gives 50, "SM5368" gives 2883, and every other mode
     * gives 1. decode_mode must be non-null.
     */
    public static short GetDecodeParam2(String decode_mode) {
        if (!decode_mode.equals("ICND2018") && !decode_mode.equals("ICND3018") && !decode_mode.equals("ICND2019")
                && !decode_mode.equals("TC7559") && !decode_mode.equals("TC7519")) {
            if (decode_mode.equals("SM5366")) {
                return 50;
            }
            if (decode_mode.equals("SM5368")) {
                return 2883;
            }
            return 1;
        }
        return 90;
    }

    public static String GetDefPmFileSlan(byte decode_mode, String chip_name) {
        // Takes characters 2–5 of the chip name, so names shorter than 6 characters throw
        // StringIndexOutOfBoundsException. Example: "LS9929S" gives "pm_9929".
        String file_name = "pm_" + chip_name.substring(2, 6);
        if (decode_mode == 2) {
            file_name = file_name + "_yin.dat";
        }
        // Codes 6–8 select the "_973x" file. Example: "LS9929S" with code 6 gives
        // "pm_9929_973x.dat".
        return decode_mode >= 6 && decode_mode <= 8 ? file_name + "_973x.dat" : file_name + ".dat";
    }

    /**
     * 1 means a PWM-type chip. Coarse codes 0 and 2 give 0, as does any name for which
     * getChipTypeValue returns 0.
     */
    public static byte GetSystemType(String chip_name) {
        byte type = getChipTypeValue(chip_name);
        if (type != 0 && type != 2) {
            return 1;
        }
        return 0;
    }

    /**
     * Dual latch is exactly coarse code 2. Such chips still have system type 0.
     */
    public static boolean IsDualLatch(String chip_name) {
        return getChipTypeValue(chip_name) == 2;
    }

    public static boolean IsJustGamma(String chip_name) {
        return chip_name.equals("SUM2033") || chip_name.equals("SUM2035");
    }

    /**
     * Kept consistent with GetSystemType, so any change to that mapping changes this result too.
     */
    public static boolean IsPwm(String chip_name) {
        return GetSystemType(chip_name) == 1;
    }

    /**
     * Exact, case-sensitive match on four fixed names. A null name throws NullPointerException.
     */
    public static boolean IsThreeLED(String name) {
        return name.equals("三色16点串行") || name.equals("三色1点串")
                || name.equals("三色8点串") || name.equals("三色16点串");
    }
}
