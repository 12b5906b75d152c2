/*
 * Holds a paged read: getPageList turns the request into 319-byte page headers at 256-byte address
 * steps, writePage collects the returned pages into data, and build sends data back after
 * raw[0..1] and a 2-byte length.
 */
package protocol.frame;

import app.util.CommonUtils;
import app.log.LogUtil;
import app.log.ByteFormatter;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.baseutil.consts.Consts;

public class PagedFrame extends Frame {
    /**
     * writePage sizes this to getPageCount bytes the first time it runs, and build needs it to be
     * set.
     */
    public byte[] data;

    public PagedFrame(byte[] raw) {
        super(raw);
    }

    public void writePage(byte[] page, int pageNum) {
        if (data == null) {
            // getPageCount gives a byte total here, so 1024 holds four pages at offsets 0, 256,
            // 512 and 768.
            data = new byte[getPageCount()];
        }
        System.arraycopy(page, 0,data, pageNum * 256, 256);
    }

    /**
     * Five-byte acknowledgement: raw[0..1], then 0x01, 0x00 and 0x01.
     */
    public void buildAck() {
        out = new byte[5];
        out[0] = raw[0];
        out[1] = raw[1];

        out[2] = 0x01;
        out[3] = 0x00;
        out[4] = 0x01;//Ack
    }

    public byte getFrameType() {
        return raw[8];
    }

    public byte[] getAddress() {
        byte[] tagAddress = new byte[4];
        System.arraycopy(raw,10, tagAddress, 0, 4);
        return tagAddress;
    }

    public List<byte[]> getPageList() {
        List<byte[]> pagelist = new ArrayList<byte[]>();
        int data_len = getPageCount();
        // Only whole pages are requested, and the page bodies stay zero.
        int dataNum = data_len / 256;
        getAddress();
        ByteFormatter.init();
        LogUtil.warn("log_tag", "读接收卡地址  倒序 ： " + (String) null + "  长度 ： " + data_len);
        for (int pageNum = 0; pageNum < dataNum; pageNum++) {
            //传输包头
            byte[] page = new byte[319];
            System.arraycopy(Consts.Protocol.PAGE_HEAD, 0, page, 0, Consts.Protocol.PAGE_HEAD.length);

            if (pageNum > 0) {
                // Each page adds 256 to the little-endian start address from raw[10..13], so page
                // 3 of 0x00200000 targets 0x00200300.
                long start_addr = (getAddress()[3] & 0xff) << 24 | (getAddress()[2] & 0xff) << 16 | (getAddress()[1] & 0xff) << 8 | (
                    getAddress()[0] & 0xff);
                System.arraycopy(CommonUtils.toBytesLE4((int) start_addr + pageNum * 256),
                    0,
                    page,
                    59,
                    4);
            } else {
                System.arraycopy(getAddress(), 0, page, 59, 4);
            }
            page[57] = 0x08;
            page[49] = getFrameType();
            page[50] = getStatus();
            pagelist.add(page);
        }
        return pagelist;
    }

    public int getPageCount() {
        return CommonUtils.makeShort(raw[14], raw[15]);
    }

    public byte getStatus() {
        return raw[9];
    }

    public byte[] getCardAddress() {
        byte[] cardAddress = new byte[4];
        System.arraycopy(raw, 4, cardAddress, 0, 4);
        return cardAddress;
    }

    @Override
    public void build(byte[] response){
        // With 512 collected bytes, out is 516 bytes long and the length field holds 512.
        int dataLength = this.data.length;
        out = new byte[dataLength + 4];
        out[0] = raw[0];
        out[1] = raw[1];

        byte[] lengthBytes = CommonUtils.toBytesLE2(dataLength);
        out[2] = lengthBytes[0];
        out[3] = lengthBytes[1];
        System.arraycopy(this.data, 0,out, 4, dataLength);
    }
}
