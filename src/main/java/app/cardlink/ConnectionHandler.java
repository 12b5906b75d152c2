/*
 * Wraps one accepted client socket: the constructor fetches its streams, startReceiving reads
 * incoming bytes and hands each frame starting with PacketReader.headByte to a new PacketReader,
 * and close() ends both the loop and the socket. All handlers share one static single-thread
 * executor, so only one receive loop runs at a time and a new handler's loop waits until the
 * previous one ends.
 */
package app.cardlink;

import protocol.frame.PacketReader;
import app.display.control.DisplayController;
import app.log.ByteFormatter;
import app.log.LogUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConnectionHandler {
    public static ExecutorService readExecutor = Executors.newSingleThreadExecutor();
    public boolean closed = false;
    public volatile InputStream inputStream = null;
    public OutputStream outputStream = null;
    public Socket socket;

    /**
     * A stream failure is only logged and leaves that field null; sendMessage checks outputStream
     * for null before writing.
     */
    public ConnectionHandler(Socket socket2) {
        this.socket = socket2;
        try {
            this.inputStream = this.socket.getInputStream();
            this.outputStream = this.socket.getOutputStream();
        } catch (Exception e) {
            LogUtil.error("log_tag", e.getMessage());
        }
    }

    public void close() {
        // The flag is set first so the read loop stops at its next check; closing the socket also
        // makes a blocked read throw, which ends the loop through its catch.
        this.closed = true;
        try {
            if (this.socket != null) {
                this.socket.close();
            }
            if (this.inputStream != null) {
                this.inputStream.close();
            }
            if (this.outputStream != null) {
                this.outputStream.close();
            }
        } catch (Exception e) {
            LogUtil.error("log_tag", e.getMessage());
        }
    }

    public void startReceiving() {
        LogUtil.info("log_tag", "startRecMsg");
        readExecutor.execute(() -> {
            // Second mode stays on only while this loop runs; the finally block turns it off on
            // EOF, close or error.
            DisplayController.getInstance().setSecondMode(true);
            try {
                while (!this.closed) {
                    int b = this.inputStream.read();
                    // Bytes other than the head byte or EOF are logged and dropped, so the loop
                    // picks up again at the next head byte.
                    if (((byte) b) == PacketReader.headByte) {
                        new PacketReader().readFrame(this.inputStream);
                    } else if (b == -1) {
                        LogUtil.error("log_tag", "EOF " + b);
                        close();
                        return;
                    } else {
                        (new byte[1])[0] = (byte) b;
                        ByteFormatter.prepare();
                        LogUtil.error("log_tag", "read error " + (String) null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                close();
            } finally {
                DisplayController.getInstance().setSecondMode(false);
            }
        });
    }
}
