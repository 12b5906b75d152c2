package net.jalrotro.led.LedDataModel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiveCardConfig extends GsonHelper {
    public byte ColorSel;
    public byte DecodeMode;
    public byte DataPolarity;
    public byte OePolarity;
    public short ScanPixel;
    public short ScanLength;
    public byte ScanMax;
    public byte PortMax;
    public byte PortMax2;
    public byte SectorCount;
    public short SectorWidth;
    public short SectorHeight;
    public byte ScanMode;
    public byte ChipType;
    public short WinColNum;
    public short WinRowNum;
    public byte BlockMax;
    public byte BoxDir;
    public byte ColLoop;
    public byte ColStep;
    public byte VportNum;
    public int VportMask;
    public byte ColPort;
    public short LastCol;
    public byte ReorderEn;
    public int OutMask;
    public short DecodeParam0;
    public short DecodeParam1;
    public short DecodeParam2;
    public short DeghostDelay;
    public short DehostLen;
    public byte HubType;
    public short PortHeight;
    public short RckLen;
    public byte RckNum;
    public byte TempAdjEn;
    public byte ColorAdjEn;
    public int TempCoeR;//int
    public int TempCoeG;//int
    public int TempCoeB;//int
    public short ColorCoeR0;
    public short ColorCoeG0;
    public short ColorCoeB0;
    public short ColorCoeR1;
    public short ColorCoeG1;
    public short ColorCoeB1;
    public short ColorCoeR2;
    public short ColorCoeG2;
    public short ColorCoeB2;
    public byte ScanOrder;
    public byte ScanWay;
    public byte OutWay;
    public byte G607OutOrder;
    public int Reg1Fm7239;
    public int Reg2_1Fm7239;
    public int Reg2_2Fm7239;
    public int Reg2_3Fm7239;
    public int Reg2_4Fm7239;
    public int Reg3Fm7239;
    public int Reg4Fm7239;
    public int FM7239Type;
    public short shiftlength9929;
    public byte aarch_grp_vld_num;
    public short aarch_grp_vld;
    public byte BlackOnLost;

    public byte GroupNum;
    public byte[] generalparam_data_barch;
    public byte[] shift_addr_data_barch;
    public byte[] PwmInfoForDetect;
    public byte[] LS9736_reg;

    public int en_chroma_coe;
    public boolean issep;

    public boolean is_h7s_ddr3;

    public int module_width;

    private void shift_addr_per_scan(ReceiveCardInfo room, int group, int port, int scan)
    {
        ModuleConnectionInfo mci = room.ModuleConnectionInfo;
        ModuleInfo m = mci.ModuleInfo;
        int m_RowPerScan = m.RowPerScan;
        int sector_count = mci.SectorCount;
        int module_width = m.ModuleWidth;
        int scan_num = m.ScanNum;

        List<Integer> columnMap = m.ColumnMap;
        // Any ColumnMap entries beyond a multiple of RowPerScan are never read. RowPerScan must be
        // nonzero.
        int column_map_each_row = columnMap.size() / m_RowPerScan;

        int sector_width = SectorWidth;

        List<Integer> img_x = new ArrayList<Integer>();
        List<Integer> img_y = new ArrayList<Integer>();
        List<Integer> col = new ArrayList<Integer>();

        int mc = sector_width/module_width ;  //module_col_per_scan
        int total_col = columnMap.size() * mc;
        // Groups are laid out row by row, SectorCount per row. With SectorCount=2, group 3 sits in
        // sector column 1 and row 1.
        int sx = port * module_width + (group % sector_count) * sector_width;
        int sy = (group / sector_count) * (scan_num * m_RowPerScan) + scan;
        int col_base = columnMap.size() * port;

        List<Integer> lineExtractList = m.lineExtractList;
        boolean decode_needs_divide = (IsPwm(m.ChipType) && IsSlan(m.ChipType) == false
                && isXM11202G(m.ChipType) == false);
        boolean ism9748 = isMy9748(m.ChipType);

        // This is true when total_col rounded up to 16-column groups gives an odd group count,
        // e.g. 40 gives 3 (true) and 32 gives 2 (false).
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
                        // Each extracted row above this one within the module moves the pixel up
                        // by one row.
                        if (needDecVal < y_in_module) {
                            lineExtractAddY++;
                        }
                    }
                    y = y - lineExtractAddY;
                }

                img_x.add(x);
                img_y.add(y);
                int tmp_col = index + col_base;
                if(ism9748&&oddEnFlag)
                    tmp_col=tmp_col+tmp_col/((total_col + 15) / 16);
                else if (ism9748==false&&decode_needs_divide) {
                    if (is_h7s_ddr3) {
                        // For h7s ddr3 the stride is total_col rounded up to 128, divided by 16,
                        // and col/16 keeps 9 bits. For total_col=40 the stride is 8, so tmp_col=18
                        // becomes 2*8+1=17.
                        tmp_col = (tmp_col & 0xf) * (((total_col + 127) / 128) * 8)
                                + ((tmp_col >> 4) & 0x1ff);
                    } else {
                        // This regroups the column as (col mod 16) times a stride, plus col/16,
                        // where the stride is total_col rounded up to 32, divided by 16. For
                        // total_col=40 the stride is 4, so tmp_col=18 becomes 2*4+1=9.
                        tmp_col = (tmp_col & 0xf) * ((((total_col + 31) / 32) * 32) / 16)
                                + ((tmp_col >> 4) & 0x3f);
                    }
                }

                // This tests y0, the row before the extraction shift and including the sector
                // offset sy. Entries with columnMap -1 were already skipped above, so only the
                // extraction test can set bit 9 here.
                if ((lineExtractList != null && lineExtractList.contains(y0)) || columnMap.get(index) == -1) {
                    tmp_col = tmp_col | 0x200;
                }
                col.add(tmp_col);
            }
        }

        // A repeated group/scan key appends to the existing lists instead of replacing them.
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
            // Padding entries use x=0, y=0 and col=512, i.e. bit 9 set as in the marking above.
            while(img_x_map.get(key).size() % 4 !=0)
            {
                img_x_map.get(key).add(0);
                img_y_map.get(key).add(0);
                col_map.get(key).add(512);
            }
        }
    }

    public Map<Integer, List<Integer>> img_x_map = new HashMap<Integer, List<Integer>>();
    public Map<Integer, List<Integer>> img_y_map = new HashMap<Integer, List<Integer>>();
    public Map<Integer, List<Integer>> col_map = new HashMap<Integer, List<Integer>>();
    public Map<Integer, List<Integer>> img_color_map = new HashMap<Integer, List<Integer>>();

    /**
     * Coordinates are rewritten in place. TopToBottom maps (x,y) to (y, WinRowNum-1-x), and
     * BottomToUp maps (x,y) to (WinColNum-1-y, x). Any other direction leaves them as they are.
     */
    private void shift_addr_rotate_dir(Type.ModuleDirection dir) {
        if (dir == Type.ModuleDirection.LeftToRight) {
            for (List<Integer> x_v : img_x_map.values()) {
                for (int k = 0; k < x_v.size(); k++) {
                    x_v.set(k, WinColNum - 1 - x_v.get(k));
                }
            }
            for (List<Integer> y_v : img_y_map.values()) {
                for (int k = 0; k < y_v.size(); k++) {
                    y_v.set(k, WinColNum - 1 - y_v.get(k));
                }
            }
        } else if (dir == Type.ModuleDirection.TopToBottom) {
            // img_y_map must hold the same keys as img_x_map, with lists of equal length.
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
     * This returns row numbers ordered block by block, then scan, then row within the scan. For
     * bulk=8, height=4 and scan_num=2 the result is 0,2,4,6,1,3,5,7, then the same again plus 8.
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
     * Low byte first. Null input returns null.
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
     * Items before each RowEnd item are rotated left by the row's index and cloned. The RowEnd
     * item itself is added as is, and items after the last RowEnd are dropped. Row 1 [a,b,c,END]
     * becomes b,c,a,END.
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

    private void tq_init_shift_addr(ReceiveCardInfo room) {
        ModuleInfo m = room.ModuleConnectionInfo.ModuleInfo;
        // Without position info the maps are not cleared and a 256-byte zero table is used.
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
        // Output order follows HashMap key iteration, which is not guaranteed to be group order.
        // Both loops read the same unmodified map, so the size matches.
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
                // Each entry packs into 4 little-endian bytes: x bits 0-9, y bits 10-19, col bits
                // 20-29 and color bits 30-31. Higher bits of any field are dropped. For example
                // x=300, y=65, col=35, color=3 gives 0x2C, 0x05, 0x31, 0xC2.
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
        int module_con = SectorWidth/module_width;
        for (int port = 0; port <1; port++) {
            tq_shift_addr_per_joint(room, group, port);
        }
    }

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
        // Rows per group. GroupNum must be nonzero.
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
                    // With OutWay 1 and no colour split, the column is spread by ScanLength/16*3
                    // modulo ScanLength-1. For ScanLength=64, cl=10 gives 120 % 63 = 57.
                    // ScanLength must not be 1.
                    if(rot) cl = (ScanLength/16*cl*3) % (ScanLength-1);
                    else cl = (cl & 0xf) * ((((total_col + 31) / 32) * 32) / 16)
                            + ((cl >> 4) & 0x3f);
                }
            }

            // Without the colour split every entry gets color 3, which fills the 2-bit field.
            int color=3;
            if(sep) color = itm.z;

            img_x.add(x);
            img_y.add(y);
            img_z.add(color);
            col.add(cl);
        }
        // Keys here are group numbers and replace any earlier lists, unlike the appending in
        // shift_addr_per_scan.
        img_x_map.put(group,img_x);
        img_y_map.put(group,img_y);
        img_color_map.put(group,img_z);
        col_map.put(group, col);
    }

    /**
     * Writes a 256-byte block at 0x8000. Only the low 16 bits of each TempCoe are sent, and bytes
     * 28 onward stay zero.
     */
    public void  GetBoxAdjustData(Type.DataModel dm){
        byte[] data=new byte[256];
        //调节偏移
        data[0]=(byte) TempAdjEn;
        data[1]=(byte) ColorAdjEn;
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
        data[26]=(byte) BlackOnLost;
        data[27]=(byte) en_chroma_coe;//色差系数使能
        dm.addr=0x8000;
        dm.data=data;
    }

    public void  GetBoxData(Type.DataModel dm){
        byte[] data= new byte[2048];
        // Mode 18 needs 3072 bytes so that the 672-byte LS9736 block fits at 2048.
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
        // BoxDir goes in bits 0-1, BlockMax in bits 3-4 and ColLoop in bits 5-6. For example 2, 1,
        // 3 gives 0x6A.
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
        
        // Only the low byte goes here. The full 16-bit value is written again at 72-73.
        data[42] =(byte)PortHeight;
        data[43] =(byte)(DecodeParam2  >>  0);
        data[44] =(byte)(DecodeParam2  >>  8);
        
        // The stored RckLen is overwritten from the decode mode on every call.
        RckLen = (short)GetDefRckLen((byte)DecodeMode);
        data[45] =(byte)(RckLen  >>  0);
        data[46] =(byte)(RckLen  >>  8);
        
        if(16 == DecodeMode){
            // Rounds ScanMax+1 up to groups of 16, e.g. ScanMax 31 gives 2.
            RckNum = (byte)((ScanMax+1+15)/16);
        }
        else if(8 == DecodeMode ){
            // This adds to the stored field, so the value sent depends on how many times this
            // method has run.
            RckNum += 6;
        }
        else if(19 == DecodeMode ){
            RckNum += 1;
        }
        
        data[47] =RckNum;
        data[48] =ScanOrder;
        data[49] =ScanWay;
        data[50] =OutWay;
        
        data[51] =G607OutOrder;

        // The FM7239 registers are packed as 12-bit values, two per 3 bytes, with bytes 52-53 left
        // zero. Reg1=0xABC and Reg2_1=0x123 give 0xBC, 0x3A, 0x12.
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
        // Only the low 4 bits of FM7239Type are kept, in the high nibble.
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

        // The source must hold at least 512 bytes, or arraycopy throws.
        if(generalparam_data_barch!=null)
            System.arraycopy(generalparam_data_barch,0,data,256,512);

        if(PwmInfoForDetect!=null)
            System.arraycopy(PwmInfoForDetect,0,data,1024,1024);

        if(18 == DecodeMode&&LS9736_reg!=null){
            System.arraycopy(LS9736_reg,0,data,2048,672);
        }
    }


}
