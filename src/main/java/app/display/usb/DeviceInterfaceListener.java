package app.display.usb;

import java.util.HashMap;

/**
 * Holds the port map and the connection it was created for; onEvent does nothing with them.
 */
public final class DeviceInterfaceListener implements UsbConnection.Callback {
    private final HashMap map;
    private final UsbConnection connection;

    public DeviceInterfaceListener(HashMap ports, UsbConnection connection) {
        this.map = ports;
        this.connection = connection;
    }

    @Override
    public void onEvent(UsbConnection connection) {
    }
}
