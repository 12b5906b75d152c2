/*
 * Reads fields from a received frame held in raw and builds an outgoing frame in out, both
 * inherited from Frame. build keeps the two command bytes raw[0..1] and appends a two-byte length
 * and the payload. The getters read fixed offsets of raw, so getValue needs at least 10 bytes and
 * the others need 8.
 */
package protocol.frame;

import app.util.CommonUtils;

public class DataFrame extends Frame {
    public DataFrame(byte[] rawFrame) {
        super(rawFrame);
    }

    /**
     * Output is payload.length + 4 bytes: an empty payload gives 4 bytes, and a 3-byte payload
     * gives 7 with data at 4–6. The length bytes are stored in the order toBytesLE2 returns them.
     */
    @Override
    public void build(byte[] payload) {
        // 构建SPI协议数据帧
        out = new byte[payload.length + 4];

        // 1. SPI命令字（固定长度2字节）
        out[0] = raw[0];
        out[1] = raw[1];

        //2. 数据长度
        byte[] dataLengthBytes = CommonUtils.toBytesLE2(payload.length);
        out[2] = dataLengthBytes[0];
        out[3] = dataLengthBytes[1];

        // 3. 数据（变长）
        System.arraycopy(payload, 0, out, 4, payload.length);
    }

    // 提取设备地址
    public byte[] getRegister() {
        // raw[5..7] are the last three bytes of getHeader's raw[4..7], matching the
        // last-three-bytes addressing the SPI drivers apply to headerAndHardwareAddress.
        byte[] addr = new byte[3];
        System.arraycopy(raw, 5, addr, 0, 3);
        return addr;
    }

    public int getValue() {
        // Built from raw[8] and raw[9], the two bytes right after the header.
        return CommonUtils.makeShort(raw[8], raw[9]);
    }

    // 提取头部
    public byte[] getHeader() {
        byte[] header = new byte[4];
        System.arraycopy(raw, 4, header, 0, 4);
        return header;
    }

}
