/*
 * Pushes stored setup values to a freshly connected device after a 5-second delay, running on its
 * own thread. Which action it takes depends on the port map that the listener belongs to. For the
 * SPI port map it writes brightness with retries, then writes contrast once; for the flash port
 * map it sends the brightness flag as a command. Any exception is printed and the task ends.
 */
package app.display.usb;

import app.log.LogUtil;
import app.log.ByteFormatter;
import protocol.frame.SetupFrame;

import net.jalrotro.baseutil.consts.Consts;

public class BrightnessTask extends Thread {

    public final DeviceInterfaceListener callback;

    public BrightnessTask(DeviceInterfaceListener spiPort) {
        this.callback = spiPort;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(5000);
            byte b = SetupFrame.readSetupFlagB();
            // Compares map identity, so a listener holding any other map does nothing.
            if (callback.ports == UsbSpiManager.spiPorts) {
                int retry = 0;
                while (true) {
                    LogUtil.warn("log_tag", "bright " + ByteFormatter.format(b));
                    // The write is tried before the retry limit is checked, so up to six attempts
                    // are made (retry 0 through 5).
                    if (UsbSpiManager.requireInstance().writeAddrChecked(Consts.Register.BRIGHTNESS, new byte[]{b}) || retry >= 5) {
                        break;
                    }
                    retry++;
                    // The backoff grows by 30% of 5 s per retry: retry 1 waits 6500 ms, retry 2
                    // waits 8000 ms, up to 12500 ms at retry 5.
                    Thread.sleep((int) (5000 * (1 + retry * 0.3f)));
                }
                // Contrast is written whether or not the brightness write succeeded, and it is not
                // retried.
                b = SetupFrame.readSetupFlagA();
                LogUtil.warn("log_tag", "contrast " + ByteFormatter.format(b));
                UsbSpiManager.requireInstance().writeAddrChecked(Consts.Register.CONTRAST, new byte[]{b});
            } else if (callback.ports == UsbSpiManager.flashPorts) {
                UsbSpiManager.sendCommand(b);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
