package net.jalrotro.led.LedDataModel;
import java.util.ArrayList;
import java.util.List;

public class ReceiveCardConfig extends GsonHelper {
    public byte[] PortSel; //最大128
    public short[] RowInfo;
    public short[] ColumnInfo;
    public short[] ScanInfo;
    public short[] LineExtractData;
    public short[] CycleInfo; //最大512
    public byte[] Offsets;

    public byte SectorCount; //大 255
    public short SectorWidth;
    public short SectorHeight;
    public byte ScanWay;
    public byte OutWay;
    public byte G607OutOrder;

    public byte HubType;
    public byte ColLoop;
    public byte ColStep;
    public byte ColPort;
    public byte VportNum;
    public int VportMask;
    public short LastCol;


    public byte OePolarity;
    public byte DataPolarity;
    public byte ScanMode;
    public byte ScanMax;
    public byte BoxDir;
    public byte BlockMax;
    public short WinColNum;
    public short WinRowNum;
    public byte ScanOrder;
    public byte DecodeMode;
    public short ScanPixel;
    public short ScanLength;
    public byte PortMax;
    public byte PortMax2;
    public byte ColorSel; //全局颜色
    public byte Chip245Version;
    public byte ChipType;
    public short shiftlength9929;
    public byte GclkCycle;
    public byte MinGclkCycle;
    public int GclkTotal;
    public int FrameBlank;
    public short PortHeight;
    public int module_width;

    public byte[] PwmInfo;
    public byte[] PwmInfoEx0;
    public byte[] PwmInfoEx1;
    public byte[] PwmInfoEx2;

    private void initWithLineExtraData(ModuleConnectionInfo connectionInfo) {
        ModuleInfo module = connectionInfo.ModuleInfo;
        List<Integer> lineExtData = module.lineExtractList;

        LineExtractData = new short[2048];
        byte[] pwmLineUseData = new byte[connectionInfo.ModuleHeight()];

        // With no extracted rows the table stays all zero, so no row is shifted.
        if ((null == lineExtData) || (lineExtData.size() == 0)) {
            return;
        }

        int writePos = 0;
        byte[] pwmDispLineDataBuff = new byte[LineExtractData.length];

        for (Integer s_temp : lineExtData) {
            // Each listed row must lie in 0 to ModuleHeight()-1, or the array index throws.
            pwmLineUseData[s_temp] = 1;
        }

        // 按模组高度重复填满整个缓冲
        int nDataLeft = LineExtractData.length;
        // The marked pattern repeats every ModuleHeight() rows across all 2048 entries. The last
        // copy is cut short when 2048 is not a multiple of the height.
        while (nDataLeft > 0) {
            int copyLen = nDataLeft < pwmLineUseData.length ? nDataLeft : pwmLineUseData.length;
            System.arraycopy(pwmLineUseData, 0, pwmDispLineDataBuff, writePos, copyLen);

            writePos += copyLen;
            nDataLeft -= copyLen;
        }

        // Each entry ends as how many rows ahead output row i reads so that extracted rows are
        // skipped. It is 0 before the first extracted row. Example: module height 4 with row 3
        // extracted gives 0,0,0,1,1,1,2,2,2,3, so row 6 reads row 8 and row 9 reads row 12.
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
                // A run that reaches the end of the 2048 entries marks nothing further.
                if (LineExtractData[i] < pwmDispLineDataBuff.length)//防止溢出
                {
                    // Marking the row just after the run lets later rows inherit the skip built up
                    // so far. Without it each entry would count only its own run.
                    pwmDispLineDataBuff[LineExtractData[i]] = 1;
                }
            }

            LineExtractData[i] -= usWriteAddrTemp;
        }
    }

    private void initWithModuleConnection(ModuleConnectionInfo connectionInfo) {
        // Orientation setup runs first, and the offsets and decode parameters below are added on
        // top of it.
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
                    // Offsets are stored two bytes each, low byte first. Entries past the 32nd are
                    // dropped.
                    if (i * 2 + 1 > Offsets.length - 1)
                        break;
                    Offsets[i * 2 + 0] = (byte) connectionInfo.OffsetMap.get(i).shortValue();
                    Offsets[i * 2 + 1] = (byte) (connectionInfo.OffsetMap.get(i).shortValue() >> 8);
                }
            }

        } else {
            // A GroupNum other than 1 or 2 leaves all offsets zero.
            if (connectionInfo.ModuleInfo.GroupNum == 1) {
                if ((connectionInfo.OffsetList != null) && (connectionInfo.OffsetList.size() > 0))
                    for (int i = 0; i < connectionInfo.OffsetList.size(); i++) {
                        if (i * 2 + 1 > Offsets.length - 1)
                            break;
                        // Masking with 0x1F and 0xE0 together keeps the whole low byte. Each
                        // offset takes two bytes, low byte first, so at most 32 fit.
                        Offsets[i * 2 + 0] = (byte) ((connectionInfo.OffsetList.get(i).shortValue() & 0x1F) | (connectionInfo.OffsetList.get(i).shortValue() & 0xE0));
                        Offsets[i * 2 + 1] = (byte) (connectionInfo.OffsetList.get(i).shortValue() >> 8);
                    }
            } else if (connectionInfo.ModuleInfo.GroupNum == 2) {
                if (connectionInfo.OffsetList != null && connectionInfo.OffsetList.size() > 0) {
                    for (int i = 0; i < connectionInfo.OffsetList.size(); i++) {
                        short PortNo = (short) (connectionInfo.OffsetList.get(i).shortValue() & 0x1F);

                        if (i * 4 + 3 > Offsets.length - 1)
                            break;

                        // With two groups each offset fills two entries. Bits 0-4 are a port
                        // number p that becomes ports 2p and 2p+1, bits 5-7 are kept, and the high
                        // byte is repeated. Example: 0x0123 gives 0x26,0x01,0x27,0x01. Only the
                        // first 16 offsets fit.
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

    private void initWithModuleConnectionLandscape(ModuleConnectionInfo connectionInfo) {
        ModuleInfo module = connectionInfo.ModuleInfo;


        // A reordered module gets one extra line per section.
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

        int groupModeLen = IsThreeLED(module.GroupMode) ? 3 : 1;
        this.ScanPixel = (short) connectionInfo.ChainLength();
        this.ScanLength = (short) (connectionInfo.ChainLength() * groupModeLen);

        // Example: a chain of 100 pixels is padded to 128.
        if ("DP3263".equals(module.ChipType)) {
            // 按 32 对齐
            this.ScanPixel = (short) ((connectionInfo.ChainLength() + 31) / 32 * 32);
            this.ScanLength = (short) (((connectionInfo.ChainLength() + 31) / 32 * 32) * groupModeLen);
        }


        this.shiftlength9929 = (short) connectionInfo.ChainLength();
        this.ScanMax = (byte) (module.ScanNum - 1);
        this.module_width = module.ModuleWidth;
        // Adds one extra to the port count for every three ports. Example: PortNum 16 gives 15 + 5
        // = 20.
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

        // 0xFF marks an unused port slot. Three-LED group mode needs 128 slots and other modes
        // need 32.
        int portSel4871_len = IsThreeLED(connectionInfo.ModuleInfo.GroupMode) ? 128 : 32;
        this.PortSel = new byte[portSel4871_len];

        for (int i = 0; i < portSel4871_len; i++) {
            this.PortSel[i] = (byte) (0xFF);
        }

        // The map holds one address per index. Out-of-range addresses are ignored, and a repeated
        // address keeps the later index.
        if ((connectionInfo.UseGroupMap) && (connectionInfo.GroupMap != null)) {
            if ((connectionInfo.GroupMap != null) && (connectionInfo.GroupMap.size() > 0))
                for (int i = 0; i < connectionInfo.GroupMap.size(); i++) {
                    int address = connectionInfo.GroupMap.get(i).intValue();
                    if (address >= 0 && address < portSel4871_len) {
                        PortSel[address] = (byte) i;
                    }
                }
        } else {
            for (int row = 0; row < connectionInfo.ModuleRow * module.GroupNum; row++) {
                for (int col_temp = 0; col_temp < connectionInfo.SectorCount; col_temp++) {
                    // The address is truncated to a byte.
                    byte address = (byte) (row * connectionInfo.SectorCount + col_temp);
                    int scan = row / module.GroupNum;
                    int portNO = connectionInfo.PortList.get(scan * connectionInfo.SectorCount + col_temp).intValue();

                    // Each port always takes at least two slots. With one group both slots get the
                    // same address.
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
                        // Ends only the current row, so later rows are still tried.
                        break;
                    }
                }
            }
        }
        // 每行点数按 8 对齐
        int column_len_real = (col * module.ModuleWidth + 7) / 8 * 8;

        this.RowInfo = new short[256];
        int SortX;
        for (int i = 0; i < parLen; i++) {
            SortX = i % scanLen;
            // Doubles the scan index and adds one for every full 32. Only the low 6 bits are kept.
            // Example: index 33 gives 67, stored as 3.
            SortX = SortX * 2 + (SortX / 32);
            // 高位为扫描行地址，低位为行偏移
            this.RowInfo[i] = (short) ((i / scanLen) * column_len_real + ((SortX & 0x3F) << 10));
        }

        this.ColumnInfo = new short[1024];
        // In three-LED group mode each colour gets its own copy of the column map, offset by the
        // map size, over a chain three module widths long.
        if (IsSlan(this.ChipType) && IsThreeLED(connectionInfo.ModuleInfo.GroupMode)) {

            // 三色分别展开列映射
            ArrayList<Integer> tempColumnMap = new ArrayList<>();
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
                    // LeftToRight fills modules from the last position back.
                    if (connectionInfo.ModuleDirection_2 == Type.ModuleDirection.LeftToRight)
                    {
                        UnitOffset = chianlen * (col - 1 - i) + UnitOffset;
                    } else {
                        UnitOffset = chianlen * i + UnitOffset;
                    }

                    cmpixel = longNum * column_len_real * 3 + UnitOffset;
                    this.ColumnInfo[indexRX] = (short) (cmpixel);
                }
            }

        } else {

            for (int i = 0; i < col; i++)
                for (int j = 0; j < module.ColumnMap.size(); j++) {
                    int longnum = module.ColumnMap.get(j) / module.ModuleWidth;
                    int UnitOffset = module.ColumnMap.get(j) % module.ModuleWidth;
                    // Indexes past the 1024 entries of ColumnInfo throw.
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

        // A row map longer than 128 entries throws.
        for (int i = 0; i < module.RowMap.size(); i++) {
            this.ScanInfo[i] = (short) ((module.RowMap.get(i).intValue()));
        }
        initReorderInfo(connectionInfo);
    }

    private void initWithModuleConnectionPortrait(ModuleConnectionInfo connectionInfo) {
        ModuleInfo module = connectionInfo.ModuleInfo;

        this.WinColNum = (short) (connectionInfo.SettingWidth > 0 ? connectionInfo.SettingWidth : connectionInfo.BoxWidth());
        this.WinRowNum = (short) (connectionInfo.SettingHeight > 0 ? connectionInfo.SettingHeight : connectionInfo.BoxHeight());
        // SectorCount here comes from RowPerScan, while SectorHeight and the loops below use
        // connectionInfo.SectorCount.
        this.SectorCount = (byte) module.RowPerScan;

        int column_len;
        // PWM chips pad the column count to an even number and others to a multiple of 8. Example:
        // 13 becomes 14 or 16.
        if (connectionInfo.IsPwm()) {
            // 按 2 对齐
            column_len = (connectionInfo.ModuleCol * module.GroupNum + 1) / 2 * 2;
        } else {
            // 按 8 对齐
            column_len = (connectionInfo.ModuleCol * module.GroupNum + 7) / 8 * 8;
        }
        this.SectorWidth = (short) (module.ScanNum * column_len);

        if (IsSlan(module.ChipType)) {
            Type.ModuleDirection direction = connectionInfo.ModuleDirection_2;
            // Slan chips in a vertical direction always use 8 alignment, even with PWM.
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
        // Padded column count across all sectors, minus one.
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
                    // When BoxDir is 1, ports are walked in order. Otherwise they are taken
                    // backwards from the end of the sector.
                    int portIndex = this.BoxDir == 1 ? index / module.GroupNum : (sectorStart + portCount - 1 - j) / module.GroupNum;
                    // Each port owns two adjacent slots, hence the doubling. The break ends only
                    // the current sector.
                    int portNO = connectionInfo.PortList.get(portIndex).intValue() * 2;
                    if (portNO + 1 > PortSel.length - 1)
                        break;

                    // With one group both slots get the same address. With two, even and odd j
                    // fill the first and second slot, and ReverseGroup swaps them.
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
                // The multiplication comes before the division, so truncation happens once. Each
                // map line moves the column by BoxHeight()/SectorCount.
                this.ColumnInfo[indexRX] = (short) (connectionInfo.BoxHeight() * longnum / connectionInfo.SectorCount + cmpixel);
            }
        }

        this.ScanInfo = new short[128];
        for (int i = 0; i < module.RowMap.size(); i++) {
            this.ScanInfo[i] = (short) ((module.RowMap.get(i).intValue()));
        }
        initReorderInfo(connectionInfo);
    }

    private void initWithPwmSetting(PwmSetting pwmSetting) {
        // Without a PWM setting only a zeroed 256-byte PwmInfo is set. The clock and Ex fields
        // keep their values.
        if (pwmSetting == null) {
            PwmInfo = new byte[256];
            return;
        }
        PwmInfo = pwmSetting.GetData();
        // Relies on ScanMax being set by the connection setup first.
        int ScanNum = ScanMax + 1;

        GclkCycle = pwmSetting.GetGclkCycle();
        MinGclkCycle = pwmSetting.GetMinGclkCycle();
        GclkTotal = pwmSetting.GetGclkTotal(ScanNum);
        FrameBlank = pwmSetting.GetFrameBlank(ScanNum);

        int i;
        ArrayList<Byte> PwmInfoEx0_2 = pwmSetting.GetValEx("Ex0");
        if ((PwmInfoEx0_2 == null) || (PwmInfoEx0_2.size() == 0)) {
            PwmInfoEx0 = null;
        } else {
            // The buffer is zero-padded to 4096 bytes, and a longer list throws.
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
        // A missing or empty table leaves CycleInfo as it was.
        if ((CycleInfo_2 != null) && (CycleInfo_2.size() != 0)) {
            CycleInfo = new short[256 * 2];

            for (i = 0; i < CycleInfo_2.size(); i++) {
                if ((i % 2) == 0) {
                    CycleInfo[i / 2] = (short) (CycleInfo_2.get(i).byteValue() & 0xFF);
                } else {
                    // Sign extension of the high byte only sets bits above 16, and the short cast
                    // drops them. Example: bytes 0x34, 0x92 give 0x9234. An odd byte count leaves
                    // the last entry with only its low byte. More than 1024 bytes overflow the 512
                    // entries and throw.
                    CycleInfo[i / 2] = (short) (((int) CycleInfo[i / 2]) | (((int) CycleInfo_2.get(i).byteValue()) << 8));
                }
            }
        }
    }
}
