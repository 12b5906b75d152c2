/*
 * Configures the wired eth0 interface and reads its IP configuration. On API 21 and up, static and
 * DHCP settings are built as IpConfiguration objects and passed to EthernetManager through
 * reflection. API 30 and up uses a per-interface method, and lower levels use one that takes no
 * interface. Below API 21, static settings go to DisplayController's backend as one
 * comma-separated string. Each entry point records the auto-IP flag in PreferenceStore, which
 * getNetState uses to choose where to read the address from. Reflection failures are printed and
 * swallowed, so callers get no error.
 */
package app.lorritro;

import android.content.Context;
import android.net.EthernetManager;
import android.net.IpConfiguration;
import android.net.LinkAddress;
import android.net.NetworkUtils;
import android.net.StaticIpConfiguration;
import android.os.Build;

import app.log.AppExecutors;
import app.log.LogUtil;
import app.util.CommonUtils;

import app.display.control.DisplayController;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.BaseApp;

public class Rebooter {
    static {
        // Loading this class also creates the DisplayController instance, which the pre-API 21
        // paths use through its backend.
        DisplayController.getInstance();
    }

    /**
     * Returns the current eth0 configuration, or null below API 21 or when the reflective call
     * fails.
     */
    public static IpConfiguration getConfiguration() {
        EthernetManager ethernetManager = (EthernetManager) BaseApp.getAppContext().getSystemService(Context.ETHERNET_SERVICE);
        if (Build.VERSION.SDK_INT >= 30) {
            Method getConfigurationMethod;
            try {
                getConfigurationMethod = EthernetManager.class.getMethod("getConfiguration",String.class);
                return (IpConfiguration) getConfigurationMethod.invoke(ethernetManager,"eth0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (Build.VERSION.SDK_INT >= 21) {
            try {
                // Before API 30 the method takes no argument; newer SDKs no longer declare it.
                return (IpConfiguration) EthernetManager.class.getMethod("getConfiguration").invoke(ethernetManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** Turns the wired interface off. */
    public static void disableEth0() {
        CommonUtils.execShellCommand("ifconfig eth0 down");
    }

    public static void configureEth0(String ipAddress, String netmask, String gateway, String dns) {
        if (Build.VERSION.SDK_INT >= 21) {
            PreferenceStore prefs = PreferenceStore.getInstance();
            // Static mode is recorded before applying, so WifiHelper.getNetState reads the static
            // configuration even if applying later fails.
            prefs.setAutoIp(false);

            applyStaticIp(ipAddress, netmask, gateway, dns);
            // On the A4 build, a background task waits up to 1500 ms for another thread to swap a
            // value through the shared exchanger. pendingCount is raised before the task is
            // submitted and lowered in finally, so it counts the task for its whole run, including
            // timeouts and failures.
            if (Consts.isA4) {
                AppExecutors.getInstance().pendingCount.incrementAndGet();
                AppExecutors.getInstance().executor.submit(() -> {
                    try {
                        LogUtil.info("log_tag", "a4Eth0ensureConnect  a4Eth0ensureConnect ");
                        boolean connected = AppExecutors.getInstance().exchanger.exchange(false, 1500, TimeUnit.MILLISECONDS);
                        LogUtil.info("log_tag", "connected  connected ");
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        AppExecutors.getInstance().pendingCount.decrementAndGet();
                    }
                });


            }
        } else {
            DisplayController deviceController = DisplayController.getInstance();

            PreferenceStore prefs = PreferenceStore.getInstance();
            prefs.setAutoIp(false);
            StringBuilder sb = new StringBuilder();
            sb
                    .append(ipAddress)
                    .append(",")
                    .append(netmask)
                    .append(",")
                    .append(gateway)
                    .append(",")
                    .append(dns)
                    .append(",");

            if ("114.114.114.114".equals(dns)) {
                sb.append("8.8.8.8");
            } else {
                sb.append("114.114.114.114");
            }
            String cmd = sb.toString();

            int len = sb.length();

            // The backend gets the string together with its length in chars.
            deviceController.backend.configNetwork(1, cmd, len);
        }
    }

    /**
     * Stores the auto-IP flag before applying, and passes no static configuration, so eth0 takes
     * its address by DHCP.
     */
    public static void enableDhcp() {
        PreferenceStore pr = PreferenceStore.getInstance();
        pr.setAutoIp(true);

        IpConfiguration config = new IpConfiguration(IpConfiguration.IpAssignment.DHCP, IpConfiguration.ProxySettings.NONE, null, null);
        applyConfiguration(config);
    }

    public static void resetDhcp() {
        if (Build.VERSION.SDK_INT >= 21){
            enableDhcp();
        }else {
            // Below API 21 only the flag is stored and the backend network is reset. No ethernet
            // configuration is applied.
            PreferenceStore.getInstance().setAutoIp(true);
            DisplayController.getInstance().backend.resetNetwork();
        }
    }

    /**
     * Below API 21 nothing is applied. Exceptions from the reflective setter are printed, not
     * thrown.
     */
    public static void applyConfiguration(IpConfiguration config) {
        EthernetManager ethernetManager = (EthernetManager) BaseApp.getAppContext().getSystemService(Context.ETHERNET_SERVICE);
        if (Build.VERSION.SDK_INT >= 30) {
            Method setConfigurationMethod;
            try {
                setConfigurationMethod = EthernetManager.class.getMethod("setConfiguration",String.class, IpConfiguration.class);
                setConfigurationMethod.invoke(ethernetManager,"eth0",config);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (Build.VERSION.SDK_INT >= 21) {
            try {
                EthernetManager.class.getMethod("setConfiguration", IpConfiguration.class).invoke(ethernetManager, config);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    // 通过兼容方式 直接使用隐藏的API 设置静态网络
    public static void applyStaticIp(String ipAddress, String netmask, String gateway, String dns) {
        // Unparseable address strings become null from parseIpv4Address. Only reflection errors
        // are caught here, and if netmaskToPrefixLength throws, the method returns before anything
        // is applied.
        LogUtil.warn("log_tag","setA4StaticIpAuto");
        try {
            Constructor<LinkAddress> constructor;

            Inet4Address ipAddr = parseIpv4Address(ipAddress);
            Inet4Address netmaskAddr = parseIpv4Address(netmask);
            Inet4Address gatewayAddr = parseIpv4Address(gateway);
            Inet4Address dnsAddr = parseIpv4Address(dns);

            int prefixLength;

            try {
                prefixLength = NetworkUtils.netmaskToPrefixLength(netmaskAddr);
            } catch (Exception e) {
                LogUtil.error("log_tag","无效的子网掩码");
                return;
            }

            // The constructor is looked up by reflection, so if it is missing, the method ends in
            // the catch below and nothing is applied.
            constructor = LinkAddress.class.getConstructor(InetAddress.class, int.class);
            LinkAddress linkAddress = constructor.newInstance(ipAddr, prefixLength);

            StaticIpConfiguration config = new StaticIpConfiguration();
            config.ipAddress = linkAddress;
            config.gateway = gatewayAddr;
            if (gatewayAddr != null) {
                config.dnsServers.add(gatewayAddr);
            }
            config.dnsServers.add(dnsAddr);

            if ("114.114.114.114".equals(dns)) {
                dnsAddr = parseIpv4Address("8.8.8.8");
            } else {
                dnsAddr = parseIpv4Address("114.114.114.114");
            }
            config.dnsServers.add(dnsAddr);

            IpConfiguration ipConfig = new IpConfiguration(IpConfiguration.IpAssignment.STATIC, IpConfiguration.ProxySettings.NONE, config, null);

            applyConfiguration(ipConfig);
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            LogUtil.error("log_tag","setA4StaticIpAuto failure!!");
            e.printStackTrace();
        }
    }
    /**
     * Splits on literal dots; anything other than exactly four parts, such as "10.0.1", returns
     * null. String.split drops trailing empty parts, so "10.0.0.1." still splits into four.
     */
    public static Inet4Address parseIpv4Address(String addr) {
        String[] octets = addr.split("\\.");
        if (octets.length != 4) {
            return null;
        }

        try {
            // Each octet is cast to byte, so 192 is stored as -64, which getByAddress takes as the
            // same unsigned octet. Non-numeric parts and parts outside 0-255 return null.
            for (String octet : octets) {
                int value = Integer.parseInt(octet);
                if (value < 0 || value > 255) {
                    return null;
                }
            }
            return (Inet4Address) Inet4Address.getByAddress(new byte[]{
                    (byte) Integer.parseInt(octets[0]),
                    (byte) Integer.parseInt(octets[1]),
                    (byte) Integer.parseInt(octets[2]),
                    (byte) Integer.parseInt(octets[3])
            });
        } catch (UnknownHostException | NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
    }
}
