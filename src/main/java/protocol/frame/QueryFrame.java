/*
 * Turns a received frame into a fixed five-byte query and reads the register address and payload
 * out of the received bytes, using raw and out from Frame.
 */
package protocol.frame;

public class QueryFrame extends Frame {
    public QueryFrame(byte[] rawFrame) {
        super(rawFrame);
    }

    @Override
    public void build(byte[] payload) {
        // 构建SPI协议数据帧
        out = new byte[5];

        // 1. SPI命令字
        out[0] = raw[0];
        out[1] = raw[1];

        // payload is ignored: after the two command bytes come 0x01, 0x00 and 0x00, so out is
        // always 5 bytes.
        out[2] = 0x01;
        out[3] = (byte) 0x00;
        out[4] = (byte) 0x00;
    }

    // 提取设备地址
    public byte[] getRegister() {
        byte[] addr = new byte[3];
        System.arraycopy(raw, 5, addr, 0, 3);
        return addr;
    }

    // 提取数据内容
    public byte[] getPayload() {
        // Copies getLength() - 4 bytes starting at raw[8]. A getLength() below 4 throws
        // NegativeArraySizeException, and raw must hold at least that many bytes past index 8.
        byte[] data = new byte[getLength() - 4];
        System.arraycopy(raw, 8, data, 0, data.length);
        return data;
    }

}
