/*
 * Orders EffectSetting objects by BrightRate, largest first: the larger rate gives -1 and equal
 * rates give 0. Any other element type fails with ClassCastException.
 */
package led.sort;

import java.util.Comparator;

import net.jalrotro.led.LedDataModel.EffectSetting;

/**
 * 按亮度速率排序（从大到小）
 */
public final class BrightRateComparator implements Comparator {
    @Override
    public int compare(Object arg0, Object arg1) {
        //倒序比较规则
        return ((EffectSetting) arg0).BrightRate() > ((EffectSetting) arg1).BrightRate()
                ? -1
                : ((((EffectSetting) arg0).BrightRate() == ((EffectSetting) arg1).BrightRate())
                ? 0
                : 1);
    }
}
