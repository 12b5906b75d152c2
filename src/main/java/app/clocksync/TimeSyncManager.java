package app.clocksync;

import app.log.LogUtil;
import app.lorritro.WifiHelper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sending side of the player clock sync: while not paused it broadcasts one 8-byte packet a second
 * on UDP 54545, the port ClockSync listens on. Byte 0 is 1 when this player is the master (then the
 * others take its time) and 0 while it only takes part in the choice of the master (lowest IP);
 * bytes 1..7 are the wall clock in ms, high byte first, as ClockSync.handleTimestamp reads them.
 */
public class TimeSyncManager {
    public static TimeSyncManager instance;
    /** True while this player is the master. */
    public static boolean syncEnabled;

    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public volatile boolean paused = true;
    /** Set by ClockSync when no packet came for several timeouts. */
    public boolean masterLost;

    public static synchronized TimeSyncManager getInstance() {
        if (instance == null) {
            instance = new TimeSyncManager();
        }
        return instance;
    }

    public void setMaster(boolean master) {
        syncEnabled = master;
        masterLost = false;
    }

    public void runSync() {
        DatagramSocket socket = null;
        try {
            // sent from the player's own address, which ClockSync compares to choose the master
            String ip = WifiHelper.getIpAddress();
            socket = ip.isEmpty() ? new DatagramSocket() : new DatagramSocket(new InetSocketAddress(ip, 0));
            socket.setBroadcast(true);
            InetAddress target = InetAddress.getByName(System.getProperty("clocksync.address", "255.255.255.255"));
            while (!paused) {
                byte[] buf = new byte[8];
                buf[0] = (byte) (syncEnabled ? 1 : 0);
                long now = System.currentTimeMillis();
                for (int i = 1; i < 8; i++) {
                    buf[i] = (byte) (now >> (8 * (7 - i)));
                }
                socket.send(new DatagramPacket(buf, buf.length, target, 54545));
                Thread.sleep(1000);
            }
        } catch (Exception e) {
            LogUtil.error("log_sync", "runSync " + e);
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }
}
