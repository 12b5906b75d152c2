package net.jalrotro.led.LedDataModel;

import android.graphics.Point;
import android.graphics.PointF;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiveCardConfig extends GsonHelper{

    public byte OutWay;
    public boolean issep;

    public byte[] shift_addr_data_barch;    //数据打组地址点数据

    public int width_bit_num = 10; // 水平坐标位宽

    public Map<Integer, List<Integer>>img_x_map = new HashMap<>();  //value:逻辑坐标x
    public Map<Integer, List<Integer>>img_y_map = new HashMap<>();  //value:逻辑坐标y
    public Map<Integer, List<Integer>>col_map   = new HashMap<>();  //value:逻辑颜色值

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
        // The OutWay disk mode only applies when issep is false.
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

        // Ports are visited in ascending unsigned order and modules by p_no inside each port, so
        // the maps are filled port by port, module by module.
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

        // Each point takes exactly 4 bytes, so the buffer is sized from the total point count
        // across all keys before any packing starts.
        byte[] cmd = new byte[accPtNum * 4];

        for (Integer k : img_x_map.keySet()) {
            ptNumPerPort = img_x_map.get(k).size();
            // realPtNum - ptNumPerPort is the number of points already packed for earlier keys, so
            // each key's block follows the previous one in the key-set order of img_x_map.
            realPtNum = realPtNum + ptNumPerPort;

            List<Integer> img_x = img_x_map.get(k);
            List<Integer> img_y = img_y_map.get(k);
            // img_y_map and col_map are read at the same positions as img_x_map, so every key must
            // have three lists of equal length.
            List<Integer> col_id = col_map.get(k);

            for (int i = 0; i < ptNumPerPort; i++) {
                srcX = img_x.get(i);
                srcY = img_y.get(i);
                srcColId = col_id.get(i);

                // In every branch X and Y share 20 bits, C takes 10 and the top two bits are set.
                // Only widths 9 to 12 are written; any other width leaves the buffer all zero.
                if (width_bit_num == 10) {
                    // 寄存器格式: X[9:0] | Y[9:0] | C[9:0] | 最高两位置1
                    cmd[i * 4 + 0 + (realPtNum - ptNumPerPort) * 4] 	= ((byte)(srcX&0xff));
                    // 10-bit example with X=300, Y=5, C=3 gives the bytes 0x2C, 0x15, 0x30, 0xC0.
                    cmd[i * 4 + 1 + (realPtNum - ptNumPerPort) * 4] 	= ((byte)((srcX >> 8)&0x03 | (srcY&0x3f) << 2));
                    cmd[i * 4 + 2 + (realPtNum - ptNumPerPort) * 4] 	= ((byte)((srcY >> 6)&0x0f | (srcColId&0x0f) << 4));
                    cmd[i * 4 + 3 + (realPtNum - ptNumPerPort) * 4] 	= ((byte)((srcColId >> 4)&0x3f |0xc0));
                } else if (width_bit_num == 11) {
                    // 11-bit layout: X[10:0], then Y[8:0], then C[9:0], with the top two bits set.
                    cmd[i * 4 + 0 + (realPtNum - ptNumPerPort) * 4] 	= (byte) (srcX & 0xff);
                    cmd[i * 4 + 1 + (realPtNum - ptNumPerPort) * 4] 	= ((byte)((srcX >> 8)&0x07 | (srcY&0x1f) << 3));
                    cmd[i * 4 + 2 + (realPtNum - ptNumPerPort) * 4] 	= ((byte)((srcY >> 5)&0x0f | (srcColId &0x0f) << 4));
                    cmd[i * 4 + 3 + (realPtNum - ptNumPerPort) * 4] 	= ((byte)((srcColId >> 4)&0x3f | 0xc0));
                } else if (width_bit_num == 12) {
                    // 12-bit layout: X[11:0], then Y[7:0], then C[9:0], with the top two bits set.
                    cmd[i * 4 + 0 + (realPtNum - ptNumPerPort) * 4] 	= (byte) (srcX & 0xff);
                    cmd[i * 4 + 1 + (realPtNum - ptNumPerPort) * 4] 	= (byte) (((srcX >> 8)&0x0f) | (srcY&0x0f) << 4);
                    cmd[i * 4 + 2 + (realPtNum - ptNumPerPort) * 4] 	= (byte) ((srcY >> 4)&0x0f | (srcColId &0x0f) << 4);
                    cmd[i * 4 + 3 + (realPtNum - ptNumPerPort) * 4]	 	= (byte) (srcColId >> 4 & 0x3f | 0xc0);
                } else if (width_bit_num == 9) {
                    // 9-bit layout: X[8:0], then Y[10:0], then C[9:0], with the top two bits set.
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
     * Returns the largest total column count of any single port. For example, port 0 with modules
     * of 3 and 5 columns and port 1 with 4 gives 8. It returns 0 with no misc info or no modules.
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
     * Same as irr_get_col_portmax but counts items divided by groupColMask, using 1 when _sep is
     * false. Division truncates, so 10 items with a mask of 4 count as 2. With _sep true, ScanNum
     * must not be 0.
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
     * The comparison is on the signed byte value, so ports at or above 0x80 only match negative
     * ints.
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

    public byte irr_get_port_num(ReceiveCardInfo cardinfo) {
        ReceiveCardMiscIrr cardMiscIrr = cardinfo._cardMiscIrr;
        List<ModuleInfoIrr> minfolist;
        if (cardMiscIrr == null) {
            return 0;
        }

        minfolist = cardMiscIrr._minfolist;

        List<Byte> list_port = irr_get_valid_hub(minfolist);
        // Example: 2 ports with GroupNum 4 gives 7. With no modules the result is -1.
        return (byte)(list_port.size() * cardinfo.ModuleConnectionInfo.ModuleInfo.GroupNum - 1);
    }

    /**
     *
     * @param minfolist 可连续的模组信息
     */
    public List<Byte> irr_get_valid_hub(List<ModuleInfoIrr> minfolist){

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

        ReceiveCardMiscIrr cardMiscIrr = cardinfo._cardMiscIrr;
        List<ModuleInfoIrr> minfolist = cardMiscIrr._minfolist; // 可连续的模组信息
        Map<Byte, List<module_itemInfo>> sitem_dic = cardMiscIrr._sitem_dic; // key:模组配置信息

        int accNum = 0;
        int accTotal = 0;
        List<module_itemInfo> line_cnt = sitem_dic.get(minf.c_key);

        byte port = minf.p;
        byte portno = minf.p_no;

        for (ModuleInfoIrr m :minfolist){
            if(m.p != port){
                continue;
            }
            if(m.p_no < portno){
                accNum = accNum + sitem_dic.get(m.s_key).size() / groupColMask;
            }
            accTotal = accTotal + sitem_dic.get(m.c_key).size();
        }


        if (accTotal < fvalid_w) {
            accNum = accNum + (fvalid_w - accTotal);
        }

        return accNum;
    }

    /**
     * Rotates by -angle radians around center_p. Adding 0.5 and then truncating rounds only
     * non-negative results to nearest; -1.3 becomes -0.8 and then 0.
     */
    public Point point_rotate(int x, int y, double angle, PointF center_p) {
        return new Point((int) (center_p.x + Math.cos(-angle) * (x - center_p.x) - Math.sin(-angle) * (y - center_p.y) + 0.5),
                (int) (center_p.y + Math.sin(-angle) * (x - center_p.x) + Math.cos(-angle) * (y - center_p.y) + 0.5)
        );
    }

    /**
     * Other dir_num values keep the plain translation. At 90 with fvalid_w 4, (0,1) maps to
     * (xpos+1, ypos+3).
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
     * A negative y is clamped to 0. At 90 and 270 the axes are swapped after mirroring, so at 90
     * with fvalid_w 4, (0,2) gives (2,3). Other angles return the point unchanged.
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
        // Other dir_num values keep the plain translation. At 270, x is subtracted from ypos, not
        // added.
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
        PointF[] out_point = new PointF[]{new PointF(0, 0), new PointF(0, 0), new PointF(0, 0), new PointF(0, 0)};
        // Integer division, so 135 becomes 1. Values of 360 or more, or below 0, match no case and
        // leave all four corners at (0,0).
        int dir = mii.dir / 90;
        PointF center_p = new PointF(mii.x + mii.w / 2.0F, mii.y + mii.h / 2.0F);
        // Corner order: (x,y), (x,y+h), (x+w,y+h), (x+w,y).
        PointF[] point = new PointF[]{new PointF(mii.x, mii.y),
                new PointF(mii.x, mii.y + mii.h),
                new PointF(mii.x + mii.w, mii.y + mii.h),
                new PointF(mii.x + mii.w, mii.y)
        };
        // 宽高为奇数的模组，需要进行偏移处理
        boolean is_odd_point = ((mii.w % 2 == 0) && (mii.h % 2 == 0)) ? true : false;
        // When either side is odd, the two half extents differ by one: w=5 gives mod_w 3 and
        // mod_w_res 2.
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
        PointF[] out_point = new PointF[]{new PointF(0, 0), new PointF(0, 0), new PointF(0, 0), new PointF(0, 0)};
        PointF center_p = new PointF(mii.x + mii.w / 2.0F, mii.y + mii.h / 2.0F);
        PointF[] point = new PointF[]{new PointF(mii.x, mii.y),
                new PointF(mii.x, mii.y + mii.h),
                new PointF(mii.x + mii.w, mii.y + mii.h),
                new PointF(mii.x + mii.w, mii.y)
        };

        // Takes any angle in degrees. Corners are rounded with the same +0.5 truncation as
        // point_rotate and then stored as floats.
        double rota_angle = mii.dir * Math.PI / 180;

        for (int index = 0; index < 4; index++) {
            out_point[index].x = (int) (center_p.x + Math.cos(rota_angle) * (point[index].x - center_p.x) - Math.sin(rota_angle) * (point[index].y - center_p.y) + 0.5);
            out_point[index].y = (int) (center_p.y + Math.sin(rota_angle) * (point[index].x - center_p.x) + Math.cos(rota_angle) * (point[index].y - center_p.y) + 0.5);
        }

        return out_point;
    }

    // 按芯片编号查找芯片名后判断
    public static boolean IsPwm(byte chip) {
        String name = "";
        // The first entry carrying the id decides the name. An unknown id passes an empty name on.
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
        String name = "";
        // This looks up chipTypeList2, not the table IsPwm uses.
        for (Map.Entry<String, Byte> entry : chipTypeList2.entrySet()) {
            if (entry.getValue().byteValue() == chip) {
                name = entry.getKey();
                break;
            }
        }
        return get_chip_channel(name);
    }

    public static byte GetDefRckLen(byte chip) {
        if (chip == 11 || chip == 19) {
            return 26;
        }
        return 10;
    }

    public static boolean IsSlan(int value) {
        // Accepts 40 to 49 and 111 to 120 inclusive.
        return (value >= 40 && value < 50) || (value > 110 && value < 121);
    }

}
