/*
 * Reads one framed packet from a stream, passes its body to FrameFactory and posts the resulting
 * frame on EventBus. encodeFrame wraps an outgoing payload in the same 16-byte envelope of head,
 * length, a 4-byte word and tail.
 */
package protocol.frame;

import app.log.ByteArrayPool;
import app.util.CommonUtils;
import org.greenrobot.eventbus.EventBus;
import protocol.FrameFactory;

import java.io.IOException;
import java.io.InputStream;

public class PacketReader {
    public static final byte[] HEAD = new byte[]{(byte) 0xd2, (byte) 0x02, (byte) 0x96, (byte) 0x49};
    public static final byte[] TAIL = new byte[]{(byte) 0x2e, (byte) 0xfd, (byte) 0x69, (byte) 0xb6};
    public static byte headByte = (byte) 0xd2;
    public Frame frame;

    /**
     * The caller must already have read HEAD[0] (headByte); only the three remaining head bytes
     * are checked here.
     */
    public void readFrame(InputStream in) throws IOException {
        //校验包头，读取长度
        CommonUtils.checkByteEquals((byte) in.read(), HEAD[1], "tcp head 1");
        CommonUtils.checkByteEquals((byte) in.read(), HEAD[2], "tcp head 2");
        CommonUtils.checkByteEquals((byte) in.read(), HEAD[3], "tcp head 3");
        int frameLen = CommonUtils.readLittleEndianInt(in);
        // The length counts the whole packet, so a value below the 16 envelope bytes cannot be
        // valid.
        if (frameLen < 16) {
            throw new IOException("invalid frame length " + frameLen);
        }
        int length = frameLen - 16;
        // Reads and discards the 4-byte word that follows the length.
        CommonUtils.readLittleEndianInt(in);
        //读取数据体和末尾结构字节

        byte[] data = ByteArrayPool.instance.obtain(length);
        CommonUtils.readFully(in, data);
        frame = FrameFactory.create(data);

        CommonUtils.checkByteEquals((byte) in.read(), TAIL[0], "tcp end 0");
        CommonUtils.checkByteEquals((byte) in.read(), TAIL[1], "tcp end 1");
        CommonUtils.checkByteEquals((byte) in.read(), TAIL[2], "tcp end 2");
        CommonUtils.checkByteEquals((byte) in.read(), TAIL[3], "tcp end 3");

        // The frame is posted after the tail bytes are read and checked, and a null from
        // FrameFactory posts nothing.
        if (frame != null) {
            EventBus.getDefault().post(frame);
        }
    }

    public static byte[] encodeFrame(byte[] payload) {
        // A 5-byte payload gives 21 bytes: head at 0, length at 4, payload at 12 and tail at 17.
        int totalLength = payload.length + 16;
        byte[] data = ByteArrayPool.instance.obtain(totalLength);

        byte[] lengthBytes = CommonUtils.toBytesLE4(totalLength);
        System.arraycopy(HEAD, 0, data, 0, 4);
        System.arraycopy(lengthBytes, 0, data, 4, 4);
        System.arraycopy(payload, 0, data, 12, payload.length);
        System.arraycopy(TAIL, 0, data, totalLength - 4, 4);
        return data;
    }
}
