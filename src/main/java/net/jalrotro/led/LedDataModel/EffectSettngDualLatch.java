/*
 * Adds to EffectSetting an external OE ratio computed from the cycle list. It also holds two
 * static nested maps of settings and a shared Object.
 */
package net.jalrotro.led.LedDataModel;

import app.text.TextBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EffectSettngDualLatch extends EffectSetting {
    public static  Map<Integer, Map<Integer, List<EffectSettngDualLatch>>> tableDualLatch;
    public static  Map<Integer, Map<Integer, List<EffectSettngDualLatch>>> tableDualLatchFpsMult; //使用刷新率倍数的设置

    public static final double MIN_LINENUM = 4.0;
    public static final double FPS_ADJUST_DualLatch = 1.01;
    public static Object obj=new Object();

    public byte extOE(){
        // The ratio is scaled to 128ths and truncated, so 0.95 gives 121.
        return (byte) (int) (extOEDouble() * 128.0);
    }
    public double extOEDouble() {
        List<Double> l = new ArrayList<>();
        int lineCount = 0;
        for (int i = 0; i < CycleList.size(); i++) {


            if (true == CycleList.get(i).RowStart) {
                lineCount = 0;
            } else {
                lineCount++;
            }
            // Candidates are items at even positions counted from each RowStart, with OeLevel 0,
            // not RowEnd and a nonzero numerator. Each is judged by the next item's fraction.
            if (lineCount % 2 == 0) {
                int c = i + 1;
                if (CycleList.get(i).OeLevel == 0 && !CycleList.get(i).RowEnd) {

                    if(CycleList.get(i).OeNumerator != 0) {
                        // Example: ignoring the line-time term, a next fraction of 1/2 gives 2 /
                        // 1.5 * 0.95 = 1.27.
                        double v = (2.0 * ChainCycle() - TextBuilder.ceilDiv(Param.LineTime, CLOCK_CYCLE, 1, CLOCK_CYCLE)) * (2.0 / (CycleList.get(c).OeNumerator / Math.pow(2, CycleList.get(c).OeLevel) + 1)) / (2.0 * ChainCycle()) * 0.95;
                        l.add(v);
                    }
                }

            }
        }


        double oeDouble = 1.0;
        if (l.size() != 0) {
            // The smallest candidate wins and is floored at 0. With no candidates the ratio is
            // 1.0, and Flag5124 replaces it either way.
            Collections.sort(l);
            oeDouble = l.get(0);
            if (oeDouble < 0)
            {
                oeDouble = 0.0;
            }

        }

        if( Param.Flag5124){
            double h = (double)(  2.0 * ChainCycle() - TextBuilder.ceilDiv(Param.LineTime, CLOCK_CYCLE, 1, CLOCK_CYCLE) ) * 2.0 /  (2.0 * ChainCycle());
            oeDouble=  0.95*  h;    //此时最大点数的维度是1/2，所以需要乘以2
        }

        return oeDouble;
    }
}
