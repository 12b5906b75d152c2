package net.jalrotro.commander.server.httpserver.udp;

import app.log.LogUtil;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.charset.StandardCharsets;

/**
 * Listens on the announce group and port (UdpCastHelper's) and logs each datagram heard there, such as the
 * announcements of other players. The tree gives it no further job than being started.
 */
public class UdpReceiverHelper {
    public static Thread thread;

    public static synchronized void start() {
        if (thread != null && thread.isAlive()) {
            return;
        }
        thread = new Thread(UdpReceiverHelper::receiveLoop, "udp-receiver");
        thread.setDaemon(true);
        thread.start();
    }

    public static void receiveLoop() {
        try (MulticastSocket socket = new MulticastSocket(UdpCastHelper.PORT)) {
            InetAddress group = InetAddress.getByName(UdpCastHelper.multicastGroup());
            String iface = System.getProperty("commander.multicast.interface");
            if (iface != null && !iface.isEmpty()) {
                socket.setInterface(InetAddress.getByName(iface));
            }
            socket.joinGroup(group);
            byte[] buf = new byte[1024];
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            while (!Thread.currentThread().isInterrupted()) {
                packet.setLength(buf.length);
                socket.receive(packet);
                String text = new String(buf, packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8);
                LogUtil.debug("log_tag", "udp from " + packet.getAddress().getHostAddress() + ": " + text);
            }
        } catch (Exception e) {
            LogUtil.error("log_tag", "udp receiver stopped: " + e.getMessage());
        }
    }
}
