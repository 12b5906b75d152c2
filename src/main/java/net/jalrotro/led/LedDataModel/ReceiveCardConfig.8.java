package net.jalrotro.led.LedDataModel;

import led.sort.ByteUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Each Get* method fills a Type.DataModel with a register base address (addr) and the bytes to
 * write there (data); several of them hand over a field's array itself, so later changes to that
 * field also change model.data.
 */
public class ReceiveCardConfig extends GsonHelper {

    //公共数据
    public byte ScreenIndex;						// 屏索引
    public byte isCompScreen;						// 当前屏是否为复合屏,0非复合屏,1复合屏

    // 0x1000--0x101B
    public short			WinPosX;					// 窗口在本子屏内起始列位置
    public short 			WinPosY;					// 窗口在本子屏内起始行位置
    public short			WinColNum;					// 窗口在水平方向上的宽度
    public short			WinRowNum; 					// 窗口在垂直方向上的高度
    public short			ScreenPosX;					// 子屏在整个屏幕上的起始列位置
    public short 			ScreenPosY;					// 子屏在整个屏幕上的起始行位置
    public short 			SingleWidth;				// 子屏单板宽度
    public short 			SingleHeight;				// 子屏单板高度
    public short			ScreenPosCol;				// 子屏在整个屏幕上的宽度
    public short			ScreenPosRow;				// 子屏在整个屏幕上的高度
    public short			ScreenCol;					// 整个屏幕的宽度
    public short 			ScreenRow;					// 整个屏幕的高度

    public short			ChainNum;					// 单板级联数
    public byte				DisableCoe;
    public byte				ForceEnable;				//强制开启端口
    public byte				ForceLevel;					//强制端口输出电平
    public short			PatternHalfFrame;			//测试图案分频系数
    public byte				PatternMode;
    public byte				PatternRgb;
    public short			PatternCol;
    public short			PatternRow;
    public short			PatternWidth;
    public short			PatternHeight;
    public short			PatternHBlank;
    public short			PatternVBlank;
    public byte				PatternPosX;
    public byte				InputEnable;
    public byte				OutputEnable;
    public byte				PatternScan;
    public byte				PatternTestCommand;
    public short			ChainCycle;
    public short			ChainCycleAdjust;
    public byte				FpsSyncEn;
    public short			MinChain;
    public byte				ClockLow;
    public byte				ClockCycle;
    public byte				ClockPhase;
    public byte				ClockPhase2;
    public byte				MinGclkCycle;
    public byte				GclkCycle;
    public int				GclkTotal;
    public int				FrameBlank;
    public byte				InputFps;
    public byte				Chip245Version;
    public byte				LoadWidth;
    public byte				LinePos;
    public byte				PreOeWidth;
    public byte				GammaEnable;
    public byte				BHighlightPriority;
    public byte				repreatTimes;
    public byte				extOE;

    public byte     		BoxDir;
    public byte 			BlockMax;
    public	byte d_new;									//是否支持消影新功能
    public	byte cf_len;								//CF数据的BYTE长度
    public	byte cf_row;								//一屏的CF行数
    public	byte cf_index;								//第几组CF
    public	byte d_auto; 								//自适应消影

    public byte[]			GammaInfo;
    public short			ColumnInfo[];
    public byte				PortSel[];					//为控制寄存器,表示端口到底选择那个控制寄存器
    public short			RowInfo[];
    public short			ScanInfo[];
    public	byte Offsets[];
    public byte PwmInfo[];
    public byte PwmInfoEx0[]; //! PWM多点校正
    public byte PwmInfoEx1[]; //! PWM多点校正
    public byte PwmInfoEx2[]; //! PWM多点校正

    public byte PwmInfoForDetect[];
    public byte PwmInfoForDetect6800[];
    public short CycleInfo[];
    public byte CycleInfoFM[];
    public byte ChipType;
    public short LineExtractData[]; /*行检测*/
    public byte PixelAdjEn;						 /*像素调节使能*/
    public byte PixelAdjMode;					 /*像素调节模式*/
    public byte PixelAdj_accuracy_r;             /* 像素调节带色差时校正的精度*/
    public byte PixelAdj_accuracy_g;             /* 像素调节带色差时校正的精度*/
    public byte PixelAdj_accuracy_b;             /* 像素调节带色差时校正的精度*/
    public byte PixelAdj_autoupload;

    public short[] OeAdjInfo;//多点消隐调节
    public short[]scanDecodeInfo;


    /**
     * Writes the window and sub-screen geometry as little-endian 16-bit values in bytes 0-23, then
     * the screen index and composite-screen flag in bytes 26-27; bytes 24-25 stay zero.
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
     * Builds a 2560-byte block at 0x3000: PortSel from byte 0, the address table from byte 128,
     * Offsets from byte 1024, and the display table from byte 2048, with its entry count minus one
     * at byte 2048+255.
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

        // A PortSel value of 0xFF marks an unused port and gets no table entry; each entry records
        // ram_sel = i/3 and reg_sel = i%3, so port 7 gives ram 2, register 1.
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
        // With no used port the display table, entry count and address table are all left zero.
        if (size == 0) return;
        // A single entry is duplicated so there are always at least two; both copies get port_end
        // and the copy also gets transfer.
        if (1 == size) {
            list.add(list.get(0).Clone());
            list.get(0).port_end = 0x01;
            list.get(1).port_end = 0x01;
            list.get(1).transfer = 0x01;
        } else {
            int last = size-1;
            // Walks from the end so that inserting a clone at i only shifts entries already
            // visited; an entry whose ram_sel differs from every neighbour is duplicated, so each
            // ram_sel run has at least two entries.
            for (int i = last; i >= 0; --i) {
                if (i == last) {
                    // Comparing with i-1 is valid here because size is at least 2 in this branch.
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
            // transfer marks the last entry of each ram_sel run.
            for (int i = 0; i < list.size()-1; ++i) {
                if (list.get(i).ram_sel != list.get(i+1).ram_sel) {
                    list.get(i).transfer = 0x01;
                }
            }
            // The final entry always transfers, and port_end goes on the one before it.
            list.get(list.size()-1).transfer = 0x01;
            list.get(list.size()-2).port_end = 0x01;
        }

        short[] tmp = new short[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            tmp[i] = list.get(i).GetData();
        }

        byte[] tmpd = shortArrayToByte(tmp);
        System.arraycopy(tmpd, 0, data, 2048, tmpd.length);
        // Count minus one, so 3 entries store 2.
        data[2048+255] = (byte)(list.size() - 1);

        // 取最后一个未使用(0xFF)端口的索引
        int endTag;
        // endTag is the index of the last unused (0xFF) port, or 0xFF when every port is used; it
        // fills the free slots of the address table at byte 128.
        for (endTag = PortSel.length - 1; endTag >= 0 && (PortSel[endTag]&0xFF) != 0xFF; --endTag) {
        }
        if (endTag < 0) {
            endTag = 0xFF;
        }

        int length;
        // With no PortSel the table still spans 32 slots.
        if (PortSel != null && PortSel.length > 0) {
            length = PortSel.length;
        } else {
            length = 32;
        }

        for (int i = 0; i < length; ++i) {
            data[128+i] = (byte)endTag;
        }
        // Slot PortSel[i] receives port index i only while it still holds endTag, so when two
        // ports select the same slot the lower index wins.
        for (int i = 0; i < PortSel.length; ++i) {
            if ((PortSel[i]&0xFF) <= length) {
                int addr = PortSel[i]+128;
                if (data[addr] == endTag) {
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
        // regNum counts the address-table slots that received a port.
        int regNum = 0;
        for (int i = 0; i < length; ++i) {
            if ((data[128+i]&0xFF) != endTag) {
                regNum++;
            }
        }
        // Splits the used slots evenly over BlockMax + 1 boxes; regNum must be at least BlockMax +
        // 1 or the division below by workRegNum throws ArithmeticException.
        int workRegNum = regNum/(BlockMax + 1);
        int tmpReg = 8;
        // Non-Slan PWM chips align each box to 2 registers, all others to 8.
        if (IsPwm(ChipType) && !IsSlan(ChipType)) {//检测是PWM芯片
            tmpReg = 2;
        }
        // Rounds workRegNum up to a multiple of tmpReg: 6 with tmpReg 8 gives 8, and 3 with tmpReg
        // 2 gives 4.
        int alignedRegNum = (workRegNum + tmpReg - 1)/tmpReg*tmpReg;
        // Slots not remapped below keep endTag; length must not exceed 32, the size of this
        // buffer.
        byte[] t_addr = new byte[32];
        for (int i = 0; i < length; ++i) {
            t_addr[i] = (byte)endTag;
        }
        for (int i = 0; i < length; ++i) {
            byte addr = data[128+i];
            if ((addr&0xFF) != endTag) {
                // Moves slot i into box i/workRegNum at offset i%workRegNum within that box's
                // aligned span; with workRegNum 6 and aligned 8, slot 7 goes to 1*8+1 = 9.
                byte changeAddr = (byte)((i/workRegNum*alignedRegNum + i%workRegNum));
                // Remapped slots that fall past the end of the table are dropped.
                if ((changeAddr&0xFF) < length) {
                    t_addr[changeAddr] = addr;
                }
            }
        }
        System.arraycopy(t_addr, 0, data, 128, length);
    }

    /**
     * Multi-byte fields are little-endian; GclkTotal and FrameBlank keep only their low 24 bits.
     */
    public void GetEffectData(Type.DataModel model) {
        byte[] data = new byte[256];
        data[0] = ClockLow;
        data[1] = ClockCycle;
        data[2] = ClockPhase;
        data[3] = LinePos;
        data[4] = LoadWidth;
        data[5] = PreOeWidth;
        // The sum is computed as an int and only its low 16 bits are sent, so 0xFFFF plus an
        // adjust of 1 is sent as 0.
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
     * When PwmInfoForDetect is null, 1024 zero bytes are sent instead.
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
        }
        if (CycleInfo == null) {
            data = CycleInfoFM;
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
     * Bytes 2-5 and everything from byte 10 onward stay zero.
     */
    public void GetPixelAdjustData(Type.DataModel model) {
        byte[] data = new byte[256];
        data[0] = PixelAdjEn;
        data[1] = PixelAdjMode;
        data[6] = PixelAdj_accuracy_r;
        data[7] = PixelAdj_accuracy_g;
        data[8] = PixelAdj_accuracy_b;
        data[9] = PixelAdj_autoupload;
        // 0x9000 = 36 * 1024.
        model.addr = 0x9000;//36K
        model.data = data;
    }

    //生成测试图案参数
    public void  GetTempData(Type.DataModel model)
    {
        // Test-pattern parameters; bytes not assigned below stay zero.
        int addr = 0xF000;
        byte[] Data = new byte[256];
        Data[0]  = InputEnable;
        Data[1]  = OutputEnable;
        Data[2]  = PatternMode;
        Data[3]  = PatternRgb;
        // PatternCol and PatternRow keep only their low byte, while the sizes and gaps that follow
        // are little-endian 16-bit.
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
     * Chooses chip-specific defaults from the chip name, which must not be null because a switch
     * on a null String throws NullPointerException.
     */
    public void InitForInteligentSetting(String chip, int scanLine,
                                         int chipAmount, int targetClock, String rollcode)
    {
        // ChipType is set before dispatch so the chip-specific initializers see the new value.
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
            // For these chips only ChipType changes.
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
            // Any chip name not listed here gets the generic settings.
            default:
                initForInteligentSettingGeneric(scanLine, chipAmount, targetClock, rollcode);
                break;
        }
    }

}
