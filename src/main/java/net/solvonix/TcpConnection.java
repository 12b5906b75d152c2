/*
 * Wraps one socket, exposes its streams and runs a background receive loop. startReceiving scans
 * byte by byte for MessageCodec.headByte and hands each match to a new MessageCodec, which reads
 * and posts the rest of the frame. Any other byte is logged and skipped. End of stream or any
 * exception closes the connection, which clears connected and ends the loop.
 */
package net.solvonix;

import app.log.ByteFormatter;
import app.log.LogUtil;
import net.solvonix.codec.MessageCodec;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class TcpConnection {
	public volatile InputStream input = null;
	public OutputStream output = null;
	public Socket socket;
	public boolean closed = false;
	public boolean connected = false;

	public TcpConnection(Socket socket) {
		this.socket = socket;
		try {
			// Set before the streams are fetched, so a failure in either resets it to false;
			// output may then stay null.
			connected = true;
			this.input = this.socket.getInputStream();
			this.output = this.socket.getOutputStream();
		} catch (Exception e) {
			connected = false;
			LogUtil.error("log_tag", e.getMessage());
		}
	}

	public void close() {
		closed = true;
		connected = false;
		try {
			if (socket != null) socket.close();
			if (input != null) input.close();
			if (output != null) output.close();
		} catch (Exception e) {
			LogUtil.error("log_tag", e.getMessage());
		}
	}

	public void startReceiving() {
		LogUtil.info("log_tag", "startRecMsg");
		new Thread(() -> {
			try {
				while (!closed) {
					int read = input.read();
					byte firstByte = (byte) read;
					if (firstByte == MessageCodec.headByte) {
						new MessageCodec().readFrame(input);
					} else {
						if (read == -1) {
							LogUtil.error("log_tag", "     EOF " + read);
							close();
							break;
						} else {
							byte[] bytes=new byte[1];
							bytes[0]=firstByte;
							ByteFormatter.dump();
							String str = null;
							LogUtil.error("log_tag", "     read error " + str);
						}
					}
				}
			} catch (Exception e) {
				close();
				e.printStackTrace();
			}
		}).start();
	}
}
