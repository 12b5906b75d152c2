/*
 * Variant of EffectSetting built on a CycleListEx whose items hold a high and a low value, which
 * genSetting rescales against OeLen() to a 4096 scale. A frame is split into Count * ScanNum + 1
 * equal chain cycles, and each cycle loses BlankCycle to line time before the values share the
 * rest. ListAllSettingsEx caps the item count, builds settings through genSetting, then drops
 * those below the requested MinOE. NewEffectSettng turns a setting into an EffectSettngDualLatch.
 */
package net.jalrotro.led.LedDataModel;

import java.util.ArrayList;
import java.util.List;

public class EffectSettingEx extends EffectSetting{

    public EffectSettingEx(){

    }
    public CycleListEx ListEx;


    @Override
    public int ChainCycle(){
        try {
            // Example: FrameRate 60, Count 8 and ScanNum 16 give 16583747 / 129 = 128556, then / 8
            // = 16069. The extra 1 matches ChainPerDisplay.
            return (int) ((1000000000.0 / Param.FrameRate / FPS_ADJUST))  / (ListEx.Count()*ScanNum + 1) / CLOCK_CYCLE;
        }catch (Exception ex) {
            return 1;
        }
    }
    @Override
    public int MinChainCycle(){
        //最小亮度所需周期
        int minOeCycle = BlankCycle() + (Param.MinOE + CLOCK_CYCLE - 1) / CLOCK_CYCLE * 4096 / ListEx.Min();
        int cc = (ChainLength +1 ) * 2 * Param.SclkFreq + 20;
        if(Param.Flag5124){
           // With Flag5124, cc grows so that cc is still left after the largest slot's OE, (cc' -
           // Blank) * Max / 4096, is taken away.
           cc=(4096 * cc- BlankCycle() * ListEx.Max() ) / (4096 - ListEx.Max());
        }
        // Flag2017 uses the plain shift cost plus 32 and ignores the Flag5124 adjustment.
        return Math.max(minOeCycle, Param.Flag2017 ? (ChainLength + 1) * 2 * Param.SclkFreq + 20 + 32 : cc);
    }
    public int ShiftLen (){
        return (ChainLength+1) * Param.SclkFreq + 20 +  Param.LatchPos;
    }


    @Override
    public int MinOE (){

        int oech = ChainCycle();

        // Example: ChainCycle 16069, LineTime 100 (BlankCycle 13 + 10 = 23) and Min 64 give 16046
        // * 64 / 4096 = 250, returned as 2000.
        return (oech - BlankCycle()) *  ListEx.Min() / 4096 * 8;
    }

    @Override
    public double BrightRate() {
        if (ListEx == null || ListEx.Count() == 0)
            return 0;
        int oech = ChainCycle();

        int linecycle = oech *( ListEx.Count() * ScanNum + 1);
        int oenum = ChainCycle() - BlankCycle();
        int sr = 0;

        for (CycleItemEx cycle : ListEx.List) {
            // Each half is floored on its own. The sum over all scans is divided by the cycles of
            // the whole frame, including the extra one.
            sr += oenum * cycle.HighVal/4096 + oenum * cycle.LowVal/4096;
        }
        return sr * ScanNum/(double)( linecycle );
    }

    public int LinePos(){
        return (Param.LineTime - Param.LineBreak + CLOCK_CYCLE - 1) / CLOCK_CYCLE;
    }

    public int BlankCycle(){
        // Line time is rounded up to clock bytes, plus 10, so LineTime 100 gives 23.
        return  (Param.LineTime + CLOCK_CYCLE - 1) / CLOCK_CYCLE + 10 ;
    }

    @Override
    public int ChainPerDisplay() {
        return ListEx == null ? 0 : ListEx.Count() * ScanNum + 1;
    }

    public int CycleMult(){
        return ListEx == null ? 0 : ListEx.Count() ;
    }

    public static List<EffectSetting> ListAllSettingsEx(int chain, int scanNum, EffectParam param)
    {
        //最大扫描周期 = 单帧周期(ns) / 单个mapping周期
        int LineCycleMax = (int) ((1000000000.0 / param.FrameRate / FPS_ADJUST) ) /
                ( ( (chain + 1) * 2 * param.SclkFreq + 10 ) * CLOCK_CYCLE   + param.LineTime );
        //最大扫描周期 －1 为OE宽度
        LineCycleMax = LineCycleMax - 1;
        //当前周期处理bit数量
        LineCycleMax = LineCycleMax / scanNum ;

        // The cap divides frame time by one chain's shift cost plus line time, keeps one slot for
        // OE, splits the rest over scans, then limits the result to 256.
        LineCycleMax = LineCycleMax <= 256 ? LineCycleMax : 256;

        List<EffectSetting> CycleSettingList = new ArrayList<>();

        List<CycleListEx>  CycleListTmp = CycleTableEx.GetCycleList(param.FpsMult, param.GreyBit);

        if(CycleListTmp != null) {
            for (CycleListEx Cycle : CycleListTmp) {
                // Only the item count is checked here. genSetting returns null for lists it
                // rejects, and those are left out.
                if (Cycle.Count() > LineCycleMax)
                    continue;
                EffectSettingEx setting = genSetting(chain,scanNum,param, Cycle );
                if(setting != null){
                    CycleSettingList.add(setting);
                }
            }
            //过滤合法点数
            for (int i = CycleSettingList.size() - 1; i >= 0; i--) {
                EffectSettingEx item = (EffectSettingEx)CycleSettingList.get(i);
                int MinOE = item.MinOE();
                if (MinOE < param.MinOE) {
                    CycleSettingList.remove(i);
                }
            }
        }

        return CycleSettingList;

    }

    public static EffectSettingEx genSetting(int chain, int scanNum, EffectParam param,CycleListEx Cycle){

        CycleListEx cycle2 = (CycleListEx) Cycle.Clone();

        //处理成总周期为4096来计算亮度
        int oenum = cycle2.OeLen();
        for (CycleItemEx cycle : cycle2.List) {
            // Rescales truncating: HighVal 512 with OeLen 1024 becomes 2048, and small values can
            // drop to 0.
            cycle.HighVal = 4096 * cycle.HighVal/oenum;
            cycle.LowVal = 4096 * cycle.LowVal/oenum;
        }

        if( cycle2.Min() <= 0)
            return null;

        int LineCycleMax = (int) ((1000000000.0 / param.FrameRate / FPS_ADJUST) /
                (cycle2.Count()* scanNum + 1)  );
        LineCycleMax  = (LineCycleMax - param.LineTime) / CLOCK_CYCLE ;

        EffectSettingEx setting = new EffectSettingEx();
        setting.ChainLength = chain;
        setting.ScanNum = scanNum;
        setting.Param = (EffectParam) param.Clone();
        setting.ListEx = cycle2;

        // A chain cycle too short for shifting, blanking and minimum brightness rejects the
        // setting.
        if( setting.ChainCycle() < setting.MinChainCycle() )
            return null;
        else
            return setting;
    }


    public EffectSettngDualLatch NewEffectSettng(){
        EffectSettngDualLatch eff = new EffectSettngDualLatch();
        eff.CycleList = new ArrayList<>();
        eff.ChainLength = ChainLength;
        eff.ScanNum = ScanNum;
        // eff gets a copy of this Param, so the resets below leave this setting's Param as it is.
        eff.Param = (EffectParam) Param.Clone();
        eff.Param.FpsMult = 0;
        eff.Param.cf_len = 0;
        eff.Param.cf_row = 0;
        eff.Param.cf_grey = 0;

        int bight = 0;
        for(CycleItemEx cycle : ListEx.List){
            // bight is the truncated log2 of the first item with HighBit 15, and stays 0 if there
            // is none. Each OeLevel below is measured against it.
            if(cycle.HighBit == 15){
                double d =  Math.log( cycle.HighVal ) / Math.log( 2 );

                bight = (int)d;
                break;
            }
        }


        for(int i=0; i<ListEx.List.size(); i++ ){
            CycleItem cycleH = new CycleItem();

            cycleH.BitIndex = ListEx.List.get(i).HighBit;
            int h =(int)( Math.log( ListEx.List.get(i).HighVal ) / Math.log( 2 ));
            cycleH.OeNumerator = 1;
            // Example: bight 11 (from 2048) and HighVal 512 (log2 9) give OeLevel 2, a quarter of
            // the bit-15 slot.
            cycleH.OeLevel =  bight -h;
            cycleH.RowStart = true;
            cycleH.RowEnd = false;
            cycleH.FrameEnd = false;

            CycleItem cycleL = new CycleItem();
            cycleL.BitIndex = ListEx.List.get(i).LowBit;
            int l =(int)( Math.log( ListEx.List.get(i).LowVal ) / Math.log( 2 ));
            cycleL.OeNumerator = 1;
            cycleL.OeLevel =   bight -l;
            cycleL.RowStart = false;
            cycleL.RowEnd = true;
            cycleL.FrameEnd = false;


            // Each Ex item becomes a row-starting high item and a row-ending low item. Only the
            // last low item closes the frame.
            if( i == ListEx.List.size() -1 ){
                cycleL.FrameEnd = true;
            }

             eff.CycleList.add(cycleH);
            eff.CycleList.add(cycleL);
        }

        return  eff;
    }

}
