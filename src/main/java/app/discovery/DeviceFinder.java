/*
 * Finds players on the local network by listening for JSON announcements on a UDP multicast group,
 * and keeps the current set in static sets shared with DiscoveryThread. startScan runs a receive
 * loop on a pooled executor. The loop parses each announcement, stamps it with the sender's IPv4
 * address and puts it in both discoveredDevices and pendingDevices. DiscoveryThread, started by
 * the first getInstance call, drops devices that stop announcing. Both sides lock on
 * DeviceFinder.class while touching these sets, and getActiveDevices hands callers a copy, falling
 * back to one fixed hotspot device when nothing was heard.
 */
package app.discovery;

import app.common.ExecutorHolder;
import app.log.LogUtil;
import app.util.CommonUtils;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.HashSet;
import java.util.Set;

import net.jalrotro.commander.model.othermodel.Device;

public class DeviceFinder {
    public static DeviceFinder instance = null;
    public static Set<Device> hotspotDevices = new HashSet<>();
    public static Set<Device> mergedDevices = new HashSet<>();
    /**
     * Each snapshot holds the pendingDevices of one tick; DiscoveryThread overwrites snapshot0, 1
     * or 2 by tick modulo 3.
     */
    public static Set<Device> snapshot0 = new HashSet<>();
    public static Set<Device> snapshot1 = new HashSet<>();
    public static Set<Device> snapshot2 = new HashSet<>();

    /**
     * The live list: the scan loop fills it, DiscoveryThread prunes it and startScan clears it.
     */
    public static Set<Device> discoveredDevices = new HashSet<>();
    public static Set<Device> pendingDevices = new HashSet<>();
    public static boolean stopped = false;
    public static int tick = 0;

    public static DeviceFinder getInstance() {
        if (instance == null) {
            // The discovery thread starts only on the call that creates the instance.
            instance = new DeviceFinder();
            new DiscoveryThread().start();
        }
        return instance;
    }


    public Set<Device> getActiveDevices() {
        Set<Device> resultDevices = new HashSet<>();
        if (discoveredDevices.size() > 0) {
            synchronized (DeviceFinder.class) {
                resultDevices.addAll(discoveredDevices);
            }
        } else {
//            no devices in the lan
            String localIpAddress = CommonUtils.getLocalIpAddress();
//            start with 192.168.43 in hotpot mode
            if (localIpAddress != null && localIpAddress.startsWith("192.168.43")) {
//                hotspot mode
                if (hotspotDevices.size() == 0) {
                    // Created once and kept, so later calls return the same placeholder device.
                    Device device = new Device();
                    device.setIp("192.168.43.1");
                    hotspotDevices.add(device);
                }
                resultDevices.addAll(hotspotDevices);
            }
        }
        // Always a fresh copy; with no devices and a non-hotspot address it is empty.
        return resultDevices;
    }

    public Set<Device> getHotspotDevices() {
        return hotspotDevices;
    }

    public volatile boolean scanning = false;

    // The group the players announce themselves to; a run may point it elsewhere with -Dcommander.multicast.group=...
    public static String multicastGroup() {
        return System.getProperty("commander.multicast.group", "238.255.43.21");
    }

    public synchronized void startScan() {
        // Together with synchronized, this lets only one scan loop run; a second call mid-scan
        // returns without clearing the list.
        if (scanning) return;
        scanning = true;
        discoveredDevices.clear();
        //start searching devices in new thread
        ExecutorHolder.getInstance().executor.execute(() -> {
            MulticastSocket ms = null;
            try {
                ms = new MulticastSocket(45454);
                try {
                    // receive throws after 6000 ms of silence and the inner catch ends the loop,
                    // so a scan stops once no packet arrives for six seconds.
                    ms.setSoTimeout(6000);
                    InetAddress group = InetAddress.getByName(multicastGroup());
                    if (group.isMulticastAddress()) {
                        // joined on the interface of -Dcommander.multicast.interface=... when set, as the player's
                        // listener is (127.0.0.1: the players of this machine), else on the system's default
                        String iface = System.getProperty("commander.multicast.interface");
                        if (iface != null && !iface.isEmpty()) {
                            ms.setInterface(InetAddress.getByName(iface));
                        }
                        ms.joinGroup(group);
                        byte[] bytes = new byte[1024];
                        DatagramPacket dp = new DatagramPacket(bytes, bytes.length);
                        scanning = true;
                        while (scanning) {
                            ms.receive(dp);
                            try {
                                String result = new String(bytes, dp.getOffset(), dp.getLength());
                                if (result.contains("deviceName") && result.contains("usableSpace") && result.contains("appVersion")) {
                                    Device device = CommonUtils.getGson().fromJson(result, Device.class);
                                    //直接取来自设备的IP地址
                                    byte[] address = dp.getAddress().getAddress();
                                    // The 0xFF mask turns signed bytes into 0 to 255, e.g. -64
                                    // becomes 192; this sender address replaces any ip in the
                                    // JSON.
                                    String ip_local = (0xFF & address[0]) + "." + (0xFF & address[1]) + "." + (0xFF & address[2]) + "." + (0xFF & address[3]);
                                    device.setIp(ip_local);
                                    //每次使用新的设备更新现有的设备列表，如果设备已经在列表中，则会替换原始的设备内容
                                    synchronized (DeviceFinder.class){
                                        // add alone would keep the older equal element, so the
                                        // remove is what lets the newest announcement's fields
                                        // win.
                                        discoveredDevices.remove(device);
                                        discoveredDevices.add(device);
                                        // Also marked pending so DiscoveryThread's next snapshot
                                        // counts the device as still present.
                                        pendingDevices.remove(device);
                                        pendingDevices.add(device);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        LogUtil.info("log_tag", "IP地址不是组播地址（224.0.0.0~239.255.255.255）");
                    }
                } catch (Exception e) {
                    scanning = false;
                    LogUtil.error("log_tag", "Exception  " + e.getMessage());
                    e.printStackTrace();
                }
            } catch (Exception e) {
                scanning = false;
                LogUtil.error("log_tag", "Exception  " + e.getMessage());
                e.printStackTrace();
            } finally {
                // Clearing the flag on every exit lets startScan begin again after a timeout, an
                // error or a non-multicast group.
                scanning = false;
                if (null != ms) {
                    ms.disconnect();
                    ms.close();
                }
            }
        });
    }


}
