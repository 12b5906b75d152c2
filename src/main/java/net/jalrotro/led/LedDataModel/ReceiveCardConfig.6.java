package net.jalrotro.led.LedDataModel;
import android.graphics.PointF;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the byte tables sent to a receive card (flash chart, gamma, item table, shift addresses)
 * from a ReceiveCardInfo. Each array field is only replaced by the init step that owns it.
 */
public class ReceiveCardConfig extends GsonHelper {


    public boolean is_h7s_ddr3;

    /**
     * Only 9, 10, 11 and 12 produce shift address bytes; any other value leaves every 4-byte entry
     * zero.
     */
    public int width_bit_num = 10;

    public short WinPosY;
    public short WinPosX;
    public byte ScanMax;
    public byte PortMax2;
    public short SectorWidth;
    public int module_width;

    public byte[] flash_array_data;
    public byte[] gamma_hdr_data_barch;
    public byte[] gamma_r_hdr_data;
    public byte[] gamma_g_hdr_data;
    public byte[] gamma_b_hdr_data;
    public byte[] gamma_coe_hdr_data;
    public byte[] itemtable_data_barch;
    public byte[] itemtable_data2_barch;
    public byte[] shift_addr_data_barch;


    /**
     * Keyed by scan + group * scan count. For one key the x, y and column lists are parallel and
     * must stay the same length, because packing reads them index by index.
     */
    public Map<Integer, List<Integer>> img_x_map = new HashMap<>();
    public Map<Integer, List<Integer>> img_y_map = new HashMap<>();
    public Map<Integer, List<Integer>> col_map = new HashMap<>();
    public Map<Integer, List<Integer>> img_color_map = new HashMap<>();



    private void shift_addr_per_joint(ReceiveCardInfo pCard, int groupNum, final int jointNum){
        // RowMap must hold at least ScanMax + 1 entries. Scans are mapped in RowMap order, not in
        // 0..n order.
        int scannum = ScanMax + 1;
        List<Integer> RowMap = pCard.ModuleConnectionInfo.ModuleInfo.RowMap;
        for (int scan_i = 0; scan_i < scannum; ++scan_i){
            shift_addr_per_scan(pCard, groupNum, jointNum, RowMap.get(scan_i));
        }
    }// shift_addr_per_joint end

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
        // Groups fill sectors left to right, then drop one module height. With 2 sectors, sector
        // width 128 and module width 32, group 3 joint 1 gives x = 32 + 1 * 128 = 160 and y = 1 *
        // module height.
        int offset_y = groupNum / sectorcount * moduleheight;
        IsPwm(moduleInfo.ChipType);
        for (Integer scan_key : pixel_item_info_dic.keySet()) {
            List<module_itemInfo> items = pixel_item_info_dic.get(scan_key);
            List<Integer> x_list = new ArrayList<>();
            List<Integer> y_list = new ArrayList<>();
            List<Integer> col_list = new ArrayList<>();
            for (module_itemInfo item : items) {
                // Items with z equal to 3 get no shift address.
                if (item.z == 3) {
                    continue;
                }
                x_list.add(item.x + offset_x);
                y_list.add(item.y + offset_y);
                col_list.add(item.col);
            }
            // Unique per group and scan only while scan_key < scannum. With scannum 16, group 2
            // and scan 5, the key is 37.
            int addr_key = scan_key + groupNum * scannum;
            // A key seen again appends this joint's pixels after the earlier ones, keeping the
            // three lists aligned.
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
     * Counts the true flags in amap before position (scan_idx, sindex), reading it row-major with
     * w per row. With w = 4, scan_idx = 2 and sindex = 1, that is indices 0..8. amap needs at
     * least scan_idx * w + sindex entries.
     */
    private int inner_get_manual_valid_index(final ModuleInfoIrr minfo, int sindex, int scan_idx, List<Boolean> amap) {
        int valid = 0;
        // At 90 and 270 degrees the module lies on its side, so its height becomes the row length.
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
        // Returns null rather than an empty list, so callers must check.
        if (minfo.amap == null) {
            return null;
        }
        List<Pos> result = new ArrayList<>();
        short winX = WinPosX;
        short winY = WinPosY;
        for (Pos pos : minfo.amap) {
            Pos real = new Pos();
            // Points left of or above the window become negative.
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
        // Without a flash list, flash_array_data keeps whatever it held before.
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

                // The number and bus are cut to 8 bits.
                flash_array_data[8 * i + 0] = (byte) ((no) & 0xff);
                flash_array_data[8 * i + 1] = (byte) ((bus) & 0xff);
                flash_array_data[8 * i + 2] = (byte) (0);
                flash_array_data[8 * i + 3] = (byte) ((_y) & 0xff);
                // y, x, h and w are 10 bits each and continue across byte boundaries. With x = 100
                // and y = 300, byte 3 = 44 and byte 4 = 1 | (36 << 2) = 145. Values above 1023
                // lose their high bits.
                flash_array_data[8 * i + 4] = (byte) (((_y >> 8) & 0x3) | ((_x & 0x3f) << 2));
                flash_array_data[8 * i + 5] = (byte) (((_x >> 6) & 0xf) | ((_h & 0xf) << 4));
                flash_array_data[8 * i + 6] = (byte) (((_h >> 4) & 0x3f) | ((_w & 0x3) << 6));
                flash_array_data[8 * i + 7] = (byte) (((_w >> 2) & 0xff));
            }
        }

        init_gamma_table_hdr_barch(pCard);
        init_general_param_barch(pCard);
        init_pwm_pin_cycle_flash_barch();

        // The irregular path needs both the flag and the misc data; otherwise the regular column
        // map path runs.
        if (pCard.is_irr && pCard._cardMiscIrr != null) {
            irr_gen_shift_addr_data(pCard);
            irr_gen_item_table_data(pCard);
        } else {
            var columnMap = pCard.ModuleConnectionInfo.ModuleInfo.ColumnMap;
            int columnCount = 0;
            for (var i : columnMap) {
                // -1 marks an unused column slot.
                if (i != -1) columnCount++;
            }
            // Length per item = whole modules per sector * used columns. With 128 / 32 and 24 used
            // columns, that is 96. A module_width of 0 throws here.
            init_item_table_barch(SectorWidth / module_width * columnCount);
            init_shift_addr_barch(pCard);
        }
    }

    private void init_gamma_table_hdr_barch(final ReceiveCardInfo pCard) {
        String chipType = pCard.ModuleConnectionInfo.ModuleInfo.ChipType;
        // Slan chips take one raw table. The per-colour HDR and coefficient fields are left
        // unchanged for them.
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

    private void init_item_table_barch(int palen) {
        int pcount = PortMax2 + 1;
        int count = pcount * (ScanMax + 1);
        byte[] itable_barch = new byte[count * 4];
        int addr = 0;
        for (int i = 0; i < count; i++) {
            // The DDR3 layout rounds each length up to a multiple of 4, so 30 becomes 32.
            // Addresses advance by the rounded length.
            int len = is_h7s_ddr3 ? ((palen + 3) / 4 * 4) : (palen);
            itable_barch[(0 + i * 4)] = (byte) (len & 0xff);
            // The entry holds a 10-bit length in byte 0 and the low 2 bits of byte 1. The address
            // goes in bits 3-7 of byte 1, then bytes 2 and 3. With len = 96 and addr = 192, the
            // bytes are 96, 0, 6, 0.
            itable_barch[(1 + i * 4)] = (byte) (addr << 3 & 0xf8 | (len >> 8) & 0x03);
            itable_barch[(2 + i * 4)] = (byte) (addr >> 5);
            itable_barch[(3 + i * 4)] = (byte) (addr >> 13);
            addr = addr + len;
        }
        itemtable_data_barch = itable_barch;
        // Over 1024 entries the table exceeds 4096 bytes. The bytes past 4096 are copied to the
        // second table, and the first still holds the whole table. At 1024 or fewer, the second
        // table keeps its previous value.
        if (count > 1024) {
            itemtable_data2_barch = new byte[itable_barch.length - 4096];
            System.arraycopy(itable_barch, 4096, itemtable_data2_barch, 0, itable_barch.length - 4096);
        }
    }

    /**
     * Same layout as init_item_table_barch, without DDR3 rounding.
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

    private void init_shift_addr_barch(final ReceiveCardInfo pCard) {
        int groupcount = PortMax2 + 1;
        // Clearing keeps repeated calls from appending to old pixels; img_color_map is not
        // cleared.
        img_x_map.clear();
        img_y_map.clear();
        col_map.clear();
        for (int group_i = 0; group_i < groupcount; ++group_i) {
            shift_addr_per_group(pCard, group_i);
        }
        shift_addr_rotate_dir(pCard.ModuleConnectionInfo.ModuleDirection_2);
        ModuleConnectionInfo connInfo = pCard.ModuleConnectionInfo;
        shift_addr_translate_22bit(groupcount, connInfo.SectorCount, connInfo.ModuleInfo.ScanNum);
        // The buffer is sized after rotation and translation, so it matches the maps as they end
        // up.
        int shiftcount = 0;
        for (Integer addr_key : img_x_map.keySet()) {
            shiftcount = shiftcount + img_x_map.get(addr_key).size();
        }
        byte[] shift_bytearray = new byte[shiftcount * 4];
        int s = 0;
        // Entry order follows HashMap iteration of the keys.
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
                    // 0xc0 fixes the top two bits of every entry. The column keeps 10 bits; with x
                    // = 5, y = 70 and col = 17 the bytes are 5, 24, 17, 0xC1.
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

    public static boolean isMy9748(String chiptype) {
        return (chiptype.equals("MY9748") || chiptype.equals("MY9373") || chiptype.equals("MY9269") || chiptype.equals("MY9366"));
    }

    public static boolean isXM11202G(String chiptype) {
        return (chiptype.equals("XM11202G"));
    }

    private void shift_addr_per_group(ReceiveCardInfo pCard, final int groupNum){
        // Integer division drops any partial module at the sector's edge.
        int jointcount = SectorWidth / module_width;
        for (int l = 0; l < jointcount; ++l){
            shift_addr_per_joint(pCard, groupNum, l);
        }
    }

    private void shift_addr_per_group_irregular(ReceiveCardInfo pCard, final int groupNum) {
        int jointcount = SectorWidth / module_width;
        // Runs once, for joint 0.
        for (byte l = 0; l < 1; ++l) {
            shift_addr_per_joint_irr(pCard, groupNum, l);
        }
    }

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
                    // A non-positive fold count falls back to rows per scan.
                    if (zhe <= 0) {
                        zhe = rowperscan;
                    }
                    if (minfo.p == p && minfo.p_no == p_no) {
                        int sp = minfo.sp;
                        // A span of 0 means width * fold rows. Two such modules of width 32 with
                        // fold 8 give len 512.
                        if (sp == 0) {
                            sp = minfo.w * zhe;
                        }
                        len += sp;
                    }
                }
            }
            // Every scan and group of one hub gets the same length. Addresses run on across hubs
            // without gaps.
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
            // Lengths above 1023 lose their high bits in this 10-bit field.
            itable_barch[1 + i * 4] = (byte) ((len >> 8) & 0x03 | (item_addr_value & 0x1f) << 3);
            itable_barch[2 + i * 4] = (byte) ((item_addr_value >> 5) & 0xff);
            itable_barch[3 + i * 4] = (byte) ((item_addr_value >> 13) & 0xff);
        }
        // Exactly 4096 bytes also takes the split branch and leaves an empty second table.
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
        List<module_itemInfo> result = new ArrayList<>();
        // The step is the gap between cols[count-1] and cols[count-2], so cols needs at least
        // count entries. With cols [0, 16, 32] and count 3, copies sit at offsets 0, 16 and 32. A
        // count of 1 or less gives step 0.
        int step = (count <= 1) ? 0 : cols.get(count - 1) - cols.get(count - 2);
        for (int n = 0; n < count; n++) {
            for (module_itemInfo item : items) {
                module_itemInfo serial = new module_itemInfo();
                serial.x = horizontal ? n * step + item.x : item.x;
                serial.y = horizontal ? item.y : item.y + n * step;
                // Copies that land at a negative coordinate are dropped.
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
        irr_gen_pixel_map_serial(pCard);
        int shiftcount = 0;
        for (Integer addr_key : img_x_map.keySet()) {
            shiftcount = shiftcount + img_x_map.get(addr_key).size();
        }
        // Sized before rotation, so the rotation must not change list sizes.
        byte[] shift_bytearray = new byte[shiftcount * 4];
        shift_addr_rotate_dir(pCard.ModuleConnectionInfo.ModuleDirection_2);
        int s = 0;
        for (Integer addr_key : img_x_map.keySet()) {
            List<Integer> addr_x_list = img_x_map.get(addr_key);
            List<Integer> addr_y_list = img_y_map.get(addr_key);
            List<Integer> addr_col_list = col_map.get(addr_key);
            // img_color_map needs an entry for every key in img_x_map.
            List<Integer> addr_color_list = img_color_map.get(addr_key);

            for (int i = 0; i < addr_x_list.size(); ++i) {
                int x = addr_x_list.get(i);
                int y = addr_y_list.get(i);
                int col_tmp = addr_col_list.get(i);
                int color = addr_color_list.get(i);
                shift_bytearray[4 * s + 0] = (byte) (x & 0xff);
                // The layout is fixed at 10 bits of x, ignoring width_bit_num.
                shift_bytearray[4 * s + 1] = (byte) ((x >> 8) & 0x3 | ((y << 2) & 0xfc));
                shift_bytearray[4 * s + 2] = (byte) ((y >> 6) & 0xf | ((col_tmp << 4) & 0xf0));
                // The top two bits carry the colour instead of the fixed 0xc0.
                shift_bytearray[4 * s + 3] = (byte) ((col_tmp >> 4) & 0x3f | ((color << 6) & 0xc0));
                s++;
            }
        }
        shift_addr_data_barch = shift_bytearray;
    }

    private void irr_get_cell_abs_offset(final ModuleInfoIrr minfo, int[] offset) {
        PointF points[];
        if (minfo.dir % 90 == 0) points = irr_get_cell_rotate_90_point(minfo);
        else points = irr_get_cell_rotate_point(minfo);
        short dir = (short) (minfo.dir);
        int t = minfo.dir / 90;
        // At 90 degrees the origin is corner 3 and at 270 it is corner 1. Other angles, including
        // non-right ones, use x and y as given. Corner coordinates are truncated to int.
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
                    // Every module on a used hub needs its c_key in _col_dic.
                    len += lut.get(minfo.c_key).size();
                }
            }
            mxlen = (mxlen < len) ? len : mxlen;
        }

        // 点数量凑够0～31
        int rlen = (outway == 0) ? (mxlen + (ispwm ? 31 : 15)) / (ispwm ? 32 : 16) * (ispwm ? 32 : 16) : mxlen;
        return (short) rlen;
    }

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
            // With _sep each point seems to count three times, so the length is divided by 3: 96
            // becomes 32.
            rlen = mxlen / (moduleInfo._sep ? 3 : 1);
        }
        return (short) rlen;
    }

}
