/*
 * Collects page data into a buffer and replies with it: writePage drops each page into slot
 * subId-1, and build sends 12 copied header bytes, subId and subId pages of getPageSize bytes
 * each.
 */
package protocol.frame;

import app.log.LogUtil;
import app.util.CommonUtils;
import net.jalrotro.baseutil.consts.Consts;

public class BufferFrame extends Frame {
    public int subId = 1;
    public byte[] buffer;

    public BufferFrame(byte[] raw) {
        super(raw);
    }

    @Override
    public void build(byte[] payload){
        // 13 fixed bytes (12 header bytes plus subId) plus the pages plus 4; pageSize 256 and
        // subId 1 give 269 bytes with a length field of 265.
        int dataLength = 9 + subId * getPageSize() + 4;
        out = new byte[dataLength];
        System.arraycopy(raw,0,out,0,12);
        byte[] lengthBytes = CommonUtils.toBytesLE2(dataLength-4);
        out[2] = lengthBytes[0];
        out[3] = lengthBytes[1];

        out[12] = (byte) subId;
        if (buffer != null) {
            // buffer must hold subId*getPageSize bytes, and writePage allocates it at 2048.
            System.arraycopy(buffer, 0, out, 13, subId * getPageSize());
        }
    }

    public byte getType() {
        return raw[4];
    }

    public byte getIndex() {
        return raw[5];
    }

    public int getPageSize() {
        return CommonUtils.makeShort(raw[10], raw[11]);
    }

    /**
     * Maps index byte raw[5] values 0 to 3 to the card id constants; any other index gives null.
     */
    public byte[] getPalette() {
        if (getIndex()==0x00) {
            return Consts.Protocol.SEND_CARD_ID;
        } else if (getIndex()==0x01) {
            return Consts.Protocol.RECEIVE_CARD_ID;
        } else if (getIndex()==0x02) {
            return Consts.Protocol.THIRD_CARD_ID;
        } else if (getIndex()==0x03) {
            return Consts.Protocol.FOURTH_CARD_ID;
        } else {
            return null;
        }
    }

    public void writePage(byte[] page) {
        if (buffer == null) {
            buffer = new byte[2048];
        }

        LogUtil.debug("log_tag", "curSubId "+subId+"  destPos "+(getPageSize()*(subId-1)));
        byte[] addrBytes = new byte[4];
        System.arraycopy(raw, 6, addrBytes, 0, 4);
        int addr = (addrBytes[3] & 0xff) << 24 | (addrBytes[2] & 0xff) << 16 | (addrBytes[1] & 0xff) << 8 | (addrBytes[0] & 0xff);
        // The low byte of the little-endian address in raw[6..9] is the start inside the page, so
        // 0x00100140 reads from offset 64 and page needs at least offset plus pageSize bytes.
        int offset = addr % 256;
        System.arraycopy(page,offset, buffer, (subId-1) * getPageSize(), getPageSize());
    }
}
