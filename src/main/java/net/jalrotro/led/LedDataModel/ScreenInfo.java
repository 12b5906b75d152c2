/*
 * Describes a screen's position, size and global settings, and lists the receive cards attached to
 * each port. Its lookups treat a null DetailInfo, a missing port and a null card list alike as
 * empty, and they number cards from 1.
 */
package net.jalrotro.led.LedDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 屏幕信息
public class ScreenInfo extends GsonHelper {
    public List<PortSuppScopeInfo>    PortSuppScopeInfo; // 端口支持范围配置信息
    public int                  ScreenX;           // 屏X
    public int                  ScreenY;           // 屏Y
    public int                  ScreenWidth;       // 屏宽
    public int                  ScreenHeight;      // 屏高
    public List<Boolean>         Master;            // 屏网线定义(0:从,1:主)
    /**
     * Keyed by port; a card's list position plus one is the card number GetCardInfo takes.
     */
    public Map<Integer, List<ReceiveCardInfo>> DetailInfo;        // 屏内各端口的接收卡信息
    public String               CurrentTime;       // 控制器当前时间
    public String               AppVersion;        // 程序版本号
    public byte                 Brightness;        // 亮度
    public byte                 Contrast;          // 对比度
    public List<Boolean>         Audio;             // 音频输出接口

    // 获取指定端口子卡信息
    public ReceiveCardInfo GetCardInfo(int port, int card) {
        // card is 1-based: with three cards, card 1 reads index 0 and card 3 reads index 2, while
        // 0 or 4 return null.
        if (DetailInfo == null)
            return null;
        if (!DetailInfo.containsKey(port))
            return null;
        if (DetailInfo.get(port) == null)
            return null;
        if (card < 1 || card > DetailInfo.get(port).size())
            return null;

        return DetailInfo.get(port).get(card - 1);
    }
    // 获取指定端口子卡列表
    public List<Integer> GetCardList(int port){
        // Returns the 1-based card numbers, such as [1, 2, 3] for three cards, or an empty list,
        // never null.
        List<Integer> clist = new ArrayList<Integer>();
        if (DetailInfo == null)
            return clist;
        if (!DetailInfo.containsKey(port))
            return clist;
        if (DetailInfo.get(port) == null)
            return clist;
        for (int i = 0; i < DetailInfo.get(port).size(); i++){
            clist.add(i + 1);
        }

        return clist;
    }
    // 获取有卡时端口列表
    public List<Integer> GetPortList(){
        List<Integer> plist = new ArrayList<Integer>();
        if (DetailInfo == null)
            return plist;

        // Keeps only ports with at least one card. Their order follows DetailInfo's iteration
        // order, which depends on the map implementation in use.
        for (Map.Entry<Integer, List<ReceiveCardInfo>> e: DetailInfo.entrySet()){
            if (e.getValue() != null && e.getValue().size() > 0)
                plist.add(e.getKey());
        }

        return plist;
    }
}
