/*
 * Builds and parses the TCP frame layout: 4-byte HEAD, 4-byte little-endian total length, 4-byte
 * sequence number, body, then 4-byte TAIL. The length counts all 16 framing bytes plus the body.
 * readFrame expects its caller to have already consumed the first head byte. It checks the rest of
 * the head, reads the body, checks the tail and posts the body on the default EventBus as a
 * ByteBlock.
 */
package net.solvonix.codec;

import app.data.ByteBlock;
import app.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import net.jalrotro.baseutil.consts.Consts;

public class MessageCodec {
	public static byte headByte = Consts.TcpFrame.HEAD[0];

	// c -> s
	public static byte[] packFrame(byte[] data) {
		// For 10 bytes of data: 4 + 4 + 4 + 10 + 4 = 26, which is also written into the length
		// field.
		int frameLength = 4 + 4 + 4 + data.length + 4;
		byte[] frame = new byte[frameLength];
		byte[] py = CommonUtils.toBytesLE4(frameLength);
		for (int i0 = 0; i0 < 4; i0++) {
			frame[i0] = Consts.TcpFrame.HEAD[i0];
			frame[4 + i0] = py[i0];
			// The sequence number field is always sent as zero.
			frame[8 + i0] = 0;
			frame[frameLength - 4 + i0] = Consts.TcpFrame.TAIL[i0];
		}
		System.arraycopy(data, 0, frame, 12, data.length);
		return frame;
	}

	public void readFrame(InputStream reader) throws IOException {
		CommonUtils.checkByteEquals((byte) reader.read(), Consts.TcpFrame.HEAD[1], "tcp head 1");
		CommonUtils.checkByteEquals((byte) reader.read(), Consts.TcpFrame.HEAD[2], "tcp head 2");
		CommonUtils.checkByteEquals((byte) reader.read(), Consts.TcpFrame.HEAD[3], "tcp head 3");
		int frameLen = CommonUtils.readLittleEndianInt(reader);
		int sn = CommonUtils.readLittleEndianInt(reader);
		// Rejects any length below the fixed 16 bytes, so the body length cannot go negative; a
		// length of exactly 16 gives an empty body.
		if (frameLen < 4 + 4 + 4 + 4) {
			throw new IOException("tcp frame length " + frameLen);
		}
		byte[] data = readBody(reader, frameLen - 4 - 4 - 4 - 4);
		CommonUtils.checkByteEquals((byte) reader.read(), Consts.TcpFrame.TAIL[0], "tcp end 0");
		CommonUtils.checkByteEquals((byte) reader.read(), Consts.TcpFrame.TAIL[1], "tcp end 1");
		CommonUtils.checkByteEquals((byte) reader.read(), Consts.TcpFrame.TAIL[2], "tcp end 2");
		CommonUtils.checkByteEquals((byte) reader.read(), Consts.TcpFrame.TAIL[3], "tcp end 3");
		EventBus.getDefault().post(new ByteBlock(data));
	}

	private static byte[] readBody(InputStream reader, int length) throws IOException {
		// Reads in chunks of at most 8192 bytes and loops, because read may return fewer bytes
		// than asked; a stream that ends early raises EOFException.
		byte[] buf = new byte[Math.min(length, 8192)];
		ByteArrayOutputStream out = new ByteArrayOutputStream(buf.length);
		int remaining = length;
		while (remaining > 0) {
			int n = reader.read(buf, 0, Math.min(buf.length, remaining));
			if (n < 0) {
				throw new EOFException("tcp body");
			}
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
}
