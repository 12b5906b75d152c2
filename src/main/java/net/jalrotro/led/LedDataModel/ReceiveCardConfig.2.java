package net.jalrotro.led.LedDataModel;

/**
 * Holds the receive-card register values as public fields. The initForInteligentSetting methods
 * fill them with chip-specific defaults.
 */
public class ReceiveCardConfig extends GsonHelper {

    public byte DecodeMode;             //解码类型
    public short DecodeParam0;          //解码相关参数
    public short DecodeParam1;          //解码相关参数
    public short DecodeParam2;          //解码相关参数
    public byte BoxDir;
    public byte ClockCycle;             //时钟周期
    public byte ClockLow;               //时钟低电平时间
    public byte ClockPhase;             //时钟相位
    public byte ClockPhase2;            //时钟相位2
    public byte DataPolarity;           //数据极性
    public short ChainCycle;            //扫描周期
    public byte FpsSyncEn;              //垂直同步使能？
    public byte SectorCount;            //sector 个数 每个卡输出多少区域


    public byte ScanMode;
    public short WinPosX;

    public short WinPosY;     //输出窗口偏移
    public short WinColNum;   //显示像素列数
    public short WinRowNum;   //显示像素行数

    public short ScanPixel;//模组line 像素宽

    public byte PortMax;  //Group内有效口数
    public byte PortMax2;  //多口扫描使用
    public byte OutWay;

    public byte[] PortSel;
    public byte ScanMax; //GRB 和port 高度


    public byte TempAdjEn;
    public byte ColorAdjEn;
    public byte PixelAdjEn;
    public byte BlackOnLost;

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


    public short SectorHeight;
    public short SectorWidth;
    public byte ColorSel;

    public byte LinePos;

    public short ScanLength;

    public byte LoadWidth;

    public byte PreOeWidth;

    public byte OePolarity;

    public short DeghostDelay;

    public short DehostLen;

    public short PortHeight;
    public byte RckNum;
    public short RckLen;

    public byte InputEnable;
    public byte OutputEnable;

    public byte PatternMode;
    public byte PatternRgb;
    public short PatternCol;
    public short PatternRow;
    public byte PatternPosX;
    public byte GammaEnable;
    public short PatternWidth;
    public short PatternHeight;
    public short PatternHBlank;
    public short PatternVBlank;
    public byte ForceEnable;
    public byte ForceLevel;

    public short[] CycleInfo;
    public short[] RowInfo;
    public short[] ColumnInfo;
    public short[] ScanInfo;

    // Marks each group of 8 output pins that carries a selected port pin;
    // out_data[0] gets the group bitmask, out_data[1] the number of marked groups.
    private void gen_pin_valid(short[] out_data) {
        // The pin count depends on OutWay. With OutWay 0 each port drives three pins, so PortMax2
        // 31 gives 96 pins. Any other OutWay gives one pin per port, so 32 pins.
        int Port_pin_num = 0;
        if(OutWay==0)
            Port_pin_num = (PortMax2+1)*3;
        else
            Port_pin_num = PortMax2+1;

        int[] pin_num_array = new int[16];

        if(OutWay==0){
            for(int i=0; i<Port_pin_num;i++){
                boolean hit = false;
                // Only the first PortSel entry that matches pin i is marked. The hit flag carries
                // the break out of the kloop loop so the port scan stops too.
                for(int mloop = 0; mloop < this.PortSel.length; mloop++){
                    for(int kloop=0; kloop<3; kloop++){
                        if((this.PortSel[mloop]*3+kloop )== i ){
                            // The group comes from the output position (mloop*3+kloop), not from
                            // the pin number i. A remapped PortSel therefore moves the mark to the
                            // slot where that port was placed.
                            int group = (mloop*3+kloop)/8;
                            // Only 16 groups fit the mask, so positions from 128 on are dropped
                            // instead of indexing past the array.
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

        // With the identity PortSel and PortMax2 31, OutWay 0 marks groups 0..11, giving 0x0FFF
        // and a count of 12. Other OutWay values give 0x000F and 4.
        int tt=0,ont_num = 0;
        for(int i=0; i<pin_num_array.length; i++){
            if(pin_num_array[i] == 1){
                tt = (tt | (1<<i));
                ont_num++;
            }
        }
        // The cast keeps the low 16 bits, so a mark in group 15 reads back as a negative short.
        // out_data must hold at least two entries.
        out_data[0] = (short) tt;
        out_data[1] = (short)ont_num;
    }

    /**
     * Names not in the table give 0, so a result of 0 cannot tell an unknown name from one mapped
     * to 0.
     */
    public static byte getChipTypeValue(String chipType) {
        if (chipTypeList.containsKey(chipType)) {
            return chipTypeList.get(chipType);
        }
        return 0;
    }

    /**
     * This is the same lookup against the second table; unknown names give 0.
     */
    public static byte getChipTypeValue2(String chipType) {
        if (chipTypeList2.containsKey(chipType)) {
            return chipTypeList2.get(chipType);
        }
        return 0;
    }

    private byte getScanMode(ModuleConnectionInfo mci, String decodeMode) {
        // Slan decode modes use the connection's slan scan mode; all others use the plain one.
        return (byte) (IsSlan(decodeMode) ? mci.ScanModeSlan() : mci.ScanMode());
    }

    /**
     * Returns 1 only for LS9929S or LS9930S with slan mode 3, 4 or 9, and for LS9919S with 0, 1 or
     * 5. Every other case, including non-slan modes, gives 0.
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
     * The four named chips have 18 channels and every other name has 16. A null name throws
     * NullPointerException.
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
     * Copies the decode parameters and RckNum from the connection info, falling back to chip
     * defaults when they are not usable.
     */
    private void initDecodeParam(ModuleConnectionInfo mci) {
        // These six chips take the connection values as given, even when they are zero or
        // negative.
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
            // 0b10101 is 21, the same RckNum the setting methods use.
            RckNum = 0b10101;
        } else {
            //有定义参数
            DecodeParam0 = mci.DecodeParam0;
            DecodeParam1 = mci.DecodeParam1;
            DecodeParam2 = mci.DecodeParam2;
            RckNum = mci.RckNum;
        }
        // This runs after the branches, so for LS9736 DecodeParam1 always comes from mci, even
        // when the fallback branch chose the default.
        if (mci.ModuleInfo.DecodeMode.equals("LS9736")) {
            DecodeParam1 = mci.DecodeParam1;
            initLS9736Param(mci.ModuleInfo.ScanNum);
        }
    }

    private void initForInteligentSettingDP5220X(int port, int outPer, int moduleType, String decodeMode) {
        initForInteligentSettingDualLatch(port, outPer, moduleType, decodeMode);

        PwmSetting pwm = PwmSetting.Create("DP5220X");
        pwm.SetVal("CycleMult", 2);
        // This must run after the dual-latch defaults, which set ScanLength to 0x100 and
        // ClockCycle to 10: 10 + 257*10 = 2580.
        pwm.SetVal("ShiftLen", 10 + (ScanLength + 1) * ClockCycle);
        pwm.SetVal("LinePos", 500);
        pwm.SetVal("BlankCycle", 1000);
        // This runs last, so any field the PWM setting writes overrides the defaults above.
        initWithPwmSetting(pwm);
    }

    private void initForInteligentSettingFM6126(int port, int row, int moduleShiftType, String decodeMode, String fm6126a) {
        initForInteligentSettingDualLatch(port, row, moduleShiftType, decodeMode);
        PwmSetting pwm = PwmSetting.Create(fm6126a);
        pwm.SetVal("CycleMult", 2);
        // This uses the same derivation as DP5220X and gives 2580 with the dual-latch defaults.
        pwm.SetVal("ShiftLen", 10 + (ScanLength + 1) * ClockCycle);
        pwm.SetVal("LinePos", 500);
        pwm.SetVal("BlankCycle", 1000);
        initWithPwmSetting(pwm);
    }

    /**
     * This is the shared base for the dual-latch chips. Unlike the generic setup it leaves
     * LinePos, LoadWidth, PreOeWidth, DeghostDelay and DehostLen untouched. They keep earlier
     * values unless the PWM setting applied afterwards writes them.
     */
    private void initForInteligentSettingDualLatch(int port, int outPer, int moduleShiftType, String decodeMode) {
        WinPosX = 0;
        WinPosY = 0;
        // 0x100 columns by 0x400 rows is 256 by 1024.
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

        // 8 * 1024 = 8192, which is within short range.
        ChainCycle = (8 * 1024);
        FpsSyncEn = 0;
        ColorSel = 36;

        DecodeMode = GetDecodeModeValue(decodeMode);
        DecodeParam0 = GetDecodeParam0(decodeMode, "");
        DecodeParam1 = GetDecodeParam1(decodeMode);

        // PortHeight is derived from ScanMax, so it must follow the ScanMax assignment. Here 31
        // gives 32.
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
            // This is an identity map: output slot n takes port n for all 32 slots.
            PortSel[index] = (byte) index;
        }

        // Only the first four entries are set, alternating 0x800F and 0x400F. The other 252 stay
        // zero.
        CycleInfo = new short[256];
        CycleInfo[0] = (short) 0x800F;    //0b1000_0000_0000_1111;
        CycleInfo[1] = (short) 0x400F;    //0b0100_0000_0000_1111;
        CycleInfo[2] = (short) 0x800F;    //0b1000_0000_0000_1111;
        CycleInfo[3] = (short) 0x400F;    //0b0100_0000_0000_1111;

        RowInfo = new short[128];
        for (int index = 0; index < RowInfo.length; index++) {
            // The cast keeps only the low 16 bits of index<<11, so entries repeat every 32 rows.
            // Index 31 gives 0xF800, index 32 gives 0 and index 33 gives 0x0800.
            RowInfo[index] = (short) (index << 11);
        }

        ColumnInfo = new short[512];
        // Only the lower half is filled, counting down from 255 to 0. Entries 256..511 stay zero.
        for (int index = 0; index < ColumnInfo.length / 2; index++) {
            ColumnInfo[index] = (short) (255 - index);
        }

        ScanInfo = new short[128];
        // Only the first 32 of 128 entries map to themselves. The rest stay zero.
        for (int index = 0; index < 32; index++) {
            ScanInfo[index] = (short) index;
        }
    }

    private void initForInteligentSettingICN2028(int port, int outPer, int moduleType, String decodeMode, String pwmChip) {
        initForInteligentSettingDualLatch(port, outPer, moduleType, decodeMode);

        PwmSetting pwm = PwmSetting.Create(pwmChip);
        pwm.SetVal("CycleMult", 2);
        // This uses the same derivation and gives 2580 with the dual-latch defaults.
        pwm.SetVal("ShiftLen", 10 + (ScanLength + 1) * ClockCycle);
        pwm.SetVal("LinePos", 500);
        pwm.SetVal("BlankCycle", 1000);
        initWithPwmSetting(pwm);
    }

    private void initForInteligentSettingICN2038S(int port, int outPer, int moduleType, String decodeMode, String pwmChip) {
        initForInteligentSettingDualLatch(port, outPer, moduleType, decodeMode);

        PwmSetting pwm = PwmSetting.Create(pwmChip);
        pwm.SetVal("CycleMult", 2);
        // This uses the same derivation and gives 2580 with the dual-latch defaults.
        pwm.SetVal("ShiftLen", 10 + (ScanLength + 1) * ClockCycle);
        pwm.SetVal("LinePos", 500);
        pwm.SetVal("BlankCycle", 1000);
        initWithPwmSetting(pwm);
    }

    /**
     * Besides the shared defaults, this sets the line, load, pre-OE and deghost timing fields. It
     * sets only two CycleInfo entries, 0x040F and 0x071F, leaving 254 at zero, and applies no PWM
     * setting.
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
        CycleInfo[0] = (short) 0x040F;    //0b0000_0100_0000_1111;
        CycleInfo[1] = (short) 0x071F;    //0b0000_0111_0001_1111;

        RowInfo = new short[128];
        for (int index = 0; index < RowInfo.length; index++) {
            // This has the same 32-row repeat as the dual-latch table: entries 32..127 reuse the
            // values of 0..31.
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
     * Unlike the dual-latch and generic setups, this leaves DataPolarity, ScanPixel, ScanLength,
     * LinePos, LoadWidth, PreOeWidth, OePolarity, ChainCycle, FpsSyncEn, DeghostDelay, DehostLen
     * and CycleInfo untouched. They keep earlier values unless the PWM setting writes them.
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
            // This has the same 32-row repeat: entries 32..127 reuse the values of 0..31.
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

        PwmSetting pwmset   = PwmSetting.Create(pwm);
        initWithPwmSetting(pwmset);


    }

    /**
     * This is a narrower layout: 128-column sectors 64 rows high, with ScanMax 63, so PortHeight
     * is 64.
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

        RowInfo = new short[128];
        // Only the first 64 rows are filled. index<<10 tops out at 0xFC00 for row 63, so nothing
        // is truncated, and rows 64..127 stay zero.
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

            // Index 0 gives 0, 1 gives 32, 2 gives 1, 3 gives 33, and so on up to index 63 giving
            // 63. Entries 64..127 stay zero.
            int t = (int)index / 2;
            t = t +32* ((int)(index%2));
            ScanInfo[index] = (short) t;
        }

        PwmSetting pwmset   = PwmSetting.Create(pwm);
        initWithPwmSetting(pwmset);
    }

    /**
     * This sets the same fields as the ICN2053 setup, so the same fields are left to the PWM
     * setting.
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
            // This has the same 32-row repeat: entries 32..127 reuse the values of 0..31.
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

}
