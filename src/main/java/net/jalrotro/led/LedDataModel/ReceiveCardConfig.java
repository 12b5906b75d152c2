/*
 * Holds the full register image of one LED receive card, builds it from a card description and
 * serializes it into address/data blocks. InitWithRecieveCardInfo copies the card-level flags
 * first. It then fills the geometry from the module connection (the barch layout, or the landscape
 * or portrait layout), the timing from the effect setting, and the gamma and PWM tables. For barch
 * cards it finally packs the general-parameter, item-table, shift-address and pin/cycle/flash
 * blocks. InitForInteligentSetting instead loads a fixed default set chosen by chip name. The
 * Get... methods only read fields, except that GetBoxData rewrites RckLen, so they belong after
 * initialization; the shift-address generators share the img_*_map fields as scratch and clear
 * them before use.
 */
package net.jalrotro.led.LedDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.common.util.bytes.ByteUtil;
import android.graphics.PointF;
import led.sort.ByteUtils;
import java.lang.reflect.Array;
import java.util.Iterator;
import android.graphics.Point;
import java.util.Arrays;
import java.util.Comparator;

public class ReceiveCardConfig extends GsonHelper {
    /**
     * Maps a decode-mode name to the byte stored in DecodeMode and sent at byte 1 of the box
     * block. Several names share one code, so a reverse search by value is not unique.
     * GetDecodeModeValue reads this table and turns an unknown name into 0.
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

            // Names from here reuse codes that earlier entries already hold (0 or 4) instead of
            // adding new ones, so the hardware sees them as one of those modes.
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
     * Coarse chip class keyed by chip name; ChipType is taken from here. GetSystemType, and
     * through it IsPwm, counts every class except 0 and 2 as PWM, and IsDualLatch is true only for
     * 2. A name missing from the table reads as 0, which is the non-PWM generic class. The reverse
     * search in IsPwm(byte) works here because every name with a given value gets the same answer.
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

            // From here on each class number is neither 0 nor 2, so GetSystemType returns 1 and
            // IsPwm is true for all these names.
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

            // The classes given here (40 to 43) fall inside the 40..49 range that IsSlan accepts,
            // so these names take the SLAN decode table, scan order and gamma paths.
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
            // Later names map onto existing classes (0, 1, 2 or 30) rather than new numbers, so
            // they inherit the PWM or dual-latch behaviour of that class.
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
     * Finer chip code keyed by chip name; it becomes ChipType2, which goes out at byte 10 of the
     * general-parameter block. get_chip_channel(byte) searches this table in reverse, and
     * init_general_param_barch checks some of these codes directly (90, 94, 97, 109, 124). All
     * values stay within 0..127, so the byte casts keep them positive.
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
     * Decode codes for SLAN-class chips. initWidthModuleConnectionBarch and the landscape and
     * portrait builders use this table instead of decodeModeList when IsSlan matches the chip
     * name, and getScanOrder reads the code to pick the scan order.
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
     * Decode codes used in place of the general table when the module's chip type is the one
     * string that initWidthModuleConnectionBarch and the landscape and portrait builders test for.
     */
    public static final Map<String, Byte> decodeModeListAXS = new HashMap<String, Byte>() {
        {
            put("4953译码", (byte) 0);
            put("5958译码", (byte) 4);
            put("ICND2018", (byte) 6);
            put("ICND3018", (byte) 6);
        }
    };

    /**
     * Public defaults. DEFAULT_RCKLEN (10) matches the RckLen written by every init method, and
     * DEFAULT_RCKNUM (21) equals the 0b10101 they write to RckNum.
     */
    public static final int DEFAULT_PATTERN_HEIGHT = 512;
    public static final int DEFAULT_PATTERN_WIDTH = 512;
    public static final short DEFAULT_RCKLEN = 10;
    public static final int DEFAULT_WINROWNUN = 256;
    public static final int DEFAULT_PHASE = 3;
    public static final int DEFAULT_PHASE2 = 2;
    public static final byte DEFAULT_RCKNUM = 21;
    public byte OutWay;
    public byte extOE;
    /**
     * Up to 16 OE adjust values. InitWithRecieveCardInfo fills them only for non-PWM modules that
     * have an OeAdjList, and GetCycleData appends them after a 256-entry CycleInfo.
     */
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
    /**
     * Stored as int, but GetBoxAdjustData sends only the low 16 bits of each;
     * InitWithRecieveCardInfo already narrows the incoming values to short.
     */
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
    /**
     * Test-pattern fields. GetTempData sends them at 0xF000 and the init methods reset them to the
     * plain pattern-off state.
     */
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
    /**
     * One 16-bit word per sector line: the line's base address in the low bits plus a RAM index
     * shifted to bit 10 (bit 11 in the fixed default tables). GetRowData sends it little-endian.
     */
    public short RowInfo[];
    /**
     * Column address table with one word per column-map entry per module, built by the geometry
     * init paths and sent by GetColumnData as 16-bit little-endian words.
     */
    public short ColumnInfo[];
    /**
     * 128-entry scan order, copied from the module RowMap by the geometry paths or set to the
     * identity by the default init methods.
     */
    public short ScanInfo[];
    public short ScanLength;
    /**
     * 32-bit cycle words. init_pwm_pin_cycle_flash_barch packs them at offset 0x800 of the
     * pin/cycle/flash block, four bytes each with the low byte first.
     */
    public int BCycleInfo[];
    public byte GammaInfo[];
    /**
     * 16-bit cycle table. Both initWithEffectSetting and initWithPwmSetting can replace it, and
     * the later call wins because InitWithRecieveCardInfo runs the PWM setting second.
     * GetCycleData sends CycleInfoFM instead when this is null.
     */
    public short CycleInfo[];
    public byte[] CycleInfoFM;
    /**
     * 64 bytes of per-port offset pairs built by initWithModuleConnection; GetPortData copies them
     * to byte 1024 of the port block.
     */
    public byte Offsets[];
    /**
     * PWM setting bytes from PwmSetting.GetData, or 256 zero bytes when no setting is supplied. It
     * is copied to the start of the barch pin/cycle/flash block.
     */
    public byte PwmInfo[];
    public byte PwmInfoForDetect[];
    public byte PwmInfoForDetect6800[];
    /**
     * Each Ex table is a 4096-byte buffer when its source list has data and null otherwise; the
     * Get...Ex methods pass the null through unchanged.
     */
    public byte PwmInfoEx0[];
    public byte PwmInfoEx1[];
    public byte PwmInfoEx2[];
    /**
     * 2048 entries, one per display line, each holding how many lines to skip from that line on.
     * initWithLineExtraData builds it and GetLineExtract sends it.
     */
    public short LineExtractData[];
    /**
     * Reorder table from the connection's reorder list; it stays null, with ReorderEn 0, when
     * there is no list.
     */
    public short ReorderInfo[];
    public byte InputFps;
    public byte ClockLow;
    public byte ClockCycle;
    /**
     * Output slot to port/group index. Unused slots hold 0xFF, which reads as -1 in a signed byte,
     * and every consumer (gen_pin_valid, GetPortData, the pin map) relies on that marker to skip
     * them.
     */
    public byte[] PortSel;
    public short ChainNum;
    public short MinChain;
    public short ChainCycle;
    public int Reg1Fm7239;
    public int Reg2_2Fm7239;
    public short CurrentPort;
    public short PortHeight;
    /**
     * 32-bit mask from the connection, sent little-endian at bytes 28..31 of the box block.
     */
    public int   OutMask;
    public int FM7239Type;
    public int SlanClockPhase;
    public int SlanSysClock;
    public double SlanShiftClock;
    public short ChainCycleAdjust;

    /**
     * Code from one of the decode tables. The SLAN and AXS tables override the general one for
     * their chip types. GetBoxData switches on codes 8, 16, 18 and 19, and GetDefRckLen on 11 and
     * 19.
     */
    public byte DecodeMode;
    public short DecodeParam0;
    public short DecodeParam1;
    public short DecodeParam2;
    public boolean is_cardtype_h10s = false;
    public boolean is_show_last_frame = false;
    public byte isCompScreen;

    /**
     * GetBoxData overwrites this from GetDefRckLen(DecodeMode) every time it runs, so values set
     * by the init methods do not survive serialization.
     */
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
    /**
     * 2048 bytes of gamma coefficient data from the card's GammaSetting;
     * get_gamma_coe_hdr_data_barch copies exactly that many bytes.
     */
    public byte [] gamma_coe_hdr_data;
    public boolean is_shiftaddr_unchanged;
    public byte PrepictureEn;
    public byte RckNum;
    public byte ForceEnable;
    public byte ForceLevel;

    /**
     * Packed four-byte shift-address entries from the regular, serial or irregular generators; the
     * get_shift_addr_data_* methods send the same array at different addresses.
     */
    public byte[] shift_addr_data_barch;
    public byte[] pwm_pin_cycle_flash_data_barch;
    public byte[] gamma_r_hdr_data;
    public byte[] gamma_g_hdr_data;
    public byte[] gamma_b_hdr_data;
    /**
     * Four bytes per item: a 10-bit length and an address starting at bit 11. Entries beyond the
     * first 4096 bytes are also copied into itemtable_data2_barch.
     */
    public byte[] itemtable_data_barch;
    public byte[] itemtable_data2_barch;
    /**
     * 512-byte general-parameter block from init_general_param_barch; GetBoxData copies it to byte
     * 256 of the box block.
     */
    public byte[] generalparam_data_barch;
    /**
     * Eight bytes per flash-chart entry, built in init_all_barch and copied to offset 0xC00 of the
     * pin/cycle/flash block.
     */
    public byte[] flash_array_data;
    public byte[] gamma_hdr_data_barch;
    public int module_width;
    public byte enhdr ;
    /**
     * FrameRate divided by InputFps, raised to 1 when the division gives 0.
     */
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
    /**
     * Chain length without the three-colour multiplier, sent at bytes 65..66 of the box block.
     */
    public short shiftlength9929;

    public byte BlockMax;

    public boolean is_h7s_ddr3;

    public int slan_ip_ver = 211;

    /**
     * Number of bits that x takes in each packed shift-address entry (9 to 12). x and y share 20
     * bits, so y gets whatever x leaves, and the column takes 10 bits above them.
     * init_general_param_barch picks the value from the window size.
     */
    public int width_bit_num = 10;
    /**
     * Scratch maps shared by the shift-address generators. For one key, the lists in img_x_map,
     * img_y_map and col_map (plus img_color_map in the serial forms) run in parallel with one
     * element per pixel. Keys are scan or module addresses, depending on the generator.
     */
    public Map<Integer, List<Integer>> img_x_map = new HashMap<>();
    public Map<Integer, List<Integer>> img_y_map = new HashMap<>();
    public Map<Integer, List<Integer>> col_map = new HashMap<>();

    public Map<Integer, List<Integer>> img_color_map = new HashMap<>();

    /**
     * Written as byte 27 of the box-adjust block; InitWithRecieveCardInfo copies it from the card.
     */
    public int en_chroma_coe;
    public int en_qualityadjust;
    public byte[] qualityadjust_data;
    public byte[] LS9736_reg;

    /**
     * Sorted names with the generic entry moved to the front. It relies on that key being present,
     * because indexOf would give -1 and remove(-1) would throw.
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
        // Slots are read three at a time: slot i belongs to group i/3, and a group counts as valid
        // when any of its three slots is not 255. Only groups 0..15 reach the mask. For example,
        // 32 slots with 0..5 set and the rest 0xFF make groups 0 and 1 valid, giving mask 0b11 and
        // count 2. The 48-entry array covers a 128-slot PortSel, since 127/3 = 42.
        int aarch_port_valid[] = new int[48];
        int i,j;

        int chip_valid_num = 0;
        short aarch_grp_vld = 0;
        for(i=0;i<PortSel.length;i++){
            j = i/3;
            if((((int)PortSel[i])&0xff)!=255){  //将无效值放在极大值255。 when invalid pin sel value 255. fill 0
                aarch_port_valid[j]=1;
            }
        }
        for(i=0;i<16;i++){
            if(aarch_port_valid[i]==1){
                chip_valid_num++;
                chip_valid_num = (byte)chip_valid_num;
            }
        }
        // Bit i of the 16-bit mask marks group i; value[0] therefore never has bits above 15.
        for(i=0;i<16;i++){
            if(aarch_port_valid[i]==1){
                aarch_grp_vld |= (1<<i);
            }
        }
        value[0] = aarch_grp_vld;
        value[1] = (short)chip_valid_num;

    }

    /**
     * Goes through chipTypeList, so a name missing from that table reads as class 0 and is never
     * SLAN. Only 40..43 occur there, but the range also admits 111..120 for the numeric overload.
     */
    public static boolean IsSlan(String chip_name){
        byte type = ReceiveCardConfig.getChipTypeValue(chip_name);
        return type >= 40 && type < 50 || (type > 110 && type<121);
    }

    /**
     * Names in HashMap iteration order; the order is not sorted and may differ from the order of
     * the put calls.
     */
    public static ArrayList<String> GetDecodeModeList() {
        return new ArrayList<>(decodeModeList.keySet());
    }
    public static ArrayList<String> GetDecodeModeListSlan() { return new ArrayList<>(decodeModeListSlan.keySet()); }

    /**
     * Reverse search returning the first name found with this code in iteration order, or "" when
     * no entry has it.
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
     * Unknown names, including the empty string, give code 0, the same code as the first table
     * entry, so a missing mode is indistinguishable from that one.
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
     * Returns a fixed constant per decode-mode name. The first name tested gives 4, the four-name
     * group gives 32, and the next single name gives 13 for the six chip names listed and 32 for
     * any other. That is why one init method passes its own chip name instead of "". The five-name
     * group and unknown names give 1; two further names give 38 and -32758. A null decode_mode
     * throws at the first equals call.
     */
    public static short GetDecodeParam0(String decode_mode, String chip_name) {
        if (decode_mode.equals("595译码")) {
            return 4;
        }
        if (!decode_mode.equals("5958译码") && !decode_mode.equals("TC7558") && !decode_mode.equals("RT5957")
                && !decode_mode.equals("HX6058")) {
            if (decode_mode.equals("SM5266P")) {
                if (!chip_name.equals("SM16259S") && !chip_name.equals("SM16359S") && !chip_name.equals("SM16369")
                        && !chip_name.equals("SM16380") && !chip_name.equals("SM16388") && !chip_name.equals("SM16389")) {
                    return 32;
                }
                return 13;
            }
            if (!decode_mode.equals("ICND2018") && !decode_mode.equals("ICND3018") && !decode_mode.equals("ICND2019")
                    && !decode_mode.equals("TC7559") && !decode_mode.equals("TC7519")) {
                if ("HX6158H".equals(decode_mode)) {
                    return 38;
                }
                if ("MBI5988".equals(decode_mode)) {
                    return -32758;
                }
            }
            return 1;
        }
        return 32;
    }

    /**
     * Companion constants for DecodeParam1. The first name gives 8; the four-name group and the
     * next single name give 64; the five-name group gives 70; three later names give 75, 20480 and
     * 32; anything else gives 1.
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
     * The five-name group shared with the other two helpers gives 90, two other names give 50 and
     * 2883, and every other name gives 1.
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

    /**
     * Builds "pm_" plus characters 2..5 of the chip name, so the name must be at least six
     * characters long or substring throws. A made-up name "AB1234" with mode 2 gives
     * "pm_1234_yin.dat"; with mode 7 it gives "pm_1234_973x.dat".
     */
    public static String GetDefPmFileSlan(byte decode_mode, String chip_name) {
        String file_name = "pm_" + chip_name.substring(2, 6);
        if (decode_mode == 2) {
            file_name = file_name + "_yin";
        }
        return decode_mode >= 6 && decode_mode <= 8 ? file_name + "_973x.dat" : file_name + ".dat";
    }

    /**
     * 1 for every class except 0 and 2; IsPwm is defined as this returning 1.
     */
    public static byte GetSystemType(String chip_name) {
        byte type = getChipTypeValue(chip_name);
        if (type != 0 && type != 2) {
            return 1;
        }
        return 0;
    }

    /**
     * True only for class 2 in chipTypeList.
     */
    public static boolean IsDualLatch(String chip_name) {
        return getChipTypeValue(chip_name) == 2;
    }

    public static boolean IsJustGamma(String chip_name) {
        return chip_name.equals("SUM2033") || chip_name.equals("SUM2035");
    }

    public static boolean IsPwm(String chip_name) {
        return GetSystemType(chip_name) == 1;
    }

    /**
     * The group modes that carry three colours on one chain. Callers use this to triple the scan
     * length and to size PortSel at 128 slots instead of 32.
     */
    public static boolean IsThreeLED(String name) {
        return name.equals("三色16点串行") || name.equals("三色1点串")
                || name.equals("三色8点串") || name.equals("三色16点串");
    }

    // Marks each group of 8 output pins that carries a selected port pin;
    // out_data[0] gets the group bitmask, out_data[1] the number of marked groups.
    private void gen_pin_valid(short[] out_data) {
        // OutWay 0 gives each port three pins (one per colour); other OutWay values give one pin
        // per port.
        int Port_pin_num = 0;
        if(OutWay==0)
            Port_pin_num = (PortMax2+1)*3;
        else
            Port_pin_num = PortMax2+1;

        int[] pin_num_array = new int[16];

        // For each pin i this finds the first slot m and colour k with PortSel[m]*3+k == i and
        // marks group (m*3+k)/8. Unused slots hold -1, giving -3+k, which never matches a pin
        // number of 0 or more. For example, slot 2 selecting port 1 covers pins 3..5 and marks
        // group (6..8)/8, that is, groups 0 and 1.
        if(OutWay==0){
            for(int i=0; i<Port_pin_num;i++){
                boolean hit = false;
                for(int mloop = 0; mloop < this.PortSel.length; mloop++){
                    for(int kloop=0; kloop<3; kloop++){
                        if((this.PortSel[mloop]*3+kloop )== i ){
                            int group = (mloop*3+kloop)/8;
                            if(group < pin_num_array.length){
                                pin_num_array[group]=1;
                            }
                            hit = true;
                            break;
                        }
                    }
                    if(hit)break;
                }
            }
        }else{
            // With one pin per port, a slot matches when it selects that pin number directly, and
            // its group is the slot index divided by 8. For instance, PortMax2 3 with slots 0..3
            // selecting 0..3 marks only group 0, giving mask 1 and count 1.
            for(int i=0; i<Port_pin_num;i++){
                for(int mloop = 0; mloop <this.PortSel.length; mloop++){
                    if(this.PortSel[mloop] == i){
                        int group = mloop/8;
                        if(group < pin_num_array.length){
                            pin_num_array[group]=1;
                        }
                        break;
                    }
                }
            }
        }

        int tt=0,ont_num = 0;
        for(int i=0; i<pin_num_array.length; i++){
            if(pin_num_array[i] == 1){
                tt = (tt | (1<<i));
                ont_num++;
            }
        }
        out_data[0] = (short) tt;
        out_data[1] = (short)ont_num;
    }

    /**
     * Falls back to 0, the generic class, for unknown or null-safe absent names; a null chipType
     * would still throw inside containsKey only for maps that reject null, which HashMap does not.
     */
    public static byte getChipTypeValue(String chipType) {
        if (chipTypeList.containsKey(chipType)) {
            return chipTypeList.get(chipType);
        }
        return 0;
    }

    public static byte getChipTypeValue2(String chipType) {
        if (chipTypeList2.containsKey(chipType)) {
            return chipTypeList2.get(chipType);
        }
        return 0;
    }

    /**
     * Passes the chip-type string to IsSlan, so SLAN-class chips take the connection's SLAN scan
     * mode.
     */
    private byte getScanMode(ModuleConnectionInfo mci, String decodeMode) {
        return (byte) (IsSlan(decodeMode) ? mci.ScanModeSlan() : mci.ScanMode());
    }

    /**
     * Only SLAN-class chips get a scan order other than 0. For two names, Slan decode codes 3, 4
     * and 9 select order 1; for one other name, codes 0, 1 and 5 do. Every other case returns 0.
     */
    private byte getScanOrder(String decodeMode, String slanDecodeMode) {
        if (!IsSlan(decodeMode)) {
            return 0;
        }
        byte modeValue = GetDecodeModeValueSlan(slanDecodeMode);

        if (decodeMode.equals("LS9929S")|| decodeMode.equals("LS9930S")) {
            return (modeValue == 3 || modeValue == 4 || modeValue == 9) ? (byte) 1 : (byte) 0;
        } else if (decodeMode.equals("LS9919S")) {
            return (modeValue == 0 || modeValue == 1 || modeValue == 5) ? (byte) 1 : (byte) 0;
        }
        return 0;
    }

    /**
     * Channel count per driver chip: 18 for the four names listed and 16 for any other name,
     * including "". init_general_param_barch rounds the scan length to a multiple of this.
     */
    public static int get_chip_channel(String decodeModel){
        int CHANNEL=0 ;
        if(decodeModel.equals("MY9866") ||
                decodeModel.equals("SM16218") ||
                decodeModel.equals("D2618B")||
                decodeModel.equals("FM6129")) {
            CHANNEL = 18;
        }else {
            CHANNEL = 16;
        }
        return CHANNEL;
    }

    /**
     * Three cases. For the six listed decode modes the connection's parameters are always used as
     * given. Otherwise, if DecodeParam0, DecodeParam1 or RckNum is 0 or less, the table defaults
     * and RckNum 21 are used. If all are positive, the connection's values are kept.
     */
    private void initDecodeParam(ModuleConnectionInfo mci) {
        if (mci.ModuleInfo.DecodeMode.equals("DP7268E") ||
                mci.ModuleInfo.DecodeMode.equals("DP7298A") ||
                mci.ModuleInfo.DecodeMode.equals("DP32019") ||
                mci.ModuleInfo.DecodeMode.equals("DP32020") ||
                mci.ModuleInfo.DecodeMode.equals("MBI5988") ||
                mci.ModuleInfo.DecodeMode.equals("HX6013")
        ) {
            DecodeParam0 = mci.DecodeParam0;
            DecodeParam1 = mci.DecodeParam1;
            DecodeParam2 = mci.DecodeParam2;
            RckNum = mci.RckNum;
        } else if (mci.DecodeParam0 <= 0 || mci.DecodeParam1 <= 0 || mci.RckNum <= 0) {
            //没有定义参数或者参数有错误直系默认参数
            DecodeParam0 = GetDecodeParam0(mci.ModuleInfo.DecodeMode, "");
            DecodeParam1 = GetDecodeParam1(mci.ModuleInfo.DecodeMode);
            DecodeParam2 = GetDecodeParam2(mci.ModuleInfo.DecodeMode);
            RckNum = 0b10101;
        } else {
            //有定义参数
            DecodeParam0 = mci.DecodeParam0;
            DecodeParam1 = mci.DecodeParam1;
            DecodeParam2 = mci.DecodeParam2;
            RckNum = mci.RckNum;
        }
        // This mode takes DecodeParam1 from the connection even in the default branch, because
        // initLS9736Param derives register bits from DecodeParam1 and so must run after it is set.
        if (mci.ModuleInfo.DecodeMode.equals("LS9736")) {
            DecodeParam1 = mci.DecodeParam1;
            initLS9736Param(mci.ModuleInfo.ScanNum);
        }
    }

    /**
     * Dual-latch defaults first, because the ShiftLen override reads ScanLength and ClockCycle
     * from them: 10 + (256 + 1) * 10 = 2580. initWithPwmSetting then loads this tuned setting.
     */
    private void initForInteligentSettingDP5220X(int port, int outPer, int moduleType, String decodeMode) {
        initForInteligentSettingDualLatch(port, outPer, moduleType, decodeMode);

        PwmSetting pwm = PwmSetting.Create("DP5220X");
        pwm.SetVal("CycleMult", 2);
        pwm.SetVal("ShiftLen", 10 + (ScanLength + 1) * ClockCycle);
        pwm.SetVal("LinePos", 500);
        pwm.SetVal("BlankCycle", 1000);
        initWithPwmSetting(pwm);
    }

    /**
     * Same dual-latch defaults and PWM overrides as the other wrappers, but the PwmSetting is
     * created from the name passed in, so its own defaults apply before CycleMult, ShiftLen,
     * LinePos and BlankCycle are overridden.
     */
    private void initForInteligentSettingFM6126(int port, int row, int moduleShiftType, String decodeMode, String fm6126a) {
        initForInteligentSettingDualLatch(port, row, moduleShiftType, decodeMode);
        PwmSetting pwm = PwmSetting.Create(fm6126a);
        pwm.SetVal("CycleMult", 2);
        pwm.SetVal("ShiftLen", 10 + (ScanLength + 1) * ClockCycle);
        pwm.SetVal("LinePos", 500);
        pwm.SetVal("BlankCycle", 1000);
        initWithPwmSetting(pwm);
    }

    /**
     * Fixed defaults for dual-latch chips: a 256x1024 input window, one 256x32 sector, 32 scan
     * lines and 32 ports, all adjustment off, and an identity port selection. Unlike the generic
     * init it leaves LinePos, LoadWidth, PreOeWidth and the deghost fields as they were. The
     * wrappers read ScanLength and ClockCycle from here to derive ShiftLen.
     */
    private void initForInteligentSettingDualLatch(int port, int outPer, int moduleShiftType, String decodeMode) {
        WinPosX = 0;
        WinPosY = 0;
        WinColNum = 0x100;
        WinRowNum = 0x400;

        TempAdjEn = 0;
        ColorAdjEn = 0;
        PixelAdjEn = 0;
        BlackOnLost = 0;

        TempCoeR = 0;
        TempCoeG = 0;
        TempCoeB = 0;

        ColorCoeR0 = 0;
        ColorCoeG0 = 0;
        ColorCoeB0 = 0;
        ColorCoeR1 = 0;
        ColorCoeG1 = 0;
        ColorCoeB1 = 0;
        ColorCoeR2 = 0;
        ColorCoeG2 = 0;
        ColorCoeB2 = 0;

        SectorCount = 1;
        SectorWidth = 0x0100;
        SectorHeight = 0x0020;

        ScanMode = 1;
        BoxDir = 0;
        ClockLow = 5;
        ClockCycle = 10;
        ClockPhase = 3;
        ClockPhase2 = 2;
        DataPolarity = 0;
        ScanPixel = 0x100;

        ScanLength = 0x100;
        ScanMax = 31;
        PortMax = 31;
        PortMax2 = 31;
        OePolarity = 0x0;

        ChainCycle = (8 * 1024);
        FpsSyncEn = 0;
        ColorSel = 36;

        DecodeMode = GetDecodeModeValue(decodeMode);
        DecodeParam0 = GetDecodeParam0(decodeMode, "");
        DecodeParam1 = GetDecodeParam1(decodeMode);

        // Must follow ScanMax: 31 + 1 gives 32 lines per port.
        PortHeight = (short) (ScanMax + 1);
        DecodeParam2 = GetDecodeParam2(decodeMode);
        RckNum = 0b10101;
        RckLen = 10;

        InputEnable = 1;
        OutputEnable = 1;

        PatternMode = 0;
        PatternRgb = 0;
        PatternCol = 0;
        PatternRow = 0;
        PatternPosX = 0;
        GammaEnable = 0;
        PatternWidth = 1024;
        PatternHeight = 1024;
        PatternHBlank = 100;
        PatternVBlank = 2000;
        ForceEnable = 0;
        ForceLevel = 0;



        PortSel = new byte[32];
        for (int index = 0; index < PortSel.length; index++) {
            PortSel[index] = (byte) index;
        }

        CycleInfo = new short[256];
        // Only the first four cycle words are set, alternating between two values; the remaining
        // 252 stay 0.
        CycleInfo[0] = (short) 0x800F;    //0b1000_0000_0000_1111;
        CycleInfo[1] = (short) 0x400F;    //0b0100_0000_0000_1111;
        CycleInfo[2] = (short) 0x800F;    //0b1000_0000_0000_1111;
        CycleInfo[3] = (short) 0x400F;    //0b0100_0000_0000_1111;

        // Row i gets address i << 11, so row 1 is 2048 and row 127 is 260096, which the short cast
        // folds into 16 bits.
        RowInfo = new short[128];
        for (int index = 0; index < RowInfo.length; index++) {
            RowInfo[index] = (short) (index << 11);
        }

        // Only the first 256 of 512 entries are filled, in reverse from 255 down to 0, so column 0
        // maps to address 255.
        ColumnInfo = new short[512];
        for (int index = 0; index < ColumnInfo.length / 2; index++) {
            ColumnInfo[index] = (short) (255 - index);
        }

        // Identity scan order for the 32 scan lines; the other 96 entries stay 0.
        ScanInfo = new short[128];
        for (int index = 0; index < 32; index++) {
            ScanInfo[index] = (short) index;
        }
    }

    /**
     * Dual-latch defaults followed by the shared PWM overrides (CycleMult 2, ShiftLen 2580 with
     * the defaults, LinePos 500, BlankCycle 1000) applied to a setting created from the chip name.
     */
    private void initForInteligentSettingICN2028(int port, int outPer, int moduleType, String decodeMode, String pwmChip) {
        initForInteligentSettingDualLatch(port, outPer, moduleType, decodeMode);

        PwmSetting pwm = PwmSetting.Create(pwmChip);
        pwm.SetVal("CycleMult", 2);
        pwm.SetVal("ShiftLen", 10 + (ScanLength + 1) * ClockCycle);
        pwm.SetVal("LinePos", 500);
        pwm.SetVal("BlankCycle", 1000);
        initWithPwmSetting(pwm);
    }

    /**
     * Identical sequence to the other dual-latch wrappers, with the setting created from the chip
     * name; InitForInteligentSetting sends six names here.
     */
    private void initForInteligentSettingICN2038S(int port, int outPer, int moduleType, String decodeMode, String pwmChip) {
        initForInteligentSettingDualLatch(port, outPer, moduleType, decodeMode);

        PwmSetting pwm = PwmSetting.Create(pwmChip);
        pwm.SetVal("CycleMult", 2);
        pwm.SetVal("ShiftLen", 10 + (ScanLength + 1) * ClockCycle);
        pwm.SetVal("LinePos", 500);
        pwm.SetVal("BlankCycle", 1000);
        initWithPwmSetting(pwm);
    }

    /**
     * Fixed defaults for chips without a dedicated init. Compared with the dual-latch set, it also
     * fills the line, load, OE and deghost timing and only the first two cycle words. No
     * PwmSetting is applied, so PwmInfo and the GCLK fields keep whatever they held before.
     */
    private void initForInteligentSettingGeneric(int port, int outPer, int moduleShiftType, String decodeMode) {
        WinPosX = 0;
        WinPosY = 0;
        WinColNum = 0x100;
        WinRowNum = 0x400;

        TempAdjEn = 0;
        ColorAdjEn = 0;
        PixelAdjEn = 0;
        BlackOnLost = 0;

        TempCoeR = 0;
        TempCoeG = 0;
        TempCoeB = 0;

        ColorCoeR0 = 0;
        ColorCoeG0 = 0;
        ColorCoeB0 = 0;
        ColorCoeR1 = 0;
        ColorCoeG1 = 0;
        ColorCoeB1 = 0;
        ColorCoeR2 = 0;
        ColorCoeG2 = 0;
        ColorCoeB2 = 0;

        SectorCount = 1;
        SectorWidth = 0x0100;
        SectorHeight = 0x0020;

        ScanMode = 1;
        BoxDir = 0;
        ClockLow = 5;
        ClockCycle = 10;
        ClockPhase = 3;
        ClockPhase2 = 2;
        DataPolarity = 0;
        ScanPixel = 0x100;

        ScanLength = 0x100;
        ScanMax = 31;
        PortMax = 31;
        PortMax2 = 31;
        // 0x3F = 63, 0x14 = 20 and 0x1E = 30 clock units; the dual-latch path leaves these three
        // unset.
        LinePos = 0x03F;
        LoadWidth = 0x14;
        PreOeWidth = 0x1E;
        OePolarity = 0x0;

        ChainCycle = (8 * 1024);
        FpsSyncEn = 0;
        ColorSel = 36;

        DecodeMode = GetDecodeModeValue(decodeMode);
        DecodeParam0 = GetDecodeParam0(decodeMode, "");
        DecodeParam1 = GetDecodeParam1(decodeMode);

        DeghostDelay = 0;
        DehostLen = 10;

        PortHeight = (short) (ScanMax + 1);
        DecodeParam2 = GetDecodeParam2(decodeMode);
        RckNum = 0b10101;
        RckLen = 10;

        InputEnable = 1;
        OutputEnable = 1;

        PatternMode = 0;
        PatternRgb = 0;
        PatternCol = 0;
        PatternRow = 0;
        PatternPosX = 0;
        GammaEnable = 0;
        PatternWidth = 1024;
        PatternHeight = 1024;
        PatternHBlank = 100;
        PatternVBlank = 2000;
        ForceEnable = 0;
        ForceLevel = 0;



        PortSel = new byte[32];
        for (int index = 0; index < PortSel.length; index++) {
            PortSel[index] = (byte) index;
        }

        CycleInfo = new short[256];
        // Just two cycle words are set here, against four in the dual-latch table.
        CycleInfo[0] = (short) 0x040F;    //0b0000_0100_0000_1111;
        CycleInfo[1] = (short) 0x071F;    //0b0000_0111_0001_1111;

        RowInfo = new short[128];
        for (int index = 0; index < RowInfo.length; index++) {
            RowInfo[index] = (short) (index << 11);
        }

        ColumnInfo = new short[512];
        for (int index = 0; index < ColumnInfo.length / 2; index++) {
            ColumnInfo[index] = (short) (255 - index);
        }

        ScanInfo = new short[128];
        for (int index = 0; index < 32; index++) {
            ScanInfo[index] = (short) index;
        }
    }

    /**
     * Defaults for this chip family. Unlike the generic set, it skips ScanLength, ScanPixel, the
     * polarities, ChainCycle and CycleInfo, then loads the PWM setting named by the pwm argument
     * (the chip name in InitForInteligentSetting).
     */
    private void initForInteligentSettingICN2053(int port, int outPer, int moduleType, String decodeMode, String pwm) {
        WinPosX = 0;
        WinPosY = 0;
        WinColNum = 0x100;
        WinRowNum = 0x400;

        TempAdjEn = 0;
        ColorAdjEn = 0;
        PixelAdjEn = 0;
        BlackOnLost = 0;

        TempCoeR = 0;
        TempCoeG = 0;
        TempCoeB = 0;

        ColorCoeR0 = 0;
        ColorCoeG0 = 0;
        ColorCoeB0 = 0;
        ColorCoeR1 = 0;
        ColorCoeG1 = 0;
        ColorCoeB1 = 0;
        ColorCoeR2 = 0;
        ColorCoeG2 = 0;
        ColorCoeB2 = 0;

        SectorCount = 1;
        SectorWidth = 0x0100;
        SectorHeight = 0x0020;

        ScanMode = 1;
        BoxDir = 0;
        ClockLow = 5;
        ClockCycle = 10;
        ClockPhase = 3;
        ClockPhase2 = 2;

        ScanMax = 31;
        PortMax = 31;
        PortMax2 = 31;

        ColorSel = 36;

        DecodeMode = GetDecodeModeValue(decodeMode);
        DecodeParam0 = GetDecodeParam0(decodeMode, "");
        DecodeParam1 = GetDecodeParam1(decodeMode);

        PortHeight = (short) (ScanMax + 1);
        DecodeParam2 = GetDecodeParam2(decodeMode);
        RckNum = 0b10101;
        RckLen = 10;

        InputEnable = 1;
        OutputEnable = 1;

        PatternMode = 0;
        PatternRgb = 0;
        PatternCol = 0;
        PatternRow = 0;
        PatternPosX = 0;
        GammaEnable = 0;
        PatternWidth = 1024;
        PatternHeight = 1024;
        PatternHBlank = 100;
        PatternVBlank = 2000;
        ForceEnable = 0;
        ForceLevel = 0;



        PortSel = new byte[32];
        for (int index = 0; index < PortSel.length; index++) {
            PortSel[index] = (byte) index;
        }

        RowInfo = new short[128];
        for (int index = 0; index < RowInfo.length; index++) {
            RowInfo[index] = (short) (index << 11);
        }

        ColumnInfo = new short[512];
        for (int index = 0; index < ColumnInfo.length / 2; index++) {
            ColumnInfo[index] = (short) (255 - index);
        }

        ScanInfo = new short[128];
        for (int index = 0; index < 32; index++) {
            ScanInfo[index] = (short) index;
        }

        // initWithPwmSetting reads ScanMax, so it stays after ScanMax is set; it also replaces
        // CycleInfo if the setting carries a "Table" list.
        PwmSetting pwmset   = PwmSetting.Create(pwm);
        initWithPwmSetting(pwmset);


    }

    /**
     * 64-scan defaults: ScanMode 4, a 128-pixel-wide sector that is 64 lines tall, and scan lines
     * split between even and odd entries. InitForInteligentSetting routes two chip names here.
     */
    private void initForInteligentSettingICND2055(int port, int row, int moduleType, String decodeMode, String pwm) {
        WinPosX = 0;
        WinPosY = 0;
        WinColNum = 0x080;
        WinRowNum = 0x300;

        TempAdjEn = 0;
        ColorAdjEn = 0;
        PixelAdjEn = 0;
        BlackOnLost = 0;

        TempCoeR = 0;
        TempCoeG = 0;
        TempCoeB = 0;

        ColorCoeR0 = 0;
        ColorCoeG0 = 0;
        ColorCoeB0 = 0;
        ColorCoeR1 = 0;
        ColorCoeG1 = 0;
        ColorCoeB1 = 0;
        ColorCoeR2 = 0;
        ColorCoeG2 = 0;
        ColorCoeB2 = 0;

        SectorCount = 1;
        SectorWidth = 0x0080;
        SectorHeight = 0x0040;

        ScanMode = 4;
        BoxDir = 0;
        ClockLow = 5;
        ClockCycle = 10;
        ClockPhase = 3;
        ClockPhase2 = 2;
        DataPolarity = 0;
        ScanPixel = 0x0080;

        ScanLength = 0x080;
        // 63 gives PortHeight 64 below.
        ScanMax = 63;
        PortMax = 31;
        PortMax2 = 31;
        LinePos = 0x03F;
        LoadWidth = 0x14;
        PreOeWidth = 0x1E;
        OePolarity = 0x0;

        ChainCycle = (8 * 1024);
        FpsSyncEn = 0;
        ColorSel = 36;

        DecodeMode = GetDecodeModeValue(decodeMode);
        DecodeParam0 = GetDecodeParam0(decodeMode, "");
        DecodeParam1 = GetDecodeParam1(decodeMode);


        PortHeight = (short) (ScanMax + 1);
        DecodeParam2 = GetDecodeParam2(decodeMode);
        RckNum = 0b10101;
        RckLen = 10;

        InputEnable = 1;
        OutputEnable = 1;

        PatternMode = 0;
        PatternRgb = 0;
        PatternCol = 0;
        PatternRow = 0;
        PatternPosX = 0;
        GammaEnable = 0;
        PatternWidth = 1024;
        PatternHeight = 1024;
        PatternHBlank = 100;
        PatternVBlank = 2000;
        ForceEnable = 0;
        ForceLevel = 0;



        PortSel = new byte[32];
        for (int index = 0; index < PortSel.length; index++) {
            PortSel[index] = (byte) index;
        }

        // Only the first 64 rows are filled, with a shift of 10 instead of 11: row 1 is 1024 and
        // row 63 is 64512.
        RowInfo = new short[128];
        for (int index = 0; index < RowInfo.length/2; index++) {
            RowInfo[index] = (short) (index << 10);
        }

        ColumnInfo = new short[512];
        for (int index = 0; index < ColumnInfo.length/2; index++) {
            ColumnInfo[index] = (short) (255 - index);
        }

        ScanInfo = new short[128];
        // even entries take scan lines 0..31, odd entries take 32..63
        for (int index = 0; index < ScanInfo.length/2; index++) {

            int t = index / 2;
            t = t +32* (index%2);
            ScanInfo[index] = (short) t;
        }

        PwmSetting pwmset   = PwmSetting.Create(pwm);
        initWithPwmSetting(pwmset);
    }

    /**
     * 32-scan defaults with the PWM setting loaded from the chip name; the same values as the chip
     * family above except that it is used for one other name.
     */
    private void initForInteligentSettingICND2110(int port, int outPer, int moduleType, String decodeMode, String pwm) {
        WinPosX = 0;
        WinPosY = 0;
        WinColNum = 0x100;
        WinRowNum = 0x400;

        TempAdjEn = 0;
        ColorAdjEn = 0;
        PixelAdjEn = 0;
        BlackOnLost = 0;

        TempCoeR = 0;
        TempCoeG = 0;
        TempCoeB = 0;

        ColorCoeR0 = 0;
        ColorCoeG0 = 0;
        ColorCoeB0 = 0;
        ColorCoeR1 = 0;
        ColorCoeG1 = 0;
        ColorCoeB1 = 0;
        ColorCoeR2 = 0;
        ColorCoeG2 = 0;
        ColorCoeB2 = 0;

        SectorCount = 1;
        SectorWidth = 0x0100;
        SectorHeight = 0x0020;

        ScanMode = 1;
        BoxDir = 0;
        ClockLow = 5;
        ClockCycle = 10;
        ClockPhase = 3;
        ClockPhase2 = 2;

        ScanMax = 31;
        PortMax = 31;
        PortMax2 = 31;

        ColorSel = 36;

        DecodeMode = GetDecodeModeValue(decodeMode);
        DecodeParam0 = GetDecodeParam0(decodeMode, "");
        DecodeParam1 = GetDecodeParam1(decodeMode);

        PortHeight = (short) (ScanMax + 1);
        DecodeParam2 = GetDecodeParam2(decodeMode);
        RckNum = 0b10101;
        RckLen = 10;

        InputEnable = 1;
        OutputEnable = 1;

        PatternMode = 0;
        PatternRgb = 0;
        PatternCol = 0;
        PatternRow = 0;
        PatternPosX = 0;
        GammaEnable = 0;
        PatternWidth = 1024;
        PatternHeight = 1024;
        PatternHBlank = 100;
        PatternVBlank = 2000;
        ForceEnable = 0;
        ForceLevel = 0;



        PortSel = new byte[32];
        for (int index = 0; index < PortSel.length; index++) {
            PortSel[index] = (byte) index;
        }


        RowInfo = new short[128];
        for (int index = 0; index < RowInfo.length; index++) {
            RowInfo[index] = (short) (index << 11);
        }

        ColumnInfo = new short[512];
        for (int index = 0; index < ColumnInfo.length/2; index++) {
            ColumnInfo[index] = (short) (255 - index);
        }

        ScanInfo = new short[128];
        for (int index = 0; index < 32; index++) {
            ScanInfo[index] = (short) index;
        }


        PwmSetting pwmset   = PwmSetting.Create(pwm);
        initWithPwmSetting(pwmset);


    }

    /**
     * Defaults with ScanMode 4 and ScanMax 63 but a 128-wide, 32-tall sector. RowInfo and ScanInfo
     * are still filled for 128 rows and 32 scan lines, as in the 32-scan sets. The refresh setting
     * comes from refreshStr, which is the chip name in InitForInteligentSetting.
     */
    private void initForInteligentSettingICND2163(int width,int lengh,int colorTotal,String screenName, String refreshStr) {
        WinPosX = 0;        //!<  SubMappingPosition
        WinPosY = 0;        //!<  SubMappingPosition
        WinColNum = 128;        //!<  Input Pixel Column
        WinRowNum = 1024;        //!<  Input Pixel Row
        TempAdjEn = 0;    //!<  TempAdjEn
        ColorAdjEn = 0;    //!<  ColorAdjEn
        PixelAdjEn = 0;    //!<  PixelAdjEn
        BlackOnLost = 0;    //!<  BlackOnLost
        TempCoeR = 0;        //!< TempCoeR
        TempCoeG = 0;        //!< TempCoeG
        TempCoeB = 0;        //!< TempCoeB
        ColorCoeR0 = 0;        //!< ColorCoeR0
        ColorCoeG0 = 0;        //!< ColorCoeG0
        ColorCoeB0 = 0;        //!< ColorCoeB0
        ColorCoeR1 = 0;        //!< ColorCoeR1
        ColorCoeG1 = 0;        //!< ColorCoeG1
        ColorCoeB1 = 0;        //!< ColorCoeB1
        ColorCoeR2 = 0;        //!< ColorCoeR2
        ColorCoeG2 = 0;        //!< ColorCoeG2
        ColorCoeB2 = 0;        //!< ColorCoeB2
        SectorCount = 1;    //!<  SectorCount
        SectorWidth = 128;        //!<  SectorWidth
        SectorHeight = 32;        //!<  SectorHeight
        ScanMode = 4;        //!<  ScanMode
        BoxDir = 0;            //!<  BoxDir
        ClockLow = 5;            //!<  ClockLow
        ClockCycle = 10;            //!<  ClockCycle
        ClockPhase = 3;    //!<  ClockPhase
        ClockPhase2 = 2;        //!<  ClockPhase2
        ScanMax = 63;                //!<  ScanMax
        PortMax = 31;                //!<  PortMax
        PortMax2 = 31;                //!<  PortMax2
        ColorSel = 0x24;                //!<  ColorSel
        DecodeMode = GetDecodeModeValue(screenName);
        DecodeParam0 = GetDecodeParam0(screenName, "");
        DecodeParam1 = GetDecodeParam1(screenName);
        // (byte)(63 + 1) = 64, well inside byte range; PortHeight then widens it back to short.
        PortHeight = (byte)(ScanMax+1);                //!<  PortHeight
        DecodeParam2 = GetDecodeParam2(screenName);
        RckNum = 21;                //!<  RckNum
        RckLen = 10;                //!<  RckLen
        InputEnable = 1;        //!<  InputEnable
        OutputEnable = 1;        //!<  OutputEnable
        PatternMode = 0;                //!<  PatternMode
        PatternRgb = 0;                //!<  PatternRgb
        PatternCol = 0;                //!<  PatternCol
        PatternRow = 0;                //!<  PatternRow
        PatternPosX = 0;                //!<  PatternPosX
        GammaEnable = 0;                //!<  GammaEnable
        PatternWidth = 1024;                        //!<  PatternWidth
        PatternHeight = 1024;                    //!<  PatternHeight
        PatternHBlank = 100;    //!<  PatternHBlank
        PatternVBlank = 2000;    //!<  PatternVBlank
        ForceEnable = 0;                //!<  ForcePatternEnable
        ForceLevel = 0;    //!<  ForcePatternLine
        int i;
        PortSel = new byte[32];
        for(i = 0; i < 32; i++) {
            PortSel[i] = (byte)i;
        }
        RowInfo = new short[128];
        for (i = 0; i < 128; i++) {
            RowInfo[i] = (short)(i << 11);
        }
        ColumnInfo = new short[512];
        for(i = 0; i < 256; i++) {
            ColumnInfo[i] = (short)(0xff- i);
        }
        ScanInfo = new short[128];
        for(i = 0; i < 32; i++) {
            ScanInfo[i] = (short)(i);
        }
        // 初始化刷新率
        initWithPwmSetting(PwmSetting.Create(refreshStr));
    }

    /**
     * Dual-latch defaults, then a PWM setting for this fixed chip name with the shared overrides:
     * ShiftLen = (256 + 1) * 10 + 10 = 2580, the same as the other wrappers.
     */
    private void initForInteligentSettingMBI5124(int a,int b, int c, String screenName) {
        initForInteligentSettingDualLatch(a, b, c, screenName);
        PwmSetting pwmSetting = PwmSetting.Create("MBI5124");
        pwmSetting.SetVal("CycleMult", 2);
        pwmSetting.SetVal("ShiftLen", (this.ScanLength+1) * this.ClockCycle + 10);
        pwmSetting.SetVal("LinePos", 500);
        pwmSetting.SetVal("BlankCycle", 1000);
        initWithPwmSetting(pwmSetting);
    }

    /**
     * Standard 32-scan defaults with the refresh setting from refreshStr. InitForInteligentSetting
     * sends six chip names here, passing each one's own name.
     */
    private void initForInteligentSettingMBI5153(int width,int lengh,int colorTotal,String screenName, String refreshStr) {
        WinPosX = 0;        //!<  SubMappingPosition
        WinPosY = 0;        //!<  SubMappingPosition
        WinColNum = 256;        //!<  Input Pixel Column
        WinRowNum = 1024;        //!<  Input Pixel Row
        TempAdjEn = 0;    //!<  TempAdjEn
        ColorAdjEn = 0;    //!<  ColorAdjEn
        PixelAdjEn = 0;    //!<  PixelAdjEn
        BlackOnLost = 0;    //!<  BlackOnLost
        TempCoeR = 0;        //!< TempCoeR
        TempCoeG = 0;        //!< TempCoeG
        TempCoeB = 0;        //!< TempCoeB
        ColorCoeR0 = 0;        //!< ColorCoeR0
        ColorCoeG0 = 0;        //!< ColorCoeG0
        ColorCoeB0 = 0;        //!< ColorCoeB0
        ColorCoeR1 = 0;        //!< ColorCoeR1
        ColorCoeG1 = 0;        //!< ColorCoeG1
        ColorCoeB1 = 0;        //!< ColorCoeB1
        ColorCoeR2 = 0;        //!< ColorCoeR2
        ColorCoeG2 = 0;        //!< ColorCoeG2
        ColorCoeB2 = 0;        //!< ColorCoeB2
        SectorCount = 1;    //!<  SectorCount
        SectorWidth = 256;        //!<  SectorWidth
        SectorHeight = 32;        //!<  SectorHeight
        ScanMode = 1;        //!<  ScanMode
        BoxDir = 0;            //!<  BoxDir
        ClockLow = 5;            //!<  ClockLow
        ClockCycle = 10;            //!<  ClockCycle
        ClockPhase = 3;    //!<  ClockPhase
        ClockPhase2 = 2;        //!<  ClockPhase2
        ScanMax = 31;                //!<  ScanMax
        PortMax = 31;                //!<  PortMax
        PortMax2 = 31;                //!<  PortMax2
        ColorSel = 0x24;                //!<  ColorSel
        DecodeMode = GetDecodeModeValue(screenName);
        DecodeParam0 = GetDecodeParam0(screenName, "");
        DecodeParam1 = GetDecodeParam1(screenName);
        PortHeight = (byte)(ScanMax+1);                //!<  PortHeight
        DecodeParam2 = GetDecodeParam2(screenName);
        RckNum = 21;                //!<  RckNum
        RckLen = 10;                //!<  RckLen
        InputEnable = 1;        //!<  InputEnable
        OutputEnable = 1;        //!<  OutputEnable
        PatternMode = 0;                //!<  PatternMode
        PatternRgb = 0;                //!<  PatternRgb
        PatternCol = 0;                //!<  PatternCol
        PatternRow = 0;                //!<  PatternRow
        PatternPosX = 0;                //!<  PatternPosX
        GammaEnable = 0;                //!<  GammaEnable
        PatternWidth = 1024;                        //!<  PatternWidth
        PatternHeight = 1024;                    //!<  PatternHeight
        PatternHBlank = 100;    //!<  PatternHBlank
        PatternVBlank = 2000;    //!<  PatternVBlank
        ForceEnable = 0;                //!<  ForcePatternEnable
        ForceLevel = 0;    //!<  ForcePatternLine
        int i;
        PortSel = new byte[32];
        for(i = 0; i < 32; i++) {
            PortSel[i] = (byte)i;
        }
        RowInfo = new short[128];
        for (i = 0; i < 128; i++) {
            RowInfo[i] = (short)(i << 11);
        }
        ColumnInfo = new short[512];
        for(i = 0; i < 256; i++) {
            ColumnInfo[i] = (short)(0xff- i);
        }
        ScanInfo = new short[128];
        for(i = 0; i < 32; i++) {
            ScanInfo[i] = (short)(i);
        }
        // 初始化刷新率
        initWithPwmSetting(PwmSetting.Create(refreshStr));
    }

    /**
     * Same as the 32-scan set above except for faster clock timing: ClockLow 4, ClockCycle 8,
     * ClockPhase 2, ClockPhase2 1.
     */
    private void initForInteligentSettingMBI5353(int width,int lengh,int colorTotal,String screenName, String refreshStr) {
        WinPosX = 0;        //!<  SubMappingPosition
        WinPosY = 0;        //!<  SubMappingPosition
        WinColNum = 256;        //!<  Input Pixel Column
        WinRowNum = 1024;        //!<  Input Pixel Row
        TempAdjEn = 0;    //!<  TempAdjEn
        ColorAdjEn = 0;    //!<  ColorAdjEn
        PixelAdjEn = 0;    //!<  PixelAdjEn
        BlackOnLost = 0;    //!<  BlackOnLost
        TempCoeR = 0;        //!< TempCoeR
        TempCoeG = 0;        //!< TempCoeG
        TempCoeB = 0;        //!< TempCoeB
        ColorCoeR0 = 0;        //!< ColorCoeR0
        ColorCoeG0 = 0;        //!< ColorCoeG0
        ColorCoeB0 = 0;        //!< ColorCoeB0
        ColorCoeR1 = 0;        //!< ColorCoeR1
        ColorCoeG1 = 0;        //!< ColorCoeG1
        ColorCoeB1 = 0;        //!< ColorCoeB1
        ColorCoeR2 = 0;        //!< ColorCoeR2
        ColorCoeG2 = 0;        //!< ColorCoeG2
        ColorCoeB2 = 0;        //!< ColorCoeB2
        SectorCount = 1;    //!<  SectorCount
        SectorWidth = 256;        //!<  SectorWidth
        SectorHeight = 32;        //!<  SectorHeight
        ScanMode = 1;        //!<  ScanMode
        BoxDir = 0;            //!<  BoxDir
        ClockLow = 4;            //!<  ClockLow
        ClockCycle = 8;            //!<  ClockCycle
        ClockPhase = 2;    //!<  ClockPhase
        ClockPhase2 = 1;        //!<  ClockPhase2
        ScanMax = 31;                //!<  ScanMax
        PortMax = 31;                //!<  PortMax
        PortMax2 = 31;                //!<  PortMax2
        ColorSel = 0x24;                //!<  ColorSel
        DecodeMode = GetDecodeModeValue(screenName);
        DecodeParam0 = GetDecodeParam0(screenName, "");
        DecodeParam1 = GetDecodeParam1(screenName);
        PortHeight = (byte)(ScanMax+1);                //!<  PortHeight
        DecodeParam2 = GetDecodeParam2(screenName);
        RckNum = 21;                //!<  RckNum
        RckLen = 10;                //!<  RckLen
        InputEnable = 1;        //!<  InputEnable
        OutputEnable = 1;        //!<  OutputEnable
        PatternMode = 0;                //!<  PatternMode
        PatternRgb = 0;                //!<  PatternRgb
        PatternCol = 0;                //!<  PatternCol
        PatternRow = 0;                //!<  PatternRow
        PatternPosX = 0;                //!<  PatternPosX
        GammaEnable = 0;                //!<  GammaEnable
        PatternWidth = 1024;                        //!<  PatternWidth
        PatternHeight = 1024;                    //!<  PatternHeight
        PatternHBlank = 100;    //!<  PatternHBlank
        PatternVBlank = 2000;    //!<  PatternVBlank
        ForceEnable = 0;                //!<  ForcePatternEnable
        ForceLevel = 0;    //!<  ForcePatternLine
        int i;
        PortSel = new byte[32];
        for(i = 0; i < 32; i++) {
            PortSel[i] = (byte)i;
        }
        RowInfo = new short[128];
        for (i = 0; i < 128; i++) {
            RowInfo[i] = (short)(i << 11);
        }
        ColumnInfo = new short[512];
        for(i = 0; i < 256; i++) {
            ColumnInfo[i] = (short)(0xff- i);
        }
        ScanInfo = new short[128];
        for(i = 0; i < 32; i++) {
            ScanInfo[i] = (short)(i);
        }
        // 初始化刷新率
        initWithPwmSetting(PwmSetting.Create(refreshStr));
    }

    /**
     * Dual-latch defaults plus the shared PWM overrides on a setting named by this method's fixed
     * chip name.
     */
    private void initForInteligentSettingSM16017S(int a,int b, int c, String screenName) {
        initForInteligentSettingDualLatch(a, b, c, screenName);
        PwmSetting pwmSetting = PwmSetting.Create("SM16017S");
        pwmSetting.SetVal("CycleMult", 2);
        pwmSetting.SetVal("ShiftLen", (this.ScanLength+1) * this.ClockCycle + 10);
        pwmSetting.SetVal("LinePos", 500);
        pwmSetting.SetVal("BlankCycle", 1000);
        initWithPwmSetting(pwmSetting);
    }

    /**
     * 32-scan defaults; the refresh setting is always created from this method's fixed chip name,
     * whatever screenName holds.
     */
    private void initForInteligentSettingSM16159S(int width,int lengh,int colorTotal,String screenName) {
        WinPosX = 0;        //!<  SubMappingPosition
        WinPosY = 0;        //!<  SubMappingPosition
        WinColNum = 256;        //!<  Input Pixel Column
        WinRowNum = 1024;        //!<  Input Pixel Row
        TempAdjEn = 0;    //!<  TempAdjEn
        ColorAdjEn = 0;    //!<  ColorAdjEn
        PixelAdjEn = 0;    //!<  PixelAdjEn
        BlackOnLost = 0;    //!<  BlackOnLost
        TempCoeR = 0;        //!< TempCoeR
        TempCoeG = 0;        //!< TempCoeG
        TempCoeB = 0;        //!< TempCoeB
        ColorCoeR0 = 0;        //!< ColorCoeR0
        ColorCoeG0 = 0;        //!< ColorCoeG0
        ColorCoeB0 = 0;        //!< ColorCoeB0
        ColorCoeR1 = 0;        //!< ColorCoeR1
        ColorCoeG1 = 0;        //!< ColorCoeG1
        ColorCoeB1 = 0;        //!< ColorCoeB1
        ColorCoeR2 = 0;        //!< ColorCoeR2
        ColorCoeG2 = 0;        //!< ColorCoeG2
        ColorCoeB2 = 0;        //!< ColorCoeB2
        SectorCount = 1;    //!<  SectorCount
        SectorWidth = 256;        //!<  SectorWidth
        SectorHeight = 32;        //!<  SectorHeight
        ScanMode = 1;        //!<  ScanMode
        BoxDir = 0;            //!<  BoxDir
        ClockLow = 5;            //!<  ClockLow
        ClockCycle = 10;            //!<  ClockCycle
        ClockPhase = 3;    //!<  ClockPhase
        ClockPhase2 = 2;        //!<  ClockPhase2
        ScanMax = 31;                //!<  ScanMax
        PortMax = 31;                //!<  PortMax
        PortMax2 = 31;                //!<  PortMax2
        ColorSel = 0x24;                //!<  ColorSel
        DecodeMode = GetDecodeModeValue(screenName);
        DecodeParam0 = GetDecodeParam0(screenName, "");
        DecodeParam1 = GetDecodeParam1(screenName);
        PortHeight = (byte)(ScanMax+1);                //!<  PortHeight
        DecodeParam2 = GetDecodeParam2(screenName);
        RckNum = 21;                //!<  RckNum
        RckLen = 10;                //!<  RckLen
        InputEnable = 1;        //!<  InputEnable
        OutputEnable = 1;        //!<  OutputEnable
        PatternMode = 0;                //!<  PatternMode
        PatternRgb = 0;                //!<  PatternRgb
        PatternCol = 0;                //!<  PatternCol
        PatternRow = 0;                //!<  PatternRow
        PatternPosX = 0;                //!<  PatternPosX
        GammaEnable = 0;                //!<  GammaEnable
        PatternWidth = 1024;                        //!<  PatternWidth
        PatternHeight = 1024;                    //!<  PatternHeight
        PatternHBlank = 100;    //!<  PatternHBlank
        PatternVBlank = 2000;    //!<  PatternVBlank
        ForceEnable = 0;                //!<  ForcePatternEnable
        ForceLevel = 0;    //!<  ForcePatternLine
        int i;
        PortSel = new byte[32];
        for(i = 0; i < 32; i++) {
            PortSel[i] = (byte)i;
        }
        RowInfo = new short[128];
        for (i = 0; i < 128; i++) {
            RowInfo[i] = (short)(i << 11);
        }
        ColumnInfo = new short[512];
        for(i = 0; i < 256; i++) {
            ColumnInfo[i] = (short)(0xff- i);
        }
        ScanInfo = new short[128];
        for(i = 0; i < 32; i++) {
            ScanInfo[i] = (short)(i);
        }
        // 初始化刷新率
        initWithPwmSetting(PwmSetting.Create("SM16159S"));
    }

    /**
     * Dual-latch wrapper whose PwmSetting comes from refreshStr, so InitForInteligentSetting can
     * send two chip names through it.
     */
    private void initForInteligentSettingSM16207S(int a,int b, int c, String screenName, String refreshStr) {
        initForInteligentSettingDualLatch(a, b, c, screenName);
        PwmSetting pwmSetting = PwmSetting.Create(refreshStr);
        pwmSetting.SetVal("CycleMult", 2);
        pwmSetting.SetVal("ShiftLen", (this.ScanLength+1) * this.ClockCycle + 10);
        pwmSetting.SetVal("LinePos", 500);
        pwmSetting.SetVal("BlankCycle", 1000);
        initWithPwmSetting(pwmSetting);
    }

    private void initForInteligentSettingSM16227S(int a,int b, int c, String screenName) {
        initForInteligentSettingDualLatch(a, b, c, screenName);
        PwmSetting pwmSetting = PwmSetting.Create("SM16227S");
        pwmSetting.SetVal("CycleMult", 2);
        pwmSetting.SetVal("ShiftLen", (this.ScanLength+1) * this.ClockCycle + 10);
        pwmSetting.SetVal("LinePos", 500);
        pwmSetting.SetVal("BlankCycle", 1000);
        initWithPwmSetting(pwmSetting);
    }

    private void initForInteligentSettingSM16237DS(int a,int b, int c, String screenName) {
        initForInteligentSettingDualLatch(a,b,c,screenName);
        PwmSetting pwmSetting = PwmSetting.Create("SM16237DS");
        pwmSetting.SetVal("CycleMult", 2);
        pwmSetting.SetVal("ShiftLen", (this.ScanLength+1) * this.ClockCycle + 10);
        pwmSetting.SetVal("LinePos", 500);
        pwmSetting.SetVal("BlankCycle", 1000);
        initWithPwmSetting(pwmSetting);
    }

    private void initForInteligentSettingSM16237S(int a,int b, int c, String screenName) {
        initForInteligentSettingDualLatch(a, b, c, screenName);
        PwmSetting pwmSetting = PwmSetting.Create("SM16237S");
        pwmSetting.SetVal("CycleMult", 2);
        pwmSetting.SetVal("ShiftLen", (this.ScanLength+1) * this.ClockCycle + 10);
        pwmSetting.SetVal("LinePos", 500);
        pwmSetting.SetVal("BlankCycle", 1000);
        initWithPwmSetting(pwmSetting);
    }

    /**
     * Same 32-scan defaults as the others, but DecodeParam0 is looked up with this chip's name, so
     * the mode that checks chip names returns 13 instead of 32.
     */
    private void initForInteligentSettingSM16259S(int a,int b, int c, String screenName) {
        WinPosX = 0;        //!<  SubMappingPosition
        WinPosY = 0;        //!<  SubMappingPosition
        WinColNum = 256;        //!<  Input Pixel Column
        WinRowNum = 1024;        //!<  Input Pixel Row
        TempAdjEn = 0;    //!<  TempAdjEn
        ColorAdjEn = 0;    //!<  ColorAdjEn
        PixelAdjEn = 0;    //!<  PixelAdjEn
        BlackOnLost = 0;    //!<  BlackOnLost
        TempCoeR = 0;        //!< TempCoeR
        TempCoeG = 0;        //!< TempCoeG
        TempCoeB = 0;        //!< TempCoeB
        ColorCoeR0 = 0;        //!< ColorCoeR0
        ColorCoeG0 = 0;        //!< ColorCoeG0
        ColorCoeB0 = 0;        //!< ColorCoeB0
        ColorCoeR1 = 0;        //!< ColorCoeR1
        ColorCoeG1 = 0;        //!< ColorCoeG1
        ColorCoeB1 = 0;        //!< ColorCoeB1
        ColorCoeR2 = 0;        //!< ColorCoeR2
        ColorCoeG2 = 0;        //!< ColorCoeG2
        ColorCoeB2 = 0;        //!< ColorCoeB2
        SectorCount = 1;    //!<  SectorCount
        SectorWidth = 256;        //!<  SectorWidth
        SectorHeight = 32;        //!<  SectorHeight
        ScanMode = 1;        //!<  ScanMode
        BoxDir = 0;            //!<  BoxDir
        ClockLow = 5;            //!<  ClockLow
        ClockCycle = 10;            //!<  ClockCycle
        ClockPhase = 3;    //!<  ClockPhase
        ClockPhase2 = 2;        //!<  ClockPhase2
        ScanMax = 31;                //!<  ScanMax
        PortMax = 31;                //!<  PortMax
        PortMax2 = 31;                //!<  PortMax2
        ColorSel = 0x24;                //!<  ColorSel
        DecodeMode = GetDecodeModeValue(screenName);
        DecodeParam0 = GetDecodeParam0(screenName, "SM16259S");
        DecodeParam1 = GetDecodeParam1(screenName);
        PortHeight = (byte)(ScanMax+1);                //!<  PortHeight
        DecodeParam2 = GetDecodeParam2(screenName);
        RckNum = 21;                //!<  RckNum
        RckLen = 10;                //!<  RckLen
        InputEnable = 1;        //!<  InputEnable
        OutputEnable = 1;        //!<  OutputEnable
        PatternMode = 0;                //!<  PatternMode
        PatternRgb = 0;                //!<  PatternRgb
        PatternCol = 0;                //!<  PatternCol
        PatternRow = 0;                //!<  PatternRow
        PatternPosX = 0;                //!<  PatternPosX
        GammaEnable = 0;                //!<  GammaEnable
        PatternWidth = 1024;                        //!<  PatternWidth
        PatternHeight = 1024;                    //!<  PatternHeight
        PatternHBlank = 100;    //!<  PatternHBlank
        PatternVBlank = 2000;    //!<  PatternVBlank
        ForceEnable = 0;                //!<  ForcePatternEnable
        ForceLevel = 0;    //!<  ForcePatternLine
        int i;
        PortSel = new byte[32];
        for(i = 0; i < 32; i++) {
            PortSel[i] = (byte)i;
        }
        RowInfo = new short[128];
        for (i = 0; i < 128; i++) {
            RowInfo[i] = (short)(i << 11);
        }
        ColumnInfo = new short[512];
        for(i = 0; i < 256; i++) {
            ColumnInfo[i] = (short)(0xff- i);
        }
        ScanInfo = new short[128];
        for(i = 0; i < 32; i++) {
            ScanInfo[i] = (short)(i);
        }
        // 初始化刷新率
        initWithPwmSetting(PwmSetting.Create("SM16259S"));
    }

    /**
     * Dual-latch defaults with the shared overrides, using this method's fixed chip name for the
     * setting.
     */
    private void initForInteligentSettingSUM2017TD(int a,int b, int c, String screenName) {
        // update SUM2017TD settings
        initForInteligentSettingDualLatch(a,b,c,screenName);
        PwmSetting pwmSetting = PwmSetting.Create("SUM2017TD");
        pwmSetting.SetVal("CycleMult", 2);
        pwmSetting.SetVal("ShiftLen", (this.ScanLength+1) * this.ClockCycle + 10);
        pwmSetting.SetVal("LinePos", 500);
        pwmSetting.SetVal("BlankCycle", 1000);
        initWithPwmSetting(pwmSetting);
    }

    /**
     * 32-scan defaults reached by three chip names; each passes its own name as refreshStr for the
     * PWM setting.
     */
    private void initForInteligentSettingSUM2033(int width,int lengh,int colorTotal,String screenName, String refreshStr) {
        WinPosX = 0;        //!<  SubMappingPosition
        WinPosY = 0;        //!<  SubMappingPosition
        WinColNum = 256;        //!<  Input Pixel Column
        WinRowNum = 1024;        //!<  Input Pixel Row
        TempAdjEn = 0;    //!<  TempAdjEn
        ColorAdjEn = 0;    //!<  ColorAdjEn
        PixelAdjEn = 0;    //!<  PixelAdjEn
        BlackOnLost = 0;    //!<  BlackOnLost
        TempCoeR = 0;        //!< TempCoeR
        TempCoeG = 0;        //!< TempCoeG
        TempCoeB = 0;        //!< TempCoeB
        ColorCoeR0 = 0;        //!< ColorCoeR0
        ColorCoeG0 = 0;        //!< ColorCoeG0
        ColorCoeB0 = 0;        //!< ColorCoeB0
        ColorCoeR1 = 0;        //!< ColorCoeR1
        ColorCoeG1 = 0;        //!< ColorCoeG1
        ColorCoeB1 = 0;        //!< ColorCoeB1
        ColorCoeR2 = 0;        //!< ColorCoeR2
        ColorCoeG2 = 0;        //!< ColorCoeG2
        ColorCoeB2 = 0;        //!< ColorCoeB2
        SectorCount = 1;    //!<  SectorCount
        SectorWidth = 256;        //!<  SectorWidth
        SectorHeight = 32;        //!<  SectorHeight
        ScanMode = 1;        //!<  ScanMode
        BoxDir = 0;            //!<  BoxDir
        ClockLow = 5;            //!<  ClockLow
        ClockCycle = 10;            //!<  ClockCycle
        ClockPhase = 3;    //!<  ClockPhase
        ClockPhase2 = 2;        //!<  ClockPhase2
        ScanMax = 31;                //!<  ScanMax
        PortMax = 31;                //!<  PortMax
        PortMax2 = 31;                //!<  PortMax2
        ColorSel = 0x24;                //!<  ColorSel
        DecodeMode = GetDecodeModeValue(screenName);
        DecodeParam0 = GetDecodeParam0(screenName, "");
        DecodeParam1 = GetDecodeParam1(screenName);
        PortHeight = (byte)(ScanMax+1);                //!<  PortHeight
        DecodeParam2 = GetDecodeParam2(screenName);
        RckNum = 21;                //!<  RckNum
        RckLen = 10;                //!<  RckLen
        InputEnable = 1;        //!<  InputEnable
        OutputEnable = 1;        //!<  OutputEnable
        PatternMode = 0;                //!<  PatternMode
        PatternRgb = 0;                //!<  PatternRgb
        PatternCol = 0;                //!<  PatternCol
        PatternRow = 0;                //!<  PatternRow
        PatternPosX = 0;                //!<  PatternPosX
        GammaEnable = 0;                //!<  GammaEnable
        PatternWidth = 1024;                        //!<  PatternWidth
        PatternHeight = 1024;                    //!<  PatternHeight
        PatternHBlank = 100;    //!<  PatternHBlank
        PatternVBlank = 2000;    //!<  PatternVBlank
        ForceEnable = 0;                //!<  ForcePatternEnable
        ForceLevel = 0;    //!<  ForcePatternLine
        int i;
        PortSel = new byte[32];
        for(i = 0; i < 32; i++) {
            PortSel[i] = (byte)i;
        }
        RowInfo = new short[128];
        for (i = 0; i < 128; i++) {
            RowInfo[i] = (short)(i << 11);
        }
        ColumnInfo = new short[512];
        for(i = 0; i < 256; i++) {
            ColumnInfo[i] = (short)(0xff- i);
        }
        ScanInfo = new short[128];
        for(i = 0; i < 32; i++) {
            ScanInfo[i] = (short)(i);
        }
        // 初始化刷新率
        initWithPwmSetting(PwmSetting.Create(refreshStr));
    }

    /**
     * Dual-latch wrapper using this method's fixed chip name, with the same overrides as its
     * siblings.
     */
    private void initForInteligentSettingSUM2117(int a,int b, int c, String screenName) {
        initForInteligentSettingDualLatch(a,b,c,screenName);
        PwmSetting pwmSetting = PwmSetting.Create("SUM2117");
        pwmSetting.SetVal("CycleMult", 2);
        pwmSetting.SetVal("ShiftLen", (this.ScanLength+1) * this.ClockCycle + 10);
        pwmSetting.SetVal("LinePos", 500);
        pwmSetting.SetVal("BlankCycle", 1000);
        initWithPwmSetting(pwmSetting);
    }

    /**
     * Adds clkNum * gclkFreq * 8 to the dg_col that initWithEffectSetting set, so it has to run
     * after that method, as InitWithRecieveCardInfo orders it. For example, clkNum 4 and gclkFreq
     * 10 add 320. When either value is 0 or less, nothing changes.
     */
    private void initLS9736Deghost(PwmSetting pwmSetting)
    {
        int gclkFreq = pwmSetting.GclkFreq;
        int clkNum = pwmSetting.GetVal("ClkNum");
        if (gclkFreq > 0 && clkNum > 0)
        {
            this.dg_col += (short)(clkNum * gclkFreq * 8);
        }
    }

    /**
     * Fills the 672-byte LS9736_reg block (0xa8 * 4) that GetBoxData copies when DecodeMode is 18.
     * The layout is 14 config registers of 32 bytes each (448 bytes), four scan-line registers
     * (128 bytes) and three data-order registers (96 bytes), which adds up to exactly 672.
     * DecodeParam1 has to be set before the call, since registers 1, 12 and 13 take bits from it.
     */
    private void initLS9736Param(int Yscan_enable) {
        LS9736_reg = new byte[0xa8 * 4];
        short[] ls9736Reg = new short[14];
        ls9736Reg[0] = (short) 0x2190;
        // The low three bits of DecodeParam1 go into register 1 via ByteUtil.insertBits; bit 5
        // chooses between the two values of register 12, and bits 3..4 go into register 13.
        int tmpLine = (DecodeParam1 & 0x7);
        ls9736Reg[1] = (short) ByteUtil.insertBits(0x2980, 3, tmpLine, 7);
        ls9736Reg[2] = (short) 0x2E90;
        ls9736Reg[3] = (short) 0x118A;
        ls9736Reg[4] = (short) 0x1C80;
        ls9736Reg[5] = (short) 0x1DBF;
        // Ends in Yscan_enable - 1; for example, 32 scan lines give 0x229F.
        ls9736Reg[6] = (short) (0x2280 | (Yscan_enable - 1));   //0x22Fx ：YSCAN从0-x扫描
        ls9736Reg[7] = (short) 0x12AF;
        ls9736Reg[8] = (short) 0x13BE;
        ls9736Reg[9] = (short) 0x14AA;
        ls9736Reg[10] = (short) 0x15BE;
        ls9736Reg[11] = (short) 0x16Ba;
        ls9736Reg[12] = (short) ((DecodeParam1 >> 5 & 1) == 1 ? 0x1787 : 0x1783);
        ls9736Reg[13] = (short) ByteUtil.insertBits(0x2380, 4, DecodeParam1 >> 3 & 0x3, 3);

        // Each register is written 16 times as a high byte then a low byte, passing through
        // ByteUtil.transformByte, so each register fills 32 bytes and k advances by 32.
        int k = 0;
        for (int i = 0; i < 14; i++) {
            for (int j = 0; j < 16; j++) {
                LS9736_reg[k + j * 2] = ByteUtil.transformByte((byte) (ls9736Reg[i] >> 8));
                LS9736_reg[k + j * 2 + 1] = ByteUtil.transformByte((byte) (ls9736Reg[i]));
            }
            k += 32;
        }
        //下面是扫线寄存器

        byte digits1[] = new byte[16];
        byte digits2[] = new byte[16];
        byte digits3[] = new byte[16];
        byte digits4[] = new byte[16];
        // The four sequences start at Yscan_enable - 1, -3, -5 and -7 and step down by 8, wrapping
        // by adding Yscan_enable. With 32 scan lines, the fourth sequence runs 31, 23, 15, 7, then
        // 7 - 8 + 32 = 31 again.
        digits4[0] = (byte) (Yscan_enable - 1);
        digits3[0] = (byte) (Yscan_enable - 3);
        digits1[0] = (byte) (Yscan_enable - 5);
        digits2[0] = (byte) (Yscan_enable - 7);

        for (int i = 0; i < 15; i++) {
            digits1[i + 1] = (byte) ((digits1[i] - 8) >= 0 ? (digits1[i] - 8) : digits1[i] - 8 + Yscan_enable);
            digits2[i + 1] = (byte) ((digits2[i] - 8) >= 0 ? (digits2[i] - 8) : digits2[i] - 8 + Yscan_enable);
            digits3[i + 1] = (byte) ((digits3[i] - 8) >= 0 ? (digits3[i] - 8) : digits3[i] - 8 + Yscan_enable);
            digits4[i + 1] = (byte) ((digits4[i] - 8) >= 0 ? (digits4[i] - 8) : digits4[i] - 8 + Yscan_enable);
        }
        //在LS9736中按逆序配置
        for (int i = 0; i < 16; i++) {
            // Entry 15 goes first, so each sequence lands in the block in reverse; each value is
            // ORed into its register's high pattern before the high and low bytes are taken.
            LS9736_reg[k + i * 2] = ByteUtil.transformInt((short) (digits1[15 - i] | 0x1880) >> 8);
            LS9736_reg[k + i * 2 + 1] = ByteUtil.transformInt((short) (digits1[15 - i] | 0x1880));
        }
        k += 32;
        for (int i = 0; i < 16; i++) {
            LS9736_reg[k + i * 2] = ByteUtil.transformInt((short) (digits2[15 - i] | 0x1980) >> 8);
            LS9736_reg[k + i * 2 + 1] = ByteUtil.transformInt((short) (digits2[15 - i] | 0x1980));
        }
        k += 32;

        for (int i = 0; i < 16; i++) {
            LS9736_reg[k + i * 2] = ByteUtil.transformInt((short) (digits3[15 - i] | 0x1a80) >> 8);
            LS9736_reg[k + i * 2 + 1] = ByteUtil.transformInt((short) (digits3[15 - i] | 0x1a80));
        }
        k += 32;

        for (int i = 0; i < 16; i++) {
            LS9736_reg[k + i * 2] = ByteUtil.transformInt((short) (digits4[15 - i] | 0x1b80) >> 8);
            LS9736_reg[k + i * 2 + 1] = ByteUtil.transformInt((short) (digits4[15 - i] | 0x1b80));
        }
        k += 32;

        //数据顺序寄存器
        short ls9736Reg_tmp[] = new short[3];
        ls9736Reg_tmp[0] = (short) 0x26A9;
        ls9736Reg_tmp[1] = (short) 0x27AA;
        ls9736Reg_tmp[2] = (short) 0x28AA;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 16; j++) {
                LS9736_reg[k + j * 2] = ByteUtil.transformByte((byte) (ls9736Reg_tmp[i] >> 8));
                LS9736_reg[k + j * 2 + 1] = ByteUtil.transformByte((byte) (ls9736Reg_tmp[i]));
            }
            k += 32;
        }
    }

    /**
     * A null reorder list turns reordering off (ReorderEn 0, ReorderInfo null); otherwise every
     * entry is narrowed to short. OutMask is copied in both cases.
     */
    private void initReorderInfo(ModuleConnectionInfo mci) {
        List<Integer> tmpReorder = mci.ReorderList();

        if (tmpReorder == null) {
            ReorderEn = 0;
            ReorderInfo = null;
        } else {
            ReorderEn = 1;
            ReorderInfo = new short[tmpReorder.size()];
            for (int i = 0; i < tmpReorder.size(); i++) {
                ReorderInfo[i] = tmpReorder.get(i).shortValue();
            }
        }
        OutMask = mci.OutMask();
    }

    private void initScanDecodeInfo(ModuleConnectionInfo mci) {
        scanDecodeInfo = new short[1024];
        int height = mci.RealBoxHeight();
        int scanNum = mci.ModuleInfo.ScanNum;
        byte portHeight = mci.PortHeight();
        int scanEnable = height < 1024 ? height : 1024;
        for (int i = 0; i < scanEnable; i++) {
            int curLine = i % portHeight;
            int curScanPhase = curLine % scanNum;
            int curScanRows = curLine / scanNum;
            int curLAT = i / portHeight;
            int curValue = (curScanPhase & 0x3F) | ((curScanRows & 0xF) << 6) |
                    ((curLAT & 0x3F) << 10);
            scanDecodeInfo[i] = (short) curValue;
        }
    }

    /**
     * Geometry for barch cards. It derives the sector size, scan and port counts and the PortSel
     * slot map, then the row, column and scan tables, and it ends with initDecodeParam so that
     * decode parameters from the connection override the table codes. ChipType2 is also set here,
     * which later barch steps read.
     */
    private void initWidthModuleConnectionBarch(ModuleConnectionInfo mci) {
        ModuleInfo modInfo = mci.ModuleInfo;
        // Lines per group, plus one extra line when the connection needs reordering.
        int sectorHeight = modInfo.ModuleHeight / modInfo.GroupNum;
        if (mci.NeedReorder()) {
            sectorHeight ++;
        }
        int scanNum;
        int yStep;

        // Column scanning uses the module's scan count; otherwise the scan count is the lines per
        // group divided by RowPerScan.
        if (mci.ScanWayOfColumn()) {
            scanNum = mci.ModuleInfo.ScanNum;
        } else {
            //纵向扫描，行展开横向扫描;
            scanNum = sectorHeight / modInfo.RowPerScan;
        }
        // Modules per sector along the chain: columns for horizontal directions, rows for vertical
        // ones, each divided by SectorCount.
        if (mci.ModuleDirection_2 == Type.ModuleDirection.LeftToRight ||
                mci.ModuleDirection_2 == Type.ModuleDirection.RightToLeft) {
            yStep = mci.ModuleCol / mci.SectorCount;
        } else {
            yStep = mci.ModuleRow / mci.SectorCount;
        }

        WinColNum = (short) ((mci.SettingWidth > 0) ? mci.SettingWidth : mci.BoxWidth());
        WinRowNum = (short) ((mci.SettingHeight > 0) ? mci.SettingHeight : mci.BoxHeight());

        SectorCount = (byte) mci.SectorCount;
        SectorWidth = (short) (yStep * modInfo.ModuleWidth);
        SectorHeight = (short) sectorHeight;

        ScanMode = getScanMode(mci, modInfo.ChipType);
        ChipType = getChipTypeValue(modInfo.ChipType);
        ChipType2 = getChipTypeValue2(modInfo.ChipType);
        BoxDir = 0;

        ScanPixel = (short) mci.ChainLength();
        ScanLength = (short) mci.ChainLength();

        // One chip type rounds the chain length up to a multiple of 32, so a chain of 40 becomes
        // 64.
        if ("DP3263".equals(modInfo.ChipType)) {
            ScanPixel = (short) (((mci.ChainLength() + 31) / 32) * 32);
            ScanLength = (short) (((mci.ChainLength() + 31) / 32) * 32);
        }

        if (IsThreeLED(modInfo.GroupMode)) {
            shiftlength9929 = (short) (mci.ChainLength());
        } else {
            shiftlength9929 = (short) (mci.ChainLength());
        }

        ScanMax = (byte) (modInfo.ScanNum - 1);
        module_width = modInfo.ModuleWidth;
        //计算Port信息
        int portMax = mci.PortNum() - 1;
        // Adds one extra slot per three ports: PortNum 16 gives portMax 15 and PortMax 15 + 5 =
        // 20, while PortMax2 stays 15.
        PortMax = (byte) (portMax + portMax / 3);
        PortMax2 = (byte) portMax;

        DataPolarity = (byte) (modInfo.DataPolarity ? 1 : 0);
        OePolarity = (byte) (modInfo.OePolarity ? 1 : 0);
        ColorSel = modInfo.ColorMap;
        Chip245Version = modInfo.Chip245Version;

        // The general table gives the default; SLAN-class chips and the one AXS chip type replace
        // it from their own tables.
        DecodeMode = GetDecodeModeValue(modInfo.DecodeMode);
        if (IsSlan(modInfo.ChipType)) {
            DecodeMode = GetDecodeModeValueSlan(modInfo.DecodeMode);
        }
        if ("AXS6018".equals(modInfo.ChipType)) {
            DecodeMode = GetDecodeModeValueAXS(modInfo.DecodeMode);
        }

        // Three-colour modes need 128 slots; all start as -1 (0xFF), the unused marker.
        int portSelSize = IsThreeLED(mci.ModuleInfo.GroupMode) ? 128 : 32;
        PortSel = new byte[portSelSize];
        for (int i = 0; i < portSelSize; i++) {
            PortSel[i] = -1; //关闭端口
        }

        if (!mci.UseGroupMap || mci.GroupMap == null) {
            // Without a group map, each group row i and sector j gets slot value i * SectorCount +
            // j. The port comes from PortList at (i / GroupNum) * SectorCount + j, and every port
            // owns at least two slots, since groupNum is at least 2. For example, GroupNum 2,
            // SectorCount 1, port 3 and i = 7 give phase 1, so PortSel[7] = 7.
            for (int i = 0; i < mci.ModuleRow * modInfo.GroupNum; i++) {
                for (int j = 0; j < mci.SectorCount; j++) {
                    byte curIndex = (byte) (i * mci.SectorCount + j);
                    int baseIndex = (i / modInfo.GroupNum * mci.SectorCount + j);
                    int thePort = mci.PortList.get(baseIndex);
                    int groupNum = modInfo.GroupNum < 2 ? 2 : modInfo.GroupNum;
                    int phase = i % groupNum;
                    // A port whose slots would fall outside PortSel ends the sector loop for this
                    // row; the remaining sectors of that row keep 0xFF.
                    if ((thePort * groupNum + 1) <= PortSel.length - 1) {
                        int cur = thePort * groupNum + phase;

                        // With one group per port, the value goes into both of the port's slots.
                        // ReverseGroup fills the port's slots from the top down.
                        if (modInfo.GroupNum == 1) {
                            PortSel[2 * thePort + 0] = curIndex;
                            PortSel[2 * thePort + 1] = curIndex;
                        } else if (modInfo.ReverseGroup) {
                            PortSel[thePort * groupNum + groupNum - phase - 1] = curIndex;
                        } else {
                            PortSel[cur] = curIndex;
                        }
                    } else {
                        // 端口超出范围时，跳过本行剩余的分区
                        break;
                    }
                }
            }
        } else {
            // With a group map, entry i names the slot that gets value i; slots out of range are
            // skipped, and later entries overwrite earlier ones for the same slot.
            for (int i = 0; i < mci.GroupMap.size(); i++) {
                int thePort = mci.GroupMap.get(i);
                if (thePort < 0 || thePort >= portSelSize) {
                    continue;
                }
                PortSel[thePort] = (byte) i;
            }
        }


        ScanWay = (byte) (mci.ScanWayOfColumn() ? 1 : 0);
        OutWay = mci.ModuleInfo.OutWay;
        G607OutOrder = mci.G607OutOrder();
        pin_reuse = modInfo.dclk_ex;
        //计算 RowInfo
        int lineWidth = ((yStep * modInfo.ModuleWidth + 7) / 8) * 8;
        if (sectorHeight > 256) {
            RowInfo = new short[512];
        } else {
            RowInfo = new short[256];
        }
        // Each line's base address is its latch block times lineWidth, and its RAM index is
        // phase*2 + phase/32, kept to 6 bits and placed at bit 10. Example: scanNum 16, lineWidth
        // 128 and i = 20 give phase 4 and block 1, so the entry is 128 + (8 << 10) = 8320.
        for (int i = 0; i < sectorHeight; i++) {
            int curPhase = i % scanNum;
            int curLAT = i / scanNum;
            int baseAddr = curLAT * lineWidth;
            int curRAMIndex = (curPhase * 2 + curPhase / 32) & 0x3F;
            RowInfo[i] = (short) (baseAddr + (curRAMIndex << 10));
        }

        //计算Column信息
        ColumnInfo = new short[1024];

        //mapping是针对一个模组; 模组内部的 mapping。
        if (OutWay == 0) { //横向扫
            // OutWay 0 only. For each module i and column-map entry j, the entry splits into a row
            // a and a column b inside the module, and the address is a*lineWidth + b + the
            // module's start. LeftToRight counts modules from the far end. Other OutWay values
            // leave ColumnInfo all zero.
            for (int i = 0; i < yStep; i++) {
                for (int j = 0; j < mci.ModuleInfo.ColumnMap.size(); j++) {
                    int a = mci.ModuleInfo.ColumnMap.get(j) / mci.ModuleInfo.ModuleWidth;
                    int b = mci.ModuleInfo.ColumnMap.get(j) % mci.ModuleInfo.ModuleWidth;
                    int colSetIndex = i * mci.ModuleInfo.ColumnMap.size() + j;
                    int startAddr = mci.ModuleDirection_2 == Type.ModuleDirection.LeftToRight ? (yStep - 1 - i) * mci.ModuleInfo.ModuleWidth : i * mci.ModuleInfo.ModuleWidth;

                    ColumnInfo[colSetIndex] = (short) (a * lineWidth + b + startAddr);
                }
            }
        }

        //初始化 ScanInfo信息
        ScanInfo = new short[128];
        // RowMap is copied as-is into a 128-entry table, so it may hold at most 128 entries.
        for (int i = 0; i < mci.ModuleInfo.RowMap.size(); i++) {
            ScanInfo[i] = mci.ModuleInfo.RowMap.get(i).shortValue();
        }

        HubType = (byte) mci.HubType();
        PortHeight = mci.PortHeight();
        ScanOrder = getScanOrder(mci.ModuleInfo.ChipType, mci.ModuleInfo.DecodeMode);

        // Runs last so its choice of decode parameters (the connection's values or the defaults)
        // is final.
        initDecodeParam(mci);
    }

    /**
     * Converts the effect setting into clock, line-timing, deghost and chain fields, then builds
     * the cycle tables from whichever list the setting type carries. The bArch flag halves the
     * three clock values, rounding up. Cycle items are modified before their B words are read, so
     * the order inside each loop matters.
     */
    private void initWithEffectSetting(EffectSetting effectSetting, String chipType, boolean bArch) {
        EffectParam effectParam = effectSetting.Param;
        int length = effectParam.SclkFreq;
        // SclkFreq is the clock period. ClockLow takes the share not covered by DutyRatio, and
        // ClockPhase scales SclkPhase 0..99 onto 1..length. For example, period 10, duty 50 and
        // phase 50 give low 5, cycle 10 and phase 50*9/99 + 1 = 5.
        ClockLow = (byte) ((length * (100 - effectParam.DutyRatio)) / 100);
        ClockCycle = (byte) length;
        ClockPhase = (byte) ((effectParam.SclkPhase * (length - 1)) / 99 + 1);
        if ("XM11202G".equals(chipType)){
            ClockPhase = (byte) effectParam.SclkPhase;
        }

        if (bArch) {
            //Dclk / 2的频率
            ClockLow = (byte) ((1 + ClockLow) / 2);
            ClockCycle = (byte) ((1 + ClockCycle) / 2);
            ClockPhase = (byte) ((1 + ClockPhase) / 2);
        }

        // 0..99 maps to 0..4, in steps of 20.
        ClockPhase2 = (byte) (effectParam.SclkPhase / 20);

        LinePos = (byte) effectParam.LinePos();
        LoadWidth = (byte) effectParam.LoadPos();
        PreOeWidth = (byte) effectParam.PreOePos();

        DeghostDelay = (short) effectParam.DehostDelay;
        DehostLen = (short) effectParam.DehostLen;

        InputFps = (byte) effectParam.InputFps;
        BHighlightPriority = (byte) (effectParam.BHighlightPriority ? 1 : 0);

        // The extOE source depends on the setting type: the detect-enabled extended setting, the
        // dual-latch setting, or a fixed 0x80 for any other.
        if (effectSetting instanceof EffectSettingEx && effectSetting.Param.bOpenDetectEN) {
            extOE = ((EffectSettingEx) effectSetting).NewEffectSettng().extOE();
        } else if (effectSetting instanceof EffectSettngDualLatch) {
            extOE = ((EffectSettngDualLatch) effectSetting).extOE();
        } else {
            extOE = (byte) 0x80;
        }
        //消隐、打水等短行相关
        cf_len = (byte) (effectParam.cf_len);
        cf_row = (byte) (effectParam.cf_row);
        cf_index = (byte) (effectParam.cf_index);
        d_new = (byte) (effectParam.d_new);
        d_auto = (byte) (effectParam.d_auto);
        // InputFps must be non-zero or the division throws; a frame rate below the input rate
        // gives 0, which is raised to 1.
        repreatTimes = (byte) (effectParam.FrameRate / effectParam.InputFps);

        if (repreatTimes == 0) {
            repreatTimes = 1;
        }
        // With dg_col 0, LineTime is split in three, and the last share takes the remainder: 100
        // gives 33, 33 and 34.
        if (effectParam.dg_col == 0) {
            dg_col = (short) (effectParam.LineTime / 3);
            dg_row = (short) (effectParam.LineTime / 3);
            dg_final = (short) (effectParam.LineTime - dg_col - dg_row);
        } else {
            dg_col = (short) effectParam.dg_col;
            dg_row = (short) effectParam.dg_row;
            dg_final = (short) effectParam.dg_final;
        }
        ChainCycle = (short) (effectSetting.ChainCycle());
        ChainCycleAdjust = (short) (effectParam.cy_adj);
        MinChain = (short) (effectSetting.MinChainCycle());
        ChainNum = (short) (effectSetting.ChainPerDisplay());

        //对于 SUM2028，把它的参数更新进来
        if (chipType.equals("SUM2028")) {
            ChainCycle = (short) (effectParam.cy2028);
            MinChain = (short) (effectParam.mcy2028);
            ChainNum = (short) (effectParam.cpd2028);
        }

        // Two chip types carry their cycle table as a byte list that goes into CycleInfoFM;
        // GetCycleData sends that list when CycleInfo is null.
        if(chipType.equals("FM6128")){
            if( effectSetting instanceof EffectSettingFM){
                if(((EffectSettingFM) effectSetting).ListFM_Byte() != null) {
                    CycleInfoFM = new byte[((EffectSettingFM) effectSetting).ListFM_Byte().size()];
                    for (int index = 0; index < ((EffectSettingFM) effectSetting).ListFM_Byte().size(); index++) {
                        CycleInfoFM[index] = ((EffectSettingFM) effectSetting).ListFM_Byte().get(index);
                    }
                }
            }
        }
        if(chipType.equals("DP3263")){
            if(effectSetting instanceof  EffectSettingDP) {
                if(((EffectSettingDP) effectSetting).ListDP_Byte() != null) {
                    CycleInfoFM = new byte[((EffectSettingDP) effectSetting).ListDP_Byte().size()];
                    for (int index = 0; index < ((EffectSettingDP) effectSetting).ListDP_Byte().size(); index++) {
                        CycleInfoFM[index] = ((EffectSettingDP) effectSetting).ListDP_Byte().get(index);
                    }
                }
                if( ((EffectSettingDP)effectSetting).ListDP != null ) {
                    BCycleInfo = new int[((EffectSettingDP) effectSetting).ListDP.size()];
                    for (int index = 0; index < ((EffectSettingDP) effectSetting).ListDP.size(); index++) {
                        BCycleInfo[index] =  ((EffectSettingDP) effectSetting).ListDP.get(index);
                    }
                }
            }

        }
        if (effectSetting instanceof EffectSettingEx) {
            EffectSettingEx p_param = (EffectSettingEx) effectSetting;
            // In detect mode d_new is forced to 5, and ChainCycle is set from the new setting
            // before the items are touched, because each item's chaincycle is set to 95% of it.
            // For example, ChainCycle 2000 gives 1900. gaplen is one eighth of the
            // chain-minus-minimum span, and extOE is scaled by 1/128.
            if (effectSetting.Param.bOpenDetectEN) {
                d_new = 5;
                if (p_param.NewEffectSettng().CycleList != null) {
                    CycleInfo = new short[256];
                    BCycleInfo = new int[256];
                    int chaincycelgap = (p_param.NewEffectSettng().ChainCycle() - p_param.NewEffectSettng().MinChainCycle()) / 8;
                    List<CycleItem> cycleArray = p_param.NewEffectSettng().CycleList;
                    ChainCycle = (short) (p_param.NewEffectSettng().ChainCycle());
                    for (int i = 0; i < cycleArray.size(); i++) {
                        // GetData is read before the three item fields change and GetDataB after,
                        // so the short and int tables can differ for the same item.
                        CycleInfo[i] = cycleArray.get(i).GetData();
                        cycleArray.get(i).chaincycle = (int) (0.95 * ChainCycle);
                        cycleArray.get(i).gaplen = chaincycelgap;
                        cycleArray.get(i).extOEDouble = extOE / 128.0;
                        BCycleInfo[i] = cycleArray.get(i).GetDataB();
                    }
                }
            } else if (p_param.ListEx != null) {
                // The extended list gives two words per item, high then low, and each item's
                // OeCycle becomes the chain cycle minus the blank cycle before the barch words are
                // read.
                CycleInfo = new short[256];
                BCycleInfo = new int[256];
                int oe_cycle = p_param.ChainCycle() - p_param.BlankCycle();
                for (int i = 0; i < p_param.ListEx.Count(); i++) {
                    CycleInfo[2 * i + 0] = p_param.ListEx.GetDataHigh(i);
                    CycleInfo[2 * i + 1] = p_param.ListEx.GetDataLow(i);
                    p_param.ListEx.List.get(i).OeCycle = oe_cycle;

                    BCycleInfo[2 * i + 0] = p_param.ListEx.GetDataHighBarch(i);
                    BCycleInfo[2 * i + 1] = p_param.ListEx.GetDataLowBarch(i);
                }
            }
        } else if (effectSetting.CycleList != null) {
            // For other setting types, the same item updates as in detect mode, but chaincycle
            // uses the ChainCycle field as already set above (possibly the SUM-chip override).
            CycleInfo = new short[256];
            BCycleInfo = new int[256];
            int chaincycelgap = (effectSetting.ChainCycle() - effectSetting.MinChainCycle()) / 8;
            List<CycleItem> cycleArray = effectSetting.CycleList;
            for (int i = 0; i < cycleArray.size(); i++) {
                CycleInfo[i] = cycleArray.get(i).GetData();
                cycleArray.get(i).chaincycle = (int) (0.95 * ChainCycle);
                cycleArray.get(i).gaplen = chaincycelgap;
                cycleArray.get(i).extOEDouble = extOE / 128.0;
                BCycleInfo[i] = cycleArray.get(i).GetDataB();
            }
        }
    }

    /**
     * Copies the raw 12-bit register values; GetBoxData splits them across bytes 54..64.
     */
    private void initWithFM7239(ModuleConnectionInfo mci) {
        Reg1Fm7239 = mci.Reg1Fm7239;
        Reg2_1Fm7239 = mci.Reg2_1Fm7239;
        Reg2_2Fm7239 = mci.Reg2_2Fm7239;
        Reg2_3Fm7239 = mci.Reg2_3Fm7239;
        Reg2_4Fm7239 = mci.Reg2_4Fm7239;
        Reg3Fm7239 = mci.Reg3Fm7239;
        Reg4Fm7239 = mci.Reg4Fm7239;
        FM7239Type = mci.FM7239Type();
    }

    /**
     * A null table leaves GammaInfo as it was instead of clearing it.
     */
    private void initWithGammaTable(GammaTableEx gammaTableEx) {
        if (gammaTableEx != null) {
            GammaInfo = gammaTableEx.RawData();
        }
    }

    private void initWithLineExtraData(ModuleConnectionInfo connectionInfo) {
        ModuleInfo module = connectionInfo.ModuleInfo;
        List<Integer> lineExtData = module.lineExtractList;

        // The output table is allocated before the empty check, so with no extract list every
        // entry stays 0 (nothing skipped).
        LineExtractData = new short[2048];
        byte[] pwmLineUseData = new byte[connectionInfo.ModuleHeight()];

        if ((null == lineExtData) || (lineExtData.size() == 0)) {
            return;
        }

        int writePos = 0;
        byte[] pwmDispLineDataBuff = new byte[LineExtractData.length];

        // Each listed line must be below the module height or the array index throws.
        for (Integer s_temp : lineExtData) {
            pwmLineUseData[s_temp] = 1;
        }

        // 按模组高度重复填满整个缓冲
        int nDataLeft = LineExtractData.length;
        while (nDataLeft > 0) {
            int copyLen = nDataLeft < pwmLineUseData.length ? nDataLeft : pwmLineUseData.length;
            System.arraycopy(pwmLineUseData, 0, pwmDispLineDataBuff, writePos, copyLen);

            writePos += copyLen;
            nDataLeft -= copyLen;
        }

        for (int i = 0; i < LineExtractData.length; i++) {
            short usWriteAddrTemp = LineExtractData[i] = (short) i;

            if (pwmDispLineDataBuff[i] == 1) {
                // 统计从当前行起连续需要抽取的行数
                short u8ExtractLen = 0;
                for (int u8ListNum = i; u8ListNum < pwmDispLineDataBuff.length; u8ListNum++) {
                    if (pwmDispLineDataBuff[u8ListNum] == 1)
                        u8ExtractLen++;
                    else
                        break;
                }

                LineExtractData[i] += u8ExtractLen;
                if (LineExtractData[i] < pwmDispLineDataBuff.length)//防止溢出
                {
                    pwmDispLineDataBuff[LineExtractData[i]] = 1;
                }
            }

            LineExtractData[i] -= usWriteAddrTemp;
        }
    }

    /**
     * Geometry for non-barch cards: the landscape or portrait layout, then hub, port height, scan
     * order, per-port offsets and decode parameters. initDecodeParam runs after the layout so its
     * choice overrides the layout's table lookup.
     */
    private void initWithModuleConnection(ModuleConnectionInfo connectionInfo) {
        if (connectionInfo.IsLandscape()) {
            initWithModuleConnectionLandscape(connectionInfo);
        } else {
            initWithModuleConnectionPortrait(connectionInfo);
        }

        this.HubType = (byte) connectionInfo.HubType();
        this.PortHeight = (short) connectionInfo.PortHeight();

        ModuleInfo module = connectionInfo.ModuleInfo;
        this.ScanOrder = getScanOrder(module.ChipType, module.DecodeMode);
        this.Offsets = new byte[64];
        // 偏移值
        if (connectionInfo.UseGroupMap) {
            if ((null != connectionInfo.OffsetMap) && (connectionInfo.OffsetMap.size() > 0)) {
                for (int i = 0; i < connectionInfo.OffsetMap.size(); i++) {
                    if (i * 2 + 1 > Offsets.length - 1)
                        break;
                    Offsets[i * 2 + 0] = (byte) connectionInfo.OffsetMap.get(i).shortValue();
                    Offsets[i * 2 + 1] = (byte) (connectionInfo.OffsetMap.get(i).shortValue() >> 8);
                }
            }

        } else {
            if (connectionInfo.ModuleInfo.GroupNum == 1) {
                if ((connectionInfo.OffsetList != null) && (connectionInfo.OffsetList.size() > 0))
                    for (int i = 0; i < connectionInfo.OffsetList.size(); i++) {
                        if (i * 2 + 1 > Offsets.length - 1)
                            break;
                        // One group per port: the low byte (port bits 0..4 and bits 5..7) then the
                        // high byte, with up to 32 entries.
                        Offsets[i * 2 + 0] = (byte) ((connectionInfo.OffsetList.get(i).shortValue() & 0x1F) | (connectionInfo.OffsetList.get(i).shortValue() & 0xE0));
                        Offsets[i * 2 + 1] = (byte) (connectionInfo.OffsetList.get(i).shortValue() >> 8);
                    }
            } else if (connectionInfo.ModuleInfo.GroupNum == 2) {
                if (connectionInfo.OffsetList != null && connectionInfo.OffsetList.size() > 0) {
                    for (int i = 0; i < connectionInfo.OffsetList.size(); i++) {
                        // Two groups per port: each offset expands into two entries for slots
                        // PortNo*2 and PortNo*2 + 1 with the same upper bits. Offset 0x0123 gives
                        // 0x26, 0x01 and 0x27, 0x01. At most 16 offsets fit. Other GroupNum values
                        // leave all offsets zero.
                        short PortNo = (short) (connectionInfo.OffsetList.get(i).shortValue() & 0x1F);

                        if (i * 4 + 3 > Offsets.length - 1)
                            break;

                        Offsets[i * 4 + 0] = (byte) ((PortNo) * 2 | (connectionInfo.OffsetList.get(i).shortValue() & 0xE0));
                        Offsets[i * 4 + 1] = (byte) (connectionInfo.OffsetList.get(i).shortValue() >> 8);

                        Offsets[i * 4 + 2] = (byte) ((PortNo) * 2 + 1 | (connectionInfo.OffsetList.get(i).shortValue() & 0xE0));
                        Offsets[i * 4 + 3] = (byte) (connectionInfo.OffsetList.get(i).shortValue() >> 8);
                    }
                }

            }
        }
        initDecodeParam(connectionInfo);

        this.ScanWay = (byte) (connectionInfo.ScanWayOfColumn() ? 1 : 0);
        this.OutWay = connectionInfo.ModuleInfo.OutWay;
        this.G607OutOrder = connectionInfo.G607OutOrder();
    }

    /**
     * Horizontal layout, much like the barch one. Three-colour group modes triple ScanLength (but
     * not ScanPixel), RowInfo has 256 entries, and ColumnInfo for SLAN three-colour modules
     * repeats the column map once per colour. It ends by loading the reorder table.
     */
    private void initWithModuleConnectionLandscape(ModuleConnectionInfo connectionInfo) {
        ModuleInfo module = connectionInfo.ModuleInfo;


        int parLen = module.ModuleHeight / module.GroupNum;
        if (connectionInfo.NeedReorder())
        {
            parLen += 1;
        }

        int scanLen;
        if (connectionInfo.ScanWayOfColumn())
            scanLen = module.ScanNum;
        else
            scanLen = parLen / module.RowPerScan;

        int col = connectionInfo.ModuleCol / connectionInfo.SectorCount;

        this.WinColNum = (short) (connectionInfo.SettingWidth > 0 ? connectionInfo.SettingWidth : connectionInfo.BoxWidth());
        this.WinRowNum = (short) (connectionInfo.SettingHeight > 0 ? connectionInfo.SettingHeight : connectionInfo.BoxHeight());
        this.SectorCount = (byte) connectionInfo.SectorCount;
        this.SectorWidth = (short) (col * module.ModuleWidth);
        this.SectorHeight = (short) parLen;

        this.ScanMode = getScanMode(connectionInfo, module.ChipType);
        this.ChipType = getChipTypeValue(module.ChipType);
        this.BoxDir = (byte) 0;

        // Chain 64 in a three-colour mode gives ScanPixel 64 and ScanLength 192.
        int groupModeLen = IsThreeLED(module.GroupMode) ? 3 : 1;
        this.ScanPixel = (short) connectionInfo.ChainLength();
        this.ScanLength = (short) (connectionInfo.ChainLength() * groupModeLen);

        if ("DP3263".equals(module.ChipType)) {
            // 按 32 对齐
            this.ScanPixel = (short) ((connectionInfo.ChainLength() + 31) / 32 * 32);
            this.ScanLength = (short) (((connectionInfo.ChainLength() + 31) / 32 * 32) * groupModeLen);
        }


        this.shiftlength9929 = (short) connectionInfo.ChainLength();
        this.ScanMax = (byte) (module.ScanNum - 1);
        this.module_width = module.ModuleWidth;
        // Same one-extra-slot-per-three rule as the barch layout: PortNum 16 gives 20 and PortMax2
        // 15.
        this.PortMax = (byte) (connectionInfo.PortNum() - 1 + (connectionInfo.PortNum() - 1) / 3);
        this.PortMax2 = (byte) (connectionInfo.PortNum() - 1);
        this.DataPolarity = (byte) (module.DataPolarity ? 1 : 0);
        this.OePolarity = (byte) (module.OePolarity ? 1 : 0);

        this.ColorSel = module.ColorMap;
        this.Chip245Version = module.Chip245Version;

        this.DecodeMode = GetDecodeModeValue(module.DecodeMode);
        if (IsSlan(module.ChipType))
            this.DecodeMode = GetDecodeModeValueSlan(module.DecodeMode);
        else if ("AXS6018".equals(module.ChipType))
            this.DecodeMode = GetDecodeModeValueAXS(module.DecodeMode);

        int portSel4871_len = IsThreeLED(connectionInfo.ModuleInfo.GroupMode) ? 128 : 32;
        this.PortSel = new byte[portSel4871_len];

        for (int i = 0; i < portSel4871_len; i++) {
            this.PortSel[i] = (byte) (0xFF);
        }

        // A group-map entry i writes value i into slot GroupMap[i]; out-of-range slots are
        // skipped.
        if ((connectionInfo.UseGroupMap) && (connectionInfo.GroupMap != null)) {
            if ((connectionInfo.GroupMap != null) && (connectionInfo.GroupMap.size() > 0))
                for (int i = 0; i < connectionInfo.GroupMap.size(); i++) {
                    int address = connectionInfo.GroupMap.get(i).intValue();
                    if (address >= 0 && address < portSel4871_len) {
                        PortSel[address] = (byte) i;
                    }
                }
        } else {
            // Without a map, group row `row` and sector col_temp give slot value row * SectorCount
            // + col_temp at the port taken from PortList. Every port owns groupNum slots (at least
            // 2), and a port past the end of PortSel ends that row's sector loop.
            for (int row = 0; row < connectionInfo.ModuleRow * module.GroupNum; row++) {
                for (int col_temp = 0; col_temp < connectionInfo.SectorCount; col_temp++) {
                    byte address = (byte) (row * connectionInfo.SectorCount + col_temp);
                    int scan = row / module.GroupNum;
                    int portNO = connectionInfo.PortList.get(scan * connectionInfo.SectorCount + col_temp).intValue();

                    int groupNum = module.GroupNum < 2 ? 2 : module.GroupNum;
                    if ((portNO * groupNum + 1) <= (PortSel.length - 1)) {

                        int groupIndex = row % groupNum;

                        if (1 == module.GroupNum) {
                            PortSel[portNO * 2 + 0] = address;
                            PortSel[portNO * 2 + 1] = address;
                        } else {
                            if (module.ReverseGroup == true) {
                                PortSel[portNO * groupNum + (groupNum - groupIndex - 1)] = address;
                            } else
                                PortSel[portNO * groupNum + groupIndex] = address;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        // 每行点数按 8 对齐
        int column_len_real = (col * module.ModuleWidth + 7) / 8 * 8;

        this.RowInfo = new short[256];
        int SortX;
        // RowInfo has 256 entries, so parLen must not exceed 256. Line i gets its latch block (i /
        // scanLen) times the line width, plus the RAM index SortX*2 + SortX/32 in bits 10..15;
        // scanLen 16 and i = 17 give 1 * width + (2 << 10).
        for (int i = 0; i < parLen; i++) {
            SortX = i % scanLen;
            SortX = SortX * 2 + (SortX / 32);
            // 高位为扫描行地址，低位为行偏移
            this.RowInfo[i] = (short) ((i / scanLen) * column_len_real + ((SortX & 0x3F) << 10));
        }

        this.ColumnInfo = new short[1024];
        // IsSlan here takes the numeric class through the int overload, which gives the same
        // answer as the name test.
        if (IsSlan(this.ChipType) && IsThreeLED(connectionInfo.ModuleInfo.GroupMode)) {

            // 三色分别展开列映射
            ArrayList<Integer> tempColumnMap = new ArrayList<>();
            // Column map entries are repeated three times, shifted by the map size per colour, and
            // the chain is three module widths long. With a map of 32 entries, the second colour's
            // first entry is 32 + map[0].
            int col_len = module.ColumnMap.size();
            int chianlen = module.ModuleWidth * 3;

            for (int i = 0; i < 3; i++)
                for (int j = 0; j < col_len; j++)
                    tempColumnMap.add(col_len * i + module.ColumnMap.get(j).intValue());

            for (int i = 0; i < col; i++) {
                for (int j = 0; j < tempColumnMap.size(); j++) {
                    int longNum = tempColumnMap.get(j) / chianlen;
                    int UnitOffset = tempColumnMap.get(j) % chianlen;
                    int indexRX = tempColumnMap.size() * i + j;
                    int cmpixel;
                    if (connectionInfo.ModuleDirection_2 == Type.ModuleDirection.LeftToRight)
                    {
                        UnitOffset = chianlen * (col - 1 - i) + UnitOffset;
                    } else {
                        UnitOffset = chianlen * i + UnitOffset;
                    }

                    // Rows inside the module are three line widths apart, because the line holds
                    // all three colours.
                    cmpixel = longNum * column_len_real * 3 + UnitOffset;
                    this.ColumnInfo[indexRX] = (short) (cmpixel);
                }
            }

        } else {

            for (int i = 0; i < col; i++)
                for (int j = 0; j < module.ColumnMap.size(); j++) {
                    // Each map entry splits into a row inside the module and an offset; the offset
                    // moves by whole modules, reversed for LeftToRight, and the row is multiplied
                    // by the 8-aligned line width.
                    int longnum = module.ColumnMap.get(j) / module.ModuleWidth;
                    int UnitOffset = module.ColumnMap.get(j) % module.ModuleWidth;
                    int indexRX = module.ColumnMap.size() * i + j;
                    int cmpixel;
                    if (connectionInfo.ModuleDirection_2 == Type.ModuleDirection.LeftToRight)
                    {
                        UnitOffset = module.ModuleWidth * (col - 1 - i) + UnitOffset;
                    } else {
                        UnitOffset = module.ModuleWidth * i + UnitOffset;
                    }
                    cmpixel = longnum * column_len_real + UnitOffset;

                    this.ColumnInfo[indexRX] = (short) (cmpixel);
                }

        }

        this.ScanInfo = new short[128];

        for (int i = 0; i < module.RowMap.size(); i++) {
            this.ScanInfo[i] = (short) ((module.RowMap.get(i).intValue()));
        }
        initReorderInfo(connectionInfo);
    }

    /**
     * Vertical layout. Sectors come from RowPerScan and the sector width from scan count times an
     * aligned column count. Box direction, block, column-loop and virtual-port fields come from
     * the connection; PortSel gives each port two slots; ColumnInfo is laid out along the box
     * height.
     */
    private void initWithModuleConnectionPortrait(ModuleConnectionInfo connectionInfo) {
        ModuleInfo module = connectionInfo.ModuleInfo;

        this.WinColNum = (short) (connectionInfo.SettingWidth > 0 ? connectionInfo.SettingWidth : connectionInfo.BoxWidth());
        this.WinRowNum = (short) (connectionInfo.SettingHeight > 0 ? connectionInfo.SettingHeight : connectionInfo.BoxHeight());
        this.SectorCount = (byte) module.RowPerScan;

        int column_len;
        // PWM chips round to 2 and others to 8: ModuleCol 3 with GroupNum 2 gives 6 for PWM and 8
        // otherwise.
        if (connectionInfo.IsPwm()) {
            // 按 2 对齐
            column_len = (connectionInfo.ModuleCol * module.GroupNum + 1) / 2 * 2;
        } else {
            // 按 8 对齐
            column_len = (connectionInfo.ModuleCol * module.GroupNum + 7) / 8 * 8;
        }
        this.SectorWidth = (short) (module.ScanNum * column_len);

        // SLAN-class chips in the two vertical directions always use the 8-aligned width, even
        // when PWM.
        if (IsSlan(module.ChipType)) {
            Type.ModuleDirection direction = connectionInfo.ModuleDirection_2;
            if (direction == Type.ModuleDirection.BottomToUp || direction == Type.ModuleDirection.TopToBottom) {
                column_len = (connectionInfo.ModuleCol * module.GroupNum + 7) / 8 * 8;
                this.SectorWidth = (short) (module.ScanNum * column_len);
            }
        }
        this.SectorHeight = (short) (connectionInfo.BoxHeight() / connectionInfo.SectorCount);

        this.ScanMode = getScanMode(connectionInfo, module.ChipType);
        this.ChipType = getChipTypeValue(module.ChipType);

        int groupModeLen = IsThreeLED(module.GroupMode) ? 3 : 1;
        this.ScanPixel = (short) connectionInfo.ChainLength();
        this.ScanLength = (short) (connectionInfo.ChainLength() * groupModeLen);

        if ("DP3263".equals(module.ChipType)) {
            // 按 32 对齐
            this.ScanPixel = (short) ((connectionInfo.ChainLength() + 31) / 32 * 32);
            this.ScanLength = (short) (((connectionInfo.ChainLength() + 31) / 32 * 32) * groupModeLen);
        }

        this.shiftlength9929 = (short) connectionInfo.ChainLength();
        this.ScanMax = (byte) (module.ScanNum - 1);
        int portMax = connectionInfo.PortNum() - 1;
        this.PortMax = (byte) (portMax + portMax / 3);
        // PortMax2 here counts SectorCount * column_len slots, not PortNum: 2 sectors of 8 give
        // 15.
        this.PortMax2 = (byte) (connectionInfo.SectorCount * column_len - 1);
        this.DataPolarity = (byte) (module.DataPolarity ? 1 : 0);
        this.OePolarity = (byte) (module.OePolarity ? 1 : 0);

        this.ColorSel = module.ColorMap;
        this.Chip245Version = module.Chip245Version;

        this.DecodeMode = GetDecodeModeValue(module.DecodeMode);
        if (IsSlan(module.ChipType))
            this.DecodeMode = GetDecodeModeValueSlan(module.DecodeMode);
        else if ("AXS6018".equals(module.ChipType))
            this.DecodeMode = GetDecodeModeValueAXS(module.DecodeMode);

        this.BoxDir = connectionInfo.BoxDir();
        this.BlockMax = connectionInfo.BlockMax();
        this.ColLoop = connectionInfo.ColLoop();
        this.ColStep = connectionInfo.ColStep();
        this.VportNum = connectionInfo.VportNum();
        this.VportMask = connectionInfo.VportMask();
        this.ColPort = connectionInfo.ColPort();
        this.LastCol = connectionInfo.LastCol();

        this.PortSel = new byte[32];
        for (int i = 0; i < 32; i++) {
            this.PortSel[i] = (byte) (0xFF);
        }

        if ((connectionInfo.UseGroupMap) && (connectionInfo.GroupMap != null)) {
            for (int i = 0; i < connectionInfo.GroupMap.size(); i++) {
                int address = connectionInfo.GroupMap.get(i).intValue();
                if (address >= 0 && address < 32) {
                    PortSel[address] = (byte) i;
                }
            }
        } else {
            int sectorCount = connectionInfo.SectorCount;
            int portCount = connectionInfo.ModuleCol * module.GroupNum;
            for (int sector = 0; sector < sectorCount; sector++) {
                for (int j = 0; j < portCount; j++) {
                    int sectorStart = sector * portCount;
                    int index = sectorStart + j;
                    byte address = (byte) index;
                    // BoxDir 1 walks ports forward; any other value walks each sector's ports from
                    // its last one. portNO is doubled because each port owns two slots.
                    int portIndex = this.BoxDir == 1 ? index / module.GroupNum : (sectorStart + portCount - 1 - j) / module.GroupNum;
                    int portNO = connectionInfo.PortList.get(portIndex).intValue() * 2;
                    if (portNO + 1 > PortSel.length - 1)
                        break;

                    // One group: both slots get the value. With two groups, even j takes the low
                    // slot and odd j the high one, swapped by ReverseGroup.
                    if (module.GroupNum == 1) {
                        PortSel[portNO] = address;
                        PortSel[portNO + 1] = address;
                    } else if (j % 2 == 0) {
                        if (module.ReverseGroup) {
                            PortSel[portNO + 1] = address;
                        } else {
                            PortSel[portNO] = address;
                        }
                    } else if (module.ReverseGroup) {
                        PortSel[portNO] = address;
                    } else {
                        PortSel[portNO + 1] = address;
                    }
                }
            }
        }

        this.RowInfo = new short[128];
        int boxLen = connectionInfo.ModuleRow / connectionInfo.SectorCount;
        this.ColumnInfo = new short[1024];
        // Entries for module i and map entry j: each map row longnum is BoxHeight / SectorCount
        // apart. BoxDir 1 mirrors the column inside the module, and TopToBottom counts modules
        // from the other end.
        for (int i = 0; i < boxLen; i++) {
            for (int j = 0; j < module.ColumnMap.size(); j++) {
                int value = module.ColumnMap.get(j).intValue();
                int longnum = value / module.ModuleWidth;
                int UnitOffset = value % module.ModuleWidth;
                // BoxDir 为 1 时模组内列反向
                if (this.BoxDir == 1) {
                    UnitOffset = module.ModuleWidth - 1 - UnitOffset;
                }
                int indexRX = module.ColumnMap.size() * i + j;
                // 从上到下时模组顺序反向
                int moduleIndex = connectionInfo.ModuleDirection_2 == Type.ModuleDirection.TopToBottom ? boxLen - 1 - i : i;
                int cmpixel = module.ModuleWidth * moduleIndex + UnitOffset;
                this.ColumnInfo[indexRX] = (short) (connectionInfo.BoxHeight() * longnum / connectionInfo.SectorCount + cmpixel);
            }
        }

        this.ScanInfo = new short[128];
        for (int i = 0; i < module.RowMap.size(); i++) {
            this.ScanInfo[i] = (short) ((module.RowMap.get(i).intValue()));
        }
        initReorderInfo(connectionInfo);
    }

    /**
     * Loads PWM bytes and the GCLK figures, and optional Ex tables and a cycle table, from the
     * setting. ScanMax must already hold the final scan count, because GetGclkTotal and
     * GetFrameBlank receive ScanMax + 1. A null setting only replaces PwmInfo with 256 zero bytes.
     */
    private void initWithPwmSetting(PwmSetting pwmSetting) {
        if (pwmSetting == null) {
            PwmInfo = new byte[256];
            return;
        }
        PwmInfo = pwmSetting.GetData();
        int ScanNum = ScanMax + 1;

        GclkCycle = pwmSetting.GetGclkCycle();
        MinGclkCycle = pwmSetting.GetMinGclkCycle();
        GclkTotal = pwmSetting.GetGclkTotal(ScanNum);
        FrameBlank = pwmSetting.GetFrameBlank(ScanNum);

        int i;
        // An absent or empty Ex list sets the table to null; otherwise a 4096-byte buffer gets the
        // list bytes at the front and zeros after.
        ArrayList<Byte> PwmInfoEx0_2 = pwmSetting.GetValEx("Ex0");
        if ((PwmInfoEx0_2 == null) || (PwmInfoEx0_2.size() == 0)) {
            PwmInfoEx0 = null;
        } else {
            PwmInfoEx0 = new byte[4096];

            for (i = 0; i < PwmInfoEx0_2.size(); i++)
                PwmInfoEx0[i] = PwmInfoEx0_2.get(i).byteValue();
        }

        ArrayList<Byte> PwmInfoEx1_2 = pwmSetting.GetValEx("Ex1");
        if ((PwmInfoEx1_2 == null) || (PwmInfoEx1_2.size() == 0)) {
            PwmInfoEx1 = null;
        } else {
            PwmInfoEx1 = new byte[4096];
            for (i = 0; i < PwmInfoEx1_2.size(); i++)
                PwmInfoEx1[i] = PwmInfoEx1_2.get(i).byteValue();
        }

        ArrayList<Byte> PwmInfoEx2_2 = pwmSetting.GetValEx("Ex2");
        if ((PwmInfoEx2_2 == null) || (PwmInfoEx2_2.size() == 0)) {
            PwmInfoEx2 = null;
        } else {
            PwmInfoEx2 = new byte[4096];
            for (i = 0; i < PwmInfoEx2_2.size(); i++)
                PwmInfoEx2[i] = PwmInfoEx2_2.get(i).byteValue();
        }

        // 两个字节拼成一个 short，低字节在前
        ArrayList<Byte> CycleInfo_2 = pwmSetting.GetValEx("Table");
        // Pairs of bytes become one short, low byte first: 0x34 then 0x12 gives 0x1234. The table
        // holds 512 shorts, so up to 1024 bytes fit. This replaces any CycleInfo the effect
        // setting built.
        if ((CycleInfo_2 != null) && (CycleInfo_2.size() != 0)) {
            CycleInfo = new short[256 * 2];

            for (i = 0; i < CycleInfo_2.size(); i++) {
                if ((i % 2) == 0) {
                    CycleInfo[i / 2] = (short) (CycleInfo_2.get(i).byteValue() & 0xFF);
                } else {
                    CycleInfo[i / 2] = (short) (((int) CycleInfo[i / 2]) | (((int) CycleInfo_2.get(i).byteValue()) << 8));
                }
            }
        }
    }



    /**
     * One call per scan line, passing the module RowMap value for that line, so RowMap needs at
     * least ScanMax + 1 entries.
     */
    private void shift_addr_per_joint(ReceiveCardInfo pCard, int groupNum, final int jointNum){
        int scannum = ScanMax + 1;
        List<Integer> RowMap = pCard.ModuleConnectionInfo.ModuleInfo.RowMap;
        for (int scan_i = 0; scan_i < scannum; ++scan_i){
            shift_addr_per_scan(pCard, groupNum, jointNum, RowMap.get(scan_i));
        }
    }// shift_addr_per_joint end

    /**
     * Adds the irregular pixel items of one module joint to the scratch maps. x is offset by the
     * joint and by the sector column, y by the sector row in module heights, and items whose z is
     * 3 are skipped. The key is scan_key + groupNum * scannum, and existing lists are extended
     * rather than replaced.
     */
    private void shift_addr_per_joint_irr(ReceiveCardInfo pCard, int groupNum, int jointNum) {
        ModuleConnectionInfo connInfo = pCard.ModuleConnectionInfo;
        ModuleInfo moduleInfo = connInfo.ModuleInfo;
        Map<Integer, List<module_itemInfo>> pixel_item_info_dic = moduleInfo.pixel_item_info_dic;
        int groupcount = PortMax2 + 1;
        int rowperscan = moduleInfo.RowPerScan;
        int sectorcount = connInfo.SectorCount;
        int modulecol = connInfo.ModuleCol;
        int modulewidth = moduleInfo.ModuleWidth;
        int moduleheight = moduleInfo.ModuleHeight;
        int scannum = moduleInfo.ScanNum;
        List<Integer> columnMap = moduleInfo.ColumnMap;
        int colcount = columnMap.size() / rowperscan;
        short sectorwidth = SectorWidth;
        int jointcount = sectorwidth / modulewidth;
        int groupPerSector = groupcount / sectorcount;
        // pixel offset of this joint inside the card image
        int offset_x = jointNum * modulewidth + groupNum % sectorcount * sectorwidth;
        int offset_y = groupNum / sectorcount * moduleheight;
        IsPwm(moduleInfo.ChipType);
        for (Integer scan_key : pixel_item_info_dic.keySet()) {
            List<module_itemInfo> items = pixel_item_info_dic.get(scan_key);
            List<Integer> x_list = new ArrayList<>();
            List<Integer> y_list = new ArrayList<>();
            List<Integer> col_list = new ArrayList<>();
            for (module_itemInfo item : items) {
                if (item.z == 3) {
                    continue;
                }
                x_list.add(item.x + offset_x);
                y_list.add(item.y + offset_y);
                col_list.add(item.col);
            }
            int addr_key = scan_key + groupNum * scannum;
            if (img_x_map.containsKey(addr_key)) {
                for (Integer x : x_list) {
                    img_x_map.get(addr_key).add(x);
                }
                for (Integer y : y_list) {
                    img_y_map.get(addr_key).add(y);
                }
                for (Integer col : col_list) {
                    col_map.get(addr_key).add(col);
                }
                continue;
            }
            img_x_map.put(addr_key, x_list);
            img_y_map.put(addr_key, y_list);
            col_map.put(addr_key, col_list);
        }
    }

    /**
     * Counts the true flags before position (scan_idx, sindex) in row-major order, with the row
     * width taken after rotation: w = 4, scan_idx 2 and sindex 1 count the 8 flags of rows 0 and 1
     * plus flag (2,0).
     */
    private int inner_get_manual_valid_index(final ModuleInfoIrr minfo, int sindex, int scan_idx, List<Boolean> amap) {
        int valid = 0;
        short w = (minfo.dir == 0 || minfo.dir == 180) ? minfo.w : minfo.h;
        short h = (minfo.dir == 0 || minfo.dir == 180) ? minfo.h : minfo.w;
        for (int scan = 0; scan < scan_idx; scan++) {
            for (int col = 0; col < w; col++) {
                int idx = scan * w + col;
                valid += (amap.get(idx)) ? 1 : 0;
            }
        }
        for (int c = 0; c < sindex; c++) {
            int idx2 = scan_idx * w + c;
            valid += amap.get(idx2) ? 1 : 0;
        }
        return valid;
    }

    // amap positions relative to the window origin
    private List<Pos> inner_get_real_anymap_list(ModuleInfoIrr minfo) {
        // Returns null when the module has no amap, which irr_gen_cell_pixel_map treats as "no
        // manual positions".
        if (minfo.amap == null) {
            return null;
        }
        List<Pos> result = new ArrayList<>();
        short winX = WinPosX;
        short winY = WinPosY;
        for (Pos pos : minfo.amap) {
            Pos real = new Pos();
            real.X = pos.X - winX;
            real.Y = pos.Y - winY;
            result.add(real);
        }
        return result;
    }

    // init orders
    private void init_all_barch(final ReceiveCardInfo pCard) {

        /* flash byte数据
         *	0		1		2		3		4		5		6		7
         * [no]		[bus]   [dc dc] [y 0-7] [y 8-9, x 0-5] [x 6-9, h 0-3] [h 4-9, w 0-1]    [w 2-9]
         */
        FlashChartInfo info = pCard.flashchart;
        // Each flash-chart entry packs into 8 bytes as the layout above shows: 10-bit y, x, h and
        // w fields laid end to end from byte 3. For example, x = 300 and y = 5 give byte 3 = 5,
        // byte 4 = 0 | (44 << 2) = 0xB0 and a low nibble of 4 in byte 5. This must come before
        // init_pwm_pin_cycle_flash_barch, which copies the array to 0xC00.
        if (info != null && info.flash_list != null) {
            int count = info.flash_list.size();
            int len = 8;
            flash_array_data = new byte[count * len];
            for (int i = 0; i < info.flash_list.size(); i++) {
                int no = info.flash_list.get(i).no;
                int bus = info.flash_list.get(i).bus;

                int _x = info.flash_list.get(i).start_x;
                int _y = info.flash_list.get(i).start_y;
                int _w = info.flash_list.get(i).width;
                int _h = info.flash_list.get(i).height;

                flash_array_data[8 * i + 0] = (byte) ((no) & 0xff);
                flash_array_data[8 * i + 1] = (byte) ((bus) & 0xff);
                flash_array_data[8 * i + 2] = (byte) (0);
                flash_array_data[8 * i + 3] = (byte) ((_y) & 0xff);
                flash_array_data[8 * i + 4] = (byte) (((_y >> 8) & 0x3) | ((_x & 0x3f) << 2));
                flash_array_data[8 * i + 5] = (byte) (((_x >> 6) & 0xf) | ((_h & 0xf) << 4));
                flash_array_data[8 * i + 6] = (byte) (((_h >> 4) & 0x3f) | ((_w & 0x3) << 6));
                flash_array_data[8 * i + 7] = (byte) (((_w >> 2) & 0xff));
            }
        }

        // The general-parameter step also rounds ScanLength in place, and the irregular item table
        // and shift addresses depend on the final field values, so the order of these calls
        // matters.
        init_gamma_table_hdr_barch(pCard);
        init_general_param_barch(pCard);
        init_pwm_pin_cycle_flash_barch();

        if (pCard.is_irr && pCard._cardMiscIrr != null) {
            irr_gen_shift_addr_data(pCard);
            irr_gen_item_table_data(pCard);
        } else {
            // Item length is the joints per sector times the column-map entries that are not -1;
            // for example, 4 joints and 30 used entries give 120.
            var columnMap = pCard.ModuleConnectionInfo.ModuleInfo.ColumnMap;
            int columnCount = 0;
            for (var i : columnMap) {
                if (i != -1) columnCount++;
            }
            init_item_table_barch(SectorWidth / module_width * columnCount);
            init_shift_addr_barch(pCard);
        }
    }

    /**
     * SLAN-class chips get the plain raw gamma data only; other chips also take the per-colour and
     * coefficient HDR tables that the gamma getters copy.
     */
    private void init_gamma_table_hdr_barch(final ReceiveCardInfo pCard) {
        String chipType = pCard.ModuleConnectionInfo.ModuleInfo.ChipType;
        if (IsSlan(chipType)) {
            gamma_hdr_data_barch = pCard.GammaSetting.RawData();
        } else {
            gamma_hdr_data_barch = pCard.GammaSetting.RawDataHdr();
            gamma_r_hdr_data = pCard.GammaSetting.RawDataHdrR();
            gamma_g_hdr_data = pCard.GammaSetting.RawDataHdrG();
            gamma_b_hdr_data = pCard.GammaSetting.RawDataHdrB();
            gamma_coe_hdr_data = pCard.GammaSetting.CoeDataHdr();
        }
    }

    /**
     * One item per port and scan, four bytes each: the 10-bit length in byte 0 and the low bits of
     * byte 1, and the running address from bit 11 up. With length 100, item 1 has address 100,
     * which gives byte 1 = (800 & 0xF8) = 0x20 and byte 2 = 3. H7S DDR3 cards round each length up
     * to a multiple of 4 (101 becomes 104).
     */
    private void init_item_table_barch(int palen) {
        int pcount = PortMax2 + 1;
        int count = pcount * (ScanMax + 1);
        byte[] itable_barch = new byte[count * 4];
        int addr = 0;
        for (int i = 0; i < count; i++) {
            int len = is_h7s_ddr3 ? ((palen + 3) / 4 * 4) : (palen);
            itable_barch[(0 + i * 4)] = (byte) (len & 0xff);
            itable_barch[(1 + i * 4)] = (byte) (addr << 3 & 0xf8 | (len >> 8) & 0x03);
            itable_barch[(2 + i * 4)] = (byte) (addr >> 5);
            itable_barch[(3 + i * 4)] = (byte) (addr >> 13);
            addr = addr + len;
        }
        itemtable_data_barch = itable_barch;
        // Beyond 1024 items, the bytes from 4096 on are also copied into the second table; the
        // first table still holds the whole array.
        if (count > 1024) {
            itemtable_data2_barch = new byte[itable_barch.length - 4096];
            System.arraycopy(itable_barch, 4096, itemtable_data2_barch, 0, itable_barch.length - 4096);
        }
    }

    /**
     * Same item layout without the DDR3 rounding; the serial barch path uses it.
     */
    private void init_item_table_serial_barch(int palen) {
        int pcount = PortMax2 + 1;
        int count = pcount * (ScanMax + 1);
        byte[] itable_barch = new byte[count * 4];
        int addr = 0;
        for (int i = 0; i < count; i++) {
            int len = palen;
            itable_barch[0 + i * 4] = (byte) (len & 0xff);
            itable_barch[1 + i * 4] = (byte) ((addr << 3) & 0xf8 | (len >> 8) & 0x03);
            itable_barch[2 + i * 4] = (byte) (addr >> 5);
            itable_barch[3 + i * 4] = (byte) (addr >> 13);
            addr = addr + len;
        }
        itemtable_data_barch = itable_barch;
        if (count > 1024) {
            itemtable_data2_barch = new byte[itable_barch.length - 4096];
            System.arraycopy(itable_barch, 4096, itemtable_data2_barch, 0, itable_barch.length - 4096);
        }
    }

    /**
     * Rebuilds the scratch maps for every group, joint and scan, flips them to the module
     * direction, then packs each pixel into four bytes in the maps' key iteration order. Rotation
     * must come after all groups are added and before packing.
     */
    private void init_shift_addr_barch(final ReceiveCardInfo pCard) {
        int groupcount = PortMax2 + 1;
        img_x_map.clear();
        img_y_map.clear();
        col_map.clear();
        for (int group_i = 0; group_i < groupcount; ++group_i) {
            shift_addr_per_group(pCard, group_i);
        }
        shift_addr_rotate_dir(pCard.ModuleConnectionInfo.ModuleDirection_2);
        ModuleConnectionInfo connInfo = pCard.ModuleConnectionInfo;
        shift_addr_translate_22bit(groupcount, connInfo.SectorCount, connInfo.ModuleInfo.ScanNum);
        int shiftcount = 0;
        for (Integer addr_key : img_x_map.keySet()) {
            shiftcount = shiftcount + img_x_map.get(addr_key).size();
        }
        byte[] shift_bytearray = new byte[shiftcount * 4];
        int s = 0;
        for (Integer addr_key : img_x_map.keySet()) {
            List<Integer> addr_x_list = img_x_map.get(addr_key);
            List<Integer> addr_y_list = img_y_map.get(addr_key);
            List<Integer> addr_col_list = col_map.get(addr_key);

            for (int i = 0; i < addr_x_list.size(); ++i) {
                int x = addr_x_list.get(i);
                int y = addr_y_list.get(i);
                int col_tmp = addr_col_list.get(i);
                // x takes width_bit_num bits, y fills the rest up to bit 20, then 10 bits of column
                if (width_bit_num == 10) {
                    shift_bytearray[4 * s + 0] = (byte) (x & 0xff);
                    shift_bytearray[4 * s + 1] = (byte) ((x >> 8) & 0x3 | ((y & 0x3f) << 2));
                    shift_bytearray[4 * s + 2] = (byte) ((y >> 6) & 0xf | ((col_tmp & 0xf) << 4));
                    shift_bytearray[4 * s + 3] = (byte) ((col_tmp >> 4) & 0x3f | 0xc0);
                } else if (width_bit_num == 11) {
                    shift_bytearray[4 * s + 0] = (byte) (x & 0xff);
                    shift_bytearray[4 * s + 1] = (byte) ((x >> 8) & 0x7 | ((y & 0x1f) << 3));
                    shift_bytearray[4 * s + 2] = (byte) ((y >> 5) & 0xf | ((col_tmp & 0xf) << 4));
                    shift_bytearray[4 * s + 3] = (byte) ((col_tmp >> 4) & 0x3f | 0xc0);
                } else if (width_bit_num == 12) {
                    shift_bytearray[4 * s + 0] = (byte) (x & 0xff);
                    shift_bytearray[4 * s + 1] = (byte) ((x >> 8) & 0xf | ((y & 0xf) << 4));
                    shift_bytearray[4 * s + 2] = (byte) ((y >> 4) & 0xf | ((col_tmp & 0xf) << 4));
                    shift_bytearray[4 * s + 3] = (byte) ((col_tmp >> 4) & 0x3f | 0xc0);
                } else if (width_bit_num == 9) {
                    shift_bytearray[4 * s + 0] = (byte) (x & 0xff);
                    shift_bytearray[4 * s + 1] = (byte) ((x >> 8) & 0x1 | ((y & 0x7f) << 1));
                    shift_bytearray[4 * s + 2] = (byte) ((y >> 7) & 0xf | ((col_tmp & 0xf) << 4));
                    shift_bytearray[4 * s + 3] = (byte) ((col_tmp >> 4) & 0x3f | 0xc0);
                }
                s++;
            }
        }
        shift_addr_data_barch = shift_bytearray;
    }

    /**
     * Chips matched here take the half-register spacing in the column remap instead of the PWM
     * interleave.
     */
    public static boolean isMy9748(String chiptype) {
        return (chiptype.equals("MY9748") || chiptype.equals("MY9373") || chiptype.equals("MY9269") || chiptype.equals("MY9366"));
    }

    public static boolean isXM11202G(String chiptype) {
        return (chiptype.equals("XM11202G"));
    }

    /**
     * Joints per sector = SectorWidth / module_width, so module_width must be non-zero; each joint
     * adds all its scan lines.
     */
    private void shift_addr_per_group(ReceiveCardInfo pCard, final int groupNum){
        int jointcount = SectorWidth / module_width;
        for (int l = 0; l < jointcount; ++l){
            shift_addr_per_joint(pCard, groupNum, l);
        }
    }

    private void shift_addr_per_group_irregular(ReceiveCardInfo pCard, final int groupNum) {
        int jointcount = SectorWidth / module_width;
        for (byte l = 0; l < 1; ++l) {
            shift_addr_per_joint_irr(pCard, groupNum, l);
        }
    }

    /**
     * Builds item-table entries for irregular layouts. For each distinct p value in unsigned
     * order, it sums the length of every module on it (sp, or w times zhe, where zhe defaults to
     * RowPerScan). It then emits GroupNum * ScanNum items of that length with a running address.
     * For example, two modules with w 32, zhe 0 and RowPerScan 2 give 128 per item; GroupNum 2
     * with ScanNum 16 then emits 32 items 128 apart.
     */
    private void irr_gen_item_table_data(final ReceiveCardInfo pCard) {
        List<ModuleInfoIrr> minfoList = pCard._cardMiscIrr._minfolist;
        ModuleInfo moduleInfo = pCard.ModuleConnectionInfo.ModuleInfo;
        int scannum = moduleInfo.ScanNum;
        int groupnum = moduleInfo.GroupNum;
        int rowperscan = moduleInfo.RowPerScan;
        List<item_addr> itemlist = new ArrayList<>();
        List<Byte> valid_p = irr_get_valid_hub(minfoList);
        int itemcount = groupnum * scannum;
        int addr = 0;
        for (int p_index = 0; p_index < valid_p.size(); p_index++) {
            byte p = valid_p.get(p_index);
            int modulecount = irr_get_hub_modules(minfoList, p);
            int len = 0;
            for (int p_no = 0; p_no < modulecount; p_no++) {
                for (ModuleInfoIrr minfo : minfoList) {
                    int zhe = minfo.zhe;
                    if (zhe <= 0) {
                        zhe = rowperscan;
                    }
                    if (minfo.p == p && minfo.p_no == p_no) {
                        int sp = minfo.sp;
                        if (sp == 0) {
                            sp = minfo.w * zhe;
                        }
                        len += sp;
                    }
                }
            }
            for (int i = 0; i < itemcount; i++) {
                item_addr item = new item_addr();
                item.len = len;
                item.addr = addr;
                addr = addr + len;
                itemlist.add(item);
            }
        }
        byte[] itable_barch = new byte[itemlist.size() * 4];
        for (int i = 0; i < itemlist.size(); i++) {
            int len = itemlist.get(i).len;
            int item_addr_value = itemlist.get(i).addr;
            itable_barch[0 + i * 4] = (byte) (len & 0xff);
            itable_barch[1 + i * 4] = (byte) ((len >> 8) & 0x03 | (item_addr_value & 0x1f) << 3);
            itable_barch[2 + i * 4] = (byte) ((item_addr_value >> 5) & 0xff);
            itable_barch[3 + i * 4] = (byte) ((item_addr_value >> 13) & 0xff);
        }
        // A table below 4096 bytes is used whole; otherwise the first table takes exactly 4096
        // bytes and the second takes the rest.
        if (itable_barch.length < 4096) {
            itemtable_data_barch = itable_barch;
        } else {
            itemtable_data_barch = new byte[4096];
            System.arraycopy(itable_barch, 0, itemtable_data_barch, 0, 4096);
            itemtable_data2_barch = new byte[itable_barch.length - 4096];
            System.arraycopy(itable_barch, 4096, itemtable_data2_barch, 0, itable_barch.length - 4096);
        }
    }

    // Repeats the items 'count' times, stepping by the last column spacing along x or y.
    private List<module_itemInfo> irr_gen_iteminfo_serial(List<module_itemInfo> items, int count, List<Short> cols,
            boolean horizontal) {
        // The step is the gap between the last two entries of cols, so cols needs at least count
        // entries. For example, cols 0, 4, 8, 12 with count 4 repeat each item at offsets 0, 4, 8
        // and 12. Copies with a negative coordinate are dropped.
        List<module_itemInfo> result = new ArrayList<>();
        int step = (count <= 1) ? 0 : cols.get(count - 1) - cols.get(count - 2);
        for (int n = 0; n < count; n++) {
            for (module_itemInfo item : items) {
                module_itemInfo serial = new module_itemInfo();
                serial.x = horizontal ? n * step + item.x : item.x;
                serial.y = horizontal ? item.y : item.y + n * step;
                if (serial.x >= 0 && serial.y >= 0) {
                    serial.z = item.z;
                    serial.col = item.col;
                    result.add(serial);
                }
            }
        }
        return result;
    }

    // Packs the serial pixel map into 4-byte shift address entries.
    private void irr_gen_shift_addr_data_serial(final ReceiveCardInfo pCard) {
        // Like the regular packer, but the top two bits of the last byte carry the colour from
        // img_color_map instead of fixed ones, and x always takes 10 bits.
        irr_gen_pixel_map_serial(pCard);
        int shiftcount = 0;
        for (Integer addr_key : img_x_map.keySet()) {
            shiftcount = shiftcount + img_x_map.get(addr_key).size();
        }
        byte[] shift_bytearray = new byte[shiftcount * 4];
        shift_addr_rotate_dir(pCard.ModuleConnectionInfo.ModuleDirection_2);
        int s = 0;
        for (Integer addr_key : img_x_map.keySet()) {
            List<Integer> addr_x_list = img_x_map.get(addr_key);
            List<Integer> addr_y_list = img_y_map.get(addr_key);
            List<Integer> addr_col_list = col_map.get(addr_key);
            List<Integer> addr_color_list = img_color_map.get(addr_key);

            for (int i = 0; i < addr_x_list.size(); ++i) {
                int x = addr_x_list.get(i);
                int y = addr_y_list.get(i);
                int col_tmp = addr_col_list.get(i);
                int color = addr_color_list.get(i);
                shift_bytearray[4 * s + 0] = (byte) (x & 0xff);
                shift_bytearray[4 * s + 1] = (byte) ((x >> 8) & 0x3 | ((y << 2) & 0xfc));
                shift_bytearray[4 * s + 2] = (byte) ((y >> 6) & 0xf | ((col_tmp << 4) & 0xf0));
                shift_bytearray[4 * s + 3] = (byte) ((col_tmp >> 4) & 0x3f | ((color << 6) & 0xc0));
                s++;
            }
        }
        shift_addr_data_barch = shift_bytearray;
    }

    /**
     * For 90 and 270 degrees, the offset is a corner of the rotated outline: point 3 for 90 and
     * point 1 for 270. Any other angle, 180 included, keeps the module's own x and y.
     */
    private void irr_get_cell_abs_offset(final ModuleInfoIrr minfo, int[] offset) {
        PointF points[];
        if (minfo.dir % 90 == 0) points = irr_get_cell_rotate_90_point(minfo);
        else points = irr_get_cell_rotate_point(minfo);
        short dir = minfo.dir;
        int t = minfo.dir / 90;
        if (dir == 90 || dir == 270)
        {
            int x = (int)(t == 1 ? points[3].x : points[1].x);
            int y = (int)(t == 1 ? points[3].y : points[1].y);
            offset[0] = x;
            offset[1] = y;
        } else {
            offset[0] = minfo.x;
            offset[1] = minfo.y;
        }
    }

    /**
     * Finds the largest total column count over the distinct p values. For OutWay 0 this is
     * rounded up to 32 for PWM chips and 16 otherwise: 40 becomes 64 or 48.
     */
    private short irr_get_scan_length(final ReceiveCardInfo pCard) {
        ReceiveCardMiscIrr misc = pCard._cardMiscIrr;
        List<ModuleInfoIrr> minfoList = misc._minfolist;
        ModuleInfo moduleInfo = pCard.ModuleConnectionInfo.ModuleInfo;
        Map<Byte, List<Short>> lut = misc._col_dic;
        int rowperscan = moduleInfo.RowPerScan;
        String chiptype = moduleInfo.ChipType;
        byte outway = moduleInfo.OutWay;
        boolean ispwm = IsPwm(chiptype);
        List<Byte> valid_p = irr_get_valid_hub(minfoList);
        int mxlen = 0;
        for(int p_index = 0; p_index < valid_p.size(); p_index++){
            byte p = valid_p.get(p_index);
            int len = 0;
            for (ModuleInfoIrr minfo : minfoList) {
                if(minfo.p == p){
                    len += lut.get(minfo.c_key).size();
                }
            }
            mxlen = (mxlen < len) ? len : mxlen;
        }

        // 点数量凑够0～31
        int rlen = (outway == 0) ? (mxlen + (ispwm ? 31 : 15)) / (ispwm ? 32 : 16) * (ispwm ? 32 : 16) : mxlen;
        return (short) rlen;
    }

    /**
     * Uses the serial item lists instead of the column lists. For OutWay 0 it rounds the same way;
     * otherwise separated-colour modules divide the count by 3.
     */
    private short irr_get_scan_length_serial(final ReceiveCardInfo pCard) {
        ReceiveCardMiscIrr misc = pCard._cardMiscIrr;
        List<ModuleInfoIrr> minfoList = misc._minfolist;
        ModuleInfo moduleInfo = pCard.ModuleConnectionInfo.ModuleInfo ;
        Map<Byte, List<module_itemInfo>> dic = misc._sitem_dic;
        int rowperscan = moduleInfo.RowPerScan;
        String chiptype = moduleInfo.ChipType;
        byte outway = moduleInfo.OutWay;
        int scannum = moduleInfo.ScanNum;
        boolean ispwm = IsPwm(chiptype);
        List<Byte> valid_p = irr_get_valid_hub(minfoList);
        int mxlen = 0;
        for (int p_index = 0; p_index < valid_p.size(); p_index++) {
            byte p = valid_p.get(p_index);
            int len = 0;
            for (ModuleInfoIrr minfo : minfoList) {
                if (minfo.p == p) {
                    len += dic.get(minfo.s_key).size();
                }
            }
            mxlen = (mxlen < len) ? len : mxlen;
        }
        int rlen = 0;
        if (outway == 0) {
            // 点数量凑够0～31
            rlen = (mxlen + (ispwm ? 31 : 15)) / (ispwm ? 32 : 16) * (ispwm ? 32 : 16);
        } else {
            rlen = mxlen / (moduleInfo._sep ? 3 : 1);
        }
        return (short) rlen;
    }

    /**
     * Adds one scan line of one joint (the port argument) of one group to the scratch maps. x is
     * the column-map offset plus the joint and sector column, y the map row times scan_num plus
     * the group row and scan line, lowered by the extracted lines above it. Each column index is
     * remapped for the chip's register layout, and extracted or unused positions get bit 0x200.
     */
    private void shift_addr_per_scan(ReceiveCardInfo room, int group, int port, int scan)
    {
        ModuleConnectionInfo mci = room.ModuleConnectionInfo;
        ModuleInfo m = mci.ModuleInfo;
        int m_RowPerScan = m.RowPerScan;
        int sector_count = mci.SectorCount;
        int module_width = m.ModuleWidth;
        int scan_num = m.ScanNum;

        List<Integer> columnMap = m.ColumnMap;
        int column_map_each_row = columnMap.size() / m_RowPerScan;

        int sector_width = SectorWidth;

        List<Integer> img_x = new ArrayList<Integer>();
        List<Integer> img_y = new ArrayList<Integer>();
        List<Integer> col = new ArrayList<Integer>();

        int mc = sector_width/module_width ;  //module_col_per_scan
        int total_col = columnMap.size() * mc;
        // Joint 2 of group 3 with module width 64, sector width 256 and 2 sectors starts at x =
        // 128 + 256 = 384.
        int sx = port * module_width + (group % sector_count) * sector_width;
        int sy = (group / sector_count) * (scan_num * m_RowPerScan) + scan;
        int col_base = columnMap.size() * port;

        List<Integer> lineExtractList = m.lineExtractList;
        boolean decode_needs_divide = (IsPwm(m.ChipType) && IsSlan(m.ChipType) == false
                && isXM11202G(m.ChipType) == false);
        boolean ism9748 = isMy9748(m.ChipType);

        // True when the 16-column register count is odd; a total of 48 columns gives 3.
        boolean oddEnFlag = ((total_col + 15) / 16) % 2 == 0 ? false : true;

        for (int i = 0; i < m_RowPerScan; i++) {
            for (int j = 0; j < column_map_each_row; j++) {
                int index = i * column_map_each_row + j;
                if (columnMap.get(index) == -1) {
                    continue;
                }

                int x = columnMap.get(index) % module_width + sx;
                // extracted lines are compared against the row inside the module
                int y_in_module = columnMap.get(index) / module_width * scan_num;
                int y0 = y_in_module + sy;
                int y = y0;
                if (lineExtractList != null) {
                    int lineExtractAddY = 0;
                    for (int k = 0; k < lineExtractList.size(); k++) {
                        int needDecVal = lineExtractList.get(k);
                        if (needDecVal < y_in_module) {
                            lineExtractAddY++;
                        }
                    }
                    y = y - lineExtractAddY;
                }

                img_x.add(x);
                img_y.add(y);
                int tmp_col = index + col_base;
                // For the chips named in isMy9748 with an odd register count, one slot is inserted
                // per register: total 48 gives 3 per register, so column 7 becomes 7 + 2 = 9.
                if(ism9748&&oddEnFlag)
                    tmp_col=tmp_col+tmp_col/((total_col + 15) / 16);
                else if (ism9748==false&&decode_needs_divide) {
                    // PWM chips (not SLAN) interleave columns: the low 4 bits pick one of 16
                    // blocks and the upper bits pick the slot inside it. With a total of 64, the
                    // block size is 64/16 = 4, so column 18 becomes 2*4 + 1 = 9. DDR3 uses blocks
                    // of (total rounded to 128)/128 * 8, so the same column becomes 2*8 + 1 = 17.
                    if (is_h7s_ddr3) {
                        tmp_col = (tmp_col & 0xf) * (((total_col + 127) / 128) * 8)
                                + ((tmp_col >> 4) & 0x1ff);
                    } else {
                        tmp_col = (tmp_col & 0xf) * ((((total_col + 31) / 32) * 32) / 16)
                                + ((tmp_col >> 4) & 0x3f);
                    }
                }

                // Absolute rows that are extracted are flagged with bit 0x200 instead of being
                // dropped.
                if ((lineExtractList != null && lineExtractList.contains(y0)) || columnMap.get(index) == -1) {
                    tmp_col = tmp_col | 0x200;
                }
                col.add(tmp_col);
            }
        }

        // The key combines group and scan line; joints of the same group and scan append to one
        // list.
        int key = group * scan_num * m_RowPerScan + scan;
        if (img_x_map.containsKey(key)) {
            for (Integer co : img_x) {
                img_x_map.get(key).add(co);
            }
            for (Integer co : img_y) {
                img_y_map.get(key).add(co);
            }
            for (Integer co : col) {
                col_map.get(key).add(co);
            }
        } else {
            img_x_map.put(key, img_x);
            img_y_map.put(key, img_y);
            col_map.put(key, col);
        }

        // h7s ddr3 needs the entry count padded to a multiple of 4
        if (is_h7s_ddr3) {
            // Padding entries sit at (0,0) with column 512, which has the 0x200 flag set.
            while(img_x_map.get(key).size() % 4 !=0)
            {
                img_x_map.get(key).add(0);
                img_y_map.get(key).add(0);
                col_map.get(key).add(512);
            }
        }
    }

    /**
     * LeftToRight mirrors x across the window width. TopToBottom sets x to the old y and y to
     * WinRowNum - 1 - old x: with 64 rows, (3,10) becomes (10,60). BottomToUp sets x to WinColNum
     * - 1 - old y and y to the old x. Any other direction leaves the maps unchanged.
     */
    private void shift_addr_rotate_dir(Type.ModuleDirection dir) {
        if (dir == Type.ModuleDirection.LeftToRight) {
            for (List<Integer> x_v : img_x_map.values()) {
                for (int k = 0; k < x_v.size(); k++) {
                    x_v.set(k, WinColNum - 1 - x_v.get(k));
                }
            }
        } else if (dir == Type.ModuleDirection.TopToBottom) {
            for (Integer key : img_x_map.keySet()) {
                List<Integer> x_v = img_x_map.get(key);
                List<Integer> y_v = img_y_map.get(key);
                for (int k = 0; k < x_v.size(); k++) {
                    int tmp = y_v.get(k);
                    y_v.set(k, WinRowNum - 1 - x_v.get(k));
                    x_v.set(k, tmp);
                }
            }
        } else if (dir == Type.ModuleDirection.BottomToUp) {
                for(Integer key:img_x_map.keySet()) {
                List<Integer> x_v = img_x_map.get(key);
                List<Integer> y_v = img_y_map.get(key);
                for (int k = 0; k < x_v.size(); k++) {
                    int tmp = x_v.get(k);
                    x_v.set(k, WinColNum - 1 - y_v.get(k));
                    y_v.set(k, tmp);
                }
            }
        }
    }

    /**
     * Builds an index order grouped by scan. With bulk 4, module_height_pixel 2 and scan_num 3, it
     * gives 0, 3, 1, 4, 2, 5, then 6, 9, 7, 10, 8, 11.
     */
    private List<Integer> shift_addr_translate_22bit(int bulk, int module_height_pixel, int scan_num)
    {
        int module_scan_num = bulk / module_height_pixel;
        int offset = scan_num * module_height_pixel;
        List<Integer> res = new ArrayList<Integer>();

        for (int i = 0; i < module_scan_num; i++) {
            for(int scan=0;scan<scan_num;scan++){
                for (int j = 0; j < module_height_pixel; j++) {
                    res.add(i * offset + j * scan_num + scan);
                }
            }
        }
        return res;
    }

    /**
     * Two bytes per short, low byte first; null stays null, so the Get... methods can pass an
     * unset table through.
     */
    private byte[] shortArrayToByte(short[] shortArray) {
        if (shortArray != null) {
            byte[] byteArray = new byte[shortArray.length * 2];
            for (int i = 0; i < shortArray.length; i++) {
                byteArray[i * 2 + 0] = (byte) (shortArray[i] >> 0);
                byteArray[i * 2 + 1] = (byte) (shortArray[i] >> 8);
            }
            return byteArray;
        } else {
            return null;
        }
    }

    /**
     * Splits the list into rows that end at a RowEnd item. Each row's other items are rotated left
     * by the row number and cloned, and the end item is added uncloned. Row 1 with a, b, c gives
     * b, c, a, end. Items after the last RowEnd are dropped, and an empty or null list comes back
     * as it is.
     */
    private List<CycleItem> shuffleCycleList(List<CycleItem> in_list){
        if(in_list == null || in_list.size()==0) return in_list;
        List<CycleItem> out_list = new ArrayList<CycleItem>();
        int i = 0;
        int sart_1 = 0; //start of a row
        int loop   = 0;
        while (true) { //rotate each CycleItem row by its row number
            while (i < in_list.size() && in_list.get(i).RowEnd == false)
                i++;
            if(i>=in_list.size()) break;
            int size = i - sart_1;
            for (int k = 0; k < size; k++) {
                CycleItem cyc = in_list.get(((k + loop) % size) + sart_1);
                out_list.add(cyc.Clone());
            }
            out_list.add(in_list.get(i++)); /* 插入行尾 */
            sart_1 = i;
            loop++;
        }
        return out_list;
    }

    /**
     * Serial shift addresses from the module's pos_item_info. Without that list it sends 256 zero
     * bytes. Otherwise it fills one list per group, rotates, and packs 10-bit x, y and column
     * fields with a 2-bit colour, as the comment below shows.
     */
    private void tq_init_shift_addr(ReceiveCardInfo room) {
        ModuleInfo m = room.ModuleConnectionInfo.ModuleInfo;
        if(m.pos_item_info==null){
            shift_addr_data_barch = new byte[256];
            return;
        }

        int port_count = PortMax2+1;
        img_x_map.clear();
        img_y_map.clear();
        img_color_map.clear();
        col_map.clear();
        for (int i = 0; i < port_count; i++) {
            tq_shift_addr_per_group(room, i);
        }
        shift_addr_rotate_dir(room.ModuleConnectionInfo.ModuleDirection_2);

        int size = 0;
        for (Integer v : img_x_map.keySet()) {
            size+=img_x_map.get(v).size();
        }
        byte[] res = new byte[size * 4];

        // 4 bytes per entry: x(10 bit), y(10 bit), col(10 bit), color(2 bit)
        int index = 0;
        for (Integer k : img_x_map.keySet()) {
            List<Integer> img_xs = img_x_map.get(k);
            List<Integer> img_ys = img_y_map.get(k);
            List<Integer> img_cols = col_map.get(k);
            List<Integer> img_colors = img_color_map.get(k);
            for (int i = 0; i < img_xs.size(); i++) {
                int udx = img_xs.get(i);
                int udy = img_ys.get(i);
                int udcol = img_cols.get(i);
                int udcolor = img_colors.get(i);
                res[(index * 4 + 0)] = (byte) ((udx & 0xff ) >> 0);
                // x = 300, y = 5, column 17 and colour 3 give 0x2C, 0x15, 0x10, 0xC1.
                res[(index * 4 + 1)] = (byte) ((((udy & 0x3f) << 2) | ((udx&0x3ff) >> 8)) >> 0);
                res[(index * 4 + 2)] = (byte) ((((udcol & 0xf) << 4) | ((udy & 0x3c0) >> 6)) >> 0);
                res[(index * 4 + 3)] = (byte) ((((udcolor & 0x3) << 6) | ((udcol & 0x3f0) >> 4)) >> 0);
                index++;
            }
        }
        shift_addr_data_barch= res;
    }

    private void tq_shift_addr_per_group(ReceiveCardInfo room, int group)
    {
        // Only joint 0 is added per group.
        int module_con = SectorWidth/module_width;
        for (int port = 0; port <1; port++) {
            tq_shift_addr_per_joint(room, group, port);
        }
    }

    /**
     * Turns the module's serial item list into one group's pixel entries. Items are repeated over
     * ScanNum using RowMap spacing, shifted by the group's sector position, remapped with the same
     * column rules as the regular path, and given colour z only in separated-colour mode (3
     * otherwise). The lists are put under the group key, replacing earlier ones.
     */
    private void tq_shift_addr_per_joint(ReceiveCardInfo room, int group, int port)
    {
        ModuleConnectionInfo mci = room.ModuleConnectionInfo;
        ModuleInfo m = room.ModuleConnectionInfo.ModuleInfo;
        int port_count = PortMax2+1;
        int module_col_per_group = mci.ModuleCol;
        int module_width = m.ModuleWidth;
        int module_height = m.ModuleHeight;
        int GroupNum = m.GroupNum;
        int ScanNum = m.ScanNum;
        List<Integer> columnMap = m.ColumnMap;
        int column_map_each_scan = columnMap.size();
        int ModuleHeight = module_height / GroupNum;
        int sector_width = SectorWidth;

        List<Integer> img_x = new ArrayList<Integer>();
        List<Integer> img_y = new ArrayList<Integer>();
        List<Integer> img_z = new ArrayList<Integer>();
        List<Integer> col = new ArrayList<Integer>();

        int mc = sector_width / module_width;
        int sx = port * module_width + (group % mci.SectorCount) * sector_width;
        int sy = (group / mci.SectorCount) * ModuleHeight;

        List<module_itemInfo> indexer = m.pos_item_info;
        List<Short> rowmap_list = new ArrayList<Short>();
        for(int a:m.RowMap) rowmap_list.add((short) a);
        boolean scanway = m.ScanWayOfColumn;
        boolean sep = m._sep;
        List<module_itemInfo> temp = irr_gen_iteminfo_serial(indexer, ScanNum, rowmap_list, scanway);
        indexer = temp;
        int total_col = column_map_each_scan * mc;
        // Separated colours occupy three times the columns when the register blocks are computed.
        if (sep)
            total_col = total_col*3;    //3 colors split onto seperate ports

        int ScanNum_pp = port_count / mci.SectorCount;

        boolean decode_needs_divide = (IsPwm(m.ChipType) && IsSlan(m.ChipType) == false
                && isXM11202G(m.ChipType) == false);
        boolean ism9748 = isMy9748(m.ChipType);

        boolean oddEnFlag = ((total_col + 15) / 16) % 2 == 0 ? false : true;

        boolean rot = (sep==false && OutWay == 1);

        for (module_itemInfo itm : indexer) {
            if (itm.x == -1 && itm.y == -1) continue;
            int x = itm.x + sx;
            int y = itm.y + sy;

            int cl = itm.col;

            if(ism9748&&oddEnFlag)
                cl = cl+cl/((total_col + 15) / 16);
            else if (ism9748==false&&decode_needs_divide) {
                if (is_h7s_ddr3) {
                    cl = (cl & 0xf) * (((total_col + 127) / 128) * 8)
                            + ((cl >> 4) & 0x1ff);
                } else {
                    // Without separated colours and with OutWay 1, columns are spread by
                    // (ScanLength/16 * cl * 3) mod (ScanLength - 1): with ScanLength 64, column 5
                    // gives 60 mod 63 = 60.
                    if(rot) cl = (ScanLength/16*cl*3) % (ScanLength-1);
                    else cl = (cl & 0xf) * ((((total_col + 31) / 32) * 32) / 16)
                            + ((cl >> 4) & 0x3f);
                }
            }

            int color=3;
            if(sep) color = itm.z;

            img_x.add(x);
            img_y.add(y);
            img_z.add(color);
            col.add(cl);
        }
        img_x_map.put(group,img_x);
        img_y_map.put(group,img_y);
        img_color_map.put(group,img_z);
        col_map.put(group, col);
    }

    /**
     * 256-byte adjust block for address 0x8000. The enable flags come first, then three
     * temperature and nine colour coefficients as little-endian 16-bit values, then the
     * black-on-lost and chroma flags.
     */
    public void  GetBoxAdjustData(Type.DataModel dm){
        byte[] data=new byte[256];
        //调节偏移
        data[0]=TempAdjEn;
        data[1]=ColorAdjEn;
        //温度偏移
        data[2]=(byte) (TempCoeR>>0 );//数据字段低位在前
        data[3]=(byte) (TempCoeR>>8);
        data[4]=(byte) (TempCoeG>>0);
        data[5]=(byte) (TempCoeG>>8);
        data[6]=(byte) (TempCoeB >>0);
        data[7]=(byte) (TempCoeB >>8);
        //色彩调节
        data[8]=(byte) (ColorCoeR0 >>0);
        data[9]=(byte) (ColorCoeR0 >>8);
        data[10]=(byte) (ColorCoeG0 >>0);
        data[11]=(byte) (ColorCoeG0 >>8);
        data[12]=(byte) (ColorCoeB0 >>0);
        data[13]=(byte) (ColorCoeB0 >>8);
        data[14]=(byte) (ColorCoeR1 >>0);
        data[15]=(byte) (ColorCoeR1 >>8);
        data[16]=(byte) (ColorCoeG1 >>0);
        data[17]=(byte) (ColorCoeG1 >>8);
        data[18]=(byte) (ColorCoeB1 >>0);
        data[19]=(byte) (ColorCoeB1 >>8);
        data[20]=(byte) (ColorCoeR2 >>0);
        data[21]=(byte) (ColorCoeR2 >>8);
        data[22]=(byte) (ColorCoeG2 >>0);
        data[23]=(byte) (ColorCoeG2 >>8);
        data[24]=(byte) (ColorCoeB2 >>0);
        data[25]=(byte) (ColorCoeB2 >>8);
        data[26]=BlackOnLost;
        data[27]=(byte) en_chroma_coe;//色差系数使能
        dm.addr=0x8000;
        dm.data=data;
    }

    /**
     * Box parameters for address 0x2000. The buffer is 2048 bytes, or 3072 when DecodeMode is 18,
     * so the 672 extra register bytes fit at 2048. The general-parameter block goes at 256 and the
     * detect PWM table at 1024. Data is assigned to the model before being filled; both share the
     * same array.
     */
    public void  GetBoxData(Type.DataModel dm){
        byte[] data= new byte[2048];
        if(18 == DecodeMode){
            data = new byte[3072];
        }
        dm.addr=0x2000;
        dm.data=data;

        data[0] = ColorSel;
        data[1] = DecodeMode;
        data[2] = DataPolarity;
        data[3 ]= OePolarity;
        data[4 ]= (byte)(ScanPixel  >>  0);
        data[5 ]= (byte)(ScanPixel  >>  8);
        data[6 ]= (byte)(ScanLength >>  0);
        data[7 ]= (byte)(ScanLength >>  8);
        data[8] = ScanMax;
        data[9] = PortMax;
        
        data[10] = SectorCount;
        data[11] = (byte)(SectorWidth  >>  0);
        data[12] = (byte)(SectorWidth  >>  8);
        data[13] = (byte)(SectorHeight  >>  0);
        data[14] = (byte)(SectorHeight  >>  8);
        data[15] = ScanMode;
        
        data[16] = ChipType;
        // BoxDir sits in bits 0..1, BlockMax in bits 3..4 and ColLoop in bits 5..6: 1, 2 and 1
        // give 1 + 16 + 32 = 49.
        data[17] = (byte) ((BoxDir&3)|( (BlockMax&3)<<3 )|( (ColLoop&3)<<5 ));
        data[18] = ColStep;
        data[19] = VportNum;
        
        data[20] = (byte)(VportMask  >>  0);
        data[21] = (byte)(VportMask  >>  8);
        data[22] = (byte)(VportMask  >>  16);
        data[23] = (byte)(VportMask  >>  24);
        
        data[24] = ColPort;
        data[25] = (byte)(LastCol  >>  0);
        data[26] = (byte)(LastCol  >>  8);
        data[27] = ReorderEn;
        
        data[28] = (byte)(OutMask  >>  0);
        data[29] = (byte)(OutMask  >>  8);
        data[30] = (byte)(OutMask  >>  16);
        data[31] = (byte)(OutMask  >>  24);

        data[32] = (byte)(DecodeParam0  >>  0);
        data[33] = (byte)(DecodeParam0  >>  8);
        data[34] =(byte)(DecodeParam1 >>  0);
        data[35] =(byte)(DecodeParam1 >>  8);
        
        
        data[36] =PortMax2;
        
        data[37] =(byte)(DeghostDelay  >>  0);
        data[38] =(byte)(DeghostDelay  >>  8);
        data[39] =(byte)(DehostLen  >>  0);
        data[40] =(byte)(DehostLen  >>  8);
        data[41] =HubType;
        
        data[42] =(byte)PortHeight;
        data[43] =(byte)(DecodeParam2  >>  0);
        data[44] =(byte)(DecodeParam2  >>  8);
        
        // GetDefRckLen receives the decode code here, so codes 11 and 19 give 26 and all others
        // 10; the field itself is overwritten.
        RckLen = (short)GetDefRckLen(DecodeMode);
        data[45] =(byte)(RckLen  >>  0);
        data[46] =(byte)(RckLen  >>  8);
        
        byte rckNum = RckNum;
        // This mode derives the count from the scan lines and stores it in the field too: ScanMax
        // 31 gives (32 + 15)/16 = 2.
        if(16 == DecodeMode){
            RckNum = (byte)((ScanMax+1+15)/16);
            rckNum = RckNum;
        }
        else if(8 == DecodeMode ){
            // The offset goes only into the value sent, so the stored field stays the same
            // however many times this method has run.
            rckNum += 6;
        }
        else if(19 == DecodeMode ){
            rckNum += 1;
        }
        
        data[47] =rckNum;
        data[48] =ScanOrder;
        data[49] =ScanWay;
        data[50] =OutWay;
        
        data[51] =G607OutOrder;

        // Each 12-bit register splits into its low byte and high nibble. The nibble shares a byte
        // with the low nibble of the next register, whose remaining 8 bits follow. For example,
        // 0xABC then 0x123 give 0xBC, 0x3A, 0x12. Bytes 52 and 53 stay zero.
        data[54] =(byte)(Reg1Fm7239  >>  0);
        int Reg1 = Reg1Fm7239&0xf00;
        data[55] = (byte)((Reg1>>8)+((Reg2_1Fm7239<<4)&0xf0));
        data[56] = (byte)(Reg2_1Fm7239 >>4);
        data[57] = (byte)(Reg2_2Fm7239  >>  0);
        int Reg2 = Reg2_2Fm7239&0xf00;
        data[58] = (byte)((Reg2>>8)+((Reg2_3Fm7239<<4)&0xf0));
        data[59] = (byte)(Reg2_3Fm7239 >>4);
        data[60] = (byte)(Reg2_4Fm7239  >>  0);
        int Reg3 = Reg2_4Fm7239&0xf00;
        data[61] = (byte)((Reg3>>8)+((Reg3Fm7239<<4)&0xf0));
        data[62] = (byte)(Reg3Fm7239 >>4);
        data[63] = (byte)(Reg4Fm7239  >>  0);
        int Reg4 = Reg4Fm7239&0xf00;
        data[64] = (byte)((Reg4>>8)+((FM7239Type<<4)&0xf0));

        data[65] = (byte)(shiftlength9929  >>  0);
        data[66] = (byte)(shiftlength9929  >>  8);

        data[67] = aarch_grp_vld_num;
        data[68] = (byte)((aarch_grp_vld   >>  0)&0xff);
        data[69] = (byte)((aarch_grp_vld   >>  8)&0xff);

        data[70] = issep?(byte)1:(byte)0;

        data[71] = GroupNum;
        data[72] = (byte)(PortHeight  >>  0);
        data[73] = (byte)(PortHeight  >>  8);

        // Both copies assume full-size sources (512 and 1024 bytes) and throw on shorter ones.
        if(generalparam_data_barch!=null)
            System.arraycopy(generalparam_data_barch,0,data,256,512);

        if(PwmInfoForDetect!=null)
            System.arraycopy(PwmInfoForDetect,0,data,1024,1024);

        if(18 == DecodeMode&&LS9736_reg!=null){
            System.arraycopy(LS9736_reg,0,data,2048,672);
        }
    }


    /**
     * Window, screen position and size fields as little-endian 16-bit pairs for address 0x1000;
     * bytes 24 and 25 stay zero.
     */
    public void GetScreenData(Type.DataModel model) {
        byte[] data = new byte[256];
        data[0] = (byte) (WinPosX >> 0);
        data[1] = (byte) (WinPosX >> 8);
        data[2] = (byte) (WinPosY >> 0);
        data[3] = (byte) (WinPosY >> 8);
        data[4] = (byte) (WinColNum >> 0);
        data[5] = (byte) (WinColNum >> 8);
        data[6] = (byte) (WinRowNum >> 0);
        data[7] = (byte) (WinRowNum >> 8);
        data[8] = (byte) (ScreenPosX >> 0);
        data[9] = (byte) (ScreenPosX >> 8);
        data[10] = (byte) (ScreenPosY >> 0);
        data[11] = (byte) (ScreenPosY >> 8);
        data[12] = (byte) (SingleWidth >> 0);
        data[13] = (byte) (SingleWidth >> 8);
        data[14] = (byte) (SingleHeight >> 0);
        data[15] = (byte) (SingleHeight >> 8);
        data[16] = (byte) (ScreenPosCol >> 0);
        data[17] = (byte) (ScreenPosCol >> 8);
        data[18] = (byte) (ScreenPosRow >> 0);
        data[19] = (byte) (ScreenPosRow >> 8);
        data[20] = (byte) (ScreenCol >> 0);
        data[21] = (byte) (ScreenCol >> 8);
        data[22] = (byte) (ScreenRow >> 0);
        data[23] = (byte) (ScreenRow >> 8);

        data[26] = ScreenIndex;
        data[27] = isCompScreen;

        model.addr = 0x1000;
        model.data = data;
    }

    /**
     * Port block for address 0x3000. Bytes 0.. hold PortSel, bytes 128.. the slot-to-port address
     * table, 1024.. the offsets, and 2048.. a display table of 16-bit words with its entry count
     * minus one at byte 2303.
     */
    public void GetPortData(Type.DataModel model) {
        byte[] data = new byte[2560];
        model.addr = 0x3000;
        model.data = data;

        if (Offsets != null && Offsets.length > 0) {
            System.arraycopy(Offsets, 0, data, 1024, Offsets.length);
        }

        for (int i = 0; i < PortSel.length; ++i) {
            data[i] = PortSel[i];
        }

        // One display entry per used slot, with ram_sel = slot/3 and reg_sel = slot%3; slot 7
        // gives RAM 2, register 1.
        List<cxy_display_table> list = new ArrayList<>();
        for (int i = 0; i < PortSel.length; ++i) {
            if ((PortSel[i]&0xFF) == 0xFF) {continue;}
            cxy_display_table table = new cxy_display_table();
            table.port_sel = PortSel[i];
            table.ram_sel = (byte)(i/3);
            table.reg_sel = (byte)(i%3);
            list.add(table);
        }
        int size = list.size();
        if (size == 0) return;
        // A single entry is duplicated; both copies get port_end, and the second also gets
        // transfer.
        if (1 == size) {
            list.add(list.get(0).Clone());
            list.get(0).port_end = 0x01;
            list.get(1).port_end = 0x01;
            list.get(1).transfer = 0x01;
        } else {
            int last = size-1;
            // Walks backwards so inserted clones do not shift entries still to be visited. An
            // entry whose ram_sel differs from both neighbours (or from its only neighbour at
            // either end) is doubled, so every RAM group has at least two entries.
            for (int i = last; i >= 0; --i) {
                if (i == last) {
                    if (list.get(i).ram_sel != list.get(i-1).ram_sel) {
                        list.add(i, list.get(i).Clone());
                    }
                } else if (i == 0) {
                    if (list.get(i).ram_sel != list.get(i+1).ram_sel) {
                        list.add(i, list.get(i).Clone());
                    }
                } else {
                    if (list.get(i).ram_sel != list.get(i-1).ram_sel && list.get(i).ram_sel != list.get(i+1).ram_sel) {
                        list.add(i, list.get(i).Clone());
                    }
                }
            }
            // transfer marks the last entry of each RAM group and the final entry; port_end marks
            // the second-to-last.
            for (int i = 0; i < list.size()-1; ++i) {
                if (list.get(i).ram_sel != list.get(i+1).ram_sel) {
                    list.get(i).transfer = 0x01;
                }
            }
            list.get(list.size()-1).transfer = 0x01;
            list.get(list.size()-2).port_end = 0x01;
        }

        short[] tmp = new short[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            tmp[i] = list.get(i).GetData();
        }

        byte[] tmpd = shortArrayToByte(tmp);
        System.arraycopy(tmpd, 0, data, 2048, tmpd.length);
        data[2048+255] = (byte)(list.size() - 1);

        // 取最后一个未使用(0xFF)端口的索引
        int endTag;
        // endTag is the index of the last unused slot, or 0xFF when every slot is in use; it fills
        // the address table as the empty marker.
        for (endTag = PortSel.length - 1; endTag >= 0 && (PortSel[endTag]&0xFF) != 0xFF; --endTag) {
        }
        if (endTag < 0) {
            endTag = 0xFF;
        }

        int length;
        if (PortSel != null && PortSel.length > 0) {
            length = PortSel.length;
        } else {
            length = 32;
        }

        for (int i = 0; i < length; ++i) {
            data[128+i] = (byte)endTag;
        }
        // For every slot value up to length, the address table entry at that value records the
        // slot; the first slot claims it and later duplicates leave it alone.
        for (int i = 0; i < PortSel.length; ++i) {
            if ((PortSel[i]&0xFF) <= length) {
                int addr = PortSel[i]+128;
                if ((data[addr]&0xFF) == endTag) {
                    data[addr] = (byte)i;//片内数据端口号从0开始
                }
            }
        }
        /*************现在开始设置地址表********************/
        if (BoxDir == 0) {
            return;//数据越过箱体的方向为0时，不需要重新定义地址表
        }
        if (BlockMax == 0) {
            return;//所选通道上的箱体数量为0时，直接忽略重新设置地址
        }
        int regNum = 0;
        for (int i = 0; i < length; ++i) {
            if ((data[128+i]&0xFF) != endTag) {
                regNum++;
            }
        }
        // Used entries are spread into BlockMax + 1 blocks, each padded to a multiple of 2 for PWM
        // chips (not SLAN) or 8 otherwise. With 12 entries, BlockMax 1 and a non-PWM chip, blocks
        // are 6 long with a stride of 8, so entry 7 moves to 1*8 + 1 = 9.
        int workRegNum = regNum/(BlockMax + 1);
        int tmpReg = 8;
        if (IsPwm(ChipType) && !IsSlan(ChipType)) {//检测是PWM芯片
            tmpReg = 2;
        }
        int alignedRegNum = (workRegNum + tmpReg - 1)/tmpReg*tmpReg;
        byte[] t_addr = new byte[32];
        for (int i = 0; i < length; ++i) {
            t_addr[i] = (byte)endTag;
        }
        for (int i = 0; i < length; ++i) {
            byte addr = data[128+i];
            if ((addr&0xFF) != endTag) {
                byte changeAddr = (byte)((i/workRegNum*alignedRegNum + i%workRegNum));
                if ((changeAddr&0xFF) < length) {
                    t_addr[changeAddr] = addr;
                }
            }
        }
        System.arraycopy(t_addr, 0, data, 128, length);
    }

    /**
     * Timing block for address 0x6000. The chain cycle goes out with its adjustment added,
     * truncated to 16 bits, and GclkTotal and FrameBlank as 24-bit little-endian values.
     */
    public void GetEffectData(Type.DataModel model) {
        byte[] data = new byte[256];
        data[0] = ClockLow;
        data[1] = ClockCycle;
        data[2] = ClockPhase;
        data[3] = LinePos;
        data[4] = LoadWidth;
        data[5] = PreOeWidth;
        data[6] = (byte)((ChainCycle+ChainCycleAdjust) >> 0);
        data[7] = (byte)((ChainCycle+ChainCycleAdjust) >> 8);
        data[8] = FpsSyncEn;
        data[9] = (byte)((int)(MinChain) >> 0);
        data[10] = (byte)((int)(MinChain) >> 8);
        data[11] = (byte)((int)(ChainNum) >> 0);
        data[12] = (byte)((int)(ChainNum) >> 8);
        data[13] = GclkCycle;
        data[14] = MinGclkCycle;
        data[15] = (byte)(GclkTotal >> 0);
        data[16] = (byte)(GclkTotal >> 8);
        data[17] = (byte)(GclkTotal >> 16);
        data[18] = (byte)(FrameBlank >> 0);
        data[19] = (byte)(FrameBlank >> 8);
        data[20] = (byte)(FrameBlank >> 16);
        data[21] = ClockPhase2;
        data[22] = InputFps;
        data[23] = Chip245Version;
        data[24] = BHighlightPriority;
        data[25] = repreatTimes;
        data[26] = extOE;
        data[27] = d_new;
        data[28] = cf_len;
        data[29] = cf_row;
        data[30] = cf_index;
        data[31] = d_auto;
        model.addr = 0x6000;
        model.data = data;
    }

    /**
     * Sends PwmInfoForDetect6800 as it is, null included.
     */
    public void GetEffectDataForRegister(Type.DataModel model) {
        byte[] data = PwmInfoForDetect6800;
        model.addr = 0x6800;
        model.data = data;
    }

    public void GetGammaData(Type.DataModel model) {
        byte[] data = GammaInfo;
        model.addr = 0x7000;
        model.data = data;
    }

    /**
     * A 1024-byte zero buffer stands in when no detect table exists.
     */
    public void GetPwmInfo_RegData(Type.DataModel model) {
        byte[] data = new byte[1024];
        if (PwmInfoForDetect != null) {
            data = PwmInfoForDetect;
        }
        model.addr = 0x2400;
        model.data = data;
    }

    public void GetScanData(Type.DataModel model) {
        byte[] data = shortArrayToByte(ScanInfo);
        model.addr = 0x5200;
        model.data = data;
    }

    public void GetScanDecodeData(Type.DataModel model) {
        byte[] data = shortArrayToByte(scanDecodeInfo);
        model.addr = 0x5800;
        model.data = data;
    }

    public void GetRowData(Type.DataModel model) {
        byte[] data = shortArrayToByte(RowInfo);
        model.addr = 0x5000;
        model.data = data;
    }

    public void GetColumnData(Type.DataModel model) {
        byte[] data = shortArrayToByte(ColumnInfo);
        model.addr = 0x4000;
        model.data = data;
    }

    /**
     * Sends CycleInfo little-endian. A table of exactly 256 words with OE values becomes 768
     * bytes, with up to 16 OE values as 16-bit words at 512 whose high byte is always 0; a null
     * CycleInfo sends CycleInfoFM instead.
     */
    public void GetCycleData(Type.DataModel model) {
        byte[] data = shortArrayToByte(CycleInfo);
        model.addr = 0x6400;
        model.data = data;
        if (CycleInfo != null && CycleInfo.length == 256 && OeAdjInfo != null) {
            byte[] nedata = new byte[768];
            System.arraycopy(data, 0, nedata, 0, 512);
            for (int i = 0; i < OeAdjInfo.length && i < 16; ++i) {
                nedata[512+i*2+0] = (byte)OeAdjInfo[i];
                nedata[512+i*2+1] = (byte)0;
            }
            model.data = nedata;
        }
        if (CycleInfo == null) {
            model.data = CycleInfoFM;
        }
    }

    public void GetPwmSettingData(Type.DataModel model) {
        byte[] data = PwmInfo;
        model.addr = 0xA000;
        model.data = data;
    }

    public void GetPwmSettingEx0Data(Type.DataModel model) {
        byte[] data = PwmInfoEx0;
        model.addr = 0xC000;
        model.data = data;
    }

    public void GetPwmSettingEx1Data(Type.DataModel model) {
        byte[] data = PwmInfoEx1;
        model.addr = 0xD000;
        model.data = data;
    }

    public void GetPwmSettingEx2Data(Type.DataModel model) {
        byte[] data = PwmInfoEx2;
        model.addr = 0xE000;
        model.data = data;
    }

    public void GetLineExtract(Type.DataModel model) {
        byte[] data = ByteUtils.toByteArray(LineExtractData);
        model.addr = 0x4800;
        model.data = data;
    }



    /**
     * Pixel adjust block for 0x9000; bytes 2..5 stay zero.
     */
    public void GetPixelAdjustData(Type.DataModel model) {
        byte[] data = new byte[256];
        data[0] = PixelAdjEn;
        data[1] = PixelAdjMode;
        data[6] = PixelAdj_accuracy_r;
        data[7] = PixelAdj_accuracy_g;
        data[8] = PixelAdj_accuracy_b;
        data[9] = PixelAdj_autoupload;
        model.addr = 0x9000;//36K
        model.data = data;
    }

    //生成测试图案参数
    public void  GetTempData(Type.DataModel model)
    {
        // 256-byte test-pattern block; 16-bit sizes and gaps go low byte first, and bytes 19..21
        // and 24..29 stay zero.
        int addr = 0xF000;
        byte[] Data = new byte[256];
        Data[0]  = InputEnable;
        Data[1]  = OutputEnable;
        Data[2]  = PatternMode;
        Data[3]  = PatternRgb;
        Data[4]  = (byte) PatternCol;          //! 局部测试图案 基准点列
        Data[5]  = (byte) PatternRow;          //! 局部测试图案 基准点行
        Data[6] = PatternPosX;                //! 局部测试图案 局部测试初始点的x坐标
        Data[7] = GammaEnable;//是否打开gamma

        Data[8]  = (byte) (PatternWidth>>0);            //! 局部测试图案 测试点的宽度
        Data[9]  = (byte) (PatternWidth>>8);
        Data[10] = (byte) (PatternHeight>>0);            //! 局部测试图案 测试点的高度
        Data[11] = (byte) (PatternHeight>>8);
        Data[12] = (byte) (PatternHBlank>>0);            //! 局部测试图案 测试点之间横向间隙
        Data[13] = (byte) (PatternHBlank>>8);
        Data[14] = (byte) (PatternVBlank>>0);            //! 局部测试图案 测试点之间纵向间隙
        Data[15] = (byte) (PatternVBlank>>8);

        Data[16] = ForceEnable;
        Data[17] = ForceLevel;

        Data[18] = PatternScan;
        Data[23] = DisableCoe;
        Data[22] = (byte) PatternHalfFrame;

        Data[30] = PatternTestCommand;

        model.addr = addr;
        model.data = Data;
    }

    /**
     * Chooses a fixed default set by chip name after setting ChipType. Chip names go to their
     * family's init method, and the rollcode argument becomes the decode-mode name.
     */
    public void InitForInteligentSetting(String chip, int scanLine,
                                         int chipAmount, int targetClock, String rollcode)
    {
        ChipType = getChipTypeValue(chip);
        switch (chip) {
            case "LYD6126":
            case "ICND2045":
            case "ICND2046":
            case "ICN2088":
            case "ICN2038":
            case "ICN2038S":
                initForInteligentSettingICN2038S(scanLine, chipAmount, targetClock, rollcode, chip);
                break;
            case "SM16207S":
            case "FM6124":
                initForInteligentSettingSM16207S(scanLine, chipAmount, targetClock, rollcode, chip);
                break;
            case "ICND2163":
                initForInteligentSettingICND2163(scanLine, chipAmount, targetClock, rollcode, chip);
                break;
            case "ICN2028":
            case "ICN2037":
                initForInteligentSettingICN2028(scanLine, chipAmount, targetClock, rollcode, chip);
                break;
            case "FM6126":
                initForInteligentSettingFM6126(scanLine, chipAmount, targetClock, rollcode, chip);
                break;
            case "ICN2053":
            case "ICN2058":
                initForInteligentSettingICN2053(scanLine, chipAmount, targetClock, rollcode, chip);
                break;
            // These SLAN-class names get only ChipType; no default parameters are loaded for them.
            case "SC6618":
            case "LS9918S":
            case "LS9929S":
            case "LS9919S":
            case "LS9930S":
                break;
            case "SM16259S":
                initForInteligentSettingSM16259S(scanLine, chipAmount, targetClock, rollcode);
                break;
            case "SM16159S":
                initForInteligentSettingSM16159S(scanLine, chipAmount, targetClock, rollcode);
                break;
            case "SM16017S":
                initForInteligentSettingSM16017S(scanLine, chipAmount, targetClock, rollcode);
                break;
            case "SM16227S":
                initForInteligentSettingSM16227S(scanLine, chipAmount, targetClock, rollcode);
                break;
            case "SM16237S":
                initForInteligentSettingSM16237S(scanLine, chipAmount, targetClock, rollcode);
                break;
            case "SM16237DS":
                initForInteligentSettingSM16237DS(scanLine, chipAmount, targetClock, rollcode);
                break;
            case "SUM2017TD":
                initForInteligentSettingSUM2017TD(scanLine, chipAmount, targetClock, rollcode);
                break;
            case "SUM2033":
                initForInteligentSettingSUM2033(scanLine, chipAmount, targetClock, rollcode, chip);
                break;
            case "SUM2035":
                initForInteligentSettingSUM2033(scanLine, chipAmount, targetClock, rollcode, chip);
                break;
            case "SUM2028":
                initForInteligentSettingSUM2033(scanLine, chipAmount, targetClock, rollcode, chip);
                break;
            case "SUM2117":
                initForInteligentSettingSUM2117(scanLine, chipAmount, targetClock, rollcode);
                break;
            case "MBI5153":
                initForInteligentSettingMBI5153(scanLine, chipAmount, targetClock, rollcode, chip);
                break;
            case "LYD6168":
                initForInteligentSettingMBI5153(scanLine, chipAmount, targetClock, rollcode, chip);
                break;
            case "MBI5155":
                initForInteligentSettingMBI5153(scanLine, chipAmount, targetClock, rollcode, chip);
                break;
            case "MBI5051":
                initForInteligentSettingMBI5153(scanLine, chipAmount, targetClock, rollcode, chip);
                break;
            case "MBI5151":
                initForInteligentSettingMBI5153(scanLine, chipAmount, targetClock, rollcode, chip);
                break;
            case "MBI5252":
                initForInteligentSettingMBI5153(scanLine, chipAmount, targetClock, rollcode, chip);
                break;
            case "MBI5124":
                initForInteligentSettingMBI5124(scanLine, chipAmount, targetClock, rollcode);
                break;
            case "ICND2055":
                initForInteligentSettingICND2055(scanLine, chipAmount, targetClock, rollcode, chip);
                break;
            // A second name reuses the 64-scan defaults.
            case "ICND2065":
                initForInteligentSettingICND2055(scanLine, chipAmount, targetClock, rollcode, chip);
                break;
            case "ICND2110":
                initForInteligentSettingICND2110(scanLine, chipAmount, targetClock, rollcode, chip);
                break;
            case "MBI5353":
                initForInteligentSettingMBI5353(scanLine, chipAmount, targetClock, rollcode, chip);
                break;
            case "DP5220X":
                initForInteligentSettingDP5220X(scanLine, chipAmount, targetClock, rollcode);
                break;
            // Any name not listed takes the generic defaults with no PWM setting.
            default:
                initForInteligentSettingGeneric(scanLine, chipAmount, targetClock, rollcode);
                break;
        }
    }

    /**
     * Main entry. It copies card flags and test-pattern defaults, then runs line extraction,
     * geometry, the effect setting, gamma, the PWM setting, the FM7239 registers and the scan
     * decode table. The PWM step needs ScanMax from geometry, and the deghost tweak needs dg_col
     * from the effect setting. Barch cards then load chroma coefficients, irregular-layout data
     * and window size before packing their blocks; other cards only build the general-parameter
     * block.
     */
    public void InitWithRecieveCardInfo(ReceiveCardInfo info) {
        this.WinPosX = (short)info.WinPosX;
        this.WinPosY = (short)info.WinPosY;
        this.ColorAdjEn = 0;
        this.ColorCoeR0 = 0;
        this.ColorCoeG0 = 0;
        this.ColorCoeB0 = 0;
        this.ColorCoeR1 = 0;
        this.ColorCoeG1 = 0;
        this.ColorCoeB1 = 0;
        this.ColorCoeR2 = 0;
        this.ColorCoeG2 = 0;
        this.ColorCoeB2 = 0;
        // Barch cards use 5 instead of 1 as the enable value for temperature and pixel adjustment.
        this.TempAdjEn = (byte)(info.TempAdjEn ? info.isprogram_barch ? 5 : 1 : 0);
        this.TempCoeR = (short)info.TempCoeR;
        this.TempCoeG = (short)info.TempCoeG;
        this.TempCoeB = (short)info.TempCoeB;
        this.PixelAdjEn = (byte)(info.PixelAdjEn ? info.isprogram_barch ? 5 : 1 : 0);
        this.PixelAdjMode = info.PixelAdjMode;
        this.BlackOnLost = (byte)(info.BlackOnLost ? 1 : 0);
        this.lostsignal = (byte)info.lostsignal;
        this.PrepictureEn = (byte)info.PrePictureEn;
        this.DisableCoe = (byte)info.DisableCoe;
        this.enhdr = (byte)info.enHdr;
        this.loadextend = (byte)info.loadExtend;
        this.openlcd = (byte)info.openLcd;
        this.en_chroma_coe = (byte)info.enChromaCoe;
        this.GroupNum = (byte)info.ModuleConnectionInfo.ModuleInfo.GroupNum;
        this.InputEnable = (byte)1;
        this.OutputEnable = (byte)1;
        this.PatternMode = (byte)0;
        this.PatternRgb = (byte)0;
        this.PatternCol = (short)0;
        this.PatternRow = (short)0;
        this.PatternPosX = (byte)0;
        this.GammaEnable = (byte)1;
        this.PatternWidth = (short)(info.ModuleConnectionInfo.ModuleInfo.ModuleWidth * info.ModuleConnectionInfo.ModuleCol);
        this.PatternHeight = (short)(info.ModuleConnectionInfo.ModuleInfo.ModuleHeight * info.ModuleConnectionInfo.ModuleRow);
        this.PatternHBlank = (short)100;
        this.PatternVBlank = (short)2000;
        this.ForceEnable = (byte)0;
        this.ForceLevel = (byte)0;
        this.isprogram_barch = info.isprogram_barch;
        this.IsPrintWriteData = info.IsPrintWriteData;
        // New-mode dual-latch and detect settings always turn FPS sync off.
        if (info.EffectSetting.Param.UseNewModeDualLatch() || info.EffectSetting.Param.bOpenDetectEN) {
            this.FpsSyncEn = (byte)0;
        } else {
            this.FpsSyncEn = info.FpsSyncEn;
        }
        this.RckLen = (short)10;
        this.issep = info.ModuleConnectionInfo.ModuleInfo._sep;
        boolean isVertical = info.ModuleConnectionInfo.ModuleInfo.ScanWayOfColumn;
        boolean is_irr = info.ModuleConnectionInfo.ModuleInfo.is_irr;
        this.OeAdjInfo = new short[16];
        // OE values are taken only for non-PWM modules; missing entries stay 0 and entries past 16
        // are ignored.
        if (!info.ModuleConnectionInfo.IsPwm() && info.OeAdjList != null) {
            this.OeAdjInfo = new short[16];
            for (int i = 0; i < 16; i++) {
                if (i < info.OeAdjList.size()) {
                    this.OeAdjInfo[i] = (short)info.OeAdjList.get(i).intValue();
                }
            }
        }
        initWithLineExtraData(info.ModuleConnectionInfo);
        if (info.isprogram_barch) {
            initWidthModuleConnectionBarch(info.ModuleConnectionInfo);
        } else {
            initWithModuleConnection(info.ModuleConnectionInfo);
        }
        // True for one chip type when PwmSetting's PortRReg1 is 65535; it drives the clock-halving
        // branch of initWithEffectSetting.
        boolean fm6128PortRFull = "FM6128".equals(info.ModuleConnectionInfo.ModuleInfo.ChipType)
                && info.PwmSetting.GetVal("PortRReg1") == 65535;
        initWithEffectSetting(info.EffectSetting, info.ModuleConnectionInfo.ModuleInfo.ChipType, fm6128PortRFull);
        if (info.ModuleConnectionInfo.ModuleInfo.DecodeMode.equals("LS9736")) {
            initLS9736Deghost(info.PwmSetting);
        }
        initWithGammaTable(info.GammaSetting);
        initWithPwmSetting(info.PwmSetting);
        initWithFM7239(info.ModuleConnectionInfo);
        initScanDecodeInfo(info.ModuleConnectionInfo);
        if (info.isprogram_barch) {
            this.isfastdownload = true;
            this.is_shiftaddr_unchanged = info.is_shiftaddr_unchanged;
            this.is_irr = info.is_irr;
            this.is_show_last_frame = info.is_show_last_frame;
            this.is_cardtype_h10s = info.is_cardtype_h10s;
            this.is_h7s_ddr3 = info.is_h7s_ddr3;
            this.en_qualityadjust = info.enQualityAdjust;
            List<Byte> list = info.qa_data;
            if (list != null) {
                this.qualityadjust_data = ByteUtils.toByteArray(list);
            }
            // The low-align flag comes from the gamma mode name: 0 for the listed names, 1
            // otherwise.
            this.chip_low_align = get_chip_lowalign(info.GammaSetting.Mode);
            this.greybit = (byte)info.GammaSetting.RealBitNum();
            FlashChartInfo flashChartInfo = info.flashchart;
            if (!(flashChartInfo == null || flashChartInfo.flash_list == null)) {
                this.module_flash_count = (byte)info.flashchart.flash_list.size();
            }
            ChromaCoe chromaCoe = info._chroma_coe;
            // Chroma coefficients are scaled from units of 1/100000 to a 32768 scale: 50000 gives
            // 16384.
            if (chromaCoe != null) {
                this.ColorCoeR0 = (short)((int)(chromaCoe.Rr * 32768L / 100000L));
                this.ColorCoeR1 = (short)((int)(chromaCoe.Rg * 32768L / 100000L));
                this.ColorCoeR2 = (short)((int)(chromaCoe.Rb * 32768L / 100000L));
                this.ColorCoeG0 = (short)((int)(chromaCoe.Gr * 32768L / 100000L));
                this.ColorCoeG1 = (short)((int)(chromaCoe.Gg * 32768L / 100000L));
                this.ColorCoeG2 = (short)((int)(chromaCoe.Gb * 32768L / 100000L));
                this.ColorCoeB0 = (short)((int)(chromaCoe.Br * 32768L / 100000L));
                this.ColorCoeB1 = (short)((int)(chromaCoe.Bg * 32768L / 100000L));
                this.ColorCoeB2 = (short)((int)(chromaCoe.Bb * 32768L / 100000L));
            }
            // Irregular layouts take their port count, slot list, per-slot colour select, window
            // size (when unset) and scan length from the card's irregular data. Horizontal
            // scanning uses column lists and vertical scanning uses serial item lists.
            if (this.is_irr) {
                if (info._cardMiscIrr != null) {
                    this.PortMax2 = irr_get_port_num(info);
                    this.PortSel = ByteUtils.toByteArray(info._cardMiscIrr._plist);
                    List<Short> colorList = info._cardMiscIrr._clist;
                    short[] colorSel = null;
                    if (colorList != null && colorList.size() >= 0) {
                        colorSel = new short[colorList.size()];
                        Iterator<Short> it = colorList.iterator();
                        int index = 0;
                        while (it.hasNext()) {
                            colorSel[index] = it.next().shortValue();
                            index++;
                        }
                    }
                    this.ColorSelIrr = colorSel;
                    if (info.ModuleConnectionInfo.SettingWidth == 0 || info.ModuleConnectionInfo.SettingHeight == 0) {
                        this.WinColNum = info._cardMiscIrr._w;
                        this.WinRowNum = info._cardMiscIrr._h;
                    }
                    this.ScanLength = !isVertical ? irr_get_scan_length(info) : irr_get_scan_length_serial(info);
                    // This chip code rounds the scan length up to 32: 40 gives 64.
                    if (124 == this.ChipType2) {
                        // round the scan length up to a multiple of 32
                        this.ScanLength = (short)(((this.ScanLength + 31) / 32) * 32);
                    }
                }
            } else if (info.ModuleConnectionInfo.SettingWidth == 0 || info.ModuleConnectionInfo.SettingHeight == 0) {
                this.WinColNum = (short)info.ModuleConnectionInfo.BoxWidth();
                this.WinRowNum = (short)info.ModuleConnectionInfo.BoxHeight();
            }
            // Regular horizontal layouts use the regular barch packing; vertical or irregular ones
            // use the serial packer.
            if (!isVertical && !is_irr) {
                init_all_barch(info);
            } else {
                init_all_serial_barch(info);
            }
        } else {
            init_general_param_barch(info);
        }
    }

    /**
     * Builds a row index per pixel (with w and h swapped at 90 and 270 degrees) and stretches the
     * ex_h rows beside row ex_y by ex_hr, upward when ex_hd is 1 and downward otherwise. Only the
     * first expansion entry is used. With ex_y 10 and ex_hr 2 upward, row 9 becomes 10 - 2 = 8 and
     * row 8 becomes 6. Rows holding 0 are left alone, and a null ex_parm returns null.
     */
    public int[][] cell_irr_gen__manual_expend_map(ModuleInfoIrr moduleInfoIrr) {
        List<ExpParm> list = moduleInfoIrr.ex_parm;
        ExpParm expParm = null;
        if (list == null) {
            return null;
        }
        short w = moduleInfoIrr.w;
        short h = moduleInfoIrr.h;
        short dir = moduleInfoIrr.dir;
        short width = (dir == 90 || dir == 270) ? moduleInfoIrr.h : w;
        short height = (dir == 90 || dir == 270) ? moduleInfoIrr.w : h;
        int[][] rowMap = (int[][])Array.newInstance(Integer.TYPE, new int[]{height, width});
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                rowMap[row][col] = row;
            }
        }
        List<ExpParm> expList = moduleInfoIrr.ex_parm;
        if (expList != null) {
            expParm = expList.get(0);
        }
        // stretch the rows next to ex_y by the expansion ratio, upwards or downwards
        if (expParm != null && Math.abs(expParm.ex_hr - 1.0f) > 0.001d) {
            if (expParm.ex_hd == 1) {
                for (int offset = 0; offset < expParm.ex_h; offset++) {
                    for (int col = 0; col < width; col++) {
                        int anchor = rowMap[expParm.ex_y][col];
                        int current = rowMap[expParm.ex_y - offset][col];
                        if (current != 0) {
                            rowMap[expParm.ex_y - offset][col] = anchor - ((int)(expParm.ex_hr * ((float)(anchor - current))));
                        }
                    }
                }
            } else {
                for (int offset = 0; offset < expParm.ex_h; offset++) {
                    for (int col = 0; col < width; col++) {
                        int anchor = rowMap[expParm.ex_y][col];
                        int current = rowMap[expParm.ex_y + offset][col];
                        if (current != 0) {
                            rowMap[expParm.ex_y + offset][col] = anchor + ((int)(expParm.ex_hr * ((float)(current - anchor))));
                        }
                    }
                }
            }
        }
        return rowMap;
    }

    /**
     * Maps each valid pixel of a row to a spread-out position in 1-based columns, where 0 means
     * empty. The k-th of count valid pixels lands at round((k + 0.5) * target / count), with the
     * target width at least the row width. Four valid pixels over a target of 8 go to 1, 3, 5 and
     * 7. The first expansion entry can then stretch columns beside ex_x by ex_wr.
     */
    public int[][] cell_irr_gen_manual_pixel_map(ModuleInfoIrr moduleInfoIrr, List<Boolean> list) {
        ExpParm expParm = null;
        short w = moduleInfoIrr.w;
        short h = moduleInfoIrr.h;
        short dir = moduleInfoIrr.dir;
        short width = (dir == 90 || dir == 270) ? moduleInfoIrr.h : w;
        short height = (dir == 90 || dir == 270) ? moduleInfoIrr.w : h;
        int[] validCounts = new int[height];
        Class<Integer> cls = Integer.TYPE;
        int[][] validColumns = (int[][])Array.newInstance(cls, new int[]{height, width});
        int[][] pixelMap = (int[][])Array.newInstance(cls, new int[]{height, width});
        for (int row = 0; row < height; row++) {
            validCounts[row] = 0;
            for (int col = 0; col < width; col++) {
                validColumns[row][col] = -1;
            }
        }
        // collect the 1-based columns of the valid pixels of each row
        for (int row = 0; row < height; row++) {
            int count = 0;
            for (int col = 0; col < width; col++) {
                if (list != null && list.get((row * width) + col).booleanValue()) {
                    validColumns[row][count] = col + 1;
                    count++;
                }
            }
            validCounts[row] = count;
        }
        int targetWidth = moduleInfoIrr.sw;
        if (targetWidth <= width) {
            targetWidth = width;
        }
        // spread the valid pixels of each row evenly over the target width
        for (int row = 0; row < height; row++) {
            int count = validCounts[row];
            for (int k = 0; k < count; k++) {
                pixelMap[row][validColumns[row][k] - 1] = (int)((((((double)k) + 0.5d) * ((double)targetWidth)) / ((double)count)) + 0.5d);
            }
        }
        List<ExpParm> expList = moduleInfoIrr.ex_parm;
        if (expList != null) {
            expParm = expList.get(0);
        }
        if (expParm != null && Math.abs(expParm.ex_wr - 1.0f) > 0.001d) {
            if (expParm.ex_wd == 1) {
                for (int row = 0; row < height; row++) {
                    for (int offset = 0; offset < expParm.ex_w; offset++) {
                        int anchor = pixelMap[row][expParm.ex_x];
                        int current = pixelMap[row][expParm.ex_x - offset];
                        if (current != 0) {
                            int delta = (int) (expParm.ex_wr * ((float) (anchor - current)));
                            // Keeps the result off 0, the value that marks an empty position.
                            if (delta == anchor) {
                                delta++;
                            }
                            pixelMap[row][expParm.ex_x - offset] = anchor - delta;
                        }
                    }
                }
            } else {
                for (int row = 0; row < height; row++) {
                    for (int offset = 0; offset < expParm.ex_w; offset++) {
                        int anchor = pixelMap[row][expParm.ex_x];
                        int current = pixelMap[row][expParm.ex_x + offset];
                        if (current != 0) {
                            pixelMap[row][expParm.ex_x + offset] = anchor + ((int) (expParm.ex_wr * ((float) (current - anchor))));
                        }
                    }
                }
            }
        }
        return pixelMap;
    }

    /**
     * Counts invalid pixels left of column in that row; a negative row gives 0.
     */
    public int cell_irr_get_invalid_pixel_front(ModuleInfoIrr moduleInfoIrr, List<Boolean> list, int row, int column) {
        if (row < 0) {
            return 0;
        }
        short w = moduleInfoIrr.w;
        short h = moduleInfoIrr.h;
        short dir = moduleInfoIrr.dir;
        short width = (dir == 90 || dir == 270) ? moduleInfoIrr.h : w;
        short height = (dir == 90 || dir == 270) ? moduleInfoIrr.w : h;
        int invalidCount = 0;
        for (int col = 0; col < column; col++) {
            if (!list.get((row * width) + col).booleanValue()) {
                invalidCount++;
            }
        }
        return invalidCount;
    }

    /**
     * Counts invalid pixels right of column in that row; a negative row gives 0.
     */
    public int cell_irr_get_invalid_pixel_rear(ModuleInfoIrr moduleInfoIrr, List<Boolean> list, int row, int column) {
        if (row < 0) {
            return 0;
        }
        short w = moduleInfoIrr.w;
        short h = moduleInfoIrr.h;
        int invalidCount = 0;
        short dir = moduleInfoIrr.dir;
        short width = (dir == 90 || dir == 270) ? moduleInfoIrr.h : w;
        short height = (dir == 90 || dir == 270) ? moduleInfoIrr.w : h;
        for (int col = width - 1; col > column; col--) {
            if (!list.get((row * width) + col).booleanValue()) {
                invalidCount++;
            }
        }
        return invalidCount;
    }

    /**
     * Reads one validity flag using the width after rotation; negative coordinates give false.
     */
    public boolean cell_irr_get_pixel_state(ModuleInfoIrr moduleInfoIrr, List<Boolean> list, int row, int column) {
        if (row < 0 || column < 0) {
            return false;
        }
        short w = moduleInfoIrr.w;
        short h = moduleInfoIrr.h;
        short dir = moduleInfoIrr.dir;
        short width = (dir == 90 || dir == 270) ? moduleInfoIrr.h : w;
        short height = (dir == 90 || dir == 270) ? moduleInfoIrr.w : h;
        return list.get((row * width) + column).booleanValue();
    }

    public byte get_chip_lowalign(String str) {
        if (str.equals("General") || str.equals("MBI5153") || str.equals("ICND2110") || str.equals("SM16159S") || str.equals("SM16259S") || str.equals("SM16169S") || str.equals("FM6128") || str.equals("SUM2035") || str.equals("HX8864") || str.equals("A5065") || str.equals("HX8896") || str.equals("MBI6322") || str.equals("MBI6328") || str.equals("MBI6334") || str.equals("ICN2053") || str.equals("ICND2053") || str.equals("ICND2153") || str.equals("ICND2153_three") || str.equals("FM6353") || str.equals("FM6356")) {
            return 0;
        }
        return 1;
    }

    /**
     * Fixed-size 2048-byte block; the source, when present, must be at least that long.
     */
    public void get_gamma_coe_hdr_data_barch(Type.DataModel dataModel) {
        byte[] buffer = new byte[2048];
        dataModel.addr = 55296;
        dataModel.data = buffer;
        byte[] source = this.gamma_coe_hdr_data;
        if (source != null) {
            System.arraycopy(source, 0, buffer, 0, 2048);
        }
    }

    /**
     * G table in the first 2048 bytes and B in the next 2048; both must be present or the block
     * stays zero.
     */
    public void get_gamma_g_b_hdr_data_barch(Type.DataModel dataModel) {
        byte[] buffer = new byte[4096];
        dataModel.addr = 51200;
        dataModel.data = buffer;
        byte[] source = this.gamma_g_hdr_data;
        if (source != null && this.gamma_b_hdr_data != null) {
            System.arraycopy(source, 0, buffer, 0, 2048);
            System.arraycopy(this.gamma_b_hdr_data, 0, buffer, 2048, 2048);
        }
    }

    public void get_gamma_hdr_data_barch(Type.DataModel dataModel) {
        byte[] data = this.gamma_hdr_data_barch;
        dataModel.addr = 28672;
        dataModel.data = data;
    }

    /**
     * A 9216-byte block; any quality data present must be at least that long.
     */
    public void get_gamma_qualityadjust(Type.DataModel dataModel) {
        byte[] buffer = new byte[9216];
        dataModel.addr = 49152;
        dataModel.data = buffer;
        byte[] source = this.qualityadjust_data;
        if (source != null) {
            System.arraycopy(source, 0, buffer, 0, 9216);
        }
    }

    public void get_gamma_r_hdr_data_barch(Type.DataModel dataModel) {
        byte[] buffer = new byte[2048];
        dataModel.addr = 49152;
        dataModel.data = buffer;
        byte[] source = this.gamma_r_hdr_data;
        if (source != null) {
            System.arraycopy(source, 0, buffer, 0, 2048);
        }
    }

    /**
     * 256 zero bytes stand in when there are no items past the first 4096 bytes.
     */
    public void get_itemtable_data2_barch(Type.DataModel dataModel) {
        byte[] data = this.itemtable_data2_barch;
        if (data == null) {
            data = new byte[256];
        }
        dataModel.addr = 20480;
        dataModel.data = data;
    }

    public void get_itemtable_data_barch(Type.DataModel dataModel) {
        byte[] data = this.itemtable_data_barch;
        dataModel.addr = 16384;
        dataModel.data = data;
    }

    public void get_pwmsetting_pinmap_barch(Type.DataModel dataModel) {
        byte[] data = this.pwm_pin_cycle_flash_data_barch;
        dataModel.addr = 40960;
        dataModel.data = data;
    }

    /**
     * The same shift data goes to one of three fixed addresses, chosen by DisableCoe or the H10S
     * flag first, then PrepictureEn.
     */
    public void get_shift_addr_data_barch(Type.DataModel dataModel) {
        int i;
        if (this.DisableCoe == 1 || this.is_cardtype_h10s) {
            i = 288358400;
        } else if (this.PrepictureEn == 1) {
            i = 286785536;
        } else {
            i = 286523392;
        }
        byte[] data = this.shift_addr_data_barch;
        dataModel.addr = i;
        dataModel.data = data;
    }

    public void get_shift_addr_data_h10s_128m(Type.DataModel dataModel) {
        byte[] data = this.shift_addr_data_barch;
        dataModel.addr = 287834112;
        dataModel.data = data;
    }

    public void get_shift_addr_data_h7s_64m2(Type.DataModel dataModel) {
        int i;
        if (this.DisableCoe == 1) {
            i = 288358400;
        } else {
            i = 286523392;
        }
        byte[] data = this.shift_addr_data_barch;
        dataModel.addr = i;
        dataModel.data = data;
    }

    public void get_shift_addr_data_h7s_64m3(Type.DataModel dataModel) {
        int i;
        if (this.DisableCoe == 1) {
            i = 288358400;
        } else {
            i = 286785536;
        }
        byte[] data = this.shift_addr_data_barch;
        dataModel.addr = i;
        dataModel.data = data;
    }

    public void get_shift_addr_data_h7s_ddr3(Type.DataModel dataModel) {
        byte[] data = this.shift_addr_data_barch;
        dataModel.addr = 541065216;
        dataModel.data = data;
    }

    /**
     * Serial barch packing. Gamma, general parameters and the pin/cycle/flash block come first, as
     * in the regular path. Regular layouts then build equal-length items and the serial shift
     * addresses, while irregular ones use the irregular item table and serial pixel map.
     */
    public void init_all_serial_barch(ReceiveCardInfo receiveCardInfo) {
        init_gamma_table_hdr_barch(receiveCardInfo);
        init_general_param_barch(receiveCardInfo);
        init_pwm_pin_cycle_flash_barch();
        if (!receiveCardInfo.is_irr || receiveCardInfo._cardMiscIrr == null) {
            int usedColumns = 0;
            for (Integer column : receiveCardInfo.ModuleConnectionInfo.ModuleInfo.ColumnMap) {
                if (column.intValue() != -1) {
                    usedColumns++;
                }
            }
            // Separated colours with OutWay other than 0 triple the item length: 4 joints, 30 used
            // columns and the tripling give 360.
            int multiplier = 1;
            if (!(this.OutWay == 0 || !this.issep)) {
                multiplier = 3;
            }
            init_item_table_serial_barch((this.SectorWidth / this.module_width) * multiplier * usedColumns);
            tq_init_shift_addr(receiveCardInfo);
            return;
        }
        irr_gen_item_table_data(receiveCardInfo);
        irr_gen_shift_addr_data_serial(receiveCardInfo);
    }//key为模组 value是列表

    /**
     * Builds the 512-byte general-parameter block. It also settles width_bit_num and, for barch
     * cards, rounds ScanLength in place, so a second call would round or multiply it again. The
     * block carries pin validity, port and scan counts, decode and chip codes, deghost times
     * divided by 8, refresh timing and per-colour bit positions.
     */
    public void init_general_param_barch(ReceiveCardInfo card) {
        width_bit_num = 10;
        // More than 2048 columns give 12 x bits and more than 1024 give 11. Tall windows over 1024
        // rows take 9 so y gets 11 bits; otherwise 10.
        if (WinColNum> 2048) {
            width_bit_num = 12;
        } else if (WinColNum > 1024) {
            width_bit_num = 11;
        } else if (WinRowNum > 1024) {
            width_bit_num = 9;
        }

        boolean drv_is_pwm = IsPwm(ChipType) && !IsSlan(ChipType);
        // Reads ChipType2 as it stood before the reassignment a few statements later.
        int shift_n = get_chip_channel(ChipType2);

        // k is 3 when OutWay is not 0. With separated colours the factor goes in before rounding;
        // without them, after it. Non-separated PWM with ScanLength 40 and k 3 gives 64 * 3 = 192,
        // while separated gives 120 rounded to 128. Non-PWM rounds to the chip's channel count
        // instead: 40 with 16 channels gives 48.
        if (card.isprogram_barch) {
            int k = OutWay != 0 ? 3 : 1;
            if (issep) {
                if (drv_is_pwm && !is_h7s_ddr3) {

                    ScanLength = (short)(((int)ScanLength * k + 31) / 32 * 32);
                } else {
                    ScanLength = (short)(((((int)ScanLength * k) + shift_n - 1) / shift_n) * shift_n);
                }
            } else {
                if (drv_is_pwm && !is_h7s_ddr3) {
                    ScanLength = (short)((((int)ScanLength + 31) / 32) * 32 * k);
                } else {
                    ScanLength = (short)(((((int)ScanLength + shift_n -1) / shift_n) * shift_n) * k);
                }
            }
        }

        short gen_vld_pins[] = new short[2];
        ChipType2 = getChipTypeValue2(card.ModuleConnectionInfo.ModuleInfo.ChipType);

        // Barch cards skip the three-slot group scan, so the group mask and count stay 0.
        if (!card.isprogram_barch) {
            aarch_gen_pin_valid(gen_vld_pins);
        }

        aarch_grp_vld = gen_vld_pins[0];
        aarch_grp_vld_num = (byte) gen_vld_pins[1];

        // 125000000 divided by the input rate: 60 gives 2083333. InputFps 0 would throw.
        int RefreshRate = 125000000 / (int)InputFps;//flashfps 刷新率
        int port_num = PortMax2 + 1;
        int scan_num = ScanMax + 1;
        int port_decode_sel = (OutWay != 0) ? 1 : 0;
        // OutWay 0 counts three pins per port minus one: 16 ports and 32 scans give 47, with 512
        // port-scan slots.
        int pops_num = (port_decode_sel == 0) ? (3 * port_num - 1) : (port_num - 1);
        int siom_num = port_num * scan_num;

        short gen_pins[] = new short[2];
        gen_pin_valid(gen_pins);
        short pin_valid = gen_pins[0];
        byte pin_valid_num = (byte) gen_pins[1];

        boolean is_pwm = (IsPwm(ChipType) && !IsSlan(ChipType)) ? true : false;
        boolean is_5958 = (ChipType == 0x02) ? true : false;

        byte general_param_data[] = new byte[512];
        int scanLength = ScanLength;

        // Chip codes 90 and 94 scale the sent length by 24/18 (144 becomes 192), and code 109 by
        // 30/18.
        if (ChipType2 == 90 || ChipType2 == 94) {
            scanLength = 24 * scanLength/18;
        }
       if(ChipType2 == 109){
            scanLength = 30*ScanLength/18;
        }
        // 1 for PWM chips (not SLAN), 2 for the dual-latch class, 0 otherwise; code 0x61 forces 0
        // and code 124 forces 2.
        general_param_data[0] = is_pwm ? (byte)1 : is_5958 ? (byte)2 : (byte)0;
        if (ChipType2 ==0x61)
        {
           general_param_data[0] = 0;
        }
        else if(124 == ChipType2)
        {
            general_param_data[0] = 2;
        }
        general_param_data[1] = (byte) (pops_num & 0xff);
        general_param_data[2] = (byte) 64;
        general_param_data[3] = (byte) (pin_valid & 0xFF);
        general_param_data[4] = (byte) ((pin_valid >> 8) & 0xFF);
        general_param_data[5] = pin_valid_num;
        general_param_data[6] = (byte) (port_decode_sel & 0xFF);
        general_param_data[7] = (byte) (siom_num & 0xFF);
        general_param_data[8] = (byte) ((siom_num >> 8) & 0xFF);
        general_param_data[9] = DecodeMode;
        general_param_data[10] = ChipType2;
        general_param_data[11] = repreatTimes;
        general_param_data[12] = (byte) ((dg_col / 8) & 0xFF);
        general_param_data[13] = (byte) (((dg_col / 8) >> 8) & 0xFF);
        general_param_data[14] = (byte) ((dg_row / 8) & 0xFF);
        general_param_data[15] = (byte) (((dg_row / 8) >> 8) & 0xFF);
        general_param_data[16] = (byte) ((dg_final / 8) & 0xFF);
        general_param_data[17] = (byte) (((dg_final / 8) >> 8) & 0xFF);
        general_param_data[18] = (byte) 0;
        general_param_data[19] = (byte) 0;
        general_param_data[20] = (byte) (RefreshRate & 0xFF);
        general_param_data[21] = (byte) ((RefreshRate >> 8) & 0xFF);
        general_param_data[22] = (byte) ((RefreshRate >> 16) & 0xFF);
        general_param_data[23] = (byte) 0;
        general_param_data[24] = (byte) 0;
        general_param_data[25] = (byte) 0;
        general_param_data[26] = (byte) 0;
        general_param_data[27] = (byte) 0;
        general_param_data[28] = (byte) 0;
        general_param_data[29] = (byte) 0x0f;
        general_param_data[30] = (byte) 0;
        general_param_data[31] = PrepictureEn;// accelerate led masks
        general_param_data[32] = lostsignal;// open short masks
        general_param_data[49] = (byte) width_bit_num;
        general_param_data[50] = (byte) (scanLength & 0xFF);
        general_param_data[51] = (byte)  ((scanLength >> 8) & 0xFF);
        general_param_data[52] = pin_reuse;
        general_param_data[53] = module_flash_count;
        // Non-PWM chips use 16 for OutWay 0 and 1 otherwise; PWM chips use ScanLength/16 for
        // OutWay 1 and 1 otherwise. Each colour's 2-bit select from ColorSel is multiplied by it:
        // 0x24 with 16 gives 0, 16 and 32.
        int port_color_num =   (OutWay == 1) ?   1 :   16;



        if(is_pwm)
	   {
		   if(OutWay == 1)
		   {
			port_color_num =  ScanLength / 16;
		   }
		   else
		   {
			port_color_num = 1;
		   }
	   }



        byte r_bit = (byte) ((ColorSel & 3) * port_color_num);
        byte g_bit = (byte) (((ColorSel >> 2) & 3) * port_color_num);
        byte b_bit = (byte) (((ColorSel >> 4) & 3) * port_color_num);
        general_param_data[54] = r_bit;
        general_param_data[55] = g_bit;
        general_param_data[56] = b_bit;
        general_param_data[57] = DisableCoe;
        general_param_data[60] = loadextend ;
        general_param_data[61] = openlcd ;
        general_param_data[62] =greybit ;
        general_param_data[63] = chip_low_align;

        general_param_data[256] = (byte) (is_show_last_frame ? 1 : 0);
        general_param_data[261] = (byte) (en_qualityadjust);


        generalparam_data_barch = general_param_data;
    }

    //todo:是否做成map
    public void init_pwm_pin_cycle_flash_barch() {
        // 4 KB block: PwmInfo at 0, the 256-byte pin map at 0x600, B cycle words at 0x800 and
        // flash entries at 0xC00. The pin map gives three entries per slot, 3 * slot value +
        // colour select, so slot value 5 with ColorSel 0x24 gives 15, 16 and 17. Irregular cards
        // use per-slot colour selects and return with the block all zero if those are missing.
        pwm_pin_cycle_flash_data_barch = new byte[0x1000];//size 4k;
        int r_bit, g_bit, b_bit;
        r_bit =ColorSel & 3;
        g_bit = (ColorSel >> 2) & 3;
        b_bit = (ColorSel >> 4) & 3;
        byte portsel[] = new byte[0x80 * 3];

        if (OutWay == 0) {
            if (is_irr == true) {
                if (null == ColorSelIrr) {
                    return;
                }
                for (int i = 0; i < PortSel.length; i++) {
                    if (i >= ColorSelIrr.length) {
                        break;
                    }
                    r_bit =ColorSelIrr[i]&0xFF & 3;
                    g_bit = ((ColorSelIrr[i]&0xFF) >> 2) & 3;
                    b_bit = ((ColorSelIrr[i]&0xFF) >> 4) & 3;
                    int sel = PortSel[i];
                    portsel[3 * i + 0] = (byte) (3 * sel + r_bit);
                    portsel[3 * i + 1] = (byte) (3 * sel + g_bit);
                    portsel[3 * i + 2] = (byte) (3 * sel + b_bit);
                }


            } else {
                for (int i = 0; i < PortSel.length; i++) {
                    int sel = PortSel[i];
                    portsel[3 * i + 0] = (byte) (3 * sel + r_bit);
                    portsel[3 * i + 1] = (byte) (3 * sel + g_bit);
                    portsel[3 * i + 2] = (byte) (3 * sel + b_bit);
                }
            }
        } else {
            // OutWay other than 0 copies the slot values directly, one per slot.
            for (int i = 0; i < PortSel.length; i++) {
                portsel[i] = PortSel[i];
            }
        }

        if (PwmInfo != null)
            System.arraycopy(PwmInfo, 0, pwm_pin_cycle_flash_data_barch, 0, PwmInfo.length);
        System.arraycopy(portsel, 0, pwm_pin_cycle_flash_data_barch, 0x600, 0x100);

        // 256 words take 1024 bytes and end exactly at 0xC00, where the flash entries start.
        if (BCycleInfo != null) {
            byte data_b[] = new byte[BCycleInfo.length * 4];
            for (int i0 = 0; i0 < BCycleInfo.length; i0++) {
                data_b[i0 * 4 + 0] = (byte) (BCycleInfo[i0] & 0xFF);
                data_b[i0 * 4 + 1] = (byte) ((BCycleInfo[i0] >> 8) & 0xFF);
                data_b[i0 * 4 + 2] = (byte) ((BCycleInfo[i0] >> 16) & 0xFF);
                data_b[i0 * 4 + 3] = (byte) ((BCycleInfo[i0] >> 24) & 0xFF);
            }
            System.arraycopy(data_b, 0, pwm_pin_cycle_flash_data_barch, 0x800, data_b.length);
        }

        if (flash_array_data != null) {
            System.arraycopy(flash_array_data, 0, pwm_pin_cycle_flash_data_barch, 0xC00, flash_array_data.length);
        }
    }

    /**
     * Adds one serial irregular module to the scratch maps, once per group row. Items move down by
     * part_row per group and turn through point_rotate_serial, and each column index starts at
     * colportstart and is remapped with the same rules as the other paths. Colour is z in
     * separated mode and 3 otherwise.
     */
    public void irr_gen_cell_pixel_map_serial(ModuleInfoIrr module_cell, List<module_itemInfo> cell_vir_pixel_table,
                                              int colportstart, int colportnum, int gparts, int grow, int grps,
                                              String chipper, boolean use_mapping) {
        short offsetX = module_cell.x;
        short offsetY = module_cell.y;
        short w = module_cell.w;
        short h = module_cell.h;
        short dir = module_cell.dir;

        //geo center point of module_cell.
        PointF module_center_point = new PointF((w - 1) / 2f + offsetX, (h - 1) / 2f + offsetY);
        int module = module_cell.p;

        int part_row = h / grow; //每组的行数
        int isPwmChip = (IsPwm(chipper) && !IsSlan(chipper) && !isXM11202G(chipper)) ? 1 : 0;
        boolean isMy9748 = isMy9748(chipper);
        // Register count for the half-slot rule: 48 columns give 3, which is odd, so disy is 1.
        int old_row = (colportnum + 15) / 16;
        int disy = old_row % 2 == 0 ? 0 : 1;//值1 是 0.5取整

        for (int x = 0; x < grow; x++) {
            // all groups of one module share the same key
            int moduleAddr = module * grow;
            List<Integer> x_map = new ArrayList<>();
            List<Integer> y_map = new ArrayList<>();
            List<Integer> col_map_temp = new ArrayList<>();
            List<Integer> img_color_map_temp = new ArrayList<>();

            for (int i1 = 0; i1 < cell_vir_pixel_table.size(); i1++) {
                module_itemInfo item = cell_vir_pixel_table.get(i1);
                int px = item.x;
                int py = part_row * x + item.y;
                int col = item.col;
                int z = issep ? item.z : 3;
                Point newPoint = point_rotate_serial(px, py, offsetX, offsetY, w, h, dir);
                x_map.add(newPoint.x);
                y_map.add(newPoint.y);

                int count = col + colportstart + 0;
                if (isMy9748 && disy != 0) {
                    //9748高频增加0.5个寄存器空间
                    count += count / old_row;
                } else if (!isMy9748 && isPwmChip != 0) {
                    if (is_h7s_ddr3) {
                        int expend = (colportnum + 127) / 128 * 8;
                        count = ((count >> 4) & 511) + ((count & 0xF) * expend);
                    } else if (use_mapping) {
                        count = ((int) ScanLength / 16) * count * 3 % ((int) ScanLength - 1);
                    } else {
                        int pieces = (colportnum + 31) / 32 * 32 / 16;
                        count = ((count >> 4) & 0x3F) + ((count & 0xF) * pieces);
                    }
                }
                col_map_temp.add(count);
                img_color_map_temp.add(z);
            }

            if (img_x_map.containsKey(moduleAddr)) {
                for (Integer t : x_map) {
                    img_x_map.get(moduleAddr).add(t);
                }
                for (Integer t : y_map) {
                    img_y_map.get(moduleAddr).add(t);
                }
                for (Integer t : col_map_temp) {
                    col_map.get(moduleAddr).add(t);
                }
                for (Integer t : img_color_map_temp) {
                    img_color_map.get(moduleAddr).add(t);
                }
            } else {
                img_x_map.put(moduleAddr, x_map);//模组和列表对应关系
                img_y_map.put(moduleAddr, y_map);//模组和列表对应关系
                col_map.put(moduleAddr, col_map_temp);//模组和列表对应关系
                img_color_map.put(moduleAddr, img_color_map_temp);//模组和列表对应关系
            }
        }
    }

    /**
     * Adds one irregular module to the scratch maps. For every group row j and scan column i, the
     * key is the module index times rows times columns plus j * columns plus the RowMap value.
     * Each column-map entry becomes a point: rotated in 90-degree steps or by the exact angle,
     * shifted by the cell offset, remapped for the register layout, and flagged 0x200 when
     * extracted or empty. For irregular cells, iopt chooses between the local position (3), the
     * spread map (0), left compaction (1) and right compaction (2), and manual positions from amap
     * override when present.
     */
    public void irr_gen_cell_pixel_map(ModuleInfoIrr cell, List<Short> list, List<Short> rowlist,
                                       List<Boolean> pixel_vld_info, int colportstart, int colportnum, boolean ispwm,
                                       int refresh_column,
                                       int refresh_row, int gparts, String chipper, byte iopt) {
        int i, j, k;

        int[] ve = new int[2];
        irr_get_cell_abs_offset(cell, ve);
        int offsetX = ve[0];
        int offsetY = ve[1];
        int w = cell.w;
        int h = cell.h;
        // A positive zhe replaces RowPerScan as the number of column parts.
        if (cell.zhe > 0) {
            gparts = cell.zhe;
        }
        double farc = (double) cell.dir * Math.PI / 180;
        //geo center point of module_cell.
        PointF module_center_point = new PointF((cell.w - 1) / 2f + cell.x, (cell.h - 1) / 2f + cell.y);
        int percolnum = list.size() / gparts;
        int module = cell.p;
        List<Integer> invalid_idx = cell.ex;
        int[][] manualpixelmap = cell_irr_gen_manual_pixel_map(cell, pixel_vld_info);
        int[][] expendpixelmap = cell_irr_gen__manual_expend_map(cell);
        List<Pos> list1 = inner_get_real_anymap_list(cell);
        boolean isMy9748 = isMy9748(chipper);
        int old_row = (colportnum + 15) / 16;
        int disy = old_row % 2 == 0 ? 0 : 1;//值1 是 0.5取整
        boolean use_mapping = !issep && OutWay == 1 ? true : false;

        for (j = 0; j < refresh_row; j++) {
            for (i = 0; i < refresh_column; i++) {
                int col = rowlist.get(i);
                int rowoffset = j * refresh_column;
                int index = module * refresh_row * refresh_column + rowoffset + col;
                List<Integer> temp_list = new ArrayList<>();
                List<Integer> temp_list1 = new ArrayList<>();
                List<Integer> temp_list2 = new ArrayList<>();

                for (k = 0; k < gparts; k++) {
                    for (int n = 0; n < percolnum; n++) {
                        int index1 = k * percolnum + n;
                        if (list.get(index1) == -1) {//如果为-1，跳过
                            continue;
                        }
                        int mx = list.get(index1) % w;
                        int my = list.get(index1) / w;
                        int px = offsetX + mx;
                        // Absolute line index: j = 1, 16 scan columns, 2 parts, map row 3 and
                        // column 5 give 1*16*2 + 3*16 + 5 = 85; each excluded line at or before it
                        // moves the pixel up one.
                        int py0 = rowoffset * gparts + my * refresh_column + col;
                        int offset = 0;
                        if (invalid_idx != null) {
                            for (int n1 = 0; n1 < invalid_idx.size(); n1++) {
                                if (invalid_idx.get(n1) <= py0) {
                                    offset++;
                                }
                            }
                        }
                        int py = py0 - offset;
                        int py1 = offsetY + py0 - offset;

                        Point point;
                        if (cell.dir % 90 == 0) {
                            point = point_rotate_90(mx, py, offsetX, offsetY, w, h, cell.dir);

                        } else {
                            point = point_rotate(px, py1, farc, module_center_point);
                        }


                        int count = index1 + colportstart;
                        if (isMy9748 && disy != 0) {
                            //9748高频增加0.5个寄存器空间
                            count += count / old_row;
                        } else if (!isMy9748 && ispwm) {
                            int col1;
                            if (is_h7s_ddr3) {
                                int expend = ((colportnum + 127) / 128 * 8);
                                col1 = ((count & 0xF) * expend) + ((count >> 4) & 511);
                            } else if (use_mapping) {
                                col1 = ((int)ScanLength / 16) * count * 3 % ((int)ScanLength - 1);
                            } else {
                                int pieces = (colportnum + 31) / 32 * 32 / 16;
                                col1 = ((count & 0xF) * pieces) + ((count >> 4) & 0x3F);
                            }
                            count = col1;
                        }
                        boolean out_pixel = false;
                        if (invalid_idx != null && invalid_idx.contains(py0)) {
                            out_pixel = true;
                            count |= 0x200;
                        }
                        if (cell.is_irr == true) {
                            // Turns the rotated position back into source-grid row and column so
                            // the validity flags and spread map can be indexed.
                            Point pixel_map_point = point_rotate_irr_90(mx, py, w, h, (int) cell.dir);
                            int mc = pixel_map_point.x;
                            int mr = pixel_map_point.y;
                            int dir1 = cell.dir;
                            int left_erase = cell_irr_get_invalid_pixel_front(cell, pixel_vld_info, mr, mc);
                            int right_erase = cell_irr_get_invalid_pixel_rear(cell, pixel_vld_info, mr, mc);
                          
                           
                                int mangc = -1;
                                int mangr = -1;
                                if (iopt == 3) {
                                    Point pixel_local_point = new Point(offsetX + mc, offsetY + mr);//todo:x y 不会取反吗
                                    point = pixel_local_point;
                                    if (!cell_irr_get_pixel_state(cell, pixel_vld_info, mr, mc)) {
                                        count |= 0x200;
                                    }
                                } else {
                                    if (mr < 0) {
                                        ;
                                    } else {
                                        if (iopt == 0) {//left
                                            mangc = manualpixelmap[mr][mc] - 1;
                                        } else if (iopt == 1) {
                                            mangc = mc - left_erase;
                                        } else {//iopt == 2  right
                                            mangc = right_erase + mc;
                                        }
                                    }
                                    mangr = expendpixelmap != null ? expendpixelmap[mr][0] : mr;
                                    // Manual positions replace the computed point for valid,
                                    // non-excluded pixels; an index beyond the amap list falls
                                    // back to (0,0).
                                    if (!out_pixel && list1 != null && manualpixelmap[mr][mc] != 0 && list1.size() > 0) {
                                        int manual_index = inner_get_manual_valid_index(cell, mc, mr, pixel_vld_info);
                                        if (manual_index >= list1.size()) {
                                            point = new Point(0, 0);
                                        } else {
                                            point = new Point(list1.get(manual_index).X, list1.get(manual_index).Y);
                                        }
                                    } else {
                                        point = new Point(offsetX + mangc, offsetY + mangr);
                                    }
                                    if (mr<0||manualpixelmap[mr][mc] == 0) {
                                        //位置下的灯是空的不显示数据
                                        count |= 0x200;
                                    }
                                }
                               
                        }
                            temp_list.add(point.x);
                            temp_list1.add(point.y);
                            temp_list2.add(count);
                       
                    }
                }
                if (img_x_map.containsKey(index)) {

                    for (Integer t : temp_list) {
                        img_x_map.get(index).add(t);
                    }
                    for (Integer t1 : temp_list1) {
                        img_y_map.get(index).add(t1);
                    }
                    for (Integer t2 : temp_list2) {
                        col_map.get(index).add(t2);
                    }

                } else {
                    img_x_map.put(index, temp_list);
                    img_y_map.put(index, temp_list1);
                    col_map.put(index, temp_list2);
                }
            }
        }
    }


    /**
     * Rebuilds the scratch maps for an irregular card. It goes through the distinct p values in
     * unsigned order and their module positions, and passes each matching cell its column list,
     * row list, validity flags (all true unless the cell is irregular and flags exist) and column
     * start.
     */
    public void irr_gen_pixel_map(ReceiveCardInfo card) {
        ReceiveCardMiscIrr msc = card._cardMiscIrr;
        List<ModuleInfoIrr> mlst = msc._minfolist;

        Map<Byte, List<Short>> cdic = msc._col_dic;
        Map<Byte, List<Short>> rdic = msc._row_dic;
        Map<Byte, List<Boolean>> pldic = msc._pvld_dic;

        ModuleInfo module = card.ModuleConnectionInfo.ModuleInfo;
        String chipper = module.ChipType;

        int refresh_column = module.ScanNum;
        int refresh_row = module.GroupNum;
        int gparts = module.RowPerScan;
        int colportnum = irr_get_col_portmax(card);
        byte iopt = card._cardMiscIrr._iopt;

        // Convert integer list to short list
        List<Short> rowlist = new ArrayList<>();
        for (int r : module.RowMap) rowlist.add((short) r);

        img_x_map.clear();
        img_y_map.clear();
        col_map.clear();
        List<Byte> iptlst = irr_get_valid_hub(mlst);
        boolean ispwm = (IsPwm(chipper) && !IsSlan(chipper)) && (!isXM11202G(chipper)) ? true : false;
        for (int ihub = 0; ihub < iptlst.size(); ihub++) {
            byte hub = iptlst.get(ihub);
            int hubc = irr_get_hub_modules(mlst, hub);
            for (int icell = 0; icell < hubc; icell++) {
                for (ModuleInfoIrr cell : mlst) {
                    List<Short> list = cdic.get(cell.c_key);
                    List<Short> cell_rowlist = rowlist;
                    if (rdic != null) {
                        cell_rowlist = rdic.get(cell.r_key);
                    }
                    Boolean vldlst[] = new Boolean[cell.w * cell.h];
                    Arrays.fill(vldlst, true);
                    List<Boolean> pixel_vld_info = Arrays.asList(vldlst);
                    if (cell.is_irr && pldic != null) {
                        pixel_vld_info = pldic.get(cell.p_key);
                    }

                    // Computed for every cell before the match test, though only the matching cell
                    // uses it.
                    int colportstart = irr_update_cell_colinfo(card, cell, colportnum);
                    if (cell.p == hub && cell.p_no == icell) {
                        irr_gen_cell_pixel_map(cell, list, cell_rowlist, pixel_vld_info,
                                colportstart, colportnum, ispwm, refresh_column, refresh_row, gparts, chipper, iopt);
                    }
                }
            }
        }
    }  //value:逻辑颜色值

    /**
     * Serial counterpart: each cell's items are repeated over ScanNum with its row list as
     * spacing, then placed with its column start. use_mapping is true only without separated
     * colours and with OutWay 1.
     */
    public void irr_gen_pixel_map_serial(ReceiveCardInfo cardinfo) {
        ReceiveCardMiscIrr cardMiscIrr = cardinfo._cardMiscIrr;
        List<ModuleInfoIrr> minfolist = cardMiscIrr._minfolist; // 可连续的模组信息
        Map<Byte, List<Short>> col_dic = cardMiscIrr._col_dic; // key:模组列使用颜色
        Map<Byte, List<Short>> row_dic = cardMiscIrr._row_dic; // key:模组行使用颜色
        Map<Byte, List<Boolean>> pvld_dic = cardMiscIrr._pvld_dic; // key:模组像素有效性
        Map<Byte, List<module_itemInfo>> sitem_dic = cardMiscIrr._sitem_dic; // key:模组配置信息

        ModuleInfo mi = cardinfo.ModuleConnectionInfo.ModuleInfo;
        String chip_type = mi.ChipType;
        int groupColMask = mi.ScanNum;
        int groupNum = mi.GroupNum;
        int rowPerScan = mi.RowPerScan;
        int max_col_cnt_of_port = irr_get_col_portmax_serial(cardinfo, groupColMask);

        //格式转换
        List<Short> row_map = new ArrayList();
        for (Integer i : mi.RowMap){
            row_map.add(i.shortValue());
        }

        boolean row_mode = mi.ScanWayOfColumn;
        boolean is_disk = false;
        if (issep == false) {
            boolean is_disk2 = (OutWay == 1) ? true : false;
            is_disk = is_disk2;
        }
        img_x_map.clear();
        img_y_map.clear();
        col_map.clear();
        List<Byte> list_port = irr_get_valid_hub(minfolist);
        // 获取解码格式
        boolean is_pwm = IsPwm(chip_type);

        if (is_pwm) {
            isXM11202G(chip_type);
        }

        for (int k = 0; k < list_port.size(); k++) {
            byte port = list_port.get(k);
            int numOfModules = irr_get_hub_modules(minfolist, port);
            for (int i = 0; i < numOfModules; i++) {
                for (ModuleInfoIrr minf :minfolist){
                    List<module_itemInfo> mitem = sitem_dic.get(minf.s_key);
                    List<Short> rnum_mat = row_dic.get(minf.r_key);

                    List<module_itemInfo> singleCol = irr_gen_iteminfo_serial(mitem, groupColMask, rnum_mat, row_mode);
                    // 更新单元模块颜色信息
                    int cellInfo = irr_update_cell_colinfo_serial(cardinfo, minf, groupColMask, max_col_cnt_of_port);
                    if (minf.p != port || minf.p_no != i) {
                        continue;
                    }
                    // 生成模块内像素信息
                    irr_gen_cell_pixel_map_serial(minf, singleCol, cellInfo, max_col_cnt_of_port,groupColMask, groupNum, rowPerScan, chip_type, is_disk);
                }
            }
        }
    }

    /**
     * Packs the irregular pixel map into four-byte entries with the same field widths as the
     * regular packer. Each key's block starts after the entries of the keys before it, in
     * iteration order.
     */
    public void irr_gen_shift_addr_data(ReceiveCardInfo cardinfo) {
        int accPtNum = 0;

        int realPtNum = 0;
        int ptNumPerPort = 0;

        int srcX = 0;
        int srcY = 0;
        int srcColId = 0;

        irr_gen_pixel_map(cardinfo);

        for (Integer k : img_x_map.keySet()) {
            accPtNum = accPtNum + img_x_map.get(k).size();
        }

        byte[] cmd = new byte[accPtNum * 4];

        for (Integer k : img_x_map.keySet()) {
            ptNumPerPort = img_x_map.get(k).size();
            realPtNum = realPtNum + ptNumPerPort;

            List<Integer> img_x = img_x_map.get(k);
            List<Integer> img_y = img_y_map.get(k);
            List<Integer> col_id = col_map.get(k);

            for (int i = 0; i < ptNumPerPort; i++) {
                srcX = img_x.get(i);
                srcY = img_y.get(i);
                srcColId = col_id.get(i);

                if (width_bit_num == 10) {
                    // 寄存器格式: X[9:0] | Y[9:0] | C[9:0] | 最高两位置1
                    cmd[i * 4 + 0 + (realPtNum - ptNumPerPort) * 4] 	= ((byte)(srcX&0xff));
                    cmd[i * 4 + 1 + (realPtNum - ptNumPerPort) * 4] 	= ((byte)((srcX >> 8)&0x03 | (srcY&0x3f) << 2));
                    cmd[i * 4 + 2 + (realPtNum - ptNumPerPort) * 4] 	= ((byte)((srcY >> 6)&0x0f | (srcColId&0x0f) << 4));
                    cmd[i * 4 + 3 + (realPtNum - ptNumPerPort) * 4] 	= ((byte)((srcColId >> 4)&0x3f |0xc0));
                } else if (width_bit_num == 11) {
                    cmd[i * 4 + 0 + (realPtNum - ptNumPerPort) * 4] 	= (byte) (srcX & 0xff);
                    cmd[i * 4 + 1 + (realPtNum - ptNumPerPort) * 4] 	= ((byte)((srcX >> 8)&0x07 | (srcY&0x1f) << 3));
                    cmd[i * 4 + 2 + (realPtNum - ptNumPerPort) * 4] 	= ((byte)((srcY >> 5)&0x0f | (srcColId &0x0f) << 4));
                    cmd[i * 4 + 3 + (realPtNum - ptNumPerPort) * 4] 	= ((byte)((srcColId >> 4)&0x3f | 0xc0));
                } else if (width_bit_num == 12) {
                    cmd[i * 4 + 0 + (realPtNum - ptNumPerPort) * 4] 	= (byte) (srcX & 0xff);
                    cmd[i * 4 + 1 + (realPtNum - ptNumPerPort) * 4] 	= (byte) (((srcX >> 8)&0x0f) | (srcY&0x0f) << 4);
                    cmd[i * 4 + 2 + (realPtNum - ptNumPerPort) * 4] 	= (byte) ((srcY >> 4)&0x0f | (srcColId &0x0f) << 4);
                    cmd[i * 4 + 3 + (realPtNum - ptNumPerPort) * 4]	 	= (byte) (srcColId >> 4 & 0x3f | 0xc0);
                } else if (width_bit_num == 9) {
                    cmd[i * 4 + 0 + (realPtNum - ptNumPerPort) * 4] 	= (byte) (srcX & 0xff);
                    cmd[i * 4 + 1 + (realPtNum - ptNumPerPort) * 4] 	= (byte) ((srcX >> 8)&0x01 | (srcY&0x7f) << 1);
                    cmd[i * 4 + 2 + (realPtNum - ptNumPerPort) * 4] 	= (byte) ((srcY >> 7)&0x0f | (srcColId &0x0f) << 4);
                    cmd[i * 4 + 3 + (realPtNum - ptNumPerPort) * 4] 	= (byte) ((srcColId >> 4)&0x3f | 0xc0);
                }
            }
        }

        shift_addr_data_barch = cmd;
    }

    /**
     * For each module, sums the column-list sizes of every module with the same p; the largest sum
     * is returned. Two modules of 32 and 16 columns on one p give 48.
     */
    public int irr_get_col_portmax(ReceiveCardInfo cardinfo) {
        ReceiveCardMiscIrr cardMiscIrr = cardinfo._cardMiscIrr;
        if (cardMiscIrr == null) {
            return 0;
        }

        Map<Byte, List<Short>> col_dic = cardMiscIrr._col_dic; // key:模组列使用颜色
        List<ModuleInfoIrr> minfolist = cardMiscIrr._minfolist; // 可连续的模组信息

        byte port;
        int linesum;
        int linemax = 0;

        for (ModuleInfoIrr m : minfolist) {
            linesum = 0;
            int v = linesum;

            port = m.p;
            for (int port_no = 0; port_no < minfolist.size(); port_no++) {
                if (minfolist.get(port_no).p == port) {
                    int cell_sum = col_dic.get(minfolist.get(port_no).c_key).size();
                    v = v + cell_sum;
                }
                linesum = v;
            }

            if (linemax < linesum) {
                linemax = linesum;
            }
        }

        return linemax;
    }

    /**
     * Same maximum over serial item lists; with separated colours each count is divided by the
     * scan count, otherwise taken whole.
     */
    public int irr_get_col_portmax_serial(ReceiveCardInfo cardinfo, int groupColMask) {
        ReceiveCardMiscIrr cardMiscIrr = cardinfo._cardMiscIrr;
        if (cardMiscIrr == null) {
            return 0;
        }

        Map<Byte, List<module_itemInfo>> sitem_dic = cardMiscIrr._sitem_dic; //  key:模组配置信息
        List<ModuleInfoIrr> minfolist = cardMiscIrr._minfolist; // 可连续的模组信息

        byte port;
        int linesum;
        int linemax = 0;

        for (ModuleInfoIrr m : minfolist) {
            linesum = 0;
            int v = linesum;

            port = m.p;
            for (int port_no = 0; port_no < minfolist.size(); port_no++) {
                if (minfolist.get(port_no).p == port) {
                    int groupMask = groupColMask;
                    if (cardinfo.ModuleConnectionInfo.ModuleInfo._sep == false){
                        groupMask = 1;
                    }
                    int cell_sum = sitem_dic.get(minfolist.get(port_no).s_key).size() / groupMask;
                    v = v + cell_sum;
                }
                linesum = v;
            }

            if (linemax < linesum) {
                linemax = linesum;
            }
        }

        return linemax;
    }

    /**
     * Number of modules whose p equals port_no; the byte p is sign-extended, so 0xFF matches -1.
     */
    public int irr_get_hub_modules(List<ModuleInfoIrr> minfolist, int port_no) {
        int count = 0;
        for (ModuleInfoIrr m :minfolist){
            if (m.p == port_no){
                count++;
            }
        }
        return count;
    }

    /**
     * Distinct p values times GroupNum, minus one: three values with GroupNum 2 give 5, which
     * becomes PortMax2.
     */
    public byte irr_get_port_num(ReceiveCardInfo cardinfo) {
        ReceiveCardMiscIrr cardMiscIrr = cardinfo._cardMiscIrr;
        List<ModuleInfoIrr> minfolist;
        if (cardMiscIrr == null) {
            return 0;
        }

        minfolist = cardMiscIrr._minfolist;

        List<Byte> list_port = irr_get_valid_hub(minfolist);
        return (byte)(list_port.size() * cardinfo.ModuleConnectionInfo.ModuleInfo.GroupNum - 1);
    }

    /**
     *
     * @param minfolist 可连续的模组信息
     */
    public List<Byte> irr_get_valid_hub(List<ModuleInfoIrr> minfolist){

        // Distinct p values in first-seen order, then sorted by unsigned value so 0xFF comes last.
        List<Byte> pType = new ArrayList<>();

        byte port;

        for (ModuleInfoIrr m :minfolist){
            port = m.p;
            if (!pType.contains(port)){
                pType.add(port);
            }
        }

        // 按无符号值升序排序
        Collections.sort(pType, new Comparator<Byte>() {
            @Override
            public int compare(Byte b1, Byte b2) {
                if ((b1 & 0xff) < (b2 & 0xff))
                    return -1;
                else if (b1.equals(b2))
                    return 0;
                else
                    return 1;
            }
        });

        return pType;
    }

    /**
     * @param minf      可连续的单个模组信息
     * @param fvalid_w  端口列数最大值
     */
    public int irr_update_cell_colinfo(ReceiveCardInfo cardinfo, ModuleInfoIrr minf, int fvalid_w) {
        // Column start for a module: the columns of earlier modules (lower p_no) with the same p,
        // plus the shortfall of that p's total against fvalid_w. With fvalid_w 48, a total of 32
        // and 16 earlier columns, the start is 16 + 16 = 32.
        ReceiveCardMiscIrr cardMiscIrr = cardinfo._cardMiscIrr;
        List<ModuleInfoIrr> minfolist = cardMiscIrr._minfolist; // 可连续的模组信息
        Map<Byte, List<Short>> col_dic = cardMiscIrr._col_dic; // key:模组列使用颜色

        int accNum = 0;
        int accTotal = 0;
        List<Short> line_cnt = col_dic.get(minf.c_key);

        byte port = minf.p;
        byte portno = minf.p_no;

        for (ModuleInfoIrr m :minfolist){
            if(m.p != port){
                continue;
            }
            if(m.p_no < portno){
                accNum = accNum + col_dic.get(m.c_key).size();
            }
            accTotal = accTotal + col_dic.get(m.c_key).size();
        }

        if (accTotal < fvalid_w) {
            accNum = accNum + (fvalid_w - accTotal);
        }

        return accNum;
    }

    /**
     *
     * @param cardinfo
     * @param minf : 可连续的单个模组信息
     * @param groupColMask : 扫描数，用于折算列数
     * @param fvalid_w : 硬件列使用的最大值
     */
    public int irr_update_cell_colinfo_serial(ReceiveCardInfo cardinfo, ModuleInfoIrr minf, int groupColMask, int fvalid_w) {

        // Serial form: earlier modules' item counts are divided by groupColMask, while the total
        // used for the shortfall is not.
        ReceiveCardMiscIrr cardMiscIrr = cardinfo._cardMiscIrr;
        List<ModuleInfoIrr> minfolist = cardMiscIrr._minfolist; // 可连续的模组信息
        Map<Byte, List<module_itemInfo>> sitem_dic = cardMiscIrr._sitem_dic; // key:模组配置信息

        int accNum = 0;
        int accTotal = 0;
        List<module_itemInfo> line_cnt = sitem_dic.get(minf.s_key);

        byte port = minf.p;
        byte portno = minf.p_no;

        for (ModuleInfoIrr m :minfolist){
            if(m.p != port){
                continue;
            }
            if(m.p_no < portno){
                accNum = accNum + sitem_dic.get(m.s_key).size() / groupColMask;
            }
            accTotal = accTotal + sitem_dic.get(m.s_key).size();
        }


        if (accTotal < fvalid_w) {
            accNum = accNum + (fvalid_w - accTotal);
        }

        return accNum;
    }

    /**
     * Rotates (x, y) by -angle around center_p and rounds by adding 0.5 before truncating.
     */
    public Point point_rotate(int x, int y, double angle, PointF center_p) {
        return new Point((int) (center_p.x + Math.cos(-angle) * (x - center_p.x) - Math.sin(-angle) * (y - center_p.y) + 0.5),
                (int) (center_p.y + Math.sin(-angle) * (x - center_p.x) + Math.cos(-angle) * (y - center_p.y) + 0.5)
        );
    }

    /**
     * Quarter-turn placement inside a w by h module at (xpos, ypos). With w 4 at the origin, 90
     * degrees takes (0,0) to (0,3) and 180 degrees takes it to (3, h-1). Other angles give the
     * plain offset.
     */
    public Point point_rotate_90(int x, int y, int xpos, int ypos, int fvalid_w, int fvalid_h, int dir_num) {
        int xresult = xpos + x;
        int yresult = ypos + y;

        if (dir_num == 0) {
            xresult = xpos + x;
            yresult = ypos + y;
        } else if (dir_num == 90) {
            xresult = xpos + y;
            yresult = (ypos + fvalid_w - x) - 1;
        } else if (dir_num == 180) {
            xresult = (xpos + fvalid_w - x) - 1;
            yresult = (ypos + fvalid_h - y) - 1;
        } else if (dir_num == 270) {
            xresult = (xpos + fvalid_h - y) - 1;
            yresult = ypos + x;
        }

        return new Point(xresult, yresult);

    }

    /**
     * Maps a rotated position back to source grid coordinates: 90 degrees gives (y, w - x - 1) and
     * 270 gives (h - y - 1, x). Negative y is clamped to 0 first.
     */
    public Point point_rotate_irr_90(int x, int y, int fvalid_w, int fvalid_h, int dir_num) {
        int tmp = 0;

        if (y < 0) {
            y = 0;
        }

        int xresult = x;
        int yresult = y;

        if (dir_num == 0) {
            xresult = x;
            yresult = y;
        } else if (dir_num == 90) {
            xresult = fvalid_w - x - 1;
            yresult = y;

            tmp = yresult;
            yresult = xresult;
            xresult = tmp;
        } else if (dir_num == 180) {
            xresult = fvalid_w - x - 1;
            yresult = fvalid_h - y - 1;
        } else if (dir_num == 270) {
            xresult = x;
            yresult = fvalid_h - y - 1;

            tmp = yresult;
            yresult = xresult;
            xresult = tmp;
        }

        return new Point(xresult, yresult);
    }

    /**
     *
     * @param x
     * @param y
     * @param xpos 模组左上角坐标
     * @param ypos 模组左上角坐标
     * @param fvalid_w 模组逻辑宽度
     * @param fvalid_h 模组逻辑高度
     * @param dir_num 模组旋转角度
     * @return
     */
    public Point point_rotate_serial(int x, int y, int xpos, int ypos, int fvalid_w, int fvalid_h, int dir_num) {
        // Serial placement: 90 degrees swaps x and y without mirroring, 180 mirrors both, and 270
        // gives (xpos + y, ypos - x).
        int xresult = x + xpos;
        int yresult = y + ypos;

        if (dir_num == 0) {
            xresult = x + xpos;
            yresult = y + ypos;
        } else if (dir_num == 90) {
            xresult = xpos + y;
            yresult = ypos + x;
        } else if (dir_num == 180) {
            xresult = (xpos + fvalid_w) - x - 1;
            yresult = (ypos + fvalid_h) - y - 1;
        } else if (dir_num == 270) {
            xresult = xpos + y;
            yresult = ypos - x;
        }

        return new Point(xresult, yresult);
    }

    public PointF[] irr_get_cell_rotate_90_point(ModuleInfoIrr mii) {
        // Corners are listed in the order top-left, bottom-left, bottom-right, top-right. Quarter
        // turns are rebuilt around the centre with half sizes; when w or h is odd, the halves
        // differ by one so the outline stays on whole pixels. A 4 by 2 module at the origin has
        // its centre at (2,1) and first corner (3,-1) after 90 degrees.
        PointF[] out_point = new PointF[]{new PointF(0, 0), new PointF(0, 0), new PointF(0, 0), new PointF(0, 0)};
        int dir = mii.dir / 90;
        PointF center_p = new PointF(mii.x + mii.w / 2.0F, mii.y + mii.h / 2.0F);
        PointF[] point = new PointF[]{new PointF(mii.x, mii.y),
                new PointF(mii.x, mii.y + mii.h),
                new PointF(mii.x + mii.w, mii.y + mii.h),
                new PointF(mii.x + mii.w, mii.y)
        };
        // 宽高为奇数的模组，需要进行偏移处理
        boolean is_odd_point = ((mii.w % 2 == 0) && (mii.h % 2 == 0)) ? true : false;
        float mod_w = (mii.w + (is_odd_point ? 0 : 1)) / 2.0F;
        float mod_w_res = (mii.w - (is_odd_point ? 0 : 1)) / 2.0F;
        float mod_h = (mii.h + (is_odd_point ? 0 : 1)) / 2.0F;
        float mod_h_res = (mii.h - (is_odd_point ? 0 : 1)) / 2.0F;
        int setp = 1;

        switch (dir) {
            case 0:
                for (int index = 0; index < 4; index++) {
                    out_point[index].x = point[index].x;
                    out_point[index].y = point[index].y;
                }
                break;
            case 1:
                out_point[0].x = (center_p.x + (setp * mod_h_res));
                out_point[0].y = (center_p.y - (setp * mod_w_res));

                out_point[1].x = (center_p.x + (setp * mod_h_res));
                out_point[1].y = (center_p.y + (setp * mod_w));

                out_point[2].x = (center_p.x - (setp * mod_h));
                out_point[2].y = (center_p.y + (setp * mod_w));

                out_point[3].x = (center_p.x - (setp * mod_h));
                out_point[3].y = (center_p.y - (setp * mod_w_res));
                break;
            case 2:
                out_point[0].x = point[2].x;
                out_point[0].y = point[2].y;

                out_point[1].x = point[3].x;
                out_point[1].y = point[3].y;

                out_point[2].x = point[0].x;
                out_point[2].y = point[0].y;

                out_point[3].x = point[1].x;
                out_point[3].y = point[1].y;
                break;
            case 3:
                out_point[0].x = (center_p.x - (setp * mod_h));
                out_point[0].y = (center_p.y + (setp * mod_w));

                out_point[1].x = (center_p.x - (setp * mod_h));
                out_point[1].y = (center_p.y - (setp * mod_w_res));

                out_point[2].x = (center_p.x + (setp * mod_h_res));
                out_point[2].y = (center_p.y - (setp * mod_w_res));

                out_point[3].x = (center_p.x + (setp * mod_h_res));
                out_point[3].y = (center_p.y + (setp * mod_w));
                break;
        }

        return out_point;
    }


    public PointF[] irr_get_cell_rotate_point(ModuleInfoIrr mii) {
        // Rotates the four corners by dir degrees about the centre, rounding each coordinate to a
        // whole number.
        PointF[] out_point = new PointF[]{new PointF(0, 0), new PointF(0, 0), new PointF(0, 0), new PointF(0, 0)};
        PointF center_p = new PointF(mii.x + mii.w / 2.0F, mii.y + mii.h / 2.0F);
        PointF[] point = new PointF[]{new PointF(mii.x, mii.y),
                new PointF(mii.x, mii.y + mii.h),
                new PointF(mii.x + mii.w, mii.y + mii.h),
                new PointF(mii.x + mii.w, mii.y)
        };

        double rota_angle = mii.dir * Math.PI / 180;

        for (int index = 0; index < 4; index++) {
            out_point[index].x = (int) (center_p.x + Math.cos(rota_angle) * (point[index].x - center_p.x) - Math.sin(rota_angle) * (point[index].y - center_p.y) + 0.5);
            out_point[index].y = (int) (center_p.y + Math.sin(rota_angle) * (point[index].x - center_p.x) + Math.cos(rota_angle) * (point[index].y - center_p.y) + 0.5);
        }

        return out_point;
    }

    // 按芯片编号查找芯片名后判断
    public static boolean IsPwm(byte chip) {
        // The name found may be any name with this code, but every such name gives the same IsPwm
        // result; an unknown code gives "", which is not PWM.
        String name = "";
        for (Map.Entry<String, Byte> entry : chipTypeList.entrySet()) {
            if (entry.getValue().byteValue() == chip) {
                name = entry.getKey();
                break;
            }
        }
        return IsPwm(name);
    }

    // 按芯片编号查找芯片名后获取通道数
    public static int get_chip_channel(byte chip) {
        // Reverse search in the finer table; an unknown code falls back to the 16-channel default.
        String name = "";
        for (Map.Entry<String, Byte> entry : chipTypeList2.entrySet()) {
            if (entry.getValue().byteValue() == chip) {
                name = entry.getKey();
                break;
            }
        }
        return get_chip_channel(name);
    }

    /**
     * Callers pass a decode code: 11 and 19 give 26, and every other code gives 10.
     */
    public static byte GetDefRckLen(byte chip) {
        if (chip == 11 || chip == 19) {
            return 26;
        }
        return 10;
    }

    /**
     * Same ranges as the name test, applied to a stored class number; 40 to 49 and 111 to 120
     * count.
     */
    public static boolean IsSlan(int value) {
        return (value >= 40 && value < 50) || (value > 110 && value < 121);
    }
}
