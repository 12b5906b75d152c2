/*
 * Finds two kinds of USB devices by vendor and product ID and opens a UsbConnection for each of
 * their interfaces. Each connection goes into the static spiPorts or flashPorts map, and a
 * broadcast receiver adds devices as they attach and removes them when they detach. The SpiDevice
 * methods either hand off to SpiDispatch or drive the SPI ports directly: a 16-byte header goes
 * out on the interrupt endpoint, a one-byte status of 0x01 is awaited, then data moves in bulk,
 * and writes check a second status. getInstance(Context) must run first, since requireInstance and
 * writeBrightness throw until it has.
 */
package app.display.usb;

import app.display.control.SpiDevice;
import app.display.control.SpiDispatch;
import app.log.ByteArrayPool;
import app.log.ByteFormatter;
import app.log.LogUtil;
import app.util.CommonUtils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

import net.jalrotro.baseutil.consts.Consts;

public class UsbSpiManager implements SpiDevice {
    /**
     * Both are set once in getInstance; usbManager is assigned before the device scan there
     * because addDeviceInterfaces hands it to every new UsbConnection.
     */
    public static UsbSpiManager instance;
    public static UsbManager usbManager;

    /**
     * Only the first call does the setup; later calls ignore the context and return the same
     * object.
     */
    public static UsbSpiManager getInstance(Context context) {
        if (instance == null) {
            instance = new UsbSpiManager();
            usbManager = (UsbManager) context.getApplicationContext().getSystemService(Context.USB_SERVICE);

            // Add all currently attached USB devices
            Collection<UsbDevice> devices = usbManager.getDeviceList().values();
            // Every attached device is offered, but addDevice keeps only the two known ID pairs
            // and ignores the rest.
            for (UsbDevice device : devices) addDevice(device, context);

            // Monitor USB devices being attached or detached in the future
            UsbDeviceReceiver receiver = new UsbDeviceReceiver();
            IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            // onReceive has no branch for this action, so such broadcasts fail both checks and do
            // nothing.
            filter.addAction("android.hardware.usb.action.USB_STATE");
            context.registerReceiver(receiver, filter);
            LogUtil.info("log_tag", "UsbSpiConnection");
        }
        return instance;
    }

    /**
     * Used where no Context is at hand; it throws instead of building an instance without the USB
     * setup.
     */
    public static UsbSpiManager requireInstance() {
        if (instance == null) {
            throw new RuntimeException("must invoke method contains param context");
        }
        return instance;
    }

    /**
     * Attached devices go through the same addDevice filter as the startup scan; detached ones are
     * dropped from both maps by device id.
     */
    public static class UsbDeviceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                LogUtil.info("log_tag", "ACTION_USB_DEVICE_ATTACHED");
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    UsbDevice device = (UsbDevice) extras.get(UsbManager.EXTRA_DEVICE);
                    if (device != null) {
                        addDevice(device, context.getApplicationContext());
                    }
                }
            } else if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                LogUtil.info("log_tag", "ACTION_USB_DEVICE_DETACHED");
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    UsbDevice device = (UsbDevice) extras.get(UsbManager.EXTRA_DEVICE);
                    if (device != null) {
                        LogUtil.warn("log_spi", "USB_SPI remove Device  ");
                        // The id is removed from both maps because the device's IDs are not
                        // rechecked here; a missing key leaves a HashMap unchanged.
                        spiPorts.remove(device.getDeviceId());
                        flashPorts.remove(device.getDeviceId());
                    }
                }
            }
        }
    }

    /**
     * The vendor and product ID pair decides which map the interfaces join; a device matching
     * neither pair is not opened.
     */
    public static void addDevice(UsbDevice device, Context context) {
        if ((device.getVendorId() == 0x0471) && (device.getProductId() == 0x2378)) {
            LogUtil.warn("log_spi", "USB_SPI addAllDevice  ");
            addDeviceInterfaces(device, spiPorts, context);
        } else if ((device.getVendorId() == 0x0483) && (device.getProductId() == 0x5710)) {
            addDeviceInterfaces(device, flashPorts, context);
        }
    }

    /**
     * Opens one connection per interface, so a device with two interfaces yields two connections
     * that share the same target map and main-looper handler.
     */
    public static void addDeviceInterfaces(UsbDevice device, HashMap<Integer, UsbConnection> ports, Context context) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface intf = device.getInterface(i);
            UsbConnection connection = new UsbConnection(device, intf, usbManager);
            DeviceInterfaceListener listener = new DeviceInterfaceListener(ports, connection);
            connection.listener = listener;
            connection.handler = new Handler(context.getMainLooper());
            // Ask for permission for the device
            if (!connection.usbManager.hasPermission(connection.device)) {
                PendingIntent mPermissionIntent = PendingIntent.getBroadcast(
                        context, 0, new Intent("com.android.example.USB_PERMISSION"), 0);

                IntentFilter filter = new IntentFilter("com.android.example.USB_PERMISSION");
                // Registered before requestPermission so the grant broadcast has a receiver when
                // it arrives; one receiver is registered for each interface that lacks permission.
                context.registerReceiver(connection.permissionReceiver, filter);

                connection.usbManager.requestPermission(connection.device, mPermissionIntent);
            } else {
                connection.connect();
            }
        }
    }

    /**
     * The detach handler removes entries from these maps by device id.
     */
    public static HashMap<Integer, UsbConnection> spiPorts = new HashMap<>();
    public static HashMap<Integer, UsbConnection> flashPorts = new HashMap<>();
    /**
     * 0 makes writeFrame go through writeAddrChecked; 1 makes every port-selection loop stop at
     * the first port; any other value with several ports selects the last one in iteration order.
     */
    public static int mode;

    /** Writes the brightness register (0..255) through the SPI ports. */
    public static boolean writeBrightness(byte brightness) {
        // Returns false when no SPI port exists or none acknowledges both handshakes, and throws
        // if getInstance never ran.
        return requireInstance().writeAddrChecked(Consts.Register.BRIGHTNESS, new byte[]{brightness});
    }

    // Sends the command byte to every flash port, copying six bytes of its reply into the packet
    public static void sendCommand(byte command) {
        Collection<UsbConnection> ports = flashPorts.values();
        // With no flash port attached, nothing is built or sent.
        if (ports.isEmpty()) return;

        // The 272-byte packet has five segments 64 bytes apart, at offsets 0, 64, 128, 192 and
        // 256, each starting with 0x05 and its index 1 to 5; the first also carries two more fixed
        // bytes.
        byte[] info = new byte[272];
        info[0] = 0x05;
        info[1] = 0x01;
        info[2] = (byte) 0xAA;
        info[3] = 0x44;
        info[64] = 0x05;
        info[65] = 0x02;
        info[128] = 0x05;
        info[129] = 0x03;
        info[192] = 0x05;
        info[193] = 0x04;
        info[256] = 0x05;
        info[257] = 0x05;
        byte[] send = new byte[]{
                0x01, 0x01, (byte) 0x80, 0x11, 0x22, 0x33, 0x44, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        // Bytes 8 to 13 stay zero until a port's reply fills them.
        send[7] = command;
        for (UsbConnection connection : ports) {
            connection.writeBulk(info);
            try {
                // An interrupt during this pause is swallowed and the read happens anyway.
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }

            byte[] read = connection.readBulk(266);
            // A port whose read yields null gets no command packet and the loop moves to the next
            // port.
            if (read == null) continue;
            // Reply bytes 45 to 50 become send bytes 8 to 13; the send array is shared, so each
            // port overwrites them with its own reply before its write.
            System.arraycopy(read, 45, send, 8, 6);
            connection.writeBulk(send);
        }
    }

    @Override
    public void turnLedOn() {
        SpiDispatch.turnLedOn(this);
    }

    @Override
    public void turnLedOff() {
        SpiDispatch.turnLedOff(this);
    }

    @Override
    public void resetNetwork() {
        SpiDispatch.resetNetwork(this);
    }

    @Override
    public void feedWatchdog() {
        SpiDispatch.feedWatchdog(this);
    }

    @Override
    public void switchAudio(int channel) {
        SpiDispatch.switchAudio(this, channel);
    }

    @Override
    public void writeAreaDisplay(int width, int height, int channel, int code) {
        SpiDispatch.writeAreaDisplay(this, width, height, channel, code);
    }

    @Override
    public void configNetwork(int index, String config, int extra) {
        SpiDispatch.configNetwork(this, index, config, extra);
    }

    @Override
    public void setRelay(int address, int enabled) {
        SpiDispatch.setRelay(this, address, enabled);
    }

    @Override
    public void setGpsTime(long epoch) {
        SpiDispatch.setGpsTime(this, epoch);
    }

    @Override
    public void writeLedText(String text, String style, String center) {
        SpiDispatch.writeLedText(this, text, style, center);
    }

    @Override
    public byte[] readData(byte[] address, int length) {
        return SpiDispatch.readData(this, address, length);
    }

    @Override
    public void writeGpio(int bank, int mask) {
        SpiDispatch.writeGpio(this, bank, mask);
    }

    @Override
    public void writeData(byte[] address, byte[] data) {
        SpiDispatch.writeData(this, address, data);
    }

    @Override
    public void fastWrite(byte[] address, byte[] header, byte[] data) {
        SpiDispatch.fastWrite(this, address, header, data);
    }

    /**
     * Reads length bytes from one SPI port, or returns null if no port exists or the first status
     * byte is not 0x01.
     */
    @Override
    public byte[] readFrame(byte[] address, int length) {
        Collection<UsbConnection> ports = spiPorts.values();
        if (ports.isEmpty()) return null;
        UsbConnection selectedPortUsed = null;
        for (UsbConnection portUsed : ports) {
            selectedPortUsed = portUsed;
            // With one port or mode 1 the first port is kept; otherwise the loop runs to the end
            // and the last port in HashMap order is used.
            if (ports.size() == 1 || mode == 1) break;
        }

        byte[] sendBuf = new byte[16];
        sendBuf[0] = (byte) 0xA2;
        sendBuf[1] = (byte) 0x80;
        sendBuf[2] = 0;
        sendBuf[3] = 0;
        sendBuf[4] = 0;
        sendBuf[5] = 0;
        sendBuf[6] = (byte) 0xA8;
        sendBuf[7] = (byte) 0x74;
        // Address bytes go in reversed, so address needs at least three bytes; for {0x00, 0x12,
        // 0x34, 0x56}, bytes 8 to 10 become 0x56, 0x34, 0x12.
        sendBuf[8] = address[address.length - 1];
        sendBuf[9] = address[address.length - 2];
        sendBuf[10] = address[address.length - 3];
        // Unlike the write paths, byte 11 stays 0 even when the address has four bytes.
        sendBuf[11] = (byte) 0;

        byte[] encodeLen = encodeLength(length);
        sendBuf[12] = encodeLen[0];
        sendBuf[13] = encodeLen[1];

        sendBuf[14] = (byte) 0xFF;
        sendBuf[15] = (byte) 0xFF;

        selectedPortUsed.writeInterrupt(sendBuf);
        try {
            // Gives the device time before the status byte is read; an interrupt is only printed
            // and the read goes on.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        byte[] bytes = selectedPortUsed.readInterrupt(1);
        // Only status 0x01 leads to the bulk read; any other value is logged and null is returned.
        if (bytes[0] == (byte) 0x01) {
            byte[] recBuf = selectedPortUsed.readBulk(length);
            ByteFormatter.init();
            LogUtil.info("log_spi", "readAddr  " + (String) null + "  readData " + (String) null);
            return recBuf;
        } else {
            LogUtil.error("log_spi", "readAddr  blocking !!!!!! ");
        }
        return null;
    }

    /**
     * Mode 0 hands the whole write to writeAddrChecked, which may use several ports and mirror
     * addresses; other modes write to one selected port and report failure only through the log.
     */
    @Override
    public void writeFrame(byte[] address, byte[] data) {
        if (mode == 0) {
            writeAddrChecked(address, data);
            return;
        }
        Collection<UsbConnection> ports = spiPorts.values();
        if (ports.isEmpty()) return;
        UsbConnection selectedPortUsed = null;
        for (UsbConnection portUsed : ports) {
            selectedPortUsed = portUsed;
            if (ports.size() == 1 || mode == 1) break;
        }
        byte[] sendBuf = new byte[16];
        sendBuf[0] = (byte) 0xA1;
        sendBuf[1] = (byte) 0x80;
        sendBuf[2] = 0;
        sendBuf[3] = 0;
        sendBuf[4] = 0;
        sendBuf[5] = 0;
        sendBuf[6] = (byte) 0xA8;
        sendBuf[7] = (byte) 0x74;
        sendBuf[8] = address[address.length - 1];
        sendBuf[9] = address[address.length - 2];
        sendBuf[10] = address[address.length - 3];
        // A four-byte address supplies its first byte here; with three bytes it is 0.
        sendBuf[11] = address.length == 4 ? address[address.length - 4] : ((byte) 0x00);
        byte[] encodeLen = encodeLength(data.length);
        sendBuf[12] = encodeLen[0];
        sendBuf[13] = encodeLen[1];
        sendBuf[14] = (byte) 0xFF;
        sendBuf[15] = (byte) 0xFF;

        ByteFormatter.init();
        LogUtil.info("log_spi", "write Addr :" + (String) null + "   write length :" + data.length);
        selectedPortUsed.writeInterrupt(sendBuf);
        try {
            // Waits 6 ms here against 10 ms in writeAddrChecked before reading the first status.
            Thread.sleep(6);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        byte[] bytes = selectedPortUsed.readInterrupt(1);
        if (bytes[0] == (byte) 0x01) {
            LogUtil.info("log_spi", "writeAddr success  1");
            // The data is sent only after the header is acknowledged; the second status read then
            // confirms the device took it.
            selectedPortUsed.writeBulk(data);

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            byte[] bytes1 = selectedPortUsed.readInterrupt(1);
            if (bytes1[0] == 1) {
                LogUtil.info("log_spi", "writeAddr success  2");
            } else {
                LogUtil.error("log_spi", "writeAddr  blocking !!!!!");
            }
        } else {
            LogUtil.error("log_spi", "writeAddr  blocking !!!!!");
        }
    }

    /**
     * Tries the SPI ports in iteration order and stops at the first that passes both handshakes,
     * so the data reaches at most one port; returns true for that port and false if every port
     * fails.
     */
    public boolean writeAddrChecked(byte[] address, byte[] data) {
        Collection<UsbConnection> ports = spiPorts.values();
        if (ports.isEmpty()) return false;

        byte[] sendBuf = new byte[16];
        sendBuf[0] = (byte) 0xA1;
        sendBuf[1] = (byte) 0x80;
        sendBuf[2] = 0;
        sendBuf[3] = 0;
        sendBuf[4] = 0;
        sendBuf[5] = 0;
        sendBuf[6] = (byte) 0xA8;
        sendBuf[7] = (byte) 0x74;
        sendBuf[8] = address[address.length - 1];
        sendBuf[9] = address[address.length - 2];
        sendBuf[10] = address[address.length - 3];
        sendBuf[11] = address.length == 4 ? address[address.length - 4] : ((byte) 0x00);
        byte[] encodeLen = encodeLength(data.length);
        sendBuf[12] = encodeLen[0];
        sendBuf[13] = encodeLen[1];
        sendBuf[14] = (byte) 0xFF;
        sendBuf[15] = (byte) 0xFF;
        ByteFormatter.init();
        LogUtil.info("log_spi", "write Addr :" + (String) null + "   write length :" + data.length);
        // A port that fails either status check is logged and the next port is tried with the same
        // header.
        for (UsbConnection portUsed : ports) {
            portUsed.writeInterrupt(sendBuf);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            byte[] bytes = portUsed.readInterrupt(1);
            if (bytes[0] == (byte) 0x01) {
                LogUtil.info("log_spi", "writeAddr success  1");
                portUsed.writeBulk(data);

                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                byte[] bytes1 = portUsed.readInterrupt(1);
                if (bytes1[0] == 1) {
                    LogUtil.info("log_spi", "writeAddr success  2");
                    // Some addresses are also written to a mirror address
                    if (Arrays.equals(address, Consts.SpiAddress.primaryAddress)) {
                        // This blocks the calling thread and retries every 2 seconds until the
                        // mirror write succeeds, so with no SPI port attached it does not return
                        // unless the thread is interrupted.
                        while (!writeAddrChecked(Consts.SpiAddress.mirrorAddress, data)) {
                            try {
                                Thread.sleep(2 * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // Restores the interrupt flag so callers can still see it, then
                                // stops retrying.
                                Thread.currentThread().interrupt();
                                break;
                            }
                        }
                    } else if (Arrays.equals(address, Consts.SpiAddress.secondaryAddress)) {
                        // This mirror write is tried once and its result ignored.
                        writeAddrChecked(Consts.SpiAddress.secondaryMirrorAddress, data);
                    }
                    // True reports only the primary write; a failed secondary mirror write does
                    // not change it.
                    return true;
                } else {
                    LogUtil.error("log_spi", "writeAddr  blocking !!!!!");
                }
            } else {
                LogUtil.error("log_spi", "writeAddr  blocking !!!!!");
            }
        }
        // Reached when no port acknowledged both handshakes.
        return false;
    }

    /**
     * Follows the same single-port read handshake as readFrame, but with a different command byte
     * and a different pair of fixed bytes at 6 and 7.
     */
    @Override
    public byte[] readBuffer(byte[] address, int length) {
        Collection<UsbConnection> ports = spiPorts.values();
        if (ports.isEmpty()) return null;
        UsbConnection selectedPortUsed = null;
        for (UsbConnection portUsed : ports) {
            selectedPortUsed = portUsed;
            if (ports.size() == 1 || mode == 1) break;
        }
        byte[] sendBuf = new byte[16];
        sendBuf[0] = (byte) 0xA4;
        sendBuf[1] = (byte) 0x80;
        sendBuf[2] = 0;
        sendBuf[3] = 0;
        sendBuf[4] = 0;
        sendBuf[5] = 0;
        sendBuf[6] = (byte) 0x16;
        sendBuf[7] = (byte) 0x76;
        sendBuf[8] = address[address.length - 1];
        sendBuf[9] = address[address.length - 2];
        // Only the last three address bytes are used and byte 11 stays 0, as in readFrame.
        sendBuf[10] = address[address.length - 3];
        sendBuf[11] = (byte) 0;

        byte[] encodeLen = encodeLength(length);
        sendBuf[12] = encodeLen[0];
        sendBuf[13] = encodeLen[1];
        sendBuf[14] = (byte) 0xFF;
        sendBuf[15] = (byte) 0xFF;

        selectedPortUsed.writeInterrupt(sendBuf);
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        byte[] bytes = selectedPortUsed.readInterrupt(1);
        // Any status other than 0x01 returns null without a bulk read.
        if (bytes[0] == (byte) 0x01) {
            byte[] recBuf = selectedPortUsed.readBulk(length);
            ByteFormatter.init();
            LogUtil.info("log_spi", "FlashAddr  " + (String) null + "  readLength " + length);
            return recBuf;
        } else {
            LogUtil.error("log_spi", "readFlash  blocking !!!!!! ");
        }
        return null;
    }

    @Override
    public void writeFrameRaw(byte[] frameAddress, byte[] data) {
        // Data longer than 256 bytes is sent as 256-byte chunks at consecutive addresses, the
        // last one holding the rest. Each chunk then takes the single-packet path below. For 319
        // bytes at base B, the chunks go to B (256 bytes) and B+256 (63). Exactly 256 bytes is not
        // split.
        if (data.length > 256) {
            for (int offset = 0; offset < data.length; offset += 256) {
                // The base is read again on each pass, giving the same value every time.
                int baseAddress = CommonUtils.readInt32(frameAddress);
                int size = Math.min(256, data.length - offset);
                // The chunk address is rebuilt as four bytes, so the single-packet path below also
                // fills byte 11 from its top byte.
                byte[] chunkAddress = CommonUtils.toBytesBE4(baseAddress + offset);
                byte[] chunk = ByteArrayPool.instance.obtain(size);
                System.arraycopy(data, offset, chunk, 0, size);
                // Each chunk is at most 256 bytes, so this recursive call never splits again.
                writeFrameRaw(chunkAddress, chunk);
                // The pooled buffer is released only after the recursive call has returned.
                ByteArrayPool.instance.release(chunk);
            }
            return;
        }
        Collection<UsbConnection> ports = spiPorts.values();
        // Reached only for 256 bytes or fewer; with no SPI port the write is dropped silently.
        if (ports.isEmpty()) return;

        byte[] sendBuf = new byte[16];
        sendBuf[0] = (byte) 0xA5;
        sendBuf[1] = (byte) 0x80;
        sendBuf[2] = 0;
        sendBuf[3] = 0;
        sendBuf[4] = 0;
        sendBuf[5] = 0;
        sendBuf[6] = (byte) 0x16;
        sendBuf[7] = (byte) 0x76;
        sendBuf[8] = frameAddress[frameAddress.length - 1];
        sendBuf[9] = frameAddress[frameAddress.length - 2];
        sendBuf[10] = frameAddress[frameAddress.length - 3];

        sendBuf[11] = frameAddress.length == 4 ? frameAddress[frameAddress.length - 4] : ((byte) 0x00);

        byte[] encodeLen = encodeLength(data.length);
        sendBuf[12] = encodeLen[0];
        sendBuf[13] = encodeLen[1];
        sendBuf[14] = (byte) 0xFF;
        sendBuf[15] = (byte) 0xFF;

        UsbConnection selectedPortUsed = null;
        for (UsbConnection portUsed : ports) {
            selectedPortUsed = portUsed;
            // The port is chosen after the header is built, by the same rule as the other
            // single-port methods.
            if (ports.size() == 1 || mode == 1) break;
        }
        ByteFormatter.init();
        LogUtil.info("log_spi", "write writeFlash1: " + (String) null);
        LogUtil.info("log_spi", "write writeFlash2: " + (String) null + "  write length: " + data.length);
        selectedPortUsed.writeInterrupt(sendBuf);
        try {
            // Waits 6 ms before the first status and 10 ms before the second, as writeFrame does.
            Thread.sleep(6);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        byte[] bytes = selectedPortUsed.readInterrupt(1);
        if (bytes[0] == (byte) 0x01) {
            LogUtil.info("log_spi", "writeFlash success  1");
            // The bulk data follows only an acknowledged header; a failed second status is only
            // logged.
            selectedPortUsed.writeBulk(data);

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            byte[] bytes1 = selectedPortUsed.readInterrupt(1);
            if (bytes1[0] == 1) {
                LogUtil.info("log_spi", "writeFlash success  2");
            } else {
                LogUtil.error("log_spi", "writeFlash  blocking !!!!!");
            }
        } else {
            LogUtil.error("log_spi", "writeAddr  blocking !!!!!");
        }
    }

    /**
     * Splits the length low byte first and keeps only its low 16 bits: 300 gives {0x2C, 0x01}, 256
     * gives {0x00, 0x01}, and 70000 gives {0x70, 0x11}.
     */
    public static byte[] encodeLength(int length) {
        return new byte[]{(byte) length, (byte) (length >> 8)};
    }
}
