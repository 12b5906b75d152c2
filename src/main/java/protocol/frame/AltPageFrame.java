/*
 * Splits a write request's payload into 319-byte page packets, each with the shared page header, a
 * per-page target address at bytes 59 to 62, two flag bytes from raw and up to 256 payload bytes
 * at offset 63. Unlike ReadPagedFrame, the header is filled by fillPage2, which puts raw[9] at
 * byte 52.
 */
package protocol.frame;

import app.util.CommonUtils;
import app.log.LogUtil;
import app.log.ByteFormatter;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.baseutil.consts.Consts;

public class AltPageFrame extends ReadPagedFrame {
    public AltPageFrame(byte[] raw) {
        super(raw);
    }

    /**
     * 填充包头和4字节地址
     */
    private void fillPage2(byte[] page, int pageNum) {
        System.arraycopy(Consts.Protocol.PAGE_HEAD, 0, page, 0, Consts.Protocol.PAGE_HEAD.length);
        if (pageNum > 0) {
            // Decodes raw[10..13] as a little-endian start address and adds 256 per page, so start
            // 0x00100000 with pageNum 2 gives 0x00100200.
            long start_addr = (getTargetAddress()[3] & 0xff) << 24 | (getTargetAddress()[2] & 0xff) << 16 | (getTargetAddress()[1] & 0xff) << 8 | (getTargetAddress()[0] & 0xff);
            System.arraycopy(CommonUtils.toBytesLE4((int) start_addr + pageNum * 256), 0, page, 59, 4);
        }else {
            System.arraycopy(getTargetAddress(), 0, page, 59, 4);
        }
        page[49] = raw[8];
        page[52] = raw[9];
    }

    @Override
    public List<byte[]> getPageList() {
        List<byte[]> pagelist = new ArrayList<byte[]>();

        // getLength counts from raw[4], so taking away the header raw[4..13] leaves the payload
        // starting at raw[14]; a length of 610 gives 600 bytes and three pages, the last holding
        // 88 bytes followed by zeros.
        int data_len = getLength() - 10;
        int len = (data_len % 256 == 0 ? 0 : 1);
        int dataNum = data_len / 256 + len;
        getTargetAddress();
        ByteFormatter.init();
        LogUtil.warn("log_spi", "写多功能卡地址  倒序 ： " + (String) null + "  长度 ： " +data_len);

        for (int k = 0; k < dataNum - 1; k++) {
            byte[] sub_packet = new byte[319];
            System.arraycopy(raw,k * 256 + 14, sub_packet, 63, 256);
            fillPage2(sub_packet, k);
            pagelist.add(sub_packet);
        }

        // Only the last page can be partial, and len 0 means it is full.
        if (len == 0) {
            byte[] sub_packet = new byte[319];
            System.arraycopy(raw,(dataNum - 1) * 256 + 14, sub_packet, 63, 256);
            fillPage2(sub_packet, dataNum - 1);
            pagelist.add(sub_packet);
        } else {
            byte[] sub_packet = new byte[319];
            System.arraycopy(raw,(dataNum - 1) * 256 + 14, sub_packet, 63, data_len % 256);
            fillPage2(sub_packet, dataNum - 1);
            pagelist.add(sub_packet);
        }
        return pagelist;
    }
}
