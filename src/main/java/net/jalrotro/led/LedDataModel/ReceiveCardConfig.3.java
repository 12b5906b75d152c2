package net.jalrotro.led.LedDataModel;

/**
 * Receive card register settings, filled in per driver chip by the initForInteligentSetting
 * methods. Byte fields are signed in Java, so they hold -128 to 127; short fields hold -32768 to
 * 32767.
 */
public class ReceiveCardConfig extends GsonHelper {
    /**
     * The setups here set each enable flag to either 0 or 1.
     */
    public byte OutputEnable;
    public byte InputEnable;
    public byte PixelAdjEn;//Pixel position adjust
    public byte ColorAdjEn;//Color correction
    public byte TempAdjEn;//Color temperature adjust

    public short WinColNum;
    public short WinRowNum;

    /**
     * The full setups in this class do not assign ScanLength. The dual-latch setups read it to
     * compute ShiftLen.
     */
    public short ScanLength;

    /**
     * No init method in this class resets this value, so initLS9736Deghost adds onto whatever it
     * already holds.
     */
    public short dg_col;

    // 智能设置
    public short WinPosX;
    public short WinPosY;
    public byte BlackOnLost;
    /**
     * The colour temperature coefficients are int, while the colour matrix coefficients below are
     * short. Every setup here sets all of them to zero and turns off the matching adjust flags.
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
    public byte SectorCount;
    public short SectorWidth;
    public short SectorHeight;
    public byte ScanMode;
    public byte BoxDir;
    public byte ClockLow;
    public byte ClockCycle;
    public byte ClockPhase;
    public byte ClockPhase2;
    public byte ScanMax;
    public byte PortMax;
    public byte PortMax2;
    public byte ColorSel;
    public byte DecodeMode;
    public short DecodeParam0;
    public short DecodeParam1;
    public short PortHeight;
    public short DecodeParam2;
    public byte RckNum;
    public short RckLen;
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
    /**
     * These arrays stay null until one of the full init methods allocates them. Each such call
     * replaces them with new arrays.
     */
    public byte[] PortSel;
    public short[] RowInfo;
    public short[] ColumnInfo;
    public short[] ScanInfo;

    /**
     * Full register setup for ICND2163 panels. Every field gets a fixed value, the decode fields
     * are looked up by screenName, and the PWM preset built from refreshStr is applied last, after
     * all fields are set. It differs from the 256-column setups in its 128-column window and
     * sector, ScanMode 4 and ScanMax 63.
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
        // Decode fields are looked up by screenName rather than fixed for each chip, so two chips
        // on the same screen share these lookups.
        DecodeMode = GetDecodeModeValue(screenName);
        DecodeParam0 = GetDecodeParam0(screenName, "");
        DecodeParam1 = GetDecodeParam1(screenName);
        // PortHeight is ScanMax+1: 64 here and 32 for the ScanMax 31 chips. It must stay after the
        // ScanMax assignment. The byte cast keeps the value exact only while ScanMax is at most
        // 126; 127 would give -128.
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
        // Sized 32 to match PortMax 31, which every setup here uses.
        PortSel = new byte[32];
        for(i = 0; i < 32; i++) {
            // Identity port map, one entry for each port from 0 up to PortMax (31).
            PortSel[i] = (byte)i;
        }
        // Sized 128 but, because of the shift below, only 32 distinct values fit.
        RowInfo = new short[128];
        for (i = 0; i < 128; i++) {
            // Each row index is shifted into bits 11 and up, so index 1 gives 2048 and index 15
            // gives 30720. The short cast keeps only five bits of the index: 16 becomes -32768, 32
            // wraps back to 0, and entries i and i+32 hold the same value.
            RowInfo[i] = (short)(i << 11);
        }
        ColumnInfo = new short[512];
        for(i = 0; i < 256; i++) {
            // Fills the first 256 columns in reverse order, so index 0 holds 255 and index 255
            // holds 0. Entries 256 to 511 keep the default 0.
            ColumnInfo[i] = (short)(0xff- i);
        }
        ScanInfo = new short[128];
        for(i = 0; i < 32; i++) {
            // Only the first 32 scan entries get their own index. Entries 32 to 127 stay 0.
            ScanInfo[i] = (short)(i);
        }
        // 初始化刷新率
        initWithPwmSetting(PwmSetting.Create(refreshStr));
    }

    /**
     * Dual-latch chip setup. The shared dual-latch fields are set first. Then an MBI5124 PWM
     * preset gets four fixed values (CycleMult, ShiftLen, LinePos, BlankCycle) before it is
     * applied. The SM16017S, SM16207S, SM16227S, SM16237DS, SM16237S, SUM2017TD and SUM2117 setups
     * follow the same steps.
     */
    private void initForInteligentSettingMBI5124(int a,int b, int c, String screenName) {
        initForInteligentSettingDualLatch(a, b, c, screenName);
        PwmSetting pwmSetting = PwmSetting.Create("MBI5124");
        pwmSetting.SetVal("CycleMult", 2);
        // ShiftLen reads ScanLength and ClockCycle as they stand after the dual-latch call above,
        // so it must stay after that call. With ScanLength 31 and ClockCycle 10 it comes to
        // (31+1)*10+10 = 330.
        pwmSetting.SetVal("ShiftLen", (this.ScanLength+1) * this.ClockCycle + 10);
        pwmSetting.SetVal("LinePos", 500);
        pwmSetting.SetVal("BlankCycle", 1000);
        initWithPwmSetting(pwmSetting);
    }

    /**
     * Full register setup for MBI5153. It uses the same values as the SUM2033 and SM16159S setups,
     * with the PWM preset chosen by refreshStr and applied after every field is set.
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
     * Same layout as the MBI5153 setup but with a shorter clock: ClockLow 4, ClockCycle 8,
     * ClockPhase 2 and ClockPhase2 1, instead of 5, 10, 3 and 2.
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
     * Same steps as the MBI5124 dual-latch setup, using the SM16017S preset.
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
     * Same values as the MBI5153 setup, but the PWM preset is always the SM16159S one. The caller
     * has no refresh choice here.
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
     * Unlike the other dual-latch setups, this preset comes from refreshStr rather than a fixed
     * chip name. The same four values are still set on it before it is applied.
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

    /**
     * Same steps as the MBI5124 dual-latch setup, using the SM16227S preset.
     */
    private void initForInteligentSettingSM16227S(int a,int b, int c, String screenName) {
        initForInteligentSettingDualLatch(a, b, c, screenName);
        PwmSetting pwmSetting = PwmSetting.Create("SM16227S");
        pwmSetting.SetVal("CycleMult", 2);
        pwmSetting.SetVal("ShiftLen", (this.ScanLength+1) * this.ClockCycle + 10);
        pwmSetting.SetVal("LinePos", 500);
        pwmSetting.SetVal("BlankCycle", 1000);
        initWithPwmSetting(pwmSetting);
    }

    /**
     * Same steps as the MBI5124 dual-latch setup, using the SM16237DS preset.
     */
    private void initForInteligentSettingSM16237DS(int a,int b, int c, String screenName) {
        initForInteligentSettingDualLatch(a,b,c,screenName);
        PwmSetting pwmSetting = PwmSetting.Create("SM16237DS");
        pwmSetting.SetVal("CycleMult", 2);
        pwmSetting.SetVal("ShiftLen", (this.ScanLength+1) * this.ClockCycle + 10);
        pwmSetting.SetVal("LinePos", 500);
        pwmSetting.SetVal("BlankCycle", 1000);
        initWithPwmSetting(pwmSetting);
    }

    /**
     * Same steps as the MBI5124 dual-latch setup, using the SM16237S preset.
     */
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
     * Same values as the MBI5153 setup, except that the chip name is passed to GetDecodeParam0 and
     * the PWM preset is always the SM16259S one.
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
        // This setup passes its chip name as the second argument, where the other full setups pass
        // an empty string.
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

    private void initForInteligentSettingSUM2017TD(int a,int b, int c, String screenName) {
        // update SUM2017TD settings
        initForInteligentSettingDualLatch(a,b,c,screenName);
        // The preset is created only after the dual-latch fields are in place, because ShiftLen
        // below is derived from them.
        PwmSetting pwmSetting = PwmSetting.Create("SUM2017TD");
        pwmSetting.SetVal("CycleMult", 2);
        pwmSetting.SetVal("ShiftLen", (this.ScanLength+1) * this.ClockCycle + 10);
        pwmSetting.SetVal("LinePos", 500);
        pwmSetting.SetVal("BlankCycle", 1000);
        initWithPwmSetting(pwmSetting);
    }

    /**
     * Full setup for SUM2033. It uses the same values as the MBI5153 setup, with the PWM preset
     * chosen by refreshStr.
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
     * Same steps as the MBI5124 dual-latch setup, using the SUM2117 preset.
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
     * Widens dg_col by ClkNum * GclkFreq * 8, but only when both are positive. A zero or negative
     * clock count or frequency leaves dg_col unchanged. For example, ClkNum 4 at GclkFreq 10 adds
     * 320.
     */
    private void initLS9736Deghost(PwmSetting pwmSetting)
    {
        int gclkFreq = pwmSetting.GclkFreq;
        int clkNum = pwmSetting.GetVal("ClkNum");
        if (gclkFreq > 0 && clkNum > 0)
        {
            // The product is computed in int and then cut to 16 bits, so a product above 32767
            // wraps. The compound += narrows the sum back to short in the same way. The offset
            // accumulates, so a second call adds it again.
            this.dg_col += (short)(clkNum * gclkFreq * 8);
        }
    }
}
