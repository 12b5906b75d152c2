/*
 * Wraps one USB interface and moves raw bytes over its endpoints, using a 1000 ms timeout. The
 * constructor records the first endpoint of each direction and type. permissionReceiver reacts to
 * the permission broadcast by calling connect or notifyFailed. connect opens the device and claims
 * the interface. On success it posts a task to handler that registers the listener's port under
 * the device id and starts a BrightnessTask; any failure posts onEvent instead. Both paths post
 * through handler, so handler must be set before either runs.
 */
package app.display.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;

import java.util.Arrays;

public class UsbConnection {
    public UsbDevice device;
    public UsbManager usbManager;
    public UsbDeviceConnection connection;
    public UsbInterface usbInterface;
    public UsbEndpoint usbEpBulkIn = null;
    public UsbEndpoint usbEpInterruptIn = null;
    public UsbEndpoint usbEpBulkOut = null;
    public UsbEndpoint usbEpInterruptOut = null;

    /**
     * notifyFailed and connect cast this to DeviceInterfaceListener, so any other Callback
     * implementation fails with a ClassCastException.
     */
    public Callback listener;
    public Handler handler;

    public UsbConnection(UsbDevice device, UsbInterface usbInterface, UsbManager usbManager) {
        this.device = device;
        this.usbInterface = usbInterface;
        this.usbManager = usbManager;

        // Only the first endpoint of each kind is kept. Kinds the interface lacks stay null; the
        // write methods and readBulk then skip the transfer.
        for (int j = 0; j < this.usbInterface.getEndpointCount(); j++) {
            UsbEndpoint endPoint = this.usbInterface.getEndpoint(j);
            int direction = endPoint.getDirection();
            int type = endPoint.getType();

            if (usbEpBulkIn == null && direction == UsbConstants.USB_DIR_IN && type == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                usbEpBulkIn = endPoint;
            }
            if (usbEpInterruptIn == null && direction == UsbConstants.USB_DIR_IN && type == UsbConstants.USB_ENDPOINT_XFER_INT) {
                usbEpInterruptIn = endPoint;
            }
            if (usbEpBulkOut == null && direction == UsbConstants.USB_DIR_OUT && type == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                usbEpBulkOut = endPoint;
            }
            if (usbEpInterruptOut == null && direction == UsbConstants.USB_DIR_OUT && type == UsbConstants.USB_ENDPOINT_XFER_INT) {
                usbEpInterruptOut = endPoint;
            }
        }
    }

    public final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.android.example.USB_PERMISSION".equals(intent.getAction())) {
                // Unregisters on the first matching broadcast, so only one permission result is
                // handled per registration.
                context.unregisterReceiver(this);
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra("device");
                    // Needs both the grant flag and a non-null device extra; connect still opens
                    // the device given to the constructor.
                    if (intent.getBooleanExtra("permission", false) && device != null) {
                        connect();
                    } else {
                        notifyFailed();
                    }
                }
            }
        }
    };

    public final void notifyFailed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    ((DeviceInterfaceListener) listener).onEvent(UsbConnection.this);
                }
            }
        });
    }

    public final void connect() {
        connection = usbManager.openDevice(device);
        if (connection == null) {
            notifyFailed();
            return;
        }
        // Passing true asks Android to detach any kernel driver bound to the interface. If the
        // claim fails, the opened connection is closed before the failure is reported.
        boolean claimed = connection.claimInterface(usbInterface, true);
        if (!claimed) {
            connection.close();
            notifyFailed();
            return;
        }
        // setInterface exists only from API level 21, so older devices keep the default alternate
        // setting.
        if (Build.VERSION.SDK_INT >= 21) {
            connection.setInterface(usbInterface);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    DeviceInterfaceListener listener = (DeviceInterfaceListener)UsbConnection.this.listener;
                    // Maps the device id to the listener's port, which BrightnessTask later uses
                    // to tell the SPI and flash paths apart.
                    listener.ports.put(device.getDeviceId(), listener.port);
                    new BrightnessTask(listener).start();
                }
            }
        });
    }

    /**
     * The count returned by bulkTransfer is not checked, so a short or failed write goes
     * unreported.
     */
    public void writeBulk(byte[] buffer) {
        int length = buffer.length;
        if (usbEpBulkOut != null) {
            connection.bulkTransfer(usbEpBulkOut, buffer, length, 1000);
        }
    }

    /**
     * With no bulk IN endpoint, the zero-filled buffer of the requested size is returned
     * unchanged.
     */
    public byte[] readBulk(int size) {
        byte[] buff = new byte[size];

        try {
            if (this.usbEpBulkIn != null) {
                int read = connection.bulkTransfer(usbEpBulkIn, buff, size, 1000);
                // A short read is trimmed. A failed transfer (-1) returns null, as a read that is not ready does.
                if (read < size) {
                    buff = read < 0 ? null : Arrays.copyOfRange(buff, 0, read);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return buff;
    }

    public void writeInterrupt(byte[] buffer) {
        int length = buffer.length;
        if (usbEpInterruptOut != null) {
            // Sends through bulkTransfer on the interrupt OUT endpoint, with the same timeout as
            // writeBulk.
            connection.bulkTransfer(usbEpInterruptOut, buffer, length, 1000);
        }
    }

    /**
     * A short read is trimmed to the returned count. If anything throws, the stack trace is
     * printed and the buffer is returned as it stood.
     */
    public byte[] readInterrupt(int size) {
        byte[] buff = new byte[size];
        try {
            int read = connection.bulkTransfer(usbEpInterruptIn, buff, size, 1000);
            if (read < size) {
                buff = Arrays.copyOfRange(buff, 0, read);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return buff;
    }

    public static interface Callback { void onEvent(UsbConnection connection); }
}
