/*
 * Holds a receive card's irregular-module settings and packs them into a fixed 8192-byte frame.
 * Create returns the Clone() result of the _cardMiscIrr held by a ReceiveCardInfo. ToBytes writes
 * the ToString() text as UTF-8 behind a 4-byte length prefix.
 */
package net.jalrotro.led.LedDataModel;

import app.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 接收卡MISC_IRR结构体
public class ReceiveCardMiscIrr extends GsonHelper {
    // 插件模组信息列表
    public List<ModuleInfoIrr> _minfolist;

    // Hub类型全局参数
    public byte    _iopt;
    public short   _w;
    public short   _h;
    public List<Short>   _clist;
    public List<Byte>   _plist;
    public Map<Byte, List<Short>>   _row_dic;
    public Map<Byte, List<Short>>  _col_dic;
    public Map<Byte, List<module_itemInfo>> _sitem_dic;

    // Pixel VLD数据
    public Map<Byte, List<Boolean>>  _pvld_dic;

    // 克隆ReceiveCardMiscIrr
    public static ReceiveCardMiscIrr Create(ReceiveCardInfo cardInfo) {
        // Throws NullPointerException if cardInfo or its _cardMiscIrr is null.
        ReceiveCardMiscIrr cloneVal = (ReceiveCardMiscIrr)cardInfo._cardMiscIrr.Clone();

        if(cloneVal._pvld_dic != null) {
            Map<Byte, List<Integer>> newPvldDic = new HashMap<>();
            for(Byte port : cloneVal._pvld_dic.keySet()) {
                List<Boolean> boolList = cloneVal._pvld_dic.get(port);
                List<Integer> intList = new ArrayList<>();

                for(Boolean b : boolList) {
                    intList.add(b ? 1 : 0);
                }

                newPvldDic.put(port, intList);
            }
        }
        return cloneVal;
    }


    public byte[] ToBytes() {
        try {
            byte[] jsonBytes = ToString().getBytes("UTF-8");
            // The length counts UTF-8 bytes, not characters, so ten Chinese characters at 3 bytes
            // each give 30.
            byte[] lenBys = CommonUtils.toBytesBE4(jsonBytes.length);
            byte[] data = new byte[8192];
            // The frame size is fixed. Text up to 8188 bytes fits with its prefix (8188 + 4 =
            // 8192); longer text copies nothing and leaves the buffer all zeros.
            if(jsonBytes.length + 4 <= data.length) {
                System.arraycopy(lenBys, 0, data, 0, lenBys.length);
                System.arraycopy(jsonBytes, 0, data, 4, jsonBytes.length);
            }
            return data;
        } catch (UnsupportedEncodingException e) {
            // The JVM always supports UTF-8, so in practice this branch does not run.
            return null;
        }
    }
}
