/*
 * Gathers everything configured for one receive card: the cabinet connection info, the effect,
 * gamma and PWM settings, correction data, and many on/off switches. The helper methods reach into
 * ModuleConnectionInfo while tolerating its absence: getters then return 0, false or null, and
 * setters do nothing. The constructor presets the temperature-compensation values; every other
 * field keeps Java defaults.
 */
package net.jalrotro.led.LedDataModel;

import java.util.ArrayList;
import java.util.List;

public class ReceiveCardInfo extends GsonHelper {
    public ModuleConnectionInfo ModuleConnectionInfo;
    public EffectSetting EffectSetting;
    public EffectSettingDP EffectSettingDP;
    public EffectSettingEx EffectSettingEx;
    public EffectSettingFM EffectSettingFM;
    public GammaTableEx GammaSetting;
    public PwmSetting PwmSetting;
    public EffectSettngDualLatch EffectSettngDualLatch;
    public FlashChartInfo flashchart; // 闪屏检测
    public ChromaCoe _chroma_coe; // 色度系数
    public ReceiveCardMiscIrr _cardMiscIrr;
    public ArrayList<Integer> OeAdjList;
    public List<Byte> BoxAdjList;
    public List<Byte> qa_data;
    public boolean IsPrintWriteData;
    public SingleScreenRect SingleScreen;
    public int ScreenIndex;
    public boolean isCompScreen;
    public int WinPosX, WinPosY; //单卡窗口锁定 窗口坐标
    public int DisableCoe; //坏点屏蔽
    public int enChromaCoe; //色度系数开关
    public int enQualityAdjust, loadExtend, enHdr, disableHdr;
    public byte FpsSyncEn ; // 帧率同步
    public boolean TempAdjEn; // 温度补偿开关
    public int TempCoeR, TempCoeG, TempCoeB; // 色温系数
    public boolean PixelAdjEn; // 逐点调节开关
    public byte PixelAdjMode; // 逐点校正模式
    public boolean isprogram_barch;
    public boolean is_show_last_frame;
    public boolean BlackOnLost;
    public boolean is_h7s_ddr3;
    public boolean is_cardtype_h10s;
    public boolean is_shiftaddr_unchanged;
    public boolean is_irr;
    public int openLcd;
    /**
     * Returns 0 when the connection info or its ModuleInfo is missing; otherwise it returns the
     * system type of the module's chip.
     */
    public byte IdentiOfSys() { return ModuleConnectionInfo == null? 0: (ModuleConnectionInfo.ModuleInfo == null? 0: ReceiveCardConfig.GetSystemType(ModuleConnectionInfo.ModuleInfo.ChipType)); }

    // 预览图片
    public int  PrePictureEn;
    public int lostsignal;

    /**
     * Each colour coefficient starts at 0x8000 (32768), with temperature and per-pixel adjustment
     * both off.
     */
    public ReceiveCardInfo() {TempAdjEn=false;TempCoeR=TempCoeG=TempCoeB=0x8000;PixelAdjEn=false;PixelAdjMode=0;}

    public List<Short> OffsetList() { return ModuleConnectionInfo == null? null: ModuleConnectionInfo.OffsetList; }
    public List<Short> OffsetMap() { return ModuleConnectionInfo == null? null: ModuleConnectionInfo.OffsetMap; }
    /**
     * Stores the given list reference directly and ignores the call when no connection info
     * exists.
     */
    public void SetOffsetList(List<Short> offsetList) { if (ModuleConnectionInfo != null) ModuleConnectionInfo.OffsetList = offsetList; }
    public void SetOffsetMap(List<Short> offsetMap) { if (ModuleConnectionInfo != null) ModuleConnectionInfo.OffsetMap = offsetMap; }
    public boolean UseGroupMap() { return ModuleConnectionInfo == null? false: ModuleConnectionInfo.UseGroupMap; }// 是否使用组合模组
    public void SetGroupMap(boolean use) { if (ModuleConnectionInfo != null) ModuleConnectionInfo.UseGroupMap = use; }// 是否使用组合模组
    public int ModuleRow() { return ModuleConnectionInfo == null? 0: ModuleConnectionInfo.ModuleRow; }
    public int ModuleCol() { return ModuleConnectionInfo == null? 0: ModuleConnectionInfo.ModuleCol; }
    /**
     * Returns the orientation-adjusted module size, so portrait cabinets report the module's
     * stored width here.
     */
    public int ModuleHeight() { return ModuleConnectionInfo == null? 0: ModuleConnectionInfo.ModuleHeight(); }
    public int ModuleWidth() { return ModuleConnectionInfo == null? 0: ModuleConnectionInfo.ModuleWidth(); }
    public int BoxHeight() { return ModuleConnectionInfo == null? 0: ModuleConnectionInfo.BoxHeight(); }
    public int BoxWidth() { return ModuleConnectionInfo == null? 0: ModuleConnectionInfo.BoxWidth(); }

    /**
     * Returns ModuleInfo.IsSlanNewMode, which starts as true in ModuleInfo.
     */
    public boolean IsSlanNewMode() { return ModuleConnectionInfo == null? false: ModuleConnectionInfo.ModuleInfo.IsSlanNewMode; }

    @Override
    public String toString() {
        // Returns only the three temperature coefficients separated by spaces, for example "32768
        // 32768 32768" after construction.
        return  TempCoeR + " " + TempCoeG+ " "+ TempCoeB;
    }
}
