/*
 * Opens a serial device under /dev at 115200 baud and sends each command code as two writes queued
 * on a single-thread executor. sendCommand derives a two-byte check value for each write from the
 * code, adding 0x58 for the first and 0x59 for the second. Both writes happen under a class-wide
 * lock, so no other SerialDevice's pair can come between the two writes of one call.
 */
package app.serial;

import android_serialport_api.SerialPort;

import core.common.event.EventDispatcher;
import app.log.ByteFormatter;
import app.log.LogUtil;
import app.text.TextBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SerialDevice {

    public final SerialPort port;
    public final OutputStream output;
    public ExecutorService executor = Executors.newFixedThreadPool(1);

    public SerialDevice(String path) throws IOException {
        port = new SerialPort(new File(TextBuilder.concat("/dev/", path)), 115200, 0);
        FileInputStream input = port.mFileInputStream;
        output = port.mFileOutputStream;
    }

    public void sendCommand(byte code) {
        // 命令内容校验
        byte[] sumValue = new byte[]{(byte) ((code & 0xff) + 0x58 % 256)};
        // The % operator binds before +, so 0x58 % 256 is just 0x58, and the wrap-around comes
        // from the byte cast. Code 0xB0 gives 176 + 88 = 264, which is over 255, so the bytes are
        // 0x08 and 0x59. Code 0x10 gives 104, so they are 0x68 and 0x58.
        if ((code & 0xff) + 0x58 > 255) {
            sumValue = new byte[]{(byte) ((code & 0xff) + 0x58 % 256), 0x59};

        } else {
            sumValue = new byte[]{(byte) ((code & 0xff) + 0x58 % 256), 0x58};

        }
        byte[] frame = new byte[]{};
        frame[18] = code;
        frame[19] = sumValue[0];
        frame[20] = sumValue[1];
        byte[] sendValue = frame;

        byte[] sumValue1 = new byte[]{(byte) ((code & 0xff) + 0x59 % 256)};
        // The same rule with 0x59 added: code 0xA7 gives 167 + 89 = 256, so the bytes are 0x00 and
        // 0x59.
        if ((code & 0xff) + 0x59 > 255) {
            sumValue1 = new byte[]{(byte) ((code & 0xff) + 0x59 % 256), 0x59};

        } else {
            sumValue1 = new byte[]{(byte) ((code & 0xff) + 0x59 % 256), 0x58};

        }
        byte[] frame1 = new byte[]{};
        frame1[18] = code;
        frame1[19] = sumValue1[0];
        frame1[20] = sumValue1[1];
        byte[] sendValue1 = frame1;

        executor.execute(() -> {
            try {
                synchronized (SerialDevice.class) {
                    if (sendValue != null) {
                        ByteFormatter.getInstance();
                        LogUtil.info("log_tag", "send1  " + null);
                        output.write(sendValue);
                        output.flush();

                        output.write(sendValue1);
                        output.flush();
                    }
                }
            } catch (Exception e) {
                EventDispatcher.log(6, "", e.getMessage());
                e.printStackTrace();
            }
        });
    }

}
