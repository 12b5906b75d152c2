/*
 * Writes byte arrays to a serial port opened at 115200 baud when the writer is constructed. If
 * opening fails, the exception is only printed and output stays null. Each later write then fails
 * inside its try and is printed as well.
 */
package app.serial;

import android_serialport_api.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SerialWriter {
    public static SerialWriter instance;
    public OutputStream output;
    public SerialPort port;
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public SerialWriter() {
        String devicePath = "";
        int baudRate = 115200;
        try {
            port = new SerialPort(new File("/dev/" + devicePath), baudRate, 0);
            output = port.mFileOutputStream;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void write(final byte[] data) {
        try {
            synchronized (SerialWriter.class) {
                if (data != null) {
                    // write blocks the calling thread. It holds the class-wide lock while sleeping
                    // 120 ms before each write, so successive writes from any callers are at least
                    // 120 ms apart.
                    Thread.sleep(120L);
                    output.write(data);
                    output.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
