/*
 * Builds a second snapshot of extra card settings from a ReceiveCardInfo. It holds a flash-chart
 * clone, a copy of the module row map, the module's item list and six integer switches. ToBytes
 * writes it as a 4-byte length plus UTF-8 text of ToString() in a fixed 8192-byte block.
 */
package net.jalrotro.led.LedDataModel;

import app.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ReceiveCardMiscEx extends GsonHelper {
    public FlashChartInfo _fc;
    public List<Integer> _rowmap;
    public List<module_itemInfo> _sitem;
    public int _picen,_lostid,_uncoe,_enhdr,_enqa,_loadex;

    /**
     * flashchart may be null. ModuleConnectionInfo, its ModuleInfo and RowMap must be present,
     * because RowMap is copied into a new ArrayList; pos_item_info is stored as the same list
     * reference.
     */
    public static ReceiveCardMiscEx Create(ReceiveCardInfo rci) {
        ReceiveCardMiscEx rcm = new ReceiveCardMiscEx();
        if (rci.flashchart != null) rcm._fc = (FlashChartInfo) rci.flashchart.Clone();
        rcm._rowmap = new ArrayList<Integer>(rci.ModuleConnectionInfo.ModuleInfo.RowMap);
        rcm._sitem = rci.ModuleConnectionInfo.ModuleInfo.pos_item_info;
        rcm._picen = rci.PrePictureEn;
        rcm._lostid = rci.lostsignal;
        rcm._uncoe = rci.DisableCoe;
        rcm._enhdr = rci.enHdr;
        rcm._enqa = rci.enQualityAdjust;
        rcm._loadex = rci.loadExtend;
        return rcm;
    }

    /**
     * Same layout as ReceiveCardMisc.ToBytes but 8192 bytes long. Text too large for the block
     * leaves it all zeros.
     */
    public byte[] ToBytes() {
        try {
            byte[] buf = ToString().getBytes("UTF-8");
            byte[] len = CommonUtils.toBytesBE4(buf.length);
            byte[] rslt = new byte[8 * 1024];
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
