// Stand-in for the vendored android_serialport_api.SerialPort (a JNI serial port: opens /dev/tty*
// at a baud rate). Here the device node the caller names is opened as a file, without line settings
// and without truncating it. -Dcommander.serial.dir=<dir> takes the place of /dev, so that a run can
// link e.g. <dir>/ttyS1 to a pty whose other end plays the sensor or front panel. skip reads the
// bytes it skips, since a tty can't seek.
package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
    public FileInputStream mFileInputStream;
    public FileOutputStream mFileOutputStream;

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        if ("/dev".equals(device.getParent())) {
            device = new File(System.getProperty("commander.serial.dir", "/dev"), device.getName());
        }
        if (!device.canRead() || !device.canWrite()) {
            throw new IOException("cannot open " + device + " at " + baudrate);
        }
        mFileInputStream = new FileInputStream(device) {
            @Override
            public long skip(long n) throws IOException {
                long skipped = 0;
                while (skipped < n && read() >= 0) {
                    skipped++;
                }
                return skipped;
            }
        };
        mFileOutputStream = new FileOutputStream(device, true);
    }

    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    public void close() throws IOException {
        mFileInputStream.close();
        mFileOutputStream.close();
    }
}
