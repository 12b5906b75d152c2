/*
 * Builds a VERSION-tagged snapshot of a card's effect parameters, brightness rate, cabinet
 * connection, PWM and gamma settings from a ReceiveCardInfo. The snapshot is stored in a fixed
 * 4096-byte block: a 4-byte length followed by the UTF-8 text of ToString(). FromBytes reads the
 * same layout back through FromString. Create clears the PWM DataEx and both gamma tables, so
 * those are not part of the snapshot.
 */
package net.jalrotro.led.LedDataModel;

import app.log.ByteFormatter;
import app.log.LogUtil;
import app.util.CommonUtils;

import java.io.UnsupportedEncodingException;

public class ReceiveCardMisc extends GsonHelper {
    public static final String VERSION = "20180409";
    public String Version;
    public EffectParam Effect;
    public double BrightRate;
    public ModuleConnectionInfo Box;
    public PwmSetting Pwm;
    public GammaTableEx GammaTable;

    /**
     * Needs non-null EffectSetting, ModuleConnectionInfo and GammaSetting on rci; a missing
     * PwmSetting just leaves Pwm null.
     */
    public static ReceiveCardMisc Create(ReceiveCardInfo rci) {
        ReceiveCardMisc rcm = new ReceiveCardMisc();
        rcm.Version = VERSION;
        rcm.Effect = (EffectParam) rci.EffectSetting.Param.Clone();
        rcm.BrightRate = rci.EffectSetting.BrightRate();
        rcm.Box = (ModuleConnectionInfo) rci.ModuleConnectionInfo.Clone();
        if (rci.PwmSetting != null) {
            rcm.Pwm = (PwmSetting) rci.PwmSetting.Clone();
            rcm.Pwm.DataEx = null;
        } else rcm.Pwm = null;
        rcm.GammaTable = (GammaTableEx) rci.GammaSetting.Clone();
        rcm.GammaTable.BaseTable = null;
        rcm.GammaTable.RealTable = null;
        return rcm;
    }

    /**
     * Reads a 4-byte length, rejects values over 4096 with null, and parses the following bytes as
     * UTF-8 JSON. A short array or a negative length throws inside the try, which prints the trace
     * and returns null.
     */
    public ReceiveCardMisc FromBytes(byte[] data) {
        try {
            int l = CommonUtils.readInt32(data);
            if (l > 4 * 1024) {
                return null;
            }
            byte[] buf = new byte[l];
            System.arraycopy(data, 4, buf, 0, l);
            String json = new String(buf, "UTF-8");
            ByteFormatter.init();
            LogUtil.info("log_tag", "json array " + null);
            LogUtil.info("log_tag", json);
            return (ReceiveCardMisc)this.FromString(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always returns 4096 bytes. If the text plus its 4-byte prefix does not fit, the block is
     * returned with neither written, left all zeros.
     */
    public byte[] ToBytes() {
        try {
            byte[] buf = ToString().getBytes("UTF-8");
            byte[] len = CommonUtils.toBytesBE4(buf.length);
            byte[] rslt = new byte[4 * 1024];
            if (buf.length + 4 <= rslt.length) {
                System.arraycopy(len, 0, rslt, 0, len.length);
                System.arraycopy(buf, 0, rslt, 4, buf.length);
            }
            return rslt;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
