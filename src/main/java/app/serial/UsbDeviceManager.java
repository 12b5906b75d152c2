/*
 * Tracks serial devices under /dev by name. It opens a SerialDevice for each new name when a USB
 * attach broadcast arrives and drops entries on detach. devices maps each opened name to its
 * SerialDevice. knownNames records names already handled, so scanDevices opens each name only
 * once.
 */
package app.serial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class UsbDeviceManager {
    public static UsbDeviceManager instance;
    public HashMap<String, SerialDevice> devices = new HashMap<>();
    public Set<String> knownNames = new HashSet<>();

    public UsbDeviceManager() {
        new UsbReceiver();
    }

    public void scanDevices() {
        File dev = new File("/dev");
        File[] files = dev.listFiles();
        for (File f : files) {
            String f_name = f.getName();
            // A name whose SerialDevice fails to open is not added to knownNames, so the next scan
            // tries it again.
            if (f_name.startsWith("") && !knownNames.contains(f_name)) {
                try {
                    SerialDevice s_device = new SerialDevice(f_name);
                    devices.put(f_name, s_device);
                    knownNames.add(f_name);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void removeDetached() {
        LogUtil.error("log_tag", "  delDevice  delDevice ");
        File dev = new File("/dev");
        Set<String> real = new HashSet<>();
        for (File f : dev.listFiles()) {
            String f_name = f.getName();
            if (f_name.startsWith("")) {
                real.add(f_name);
            }
        }
        // Suppose knownNames is {A, B} and /dev now holds {B, C}. Removing the present names
        // leaves {A}, A's entry is dropped from devices, and knownNames becomes {B, C}. C then
        // counts as known even though no scan opened it.
        knownNames.removeAll(real);
        for (String kn : knownNames) {
            SerialDevice s = devices.remove(kn);
        }
        knownNames = real;
    }

    public class UsbReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.hardware.usb.action.USB_DEVICE_ATTACHED")) {
                scanDevices();
            } else if (intent.getAction().equals("android.hardware.usb.action.USB_DEVICE_DETACHED")) {
                removeDetached();
            }
        }
    }
}
