/*
 * Sorts EffectSetting objects by RefreshRate, highest first; for rates 8 and 2, compare returns
 * -1, so 8 comes first.
 */
package led.sort;

import java.util.Comparator;

import net.jalrotro.led.LedDataModel.EffectSetting;

/**
 * 按刷新速率排序
 */
public final class RefreshRateOrder implements Comparator {
    @Override
    public int compare(Object arg0, Object arg1) {
        // 倒序比较规则
        return ((EffectSetting) arg0).RefreshRate() > ((EffectSetting) arg1).RefreshRate()
                ? -1
                : ((((EffectSetting) arg0).RefreshRate() == ((EffectSetting) arg1).RefreshRate())
                ? 0
                : 1);
    }
}
