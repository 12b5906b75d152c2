/*
 * Builds the reply in place: the two response bytes go to raw[7..8], the 8-bit sum of raw[4]
 * through raw[getLength()] goes to raw[9], and raw itself becomes out.
 */
package protocol.frame;

public class ChecksumFrame extends Frame {
    public ChecksumFrame(byte[] raw) {
        super(raw);
    }

    /**
     * 写入应答的两个字节并计算校验和，结果直接使用原始数据发送
     */
    @Override
    public void build(byte[] response) {
        raw[7] = response[0];
        raw[8] = response[1];

        byte sum = 0;
        int dataLength = getLength();
        byte[] data = new byte[dataLength];

        System.arraycopy(raw, 4, data, 0, data.length);

        for (int i = 0; i < data.length - 3; i++) {
            sum = (byte) (sum + data[i]);
        }
        raw[9] = sum;

        this.out = raw;
    }
}
