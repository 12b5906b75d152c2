/*
 * Pairs a CycleItem list with a chain length, a scan count and an EffectParam, and derives timing
 * figures from them. ChainCycle divides one frame's nanoseconds over scans and items, and MinOE,
 * IsLineTimeOk and BrightRate scale it by each item's OeNumerator / 2^OeLevel. ListAllSettings
 * builds one setting per CycleTable entry and keeps those that pass three filters in turn.
 */
package net.jalrotro.led.LedDataModel;

import app.text.TextBuilder;

import java.util.ArrayList;
import java.util.List;

public class EffectSetting extends GsonHelper {

    public final static int CLOCK_CYCLE = 8;   //字节，8个时钟周期
    public final static int MinFixBit = 1;     //mapping补位


    public List<CycleItem> CycleList;
    public int ChainLength;//Imgsize * byte
    public int ScanNum; //扫描驱动数量
    public EffectParam Param;


    public final static double FPS_ADJUST = 1.005;

    public int FpsMult() {
        return Param.FpsMult;
    }
    public int RefreshRate() {
        return Param.FrameRate * Param.FpsMult;
    }

    public int MinChainCycle() {
        return Param.SclkFreq * (ChainLength + Param.LoadWidth);
    }
    /**
     * Example: FrameRate 60, ScanNum 16 and 16 items give 16583747 / 16 = 1036484, then / 16 =
     * 64780, then / 8 = 8097. A null or empty CycleList throws inside the try and yields 1.
     */
    public int ChainCycle(){
        try {
            return (int) ((1000000000.0 / Param.FrameRate / FPS_ADJUST) / ScanNum) / CycleList.size() /CLOCK_CYCLE;
        }catch (Exception ex) {
            return 1;
        }
    }

    public int MinOE (){
        int min_oe = 65536 / 2;
        //找到一帧数据中最小的OE
        for (CycleItem item : CycleList) {
            // The shift binds after the subtraction, so this is OeNumerator << (15 - OeLevel): the
            // item's fraction in units of 1/32768, where the start value 32768 stands for 1.
            int numerator = item.OeNumerator << 15 - item.OeLevel;
            if (min_oe > numerator)
                min_oe = numerator;
        }

        // Example: a smallest fraction of 1/8 (4096) with ChainCycle 8097 gives 8097 * 4096 >> 15
        // = 1012, returned as 8096. The long cast keeps the product from overflowing.
        int ret = (int) (((long)(ChainCycle()) * min_oe) >> 15);

        return ret * CLOCK_CYCLE;

    }

    public int BitSetNum() {
        if (CycleList == null)
            return  1;

        // 返回第一行（到RowEnd为止）的bit数量
        int num = 0;
        // Counts items up to and including the first RowEnd, so RowEnd at index 2 gives 3. A list
        // with no RowEnd also gives 1.
        for (int i = 0;i < CycleList.size(); i++) {
            num ++;
            if (CycleList.get(i).RowEnd)
                return num;
        }
        return 1;
    }

    public static List<EffectSetting> ListAllSettings(int chain, int scanNum, EffectParam param)
    {
        //最大Bit周期计算
        int LineCycleMax = (int) ((1000000000.0 / param.FrameRate / FPS_ADJUST) / scanNum) / (CLOCK_CYCLE * param.SclkFreq * (chain + 3));
        LineCycleMax = LineCycleMax <= 256 ? LineCycleMax : 256;
        //过滤合法点数
        List<List<CycleItem>> CycleListTmp = CycleTable.GetCycleList(param.FpsMult, param.GreyBit);
        List<EffectSetting> CycleSettingList = new ArrayList<>();
        for (List<CycleItem> Cycle : CycleListTmp)
        {
            // Lists with more items than LineCycleMax, which is capped at 256, are skipped. Each
            // kept setting gets its own Param clone.
            if (Cycle.size() > LineCycleMax)
                continue;
            EffectSetting setting = new EffectSetting();
            setting.ChainLength = chain;
            setting.ScanNum = scanNum;
            setting.Param = (EffectParam) param.Clone();
            setting.CycleList = Cycle;
            CycleSettingList.add(setting);
        }

        //2.再次过滤,筛掉不满足最低亮度设置的点数；
        for (int i = CycleSettingList.size() - 1; i >= 0; i--) {
            EffectSetting item = CycleSettingList.get(i);
            int MinOE = item.MinOE();
            if (MinOE < param.MinOE) {
                CycleSettingList.remove(i);
            }
        }

        //排除掉行时间大于最小周期的组合
        for (int i = CycleSettingList.size() - 1; i >= 0; i--) {
            EffectSetting item = CycleSettingList.get(i);
            if (!item.IsLineTimeOk())
            {
                CycleSettingList.remove(i);
            }
        }

        return CycleSettingList;

    }
    public boolean IsLineTimeOk() {
        int oech = ChainCycle();
        int ShiftLen = oech;

        // The line time, rounded through TextBuilder.ceilDiv, is spread over the BitSetNum items
        // of one row before it is taken off the chain cycle.
        ShiftLen -= TextBuilder.ceilDiv(Param.LineTime, CLOCK_CYCLE, 1, CLOCK_CYCLE) / BitSetNum(); //行周期去除换行时间
        for (CycleItem cycle : CycleList) {
            if (cycle.RowEnd) {
                // The OE width of each row-ending item must fit in what is left, or the setting is
                // rejected.
                int oe = (int)((long) oech * (cycle.OeNumerator << 15 - cycle.OeLevel) >> 15)  ;
                if (oe > ShiftLen)
                    return false;
            }
        }
        return true;
    }


    public double BrightRate() {
        if (CycleList == null || CycleList.size() == 0)
            return 0;
        int a = 0;
        int oech = ChainCycle();
        for (CycleItem cycle : CycleList) {
            // Integer division floors each item's share, so the rate is the sum of the OE widths
            // over ChainCycle times the item count.
            a += oech * cycle.OeNumerator / (1 << cycle.OeLevel);
        }
        int b = oech * CycleList.size();
        return (double) a / b;
    }

    public int ChainPerDisplay() {
        return CycleList == null ? 0 : CycleList.size() * ScanNum;
    }
}
