package net.jalrotro.led.LedDataModel;

import led.sort.ByteUtils;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.List;

public class ReceiveCardConfig extends GsonHelper {
    public byte BlackOnLost;
    public byte ChipType2;
    public byte ColorAdjEn;
    public short ColorCoeB0;
    public short ColorCoeB1;
    public short ColorCoeB2;
    public short ColorCoeG0;
    public short ColorCoeG1;
    public short ColorCoeG2;
    public short ColorCoeR0;
    public short ColorCoeR1;
    public short ColorCoeR2;
    public short[] ColorSelIrr;
    public byte DisableCoe;
    public byte ForceEnable;
    public byte ForceLevel;
    public byte FpsSyncEn;
    public byte GammaEnable;
    public byte GroupNum;
    public byte InputEnable;
    public boolean IsPrintWriteData;
    public short[] OeAdjInfo;
    public byte OutWay;
    public byte OutputEnable;
    public short PatternCol;
    public short PatternHBlank;
    public short PatternHeight;
    public byte PatternMode;
    public byte PatternPosX;
    public byte PatternRgb;
    public short PatternRow;
    public short PatternVBlank;
    public short PatternWidth;
    public byte PixelAdjEn;
    public byte PixelAdjMode;
    public byte PortMax2;
    public byte[] PortSel;
    public byte PrepictureEn;
    public short RckLen;
    public short ScanLength;
    public short SectorWidth;
    public byte TempAdjEn;
    public int TempCoeB;
    public int TempCoeG;
    public int TempCoeR;
    public short WinColNum;
    public short WinPosX;
    public short WinPosY;
    public short WinRowNum;
    public byte chip_low_align;
    public int en_chroma_coe;
    public int en_qualityadjust;
    public byte enhdr;
    public byte[] gamma_b_hdr_data;
    public byte[] gamma_coe_hdr_data;
    public byte[] gamma_g_hdr_data;
    public byte[] gamma_hdr_data_barch;
    public byte[] gamma_r_hdr_data;
    public byte greybit;
    public boolean is_cardtype_h10s;
    public boolean is_h7s_ddr3;
    public boolean is_irr;
    public boolean is_shiftaddr_unchanged;
    public boolean is_show_last_frame;
    public boolean isfastdownload;
    public boolean isprogram_barch;
    public boolean issep;
    public byte[] itemtable_data2_barch;
    public byte[] itemtable_data_barch;
    public byte loadextend;
    public byte lostsignal;
    public byte module_flash_count;
    public int module_width;
    public byte openlcd;
    public byte[] pwm_pin_cycle_flash_data_barch;
    public byte[] qualityadjust_data;
    public byte[] shift_addr_data_barch;

    /**
     * Fills every register field from the card info. The barch path adds fast-download flags,
     * chroma, irregular-module and item-table data; the other path only sets general parameters.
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
        // 5 enables temperature adjust in the barch format, 1 in the plain one, 0 disables it.
        // PixelAdjEn below uses the same encoding.
        this.TempAdjEn = (byte)(info.TempAdjEn ? info.isprogram_barch ? 5 : 1 : 0);
        // The cast to short keeps 16 bits, so 40000 is stored as -25536 even though the field is
        // an int.
        this.TempCoeR = (short)info.TempCoeR;
        this.TempCoeG = (short)info.TempCoeG;
        this.TempCoeB = (short)info.TempCoeB;
        this.PixelAdjEn = (byte)(info.PixelAdjEn ? info.isprogram_barch ? 5 : 1 : 0);
        this.PixelAdjMode = (byte)info.PixelAdjMode;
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
        // Whole-box pattern size, e.g. 64-pixel modules in 10 columns give 640. It is truncated to
        // short.
        this.PatternWidth = (short)(info.ModuleConnectionInfo.ModuleInfo.ModuleWidth * info.ModuleConnectionInfo.ModuleCol);
        this.PatternHeight = (short)(info.ModuleConnectionInfo.ModuleInfo.ModuleHeight * info.ModuleConnectionInfo.ModuleRow);
        this.PatternHBlank = (short)100;
        this.PatternVBlank = (short)2000;
        this.ForceEnable = (byte)0;
        this.ForceLevel = (byte)0;
        this.isprogram_barch = info.isprogram_barch;
        this.IsPrintWriteData = info.IsPrintWriteData;
        // New-mode dual latch or open detection forces frame-rate sync off, regardless of the card
        // setting.
        if (info.EffectSetting.Param.UseNewModeDualLatch() || info.EffectSetting.Param.bOpenDetectEN) {
            this.FpsSyncEn = (byte)0;
        } else {
            this.FpsSyncEn = (byte)info.FpsSyncEn;
        }
        this.RckLen = (short)10;
        this.issep = info.ModuleConnectionInfo.ModuleInfo._sep;
        boolean isVertical = info.ModuleConnectionInfo.ModuleInfo.ScanWayOfColumn;
        boolean is_irr = info.ModuleConnectionInfo.ModuleInfo.is_irr;
        // Always 16 entries. Only non-PWM modules copy OeAdjList; missing entries stay 0 and
        // entries past 16 are ignored.
        this.OeAdjInfo = new short[16];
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
        // True only for FM6128 chips whose PortRReg1 holds 65535, every bit of a 16-bit register
        // set.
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
            this.chip_low_align = get_chip_lowalign(info.GammaSetting.Mode);
            this.greybit = (byte)info.GammaSetting.RealBitNum();
            FlashChartInfo flashChartInfo = info.flashchart;
            // Stored as a byte, so 200 flash entries would read back as -56.
            if (!(flashChartInfo == null || flashChartInfo.flash_list == null)) {
                this.module_flash_count = (byte)info.flashchart.flash_list.size();
            }
            ChromaCoe chromaCoe = info._chroma_coe;
            if (chromaCoe != null) {
                // Converts coefficients scaled by 100000 to a 32768 scale, e.g. 50000 becomes
                // 16384. The long arithmetic keeps the product from overflowing int before the
                // division.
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
            if (this.is_irr) {
                // Without _cardMiscIrr, the port, color and scan fields keep their earlier values.
                if (info._cardMiscIrr != null) {
                    this.PortMax2 = irr_get_port_num(info);
                    this.PortSel = ByteUtils.toByteArray(info._cardMiscIrr._plist);
                    List<Short> colorList = info._cardMiscIrr._clist;
                    short[] colorSel = null;
                    // A null color list leaves ColorSelIrr null.
                    if (colorList != null && colorList.size() >= 0) {
                        colorSel = new short[colorList.size()];
                        Iterator<Short> it = colorList.iterator();
                        int index = 0;
                        while (it.hasNext()) {
                            colorSel[index] = (short)it.next().shortValue();
                            index++;
                        }
                    }
                    this.ColorSelIrr = colorSel;
                    // An explicit setting width and height takes priority. The module's own size
                    // is used only when either one is 0.
                    if (info.ModuleConnectionInfo.SettingWidth == 0 || info.ModuleConnectionInfo.SettingHeight == 0) {
                        this.WinColNum = (short)info._cardMiscIrr._w;
                        this.WinRowNum = (short)info._cardMiscIrr._h;
                    }
                    this.ScanLength = (short)(!isVertical ? irr_get_scan_length(info) : irr_get_scan_length_serial(info));
                    // ChipType2 is read as left by the init calls above, so this check must stay
                    // after them. Example: 70 becomes 96, and 64 stays 64.
                    if (124 == this.ChipType2) {
                        // round the scan length up to a multiple of 32
                        this.ScanLength = (short)(((this.ScanLength + 31) / 32) * 32);
                    }
                }
            } else if (info.ModuleConnectionInfo.SettingWidth == 0 || info.ModuleConnectionInfo.SettingHeight == 0) {
                this.WinColNum = (short)info.ModuleConnectionInfo.BoxWidth();
                this.WinRowNum = (short)info.ModuleConnectionInfo.BoxHeight();
            }
            // This uses the module's is_irr, not the card flag copied into this.is_irr. Vertical
            // scan or an irregular module selects the serial layout.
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
     * Builds a height x width map where each cell starts as its own row index, then applies the
     * first ExpParm's vertical stretch. Returns null when ex_parm is null; a non-null but empty
     * list throws on get(0).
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
        // A 90 or 270 degree module swaps w and h, so the map uses the rotated dimensions.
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
     * Gives each valid pixel of a row a 1..targetWidth position spread evenly over the target
     * width; invalid pixels stay 0. The list is row-major in rotated dimensions (index row * width
     * + col) and needs width * height entries. A null list leaves the whole map 0.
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
        // The target width is never narrower than the module's own width.
        int targetWidth = moduleInfoIrr.sw;
        if (targetWidth <= width) {
            targetWidth = width;
        }
        // spread the valid pixels of each row evenly over the target width
        for (int row = 0; row < height; row++) {
            int count = validCounts[row];
            for (int k = 0; k < count; k++) {
                // Positions are (k + 0.5) * targetWidth / count, rounded. With 4 valid pixels and
                // targetWidth 8 they are 1, 3, 5 and 7.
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
                        // 0 marks a column with no valid pixel, so it is not shifted.
                        if (current != 0) {
                            int delta = (int) (expParm.ex_wr * ((float) (anchor - current)));
                            // A delta equal to the anchor would produce 0, the value that marks an
                            // invalid pixel. Bumping it by one moves the result off 0.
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
     * Counts invalid pixels in the row before the given column. A negative row gives 0; column is
     * not range-checked.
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
     * Counts invalid pixels in the row after the given column, up to the last one.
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
     * Negative coordinates read as an invalid pixel instead of indexing the list.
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

    /**
     * Returns 0 for the listed gamma modes and 1 for every other name. Matching is exact and
     * case-sensitive.
     */
    public byte get_chip_lowalign(String str) {
        if (str.equals("General") || str.equals("MBI5153") || str.equals("ICND2110") || str.equals("SM16159S") || str.equals("SM16259S") || str.equals("SM16169S") || str.equals("FM6128") || str.equals("SUM2035") || str.equals("HX8864") || str.equals("A5065") || str.equals("HX8896") || str.equals("MBI6322") || str.equals("MBI6328") || str.equals("MBI6334") || str.equals("ICN2053") || str.equals("ICND2053") || str.equals("ICND2153") || str.equals("ICND2153_three") || str.equals("FM6353") || str.equals("FM6356")) {
            return 0;
        }
        return 1;
    }

    /**
     * The source must hold at least 2048 bytes, or arraycopy throws. A null source sends 2048 zero
     * bytes.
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
     * G fills the first 2048 bytes and B the second. If either table is null, the whole buffer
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

    /**
     * Hands over the field array itself, which may be null.
     */
    public void get_gamma_hdr_data_barch(Type.DataModel dataModel) {
        byte[] data = this.gamma_hdr_data_barch;
        dataModel.addr = 28672;
        dataModel.data = data;
    }

    /**
     * qualityadjust_data needs at least 9216 bytes when present.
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
     * A null item table is replaced by 256 zero bytes, so data is never null here.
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
     * DisableCoe or the H10S card type takes precedence over PrepictureEn when picking the
     * address.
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
     * Gamma, general parameters and the PWM table are built before the item table and shift
     * addresses.
     */
    public void init_all_serial_barch(ReceiveCardInfo receiveCardInfo) {
        init_gamma_table_hdr_barch(receiveCardInfo);
        init_general_param_barch(receiveCardInfo);
        init_pwm_pin_cycle_flash_barch();
        // The irregular generators run only when the card flag and _cardMiscIrr are both present.
        if (!receiveCardInfo.is_irr || receiveCardInfo._cardMiscIrr == null) {
            int usedColumns = 0;
            // -1 marks a column slot with no module.
            for (Integer column : receiveCardInfo.ModuleConnectionInfo.ModuleInfo.ColumnMap) {
                if (column.intValue() != -1) {
                    usedColumns++;
                }
            }
            int multiplier = 1;
            // The tripled count applies only when OutWay is nonzero and the module is sep.
            if (!(this.OutWay == 0 || !this.issep)) {
                multiplier = 3;
            }
            // Item count is (SectorWidth / module_width) * multiplier * used columns, in integer
            // division. Example: 256 / 64 * 3 * 8 = 96. A module_width of 0 throws
            // ArithmeticException.
            init_item_table_serial_barch((this.SectorWidth / this.module_width) * multiplier * usedColumns);
            tq_init_shift_addr(receiveCardInfo);
            return;
        }
        irr_gen_item_table_data(receiveCardInfo);
        irr_gen_shift_addr_data_serial(receiveCardInfo);
    }
}
