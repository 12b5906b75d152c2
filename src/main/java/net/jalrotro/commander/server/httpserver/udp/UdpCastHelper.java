package net.jalrotro.commander.server.httpserver.udp;

import app.device.info.DeviceInfo;
import app.log.LogUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.jalrotro.commander.model.othermodel.Device;

/**
 * Announces this player on the LAN: every second the JSON of DeviceInfo's Device goes to the multicast group on
 * port 45454, where the phone's DeviceFinder listens. The group is read from the system property
 * commander.multicast.group (default 238.255.43.21). commander.multicast.interface (an IP address of this machine)
 * and commander.multicast.ttl choose where the datagrams go; with TTL 0 none leaves the machine (they are only
 * looped back to its own listeners).
 */
public class UdpCastHelper {
    public static final int PORT = 45454;
    public static final long PERIOD_MS = 1000;

    public static UdpCastHelper instance;

    public final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    public final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    public ScheduledFuture<?> task;
    public MulticastSocket socket;

    public static synchronized UdpCastHelper getInstance() {
        if (instance == null) {
            instance = new UdpCastHelper();
        }
        return instance;
    }

    public static String multicastGroup() {
        return System.getProperty("commander.multicast.group", "238.255.43.21");
    }

    /** Starts the periodic announce; a second call while it runs does nothing. */
    public synchronized void sendUdpMulticast() {
        if (task != null && !task.isDone()) {
            return;
        }
        task = timer.scheduleWithFixedDelay(this::sendOnce, 0, PERIOD_MS, TimeUnit.MILLISECONDS);
    }

    public final void sendOnce() {
        try {
            Device device = DeviceInfo.getInstance().device;
            if (device == null) {
                return;
            }
            byte[] data = gson.toJson(device).getBytes(StandardCharsets.UTF_8);
            InetAddress group = InetAddress.getByName(multicastGroup());
            getSocket().send(new DatagramPacket(data, data.length, group, PORT));
        } catch (Exception e) {
            LogUtil.error("log_tag", "udp multicast failed: " + e.getMessage());
            closeSocket();
        }
    }

    public final synchronized MulticastSocket getSocket() throws IOException {
        if (socket == null) {
            // from the player's bind address when one is set, so that the phone finds each player of a machine
            MulticastSocket s = new MulticastSocket(net.jalrotro.commander.server.httpserver.AndroidWebServer.bindAddress(0));
            try {
                String iface = System.getProperty("commander.multicast.interface");
                if (iface != null && !iface.isEmpty()) {
                    s.setInterface(InetAddress.getByName(iface));
                }
                String ttl = System.getProperty("commander.multicast.ttl");
                if (ttl != null && !ttl.isEmpty()) {
                    s.setTimeToLive(Integer.parseInt(ttl.trim()));
                }
            } catch (IOException | RuntimeException e) {
                s.close();
                throw e;
            }
            socket = s;
        }
        return socket;
    }

    public final synchronized void closeSocket() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    /** The network changed: the next announce opens a new socket on the current interfaces and sends at once. */
    public void update() {
        closeSocket();
        timer.execute(this::sendOnce);
    }

    public synchronized void onDestroy() {
        if (task != null) {
            task.cancel(false);
            task = null;
        }
        closeSocket();
    }
}
