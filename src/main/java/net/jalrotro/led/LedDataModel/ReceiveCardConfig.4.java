package net.jalrotro.led.LedDataModel;

import app.common.util.bytes.ByteUtil;
import java.util.List;

/**
 * Receive card settings, filled by the private init methods from module connection, effect and
 * gamma data. Several arrays have a fixed size, and inputs longer than that throw.
 */
public class ReceiveCardConfig extends GsonHelper {

    public int[] BCycleInfo;
    public byte BHighlightPriority;
    public byte BoxDir;
    public short ChainCycle;
    public short ChainCycleAdjust;
    public short ChainNum;
    public byte Chip245Version;
    public byte ChipType;
    public byte ChipType2;
    public byte ClockCycle;
    public byte ClockLow;
    public byte ClockPhase;
    public byte ClockPhase2;
    public byte ColorSel;
    public short[] ColumnInfo;
    public short[] CycleInfo;
    public byte[] CycleInfoFM;
    public byte DataPolarity;
    public byte DecodeMode;
    public short DecodeParam1;
    public short DeghostDelay;
    public short DehostLen;
    public int FM7239Type;
    public byte G607OutOrder;
    public byte[] GammaInfo;
    public byte HubType;
    public byte InputFps;
    public byte[] LS9736_reg;
    public byte LinePos;
    public byte LoadWidth;
    public short MinChain; //插黑周期
    public byte OePolarity;
    public int OutMask;
    public byte OutWay;
    public short PortHeight;
    public byte PortMax;
    public byte PortMax2;
    public byte[] PortSel;
    public byte PreOeWidth;
    public int Reg1Fm7239;
    public int Reg2_1Fm7239;
    public int Reg2_2Fm7239;
    public int Reg2_3Fm7239;
    public int Reg2_4Fm7239;
    public int Reg3Fm7239;
    public int Reg4Fm7239;
    public byte ReorderEn;
    public short[] ReorderInfo;
    public short[] RowInfo;
    public short[] ScanInfo;
    public short ScanLength;
    public byte ScanMax;
    public byte ScanMode;
    public byte ScanOrder;
    public short ScanPixel;
    public byte ScanWay;
    public byte SectorCount;
    public short SectorHeight;
    public short SectorWidth;
    public short WinColNum;
    public short WinRowNum;
    public byte cf_index;
    public byte cf_len;
    public byte cf_row;
    public byte d_auto;    //消隐模式
    public byte d_new;     //新消隐时长
    public short dg_col;
    public short dg_final;
    public short dg_row;
    public byte extOE;         //最小Frame的额外OE
    public int module_width;
    public byte pin_reuse;     //1 :DCLK复用LAT
    public byte repreatTimes;  //发送frame 的重复次数
    public short[] scanDecodeInfo;
    public short shiftlength9929;

    private void initLS9736Param(int Yscan_enable) {
        // The buffer holds 21 blocks of 32 bytes, each one 16-bit register value repeated 16
        // times: 14 setup registers, 4 scan-line registers and 3 data order registers, so 21 * 32
        // = 672 = 0xa8 * 4.
        LS9736_reg = new byte[0xa8 * 4];
        short[] ls9736Reg = new short[14];
        ls9736Reg[0] = (short) 0x2190;
        int tmpLine = (DecodeParam1 & 0x7);
        ls9736Reg[1] = (short) ByteUtil.insertBits(0x2980, 3, tmpLine, 7);
        ls9736Reg[2] = (short) 0x2E90;
        ls9736Reg[3] = (short) 0x118A;
        ls9736Reg[4] = (short) 0x1C80;
        ls9736Reg[5] = (short) 0x1DBF;
        // Yscan_enable - 1 lands in the low seven bits, so Yscan_enable must be 1..128. A value of
        // zero gives -1, which sets every bit.
        ls9736Reg[6] = (short) (0x2280 | (Yscan_enable - 1));   //0x22Fx ：YSCAN从0-x扫描
        ls9736Reg[7] = (short) 0x12AF;
        ls9736Reg[8] = (short) 0x13BE;
        ls9736Reg[9] = (short) 0x14AA;
        ls9736Reg[10] = (short) 0x15BE;
        ls9736Reg[11] = (short) 0x16Ba;
        // Bit 5 of DecodeParam1 picks 0x1787 over 0x1783. Bits 3-4 go into register 13.
        ls9736Reg[12] = (short) ((DecodeParam1 >> 5 & 1) == 1 ? 0x1787 : 0x1783);
        ls9736Reg[13] = (short) ByteUtil.insertBits(0x2380, 4, DecodeParam1 >> 3 & 0x3, 3);

        int k = 0;
        for (int i = 0; i < 14; i++) {
            for (int j = 0; j < 16; j++) {
                // Each value is written high byte first, and k moves 32 bytes per register.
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
        // The four scan-line tables start at Yscan_enable - 1, -3, -5 and -7. Each step goes down
        // by 8 and adds Yscan_enable once when the result is negative. With Yscan_enable 32,
        // digits4 runs 31, 23, 15, 7, 31, ... and digits1 runs 27, 19, 11, 3, 27, .... A single
        // wrap is only enough when Yscan_enable is at least 8.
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
            // Entries go in from index 15 down to 0. A digit must stay in 0..127, because a
            // negative byte sign-extends in the OR and overwrites the 0x18 prefix and the 0x80
            // bit.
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
        // The data order registers fill the last three blocks, so k ends at 672.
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

    private void initReorderInfo(ModuleConnectionInfo mci) {
        List<Integer> tmpReorder = mci.ReorderList();

        // A null list turns reordering off. An empty list still turns it on, with a zero-length
        // ReorderInfo.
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
        // Only the first 1024 rows are encoded, and the rest of a taller box is dropped.
        int scanEnable = height < 1024 ? height : 1024;
        for (int i = 0; i < scanEnable; i++) {
            int curLine = i % portHeight;
            int curScanPhase = curLine % scanNum;
            int curScanRows = curLine / scanNum;
            int curLAT = i / portHeight;
            // Bits 0-5 hold the scan phase, bits 6-9 the scan row and bits 10-15 the LAT index,
            // and values past each mask wrap. For example, portHeight 32, scanNum 16 and row 40
            // give phase 8, row 0 and LAT 1, so 1032. A zero portHeight or ScanNum throws
            // ArithmeticException.
            int curValue = (curScanPhase & 0x3F) | ((curScanRows & 0xF) << 6) |
                    ((curLAT & 0x3F) << 10);
            scanDecodeInfo[i] = (short) curValue;
        }
    }

    private void initWidthModuleConnectionBarch(ModuleConnectionInfo mci) {
        ModuleInfo modInfo = mci.ModuleInfo;
        int sectorHeight = modInfo.ModuleHeight / modInfo.GroupNum;
        if (mci.NeedReorder()) {
            // Reordering takes one extra row per sector.
            sectorHeight ++;
        }
        int scanNum;
        int yStep;

        // Column scan uses ScanNum directly. Otherwise ScanNum is derived as sectorHeight /
        // RowPerScan.
        if (mci.ScanWayOfColumn()) {
            scanNum = mci.ModuleInfo.ScanNum;
        } else {
            //纵向扫描，行展开横向扫描;
            scanNum = sectorHeight / modInfo.RowPerScan;
        }
        if (mci.ModuleDirection_2 == Type.ModuleDirection.LeftToRight ||
                mci.ModuleDirection_2 == Type.ModuleDirection.RightToLeft) {
            yStep = mci.ModuleCol / mci.SectorCount;
        } else {
            yStep = mci.ModuleRow / mci.SectorCount;
        }

        // A positive setting overrides the box size.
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

        if ("DP3263".equals(modInfo.ChipType)) {
            // DP3263 rounds the chain length up to a multiple of 32, so 70 becomes 96.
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
        // For example, 12 ports give portMax 11, PortMax 11 + 3 = 14 and PortMax2 11.
        PortMax = (byte) (portMax + portMax / 3);
        PortMax2 = (byte) portMax;

        DataPolarity = (byte) (modInfo.DataPolarity ? 1 : 0);
        OePolarity = (byte) (modInfo.OePolarity ? 1 : 0);
        ColorSel = modInfo.ColorMap;
        Chip245Version = modInfo.Chip245Version;

        DecodeMode = GetDecodeModeValue(modInfo.DecodeMode);
        if (IsSlan(modInfo.ChipType)) {
            DecodeMode = GetDecodeModeValueSlan(modInfo.DecodeMode);
        }
        if ("AXS6018".equals(modInfo.ChipType)) {
            DecodeMode = GetDecodeModeValueAXS(modInfo.DecodeMode);
        }

        int portSelSize = IsThreeLED(mci.ModuleInfo.GroupMode) ? 128 : 32;
        PortSel = new byte[portSelSize];
        for (int i = 0; i < portSelSize; i++) {
            PortSel[i] = -1; //关闭端口
        }

        if (!mci.UseGroupMap || mci.GroupMap == null) {
            for (int i = 0; i < mci.ModuleRow * modInfo.GroupNum; i++) {
                for (int j = 0; j < mci.SectorCount; j++) {
                    // The index is row * SectorCount + sector. The port is looked up by module row
                    // (i / GroupNum) and sector.
                    byte curIndex = (byte) (i * mci.SectorCount + j);
                    int baseIndex = (i / modInfo.GroupNum * mci.SectorCount + j);
                    int thePort = mci.PortList.get(baseIndex);
                    // A GroupNum of 1 is treated as 2, so each port still owns two slots and both
                    // get the same index.
                    int groupNum = modInfo.GroupNum < 2 ? 2 : modInfo.GroupNum;
                    int phase = i % groupNum;
                    if ((thePort * groupNum + 1) <= PortSel.length - 1) {
                        int cur = thePort * groupNum + phase;

                        if (modInfo.GroupNum == 1) {
                            PortSel[2 * thePort + 0] = curIndex;
                            PortSel[2 * thePort + 1] = curIndex;
                        } else if (modInfo.ReverseGroup) {
                            // ReverseGroup mirrors the phase within the slots of the port.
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
            // Entry i names the port that gets index i. Out-of-range ports are skipped, and a
            // later entry for the same port overwrites an earlier one.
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
        // A sectorHeight above 512 would overrun RowInfo.
        if (sectorHeight > 256) {
            RowInfo = new short[512];
        } else {
            RowInfo = new short[256];
        }
        for (int i = 0; i < sectorHeight; i++) {
            int curPhase = i % scanNum;
            int curLAT = i / scanNum;
            int baseAddr = curLAT * lineWidth;
            // Phases 0..31 map to even RAM slots 0..62 and phases 32..63 map to odd slots. For
            // example, phase 33 gives (66 + 1) & 0x3F = 3. The slot sits from bit 10 up, so
            // baseAddr must stay below 1024 to keep the two fields apart.
            int curRAMIndex = (curPhase * 2 + curPhase / 32) & 0x3F;
            RowInfo[i] = (short) (baseAddr + (curRAMIndex << 10));
        }

        //计算Column信息
        ColumnInfo = new short[1024];

        //mapping是针对一个模组; 模组内部的 mapping。
        if (OutWay == 0) { //横向扫
            // ColumnInfo is only filled when OutWay is 0, and otherwise stays all zero. Each
            // ColumnMap value splits into row a and column b inside a module. LeftToRight places
            // module i at (yStep - 1 - i) * ModuleWidth. yStep * ColumnMap.size() must not exceed
            // 1024.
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
        // More than 128 RowMap entries throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < mci.ModuleInfo.RowMap.size(); i++) {
            ScanInfo[i] = mci.ModuleInfo.RowMap.get(i).shortValue();
        }

        HubType = (byte) mci.HubType();
        PortHeight = mci.PortHeight();
        ScanOrder = getScanOrder(mci.ModuleInfo.ChipType, mci.ModuleInfo.DecodeMode);

        initDecodeParam(mci);
    }

    private void initWithEffectSetting(EffectSetting effectSetting, String chipType, boolean bArch) {
        EffectParam effectParam = effectSetting.Param;
        int length = effectParam.SclkFreq;
        // For example, SclkFreq 10 with DutyRatio 40 gives ClockLow 6. SclkPhase 0..99 maps to
        // 1..length, so phase 50 gives 50 * 9 / 99 + 1 = 5.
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

        // SclkPhase 0..99 gives 0..4.
        ClockPhase2 = (byte) (effectParam.SclkPhase / 20);

        LinePos = (byte) effectParam.LinePos();
        LoadWidth = (byte) effectParam.LoadPos();
        PreOeWidth = (byte) effectParam.PreOePos();

        DeghostDelay = (short) effectParam.DehostDelay;
        DehostLen = (short) effectParam.DehostLen;

        InputFps = (byte) effectParam.InputFps;
        BHighlightPriority = (byte) (effectParam.BHighlightPriority ? 1 : 0);

        if (effectSetting instanceof EffectSettingEx && effectSetting.Param.bOpenDetectEN) {
            extOE = ((EffectSettingEx) effectSetting).NewEffectSettng().extOE();
        }
        if (effectSetting instanceof EffectSettngDualLatch) {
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
        // An InputFps of zero throws ArithmeticException. A FrameRate below InputFps gives 0,
        // which is raised to 1 below.
        repreatTimes = (byte) (effectParam.FrameRate / effectParam.InputFps);

        if (repreatTimes == 0) {
            repreatTimes = 1;
        }
        // A dg_col of 0 means LineTime is split in thirds, with the remainder going to dg_final.
        // For example, 100 gives 33, 33 and 34.
        if (effectParam.dg_col == 0) {
            dg_col = (short) (effectParam.LineTime / 3);
            dg_row = (short) (effectParam.LineTime / 3);
            dg_final = (short) (effectParam.LineTime - dg_col - dg_row);
        } else {
            dg_col = (short) effectParam.dg_col;
            dg_row = (short) effectParam.dg_row;
            dg_final = (short) effectParam.dg_final;
        }
        // For SUM2028 these are replaced below. From there on chipType must not be null, since
        // equals is called on it.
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

        if(chipType.equals("FM6128")){
            if( effectSetting instanceof EffectSettingFM){
                if(((EffectSettingFM) effectSetting).ListFM_Byte() != null) {
                    // The list is copied byte by byte. A null list leaves CycleInfoFM as it was.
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
            if (effectSetting.Param.bOpenDetectEN) {
                // Detect mode forces d_new to 5, replacing the value taken from effectParam.
                d_new = 5;
                if (p_param.NewEffectSettng().CycleList != null) {
                    CycleInfo = new short[256];
                    BCycleInfo = new int[256];
                    // Each cycle item is changed in place. chaincycle becomes 95% of ChainCycle
                    // and the gap one eighth of ChainCycle - MinChainCycle, so 1000 and 200 give
                    // 950 and 100. GetData is read before these fields are set and GetDataB after,
                    // so the order matters. More than 256 items throws.
                    int chaincycelgap = (p_param.NewEffectSettng().ChainCycle() - p_param.NewEffectSettng().MinChainCycle()) / 8;
                    List<CycleItem> cycleArray = p_param.NewEffectSettng().CycleList;
                    ChainCycle = (short) (p_param.NewEffectSettng().ChainCycle());
                    for (int i = 0; i < cycleArray.size(); i++) {
                        CycleInfo[i] = (short) cycleArray.get(i).GetData();
                        cycleArray.get(i).chaincycle = (int) (0.95 * ChainCycle);
                        cycleArray.get(i).gaplen = chaincycelgap;
                        cycleArray.get(i).extOEDouble = extOE / 128.0;
                        BCycleInfo[i] = (int) cycleArray.get(i).GetDataB();
                    }
                }
            } else if (p_param.ListEx != null) {
                CycleInfo = new short[256];
                BCycleInfo = new int[256];
                // Each item takes two words, so ListEx may hold at most 128 items. OeCycle is set
                // after the high and low words are read and before the Barch words.
                int oe_cycle = p_param.ChainCycle() - p_param.BlankCycle();
                for (int i = 0; i < p_param.ListEx.Count(); i++) {
                    CycleInfo[2 * i + 0] = (short) p_param.ListEx.GetDataHigh(i);
                    CycleInfo[2 * i + 1] = (short) p_param.ListEx.GetDataLow(i);
                    p_param.ListEx.List.get(i).OeCycle = oe_cycle;

                    BCycleInfo[2 * i + 0] = (int) p_param.ListEx.GetDataHighBarch(i);
                    BCycleInfo[2 * i + 1] = (int) p_param.ListEx.GetDataLowBarch(i);
                }
            }
        } else if (effectSetting.CycleList != null) {
            CycleInfo = new short[256];
            BCycleInfo = new int[256];
            int chaincycelgap = (effectSetting.ChainCycle() - effectSetting.MinChainCycle()) / 8;
            List<CycleItem> cycleArray = effectSetting.CycleList;
            for (int i = 0; i < cycleArray.size(); i++) {
                CycleInfo[i] = (short) cycleArray.get(i).GetData();
                // This uses the ChainCycle field, which for SUM2028 holds cy2028 rather than the
                // value from the setting itself.
                cycleArray.get(i).chaincycle = (int) (0.95 * ChainCycle);
                cycleArray.get(i).gaplen = chaincycelgap;
                cycleArray.get(i).extOEDouble = extOE / 128.0;
                BCycleInfo[i] = (int) cycleArray.get(i).GetDataB();
            }
        }
    }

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

    private void initWithGammaTable(GammaTableEx gammaTableEx) {
        // A null table leaves GammaInfo unchanged.
        if (gammaTableEx != null) {
            GammaInfo = gammaTableEx.RawData();
        }
    }
}
