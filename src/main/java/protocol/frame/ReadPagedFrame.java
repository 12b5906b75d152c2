/*
 * Splits a frame's payload, which follows a 14-byte header, into 319-byte page packets; fillPage
 * adds the shared page header, a per-page address and two flag bytes to each. setAddress rewrites
 * the address bytes at raw[4..7], and the command templates come from
 * Consts.Protocol.CARD_COMMANDS. build and buildAck both give a 5-byte reply and differ only in
 * the last byte.
 */
package protocol.frame;

import app.util.CommonUtils;
import app.log.LogUtil;
import app.log.ByteFormatter;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.baseutil.consts.Consts;

public class ReadPagedFrame extends Frame {
    public ReadPagedFrame(byte[] raw) {
        super(raw);
    }

    /**
     * Because it is final, AltPageFrame cannot change it and uses its own fillPage2. Page 0 copies
     * raw[10..13] unchanged, and later pages add pageNum*256.
     */
    public final void fillPage(byte[] page, int pageNum) {
        System.arraycopy(Consts.Protocol.PAGE_HEAD, 0, page, 0, Consts.Protocol.PAGE_HEAD.length);
        if (pageNum > 0) {
            long start_addr = (getTargetAddress()[3] & 0xff) << 24 | (getTargetAddress()[2] & 0xff) << 16 | (getTargetAddress()[1] & 0xff) << 8 | (
                getTargetAddress()[0] & 0xff);
            System.arraycopy(CommonUtils.toBytesLE4((int) start_addr + pageNum * 256), 0, page, 59, 4);
        }else {
            System.arraycopy(getTargetAddress(), 0, page, 59, 4);
        }
        page[49] = raw[8];
        page[50] = raw[9];
    }

    //设置地址
    public void setAddress(byte[] address) {
        // A 4-byte address replaces raw[4..7], a 3-byte one replaces raw[5..7] and keeps raw[4],
        // and any other length is ignored.
        if (address.length == 4) {
            System.arraycopy(address, 0, raw, 4, 4);
        } else if (address.length == 3) {
            System.arraycopy(address, 0, raw, 5, 3);
        }
    }

    //通用发送
    public byte[] getSendTemplate() {
        // Looks up the command table by the 24-bit send card id and takes entry 0x02.
        return Consts.Protocol.CARD_COMMANDS.get(CommonUtils.readInt24(Consts.Protocol.SEND_CARD_ID)).get(0x02);
    }
    //通用接收
    public byte[] getReceiveTemplate() {
        return Consts.Protocol.CARD_COMMANDS.get(CommonUtils.readInt24(Consts.Protocol.RECEIVE_CARD_ID)).get(0x02);
    }

    public byte[] getTargetAddress() {
        byte[] targetAddress = new byte[4];
        System.arraycopy(raw, 10, targetAddress, 0, 4);
        return targetAddress;
    }

    public List<byte[]> getPageList() {
        List<byte[]> pagelist = new ArrayList<byte[]>();

        // The payload starts at raw[14] because getLength counts from raw[4]; 522 gives 512 bytes,
        // or two full pages, and len 0 sends the last one through the full branch.
        int data_len = getLength() - 10;
        int len = (data_len % 256 == 0 ? 0 : 1);
        int dataNum = data_len / 256 + len;
        getTargetAddress();
        ByteFormatter.init();
        LogUtil.warn("log_tag", "写接收卡地址  倒序 ： " + (String) null + "  长度 ： " + (data_len));

        // Every page but the last is a full 256-byte copy; the last is handled below because it
        // may be short.
        for (int k = 0; k < dataNum - 1; k++) {
            byte[] sub_packet = new byte[319];
            System.arraycopy(raw,k * 256 + 14, sub_packet, 63, 256);
            fillPage(sub_packet, k);
            pagelist.add(sub_packet);
        }

        if (len == 0) {
            byte[] sub_packet = new byte[319];
            System.arraycopy(raw,(dataNum - 1) * 256 + 14, sub_packet, 63, 256);
            fillPage(sub_packet, dataNum - 1);
            pagelist.add(sub_packet);
        } else {
            byte[] sub_packet = new byte[319];
            System.arraycopy(raw,(dataNum - 1) * 256 + 14, sub_packet, 63, data_len % 256);
            fillPage(sub_packet, dataNum - 1);
            pagelist.add(sub_packet);
        }
        return pagelist;
    }

    public byte[] getCardAddress() {
        byte[] cardAddress = new byte[4];
        System.arraycopy(raw, 4, cardAddress, 0, 4);
        return cardAddress;
    }

    public void buildAck() {
        out = new byte[5];
        out[0] = raw[0];
        out[1] = raw[1];

        out[2] = 0x01;
        out[3] = 0x00;
        out[4] = 0x01;//Ack
    }

    @Override
    public void build(byte[] response){
        out = new byte[5];
        out[0] = raw[0];
        out[1] = raw[1];

        out[2] = 0x01;
        out[3] = 0x00;
        out[4] = 0x00;
    }
}
