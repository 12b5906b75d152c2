/*
 * Sorts EffectSetting objects by BrightRate, highest first; for rates 5 and 3, compare returns -1,
 * so 5 comes first.
 */
package led.sort;

import java.util.Comparator;

import net.jalrotro.led.LedDataModel.EffectSetting;

/**
 * 按亮度排序
 */
public final class BrightRateOrder implements Comparator {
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
