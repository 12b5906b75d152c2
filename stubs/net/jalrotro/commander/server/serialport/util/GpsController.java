// Stand-in for the controller of the GPS receiver module, which can't be had here (Consts.HAS_GPS_MODULE and SUPPORT_GPS are false).
package net.jalrotro.commander.server.serialport.util;

public class GpsController {
    public static void startReceive() {
    }

    public static void stopReceive() {
    }
}
