package net.jalrotro.led.LedDataModel;

import android.graphics.Point;
import android.graphics.PointF;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receive card settings, plus the builders that turn them into flash parameter images and pixel
 * maps.
 */
public class ReceiveCardConfig extends GsonHelper {
    public byte OutWay;
    public byte[] PortSel;
    public byte DecodeMode;
    public byte[] PwmInfo;
    public byte ColorSel;
    public short[] ColorSelIrr;
    public short aarch_grp_vld;
    public byte aarch_grp_vld_num;

    public byte ChipType;//芯片类型
    public byte ChipType2;
    public byte InputFps;

    public short dg_col;
    public short dg_row;
    public short dg_final;
    public byte PortMax2;
    public byte ScanMax;
    public int width_bit_num = 10; //列地址位宽
    public byte repreatTimes;           //列复制倍数
    public short ScanLength;         //扫描线
    public int[] BCycleInfo;
    public byte    pin_reuse;

    public short WinColNum; //载入内部显示的宽度
    public short WinRowNum; //载入内部显示的高度

    public boolean is_h7s_ddr3;

    public boolean is_show_last_frame;
    public boolean issep;          //是否为串口扫线数据
    //加速灯，开短路参数
    public byte PrepictureEn;
    public byte lostsignal;
    public byte module_flash_count;

    public boolean is_irr;

    public byte loadextend;
    public byte openlcd;
    public int  en_qualityadjust;

    public byte DisableCoe;
    public byte chip_low_align;//0:默认 1:1表示数据向低位靠齐
    public byte greybit;//列灰度位宽

    public byte[] pwm_pin_cycle_flash_data_barch;//size 4k
    public byte[] generalparam_data_barch;//size 512byte
    public byte[] flash_array_data;

    /**
     * Keys are module*grow in the serial builder and the module/row/column index in
     * irr_gen_cell_pixel_map. Lists grow across calls until cleared.
     */
    public Map<Integer, List<Integer>> img_x_map = new HashMap<Integer, List<Integer>>();//key为模组 value是列表
    public Map<Integer, List<Integer>> img_y_map = new HashMap<Integer, List<Integer>>();//key为模组 value是列表
    public Map<Integer, List<Integer>> col_map = new HashMap<Integer, List<Integer>>();//key为模组 value是列表
    public Map<Integer, List<Integer>> img_color_map = new HashMap<Integer, List<Integer>>();//key为模组 value是列表

    public void init_general_param_barch(ReceiveCardInfo card) {
        // Column widths are tested first; the row test only applies to 1024 columns or fewer.
        width_bit_num = 10;
        if (WinColNum> 2048) {
            width_bit_num = 12;
        } else if (WinColNum > 1024) {
            width_bit_num = 11;
        } else if (WinRowNum > 1024) {
            width_bit_num = 9;
        }

        boolean drv_is_pwm = IsPwm(ChipType) && !IsSlan(ChipType);
        int shift_n = get_chip_channel(ChipType2);

        // ScanLength is rounded in place. With OutWay nonzero, each further call multiplies it by
        // 3 again, so run this once per loaded config.
        if (card.isprogram_barch) {
            int k = OutWay != 0 ? 3 : 1;
            if (issep) {
                if (drv_is_pwm && !is_h7s_ddr3) {

                    // Serial data multiplies first, then rounds up to 32: ScanLength 40 with k 3
                    // gives 151/32*32 = 128.
                    ScanLength = (short)(((int)ScanLength * k + 31) / 32 * 32);
                } else {
                    // shift_n must be nonzero or this throws ArithmeticException. With shift_n 16
                    // and k 1, 40 rounds up to 48.
                    ScanLength = (short)(((((int)ScanLength * k) + shift_n - 1) / shift_n) * shift_n);
                }
            } else {
                if (drv_is_pwm && !is_h7s_ddr3) {
                    // Parallel data rounds first, then multiplies: ScanLength 40 with k 3 gives
                    // 64*3 = 192.
                    ScanLength = (short)((((int)ScanLength + 31) / 32) * 32 * k);
                } else {
                    ScanLength = (short)(((((int)ScanLength + shift_n -1) / shift_n) * shift_n) * k);
                }
            }
        }

        short gen_vld_pins[] = new short[2];
        ChipType2 = getChipTypeValue2(card.ModuleConnectionInfo.ModuleInfo.ChipType);

        // With isprogram_barch the pin pair stays {0, 0}.
        if (!card.isprogram_barch) {
            aarch_gen_pin_valid(gen_vld_pins);
        }

        aarch_grp_vld = gen_vld_pins[0];
        aarch_grp_vld_num = (byte) gen_vld_pins[1];

        // InputFps is a signed byte, and 0 throws ArithmeticException. Only bytes 20-22 are
        // stored, so it must be 8..127; at 60 the value is 2083333 (0x1FCA05).
        int RefreshRate = (int)(125000000 / (int)InputFps);//flashfps 刷新率
        // PortMax2 and ScanMax hold the count minus one.
        int port_num = PortMax2 + 1;
        int scan_num = ScanMax + 1;
        int port_decode_sel = (OutWay != 0) ? 1 : 0;
        // With OutWay 0 each port drives three colour lines, so 16 ports give 47; otherwise 15.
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

        // Only the local copy written to bytes 50-51 is scaled, and the field ScanLength stays as
        // it was for port_color_num. Here 64 becomes 85, and 106 for type 109.
        if (ChipType2 == 90 || ChipType2 == 94) {
            scanLength = 24 * scanLength/18;
        }
       if(ChipType2 == 109){
            scanLength = 30*ScanLength/18;
        }
        general_param_data[0] = is_pwm ? (byte)1 : is_5958 ? (byte)2 : (byte)0;
        if (ChipType ==0x61)
        {
           general_param_data[0] = 0;
        }
        else if(124 == ChipType)
        {
            general_param_data[0] = 2;
        }
        // Multi-byte fields are little-endian, low byte first.
        general_param_data[1] = (byte) (pops_num & 0xff);
        general_param_data[2] = (byte) 64;
        general_param_data[3] = (byte) (pin_valid & 0xFF);
        general_param_data[4] = (byte) ((pin_valid >> 8) & 0xFF);
        general_param_data[5] = pin_valid_num;
        general_param_data[6] = (byte) (port_decode_sel & 0xFF);
        general_param_data[7] = (byte) (siom_num & 0xFF);
        general_param_data[8] = (byte) ((siom_num >> 8) & 0xFF);
        general_param_data[9] = (byte) DecodeMode;
        general_param_data[10] = (byte) ChipType2;
        general_param_data[11] = (byte) repreatTimes;
        // Sizes are stored in units of 8, truncated.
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
        general_param_data[31] = (byte) PrepictureEn;// accelerate led masks
        general_param_data[32] = (byte) lostsignal;// open short masks
        // Bytes not assigned here stay 0.
        general_param_data[49] = (byte) width_bit_num;
        general_param_data[50] = (byte) (scanLength & 0xFF);
        general_param_data[51] = (byte)  ((scanLength >> 8) & 0xFF);
        general_param_data[52] = (byte)   pin_reuse;
        general_param_data[53] = (byte)  module_flash_count;
        int port_color_num =   (OutWay == 1) ?   1 :   16;



        if(is_pwm)
	   {
		   if(OutWay == 1)
		   {
			// Uses the rounded ScanLength field: 512 gives 32.
			port_color_num =  ScanLength / 16;
		   }
		   else
		   {
			port_color_num = 1;
		   }
	   }



        // ColorSel packs three 2-bit fields: bits 0-1 red, 2-3 green, 4-5 blue. Each is scaled by
        // port_color_num and truncated to a byte.
        byte r_bit = (byte) ((ColorSel & 3) * port_color_num);
        byte g_bit = (byte) (((ColorSel >> 2) & 3) * port_color_num);
        byte b_bit = (byte) (((ColorSel >> 4) & 3) * port_color_num);
        general_param_data[54] = (byte) r_bit;
        general_param_data[55] = (byte) g_bit;
        general_param_data[56] = (byte) b_bit;
        general_param_data[57] = DisableCoe;
        general_param_data[60] = loadextend ;
        general_param_data[61] = openlcd ;
        general_param_data[62] =(byte) greybit ;
        general_param_data[63] = (byte) chip_low_align;

        general_param_data[256] = (byte) (is_show_last_frame ? 1 : 0);
        general_param_data[261] = (byte) (en_qualityadjust);


        generalparam_data_barch = general_param_data;
    }

    //todo:是否做成map
    public void init_pwm_pin_cycle_flash_barch() {
        pwm_pin_cycle_flash_data_barch = new byte[0x1000];//size 4k;
        int r_bit, g_bit, b_bit;
        r_bit =ColorSel & 3;
        g_bit = (ColorSel >> 2) & 3;
        b_bit = (ColorSel >> 4) & 3;
        byte portsel[] = new byte[0x80 * 3];

        if (OutWay == 0) {
            if (is_irr == true) {
                if (null == ColorSelIrr) {
                    // Returns with the image all zero, before PwmInfo and the other blocks are
                    // copied.
                    return;
                }
                for (int i = 0; i < PortSel.length; i++) {
                    // Ports past the end of ColorSelIrr keep zero triplets.
                    if (i >= ColorSelIrr.length) {
                        break;
                    }
                    r_bit =ColorSelIrr[i]&0xFF & 3;
                    g_bit = ((ColorSelIrr[i]&0xFF) >> 2) & 3;
                    b_bit = ((ColorSelIrr[i]&0xFF) >> 4) & 3;
                    int sel = PortSel[i];
                    // Each port gets three channel bytes, 3*sel plus the colour field: sel 2 with
                    // a red field of 1 gives 7.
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
            // With OutWay nonzero the raw selection is copied, one byte per port.
            for (int i = 0; i < PortSel.length; i++) {
                portsel[i] = PortSel[i];
            }
        }

        if (PwmInfo != null)
            System.arraycopy(PwmInfo, 0, pwm_pin_cycle_flash_data_barch, 0, PwmInfo.length);
        // This is copied after PwmInfo, so it overwrites any PwmInfo bytes from 0x600 on. Only the
        // first 0x100 bytes of the 0x180-byte portsel buffer go in.
        System.arraycopy(portsel, 0, pwm_pin_cycle_flash_data_barch, 0x600, 0x100);

        if (BCycleInfo != null) {
            // Each int is written little-endian, four bytes.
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
     * Appends per-pixel panel coordinates, column slots and colour indices for one module. The
     * maps are not cleared here, so the caller clears them.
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

        // grow must be nonzero, and rows that don't divide evenly are dropped from part_row.
        int part_row = h / grow; //每组的行数
        int isPwmChip = (IsPwm(chipper) && !IsSlan(chipper) && !isXM11202G(chipper)) ? 1 : 0;
        boolean isMy9748 = isMy9748(chipper);
        // old_row is colportnum/16 rounded up, and disy is 1 when that count is odd.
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
                // The colour index comes from the table only for serial data; otherwise it is 3.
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
                        // Moves the low nibble to the high part: colportnum 200 gives expend 16,
                        // so count 35 becomes 2 + 3*16 = 50.
                        count = ((count >> 4) & 511) + ((count & 0xF) * expend);
                    } else if (use_mapping) {
                        // ScanLength must be above 1. With ScanLength 64 and count 5: 4*5*3 % 63 =
                        // 60.
                        count = ((int) ScanLength / 16) * count * 3 % ((int) ScanLength - 1);
                    } else {
                        int pieces = (colportnum + 31) / 32 * 32 / 16;
                        // colportnum 40 gives pieces 4, so count 35 becomes 2 + 3*4 = 14.
                        count = ((count >> 4) & 0x3F) + ((count & 0xF) * pieces);
                    }
                }
                col_map_temp.add(count);
                img_color_map_temp.add(z);
            }

            // The four maps are always filled together here, so one key check covers all of them.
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
     * Fills the maps for one cell, one entry per refresh row and column. count gets bit 0x200 for
     * a pixel that shows no data.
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
        // A positive zhe overrides gparts for this cell.
        if (cell.zhe > 0) {
            gparts = cell.zhe;
        }
        double farc = (double) cell.dir * Math.PI / 180;
        //geo center point of module_cell.
        PointF module_center_point = new PointF((cell.w - 1) / 2f + cell.x, (cell.h - 1) / 2f + cell.y);
        // list holds gparts runs of percolnum linear pixel indices, and -1 marks an empty slot.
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
                // Module 2 with 4 rows, 8 columns, j 1 and col 3 gives 2*32 + 8 + 3 = 75.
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
                        // Row-major index: with w 16, 35 gives mx 3 and my 2.
                        int mx = list.get(index1) % w;
                        int my = list.get(index1) / w;
                        int px = offsetX + mx;
                        // Each invalid index at or below py0 removes one row: invalid {2, 5} with
                        // py0 6 gives py 4.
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
                        // Right-angle turns rotate local coordinates. Other angles rotate the
                        // absolute point around the module centre by farc radians.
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
                            Point pixel_map_point = point_rotate_irr_90(mx, py, w, h, (int) cell.dir);
                            int mc = pixel_map_point.x;
                            int mr = pixel_map_point.y;
                            int dir1 = cell.dir;
                            int left_erase = cell_irr_get_invalid_pixel_front(cell, pixel_vld_info, mr, mc);
                            int right_erase = cell_irr_get_invalid_pixel_rear(cell, pixel_vld_info, mr, mc);
                          
                           
                                int mangc = -1;
                                int mangr = -1;
                                // iopt 3 places the pixel at its local position. 0, 1 and 2 set
                                // the column from the manual map, the left erase count or the
                                // right erase count.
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
                                            // Manual map entries are 1-based, and 0 means no lamp.
                                            mangc = manualpixelmap[mr][mc] - 1;
                                        } else if (iopt == 1) {
                                            mangc = mc - left_erase;
                                        } else {//iopt == 2  right
                                            mangc = right_erase + mc;
                                        }
                                    }
                                    mangr = expendpixelmap != null ? expendpixelmap[mr][0] : mr;
                                    if (!out_pixel && list1 != null && manualpixelmap[mr][mc] != 0 && list1.size() > 0) {
                                        int manual_index = inner_get_manual_valid_index(cell, mc, mr, pixel_vld_info);
                                        // An index past the end of list1 falls back to (0, 0).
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

                } else {
                    img_x_map.put(index, temp_list);
                    img_y_map.put(index, temp_list1);
                    col_map.put(index, temp_list2);
                }
            }
        }
    }


    /**
     * Rebuilds the x, y and column maps for all irregular cells, hub by hub and then by p_no
     * within each hub, whatever the order of _minfolist.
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
                    // A row dictionary, when present, replaces the module row map for every cell.
                    if (rdic != null) {
                        cell_rowlist = rdic.get(cell.r_key);
                    }
                    // Default validity is all true for w*h pixels; only irregular cells take
                    // theirs from pldic.
                    Boolean vldlst[] = new Boolean[cell.w * cell.h];
                    Arrays.fill(vldlst, true);
                    List<Boolean> pixel_vld_info = Arrays.asList(vldlst);
                    if (cell.is_irr && pldic != null) {
                        pixel_vld_info = pldic.get(cell.p_key);
                    }

                    int colportstart = irr_update_cell_colinfo(card, cell, colportnum);
                    if (cell.p == hub && cell.p_no == icell) {
                        irr_gen_cell_pixel_map(cell, list, cell_rowlist, pixel_vld_info,
                                colportstart, colportnum, ispwm, refresh_column, refresh_row, gparts, chipper, iopt);
                    }
                }
            }
        }
    }
}
