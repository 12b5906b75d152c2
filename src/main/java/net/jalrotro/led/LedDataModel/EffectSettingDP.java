/*
 * Extends EffectSetting with a list of integers that can be emitted as bytes.
 */
package net.jalrotro.led.LedDataModel;

import java.util.ArrayList;
import java.util.List;

public class EffectSettingDP extends  EffectSetting{

    public List<Integer> ListDP;

    public static double ADJUST_Cycle=0.975;

    public List<Byte> ListDP_Byte(){
        if (ListDP == null)
            return null;
        List<Byte>list=new ArrayList<>();
        for(int i=0;i<ListDP.size();i++){
            // Each value gives its low byte, then bits 8 to 15, so 0x1234 gives 0x34, 0x12.
            list.add((byte) ListDP.get(i).intValue());
            list.add((byte)(ListDP.get(i).intValue()>>8));
        }

        return list;
    }
}
