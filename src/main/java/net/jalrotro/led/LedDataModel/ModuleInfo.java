/*
 * Holds the wiring of one module type: its row and column maps, scan counts, grouping, size and
 * chip type. The chain length is the column-map size. FromRight infers the input side from the
 * first mapped column.
 */
package net.jalrotro.led.LedDataModel;

import java.util.List;
import java.util.Map;

public class ModuleInfo extends GsonHelper {
    public String ChipType;
    public byte Rotate_dir;
    public byte ColorMap;
    public byte Chip245Version;
    public List<Integer> RowMap;
    public List<Integer> ColumnMap;
    public int ScanNum;
    public int RowPerScan;
    public int ColumnPerScan;
    public boolean ScanWayOfColumn;// 列扫
    public String GroupMode;// 颜色组合
    public int GroupNum;// 端口数目
    public String DecodeMode;
    public boolean ReverseGroup;// 组合顺序反转
    public byte dclk_ex;
    public byte OutWay;
    public boolean is_irr;
    public boolean IsSlanNewMode = true;
    public double SlShiftClk;
    public int SlClkPhase, Slsclk;
    public Type.ModuleType ModuleType;
    public int HubType;// HUB标示
    public int FM7239Type;
    public byte G607OutOrder;
    public List<Integer> lineExtractList;
    public Map<Integer, List<module_itemInfo>> pixel_item_info_dic;
    public List<module_itemInfo> pos_item_info;
    public int ModuleWidth;
    public int ModuleHeight;

    /**
     * Maps ChipType to a system type code through ReceiveCardConfig; ModuleConnectionInfo treats
     * code 1 as PWM.
     */
    public byte SystemType() { return ReceiveCardConfig.GetSystemType(ChipType); }

    public boolean DataPolarity;
    public boolean OePolarity;
    public boolean _sep;

    public int ChainLength() { return ColumnMap.size(); }


    // true则在箱体右侧输入
    public boolean FromRight() {
        // Takes the first ColumnMap entry that is not -1, or 0 if there is none. It reduces that
        // entry modulo ColumnMap.size()/RowPerScan and tests it below 16. For example 128 entries,
        // RowPerScan 2 and first entry 70 give 70%64 = 6, so the result is true. A zero period
        // uses the entry unreduced, and RowPerScan 0 throws.
        int mm = 0;
        for (int i:ColumnMap) {
            if (i != -1) {
                mm = i;
                break;
            }
        }
        int period = ColumnMap.size() / RowPerScan;
        if (period == 0) {
            return mm < 16;
        }
        return (mm % period < 16);
    }
}
