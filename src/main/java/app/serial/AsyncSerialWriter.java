/*
 * Queues byte arrays for writing to a serial port's output stream on a two-thread pool. Callers
 * get the shared instance from getInstance, which creates it lazily. Callers must also set port
 * and output, because nothing in this class assigns them. send drops the data when port is null.
 * Otherwise each task takes the class-wide lock, so writes from the two threads never interleave,
 * then waits 10 ms, writes and flushes.
 */
package app.serial;

import android_serialport_api.SerialPort;

import core.common.event.EventDispatcher;
import app.log.ByteFormatter;
import app.log.LogUtil;

import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.jalrotro.baseutil.consts.Consts;

public class AsyncSerialWriter {
    private static final String TAG = Consts.Serial.TAG;
    private static final int BAUD_RATE = Consts.Serial.BAUD_RATE;
    public static AsyncSerialWriter instance;
    public SerialPort port;
    public OutputStream output;
    public ExecutorService executor = Executors.newFixedThreadPool(2);

    public AsyncSerialWriter() {

    }

    public static AsyncSerialWriter getInstance() {
        if (instance == null) {
            instance = new AsyncSerialWriter();
            LogUtil.error("log_tag", "should call init!!!!!!!");
        }
        return instance;
    }

    public void send(final byte[] data) {
        if (port == null) {
            LogUtil.error("log_tag", "No Permission!!!!!!!");
            return;
        }

        executor.execute(() -> {
            try {
                synchronized (AsyncSerialWriter.class) {
                    if (data != null) {
                        // 仅当数据不为空时才发送
                        Thread.sleep(10L); // 等待

                        ByteFormatter.getInstance();
                        LogUtil.info("log_tag", "send  " + null);
                        output.write(data);
                        output.flush(); // 刷新
                    }
                }
            } catch (Exception e) {
                // Failures, a null output among them, go to EventDispatcher at level 6 and are not
                // rethrown, so a caller of send never learns that a write failed.
                EventDispatcher.log(6, "", e.getMessage());
                e.printStackTrace();
            }
        });
    }
}
