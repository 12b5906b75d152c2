/*
 * Holds the port map and the connection it was built for; onEvent has an empty body, so any call
 * to it changes nothing.
 */
package app.display.usb;

import java.util.HashMap;

public final class DeviceInterfaceListener implements UsbConnection.Callback {
    public final HashMap ports;
    public final UsbConnection port;

    public DeviceInterfaceListener(HashMap ports, UsbConnection connection) {
        this.ports = ports;
        this.port = connection;
    }

    @Override
    public void onEvent(UsbConnection connection) {
    }
}
