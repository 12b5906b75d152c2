/*
 * Controls the Wi-Fi station, the hotspot and cellular status, and reports the device's IP state
 * and HTTP reachability. The hotspot calls take one of two paths, chosen by Consts.useWifiManager:
 * writing persist.sys.wifi.ap.* system properties, or calling WifiManager, partly through
 * reflection. Station credentials are kept in persist.sys.wifi.sta.* properties so that
 * setWifiEnabled(true) can reconnect to them. forgetSavedNetworks clears both those properties and
 * the networks known to WifiManager. getNetState chooses the DHCP or static readout from the
 * IS_AUTO_IP preference, and in static mode reads the configuration back through
 * Rebooter.getConfiguration.
 */
package app.lorritro;

import app.util.CommonUtils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkUtils;
import android.net.RouteInfo;
import android.net.StaticIpConfiguration;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrengthLte;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.log.LogUtil;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.BaseApp;
import net.jalrotro.commander.model.beanModel.HttpTestBean;
import net.jalrotro.commander.model.beanModel.IpStateBean;
import net.jalrotro.commander.model.othermodel.Detail4GBean;
import net.jalrotro.commander.server.ServerApp;

public class WifiHelper {

    /**
     * Forgets every saved network, which also clears the stored credentials, before it starts the
     * connect thread and stores the new name and password; doing it in the reverse order would
     * wipe the new values. The connection runs on its own thread, so this method returns before
     * connecting finishes, and it always uses WPA.
     */
    public static void connectWifi(String wifiName, String pwd){
        WifiManager wifiManager = null;
        wifiManager = (WifiManager) BaseApp.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiConnector wifiConnector = new WifiConnector(wifiManager);
        forgetSavedNetworks(wifiManager);
        try {
            Thread ap_Wfconnect;
            ap_Wfconnect = new Thread(wifiConnector.new ConnectRunnable(wifiName, pwd,
                    WifiConnector.WifiCipher.WIFICIPHER_WPA));
            ap_Wfconnect.start();
            // Spaces are removed only from the stored copies; the connect thread gets the name and
            // password unchanged.
            CommonUtils.setSystemProperty("persist.sys.wifi.sta.ssid", wifiName.replaceAll(" ", ""));
            CommonUtils.setSystemProperty("persist.sys.wifi.sta.passwd", pwd.replaceAll(" ", ""));
            CommonUtils.setSystemProperty("persist.sys.wifi.sta.on", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The on/off property is written in both cases, before the reconnect or forget step.
     */
    public static void setWifiEnabled(boolean isChecked) {
        WifiManager wifiManager = (WifiManager) BaseApp.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(isChecked);
        CommonUtils.setSystemProperty("persist.sys.wifi.sta.on", isChecked?"1":"0");
        if (isChecked) {
            String ssid = CommonUtils.getSystemProperty("persist.sys.wifi.sta.ssid");
            String passwd = CommonUtils.getSystemProperty("persist.sys.wifi.sta.passwd");
            if (!TextUtils.isEmpty(ssid)) {
                /* *********************************************************************************************************
                 * 开启wifi时重新连接到已经保存过的Wi-Fi
                 * ********************************************************************************************************/
                WifiConnector wifiConnector = new WifiConnector(wifiManager);
                try {
                    Thread ap_Wfconnect;
                    // An empty stored password is treated as an open network, so NOPASS is used;
                    // otherwise WPA.
                    ap_Wfconnect = new Thread(wifiConnector.new ConnectRunnable(ssid, passwd,
                            TextUtils.isEmpty(passwd)?WifiConnector.WifiCipher.WIFICIPHER_NOPASS:WifiConnector.WifiCipher.WIFICIPHER_WPA));
                    ap_Wfconnect.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }else {
            /* *********************************************************************************************************
             * 关闭wifi时清空已保存的Wi-Fi
             * ********************************************************************************************************/
            forgetSavedNetworks(wifiManager);
        }
    }


    /**
     * On the property path, the result is true only for the value 1. On the WifiManager path, it
     * is the result of isWifiApEnabled called through reflection, or false when that call fails.
     */
    public static boolean isHotspotEnabled() {
        boolean isWifiApOn = false;
        if (!Consts.useWifiManager) {
            String isWifiApOnString = CommonUtils.getSystemProperty("persist.sys.wifi.ap.on");
            isWifiApOn = !TextUtils.isEmpty(isWifiApOnString) && Integer.parseInt(isWifiApOnString) == 1;
        }else {
            WifiManager wifiManager;
            wifiManager = (WifiManager) BaseApp.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            try {
                Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
                isWifiApOn =  (Boolean) method.invoke(wifiManager);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return isWifiApOn;
    }

    /**
     * Polls up to 10 times and sleeps 1 s after each pass that finds no LTE cell, so it can block
     * the calling thread for about 10 s. The first CellInfoLte in a pass supplies the signal
     * values, and other kinds of cell are skipped. With no LTE cell after all passes, an empty
     * Detail4GBean is returned.
     */
    public static Detail4GBean getCellularDetail() {
        TelephonyManager manager;

        manager = (TelephonyManager) BaseApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);

        int i = 0;
        while (i < 10) {
            i++;
            List<CellInfo> cellInfos = manager.getAllCellInfo();
            LogUtil.info("log_tag","start Read CellInfo");
            if (cellInfos != null) {
                for (CellInfo cellInfo : cellInfos) {
                    if (cellInfo instanceof CellInfoLte ) {
                        @SuppressLint("MissingPermission") CellSignalStrengthLte cellSignalStrengthLte = ((CellInfoLte) cellInfo).getCellSignalStrength();

                        TelephonyManager tManager = (TelephonyManager) BaseApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
                        @SuppressLint("MissingPermission") String imsi = tManager.getSubscriberId();
                        String provider = "Unknown";
                        // "Unknown" remains only when getSubscriberId returns null.
                        if (imsi != null) {
                            // 未识别的运营商直接使用IMSI
                            provider = imsi;
                            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007") || imsi.startsWith("46004")) {
                                //中国移动
                                provider = "中国移动";
                            } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
                                //中国联通
                                provider = "中国联通";
                            } else if (imsi.startsWith("46003")|| imsi.startsWith("46011")) {
                                //中国电信
                                provider = "中国电信";
                            }
                        }
                        String cellularType = "UNKNOWN";

                        @SuppressLint("MissingPermission") int networkType = tManager.getNetworkType();
                        switch (networkType) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_GSM: {
                                cellularType = "2G";
                                break;
                            }
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_HSDPA: {
                                cellularType = "3G";

                                break;
                            }
                            case TelephonyManager.NETWORK_TYPE_LTE: {
                                cellularType = "4G";
                                break;
                            }
                            // Types not listed above are returned as their number; for example,
                            // NETWORK_TYPE_HSPA gives "10". The value 0, the unknown type, gives
                            // "0G".
                            default:
                                if (networkType == 0) {
                                    cellularType = "0G";
                                } else {
                                    cellularType = String.valueOf(networkType);

                                }
                                break;

                        }
                        Detail4GBean info = new Detail4GBean();
                        info.setAsu(cellSignalStrengthLte.getAsuLevel());
                        info.setDbm(cellSignalStrengthLte.getDbm());
                        info.setLevel(cellSignalStrengthLte.getLevel());
                        info.setProvider(provider);
                        info.setCelluarType(cellularType);
                        LogUtil.info("log_tag","info " + info.toString());
                        return info;
                    }
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        return new Detail4GBean();
    }
    /**
     * The stored credentials are cleared first, so they are gone even if the reflective forget
     * fails. forget is looked up with WifiManager$ActionListener as its parameter type and called
     * with a null listener for each configured network. An exception stops the loop and leaves the
     * later networks in place.
     */
    public static void forgetSavedNetworks(WifiManager wifiManager) {
        try {
            CommonUtils.setSystemProperty("persist.sys.wifi.sta.ssid", "");
            CommonUtils.setSystemProperty("persist.sys.wifi.sta.passwd", "");

            Class<?> actionListenerClass = Class.forName("android.net.wifi.WifiManager$ActionListener");
            Method forgetMethod = wifiManager.getClass().getMethod("forget", int.class, actionListenerClass);
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();

            for (WifiConfiguration network : configuredNetworks) {
                int networkId = network.networkId;
                forgetMethod.invoke(wifiManager, networkId, null); // 通过反射调用 forget 方法
            }
        } catch (Exception e) {
            // 处理反射异常
            e.printStackTrace();
        }
    }

    // IpStateBean 的类型：0 为自动获取(DHCP)，1 为静态IP
    public static IpStateBean getNetState() {
        PreferenceStore prefs = PreferenceStore.getInstance();

        // Defaults to DHCP when the preference has never been written.
        if (prefs.prefs.getBoolean("IS_AUTO_IP", true)) {
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    // On API 23 and up the active network is read; any exception falls back to an
                    // empty DHCP state.
                    return getNetworkDetail();
                } catch (Exception e) {
                    e.printStackTrace();
                    return new IpStateBean(0, "", "", "");
                }
            } else {
                String gateway;
                String ipaddr;
                String mask;

                // Below API 23 the DHCP values come from the dhcp.eth0.* system properties.
                ipaddr = CommonUtils.getSystemProperty("dhcp.eth0.ipaddress");
                mask = CommonUtils.getSystemProperty("dhcp.eth0.mask");
                gateway = CommonUtils.getSystemProperty("dhcp.eth0.gateway");

                return new IpStateBean(0, ipaddr, mask, gateway);
            }

        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                // The static values are read back from eth0's current ethernet configuration, not
                // from the stored preferences.
                StaticIpConfiguration config = Rebooter.getConfiguration().staticIpConfiguration;
                if (config != null && config.ipAddress != null) {
                    InetAddress inetAddress = config.ipAddress.getAddress();
                    int maskLength = config.ipAddress.getPrefixLength();
                    // Builds the mask from the prefix length. For 24, 1 << 8 = 256, minus 1 is
                    // 0xFF, and inverting gives 0xFFFFFF00, which is split below into
                    // 255.255.255.0.
                    int mask = ~
                            ((1 << (32 - maskLength)) - 1);
// 提取每个字节
                    byte[] bytes = new byte[4];
                    bytes[0] = (byte) ((mask >> 24) & 0xFF);
                    bytes[1] = (byte) ((mask >> 16) & 0xFF);
                    bytes[2] = (byte) ((mask >> 8) & 0xFF);
                    bytes[3] = (byte) (mask & 0xFF);

// 创建 InetAddress 对象
                    InetAddress netmaskAddress = null;
                    try {
                        netmaskAddress = InetAddress.getByAddress(bytes);
                        return new IpStateBean(1,
                                ipToString(inetAddress),
                                ipToString(netmaskAddress),
                                ipToString(config.gateway));

                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                }
                // Reached when no static address is set or building the mask address fails.
                return new IpStateBean(1, "0.0.0.0", "0.0.0.0", "0.0.0.0");
            } else {
                // Below API 21 the static settings are read from Settings.System, and any missing
                // key gives null.
                ContentResolver resolver = ServerApp.getAppContext().getContentResolver();
                String ipaddr = Settings.System.getString(resolver, "ethernet_static_ip");
                String mask = Settings.System.getString(resolver, "ethernet_static_netmask");
                String gateway = Settings.System.getString(resolver, "ethernet_static_gateway");

                return new IpStateBean(1, ipaddr, mask, gateway);
            }
        }
    }

    /** Used by the factory reset; the same as startWifiAp. */
    public static void setupWifiAp(String ssid, String pw, int channel) {
        startWifiAp(ssid, pw, channel);
    }

    /** Used by the setWifiAp route; the same as startWifiAp. */
    public static void createWifiAp(String ssid, String pw, int channel) {
        startWifiAp(ssid, pw, channel);
    }

    public static void startWifiAp(String ssid, String pw, int channel) {
        // On the property path, the settings are written with spaces removed, and
        // persist.sys.wifi.ap.on and .set are both set to 1. On the WifiManager path, the hotspot
        // and station Wi-Fi are turned off first, then a WPA-PSK hotspot is enabled through
        // reflection; channel is not used on this path.
        if (!Consts.useWifiManager) {
            CommonUtils.setSystemProperty("persist.sys.wifi.ap.ssid", ssid.replaceAll(" ", ""));
            CommonUtils.setSystemProperty("persist.sys.wifi.ap.passwd", pw.replaceAll(" ", ""));
            CommonUtils.setSystemProperty("persist.sys.wifi.ap.channel", String.valueOf(channel));
            CommonUtils.setSystemProperty("persist.sys.wifi.ap.on", "1");
            CommonUtils.setSystemProperty("persist.sys.wifi.ap.set", "1");
        }else {
            WifiConfiguration config = null;
            WifiManager wifiManager;
            wifiManager = (WifiManager) BaseApp.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            CommonUtils.disableWifiAp(wifiManager);
            wifiManager.setWifiEnabled(false);
            try {
                config = new WifiConfiguration();
                config.SSID = ssid;
                config.preSharedKey = (pw);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                config.status = WifiConfiguration.Status.ENABLED;

                Method method = wifiManager.getClass().getMethod("setWifiApEnabled",
                        WifiConfiguration.class, boolean.class);
                boolean res = (Boolean) method.invoke(wifiManager, config, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The name and password are saved in every path, even when the reflective enable above
        // fails.
        PreferenceStore.getInstance().setWifiName(ssid);
        PreferenceStore.getInstance().setWifiPassword(pw);
    }
    /**
     * The property path writes the on flag and sets persist.sys.wifi.ap.set to 1 either way. On
     * the WifiManager path, enabling reads the current hotspot configuration through
     * getWifiApConfiguration and enables the hotspot with it, so no new name or password is set.
     * Disabling goes through CommonUtils.disableWifiAp. Reflection failures are printed.
     */
    public static void setWifiApEnabled(boolean enabled) {
        if (!Consts.useWifiManager) {
            CommonUtils.setSystemProperty("persist.sys.wifi.ap.on", enabled?"1":"0");
            CommonUtils.setSystemProperty("persist.sys.wifi.ap.set", "1");
        }else {
            WifiManager wifiManager;
            WifiConfiguration config;
            wifiManager = (WifiManager) BaseApp.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            if (enabled) {
                try {
                    Method method2 = wifiManager.getClass().getMethod("getWifiApConfiguration");
                    method2.setAccessible(true);

                    config = (WifiConfiguration) method2.invoke(wifiManager);
                    Method method = wifiManager.getClass().getMethod("setWifiApEnabled",
                            WifiConfiguration.class, boolean.class);
                    boolean res = (Boolean) method.invoke(wifiManager, config, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                CommonUtils.disableWifiAp(wifiManager);
            }
        }
    }

    /**
     * Returns a type-0 state with empty strings unless the active network is on eth0 or wlan0.
     * When that network has several IPv4 addresses, the last one listed sets the address and mask,
     * and the last default route sets the gateway.
     */
    public static IpStateBean getNetworkDetail() {
        String ipaddr = "";
        String mask = "";
        String gateway = "";

        IpStateBean ipInfo = new IpStateBean(0, ipaddr, mask, gateway);


        ConnectivityManager mConnectivityManager = (ConnectivityManager) BaseApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork needs API 23, which getNetState checks before calling this.
        Network network = mConnectivityManager.getActiveNetwork();
        LinkProperties props = mConnectivityManager.getLinkProperties(network);

        // The if without braces covers the whole interface check and both loops below.
        if (props != null)
            if ("eth0".equals(props.getInterfaceName()) || "wlan0".equals(props.getInterfaceName())) {
                // Only IPv4 addresses are used; IPv6 entries are skipped.
                for (LinkAddress la : props.getLinkAddresses()) {
                    InetAddress ia = la.getAddress();

                    if (ia instanceof Inet4Address) {
                        ipInfo.setIp(ia.getHostAddress());
                        int prefixLength = NetworkUtils.prefixLengthToNetmaskInt(la.getPrefixLength());

                        // The int's lowest byte becomes the first octet, then each higher byte in
                        // turn.
                        byte[] netMaskInAddr = new byte[]{(byte) (prefixLength & 0xff), (byte) (prefixLength >> 8 & 0xff), (byte) (prefixLength >> 16 & 0xff), (byte) (prefixLength >> 24 & 0xff)};
                        InetAddress netmaskAddr;

                        try {
                            netmaskAddr = InetAddress.getByAddress(netMaskInAddr);
                        } catch (UnknownHostException e) {
                            // getByAddress throws only for an array whose length is not 4 or 16,
                            // so with 4 bytes this branch cannot be reached.
                            throw new AssertionError();
                        }

                        ipInfo.setMask(netmaskAddr.getHostAddress());
                    }
                }

                for (RouteInfo ri : props.getRoutes()) {
                    if (ri.isDefaultRoute())
                        ipInfo.setGateway(ri.getGateway().getHostAddress());
                }
            }

        return ipInfo;
    }

    /**
     * Returns the HTTP status and the elapsed milliseconds. The code stays 0 when the request
     * fails, and the time is still measured. Connecting may take up to 5 s, but reading only 1 s.
     * The result is returned from finally, so one is produced on success and on every failure.
     */
    public static HttpTestBean checkUrl(String url) {
        long now = System.currentTimeMillis();
        int code = 0;
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(5L, TimeUnit.SECONDS);
            builder.readTimeout(1L, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);

            Call call = client.newCall(requestBuilder.build());
            // try-with-resources closes the response once the code is read.
            try (Response response = call.execute()) {
                code = response.code();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            long dur = System.currentTimeMillis() - now;
            return new HttpTestBean(code, dur);
        }

    }

    /** The player's address: the commander.bind.address setting, else the first IPv4 address of an interface that is up
     * and not loopback, or "" when there is none. */
    public static String getIpAddress() {
        String bound = System.getProperty("commander.bind.address");
        if (bound != null && !bound.isEmpty()) {
            return bound;
        }
        try {
            // Interfaces are taken in the order the system lists them, and the first IPv4 address
            // found wins; an exception falls back to "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** Opens an HTTP connection to url with the same 5 s connect timeout as checkUrl. */
    public static HttpURLConnection openConnection(String url) throws IOException {
        // Reads also time out after 5 s here, unlike checkUrl's 1 s. The connection is only
        // created, not opened.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        return connection;
    }

    /**
     * Masking with 0xFF turns signed bytes back into 0-255; for example, byte -64 prints as 192.
     * Only the first four bytes are read, so an IPv6 address would print just those; null gives
     * null.
     */
    public static String ipToString(InetAddress addr) {
        if (addr != null) {
            byte[] raw = addr.getAddress();
            return (raw[0]  & 0xFF) + "." + (raw[1]  & 0xFF) + "." + (raw[2]  & 0xFF) + "." + (raw[3]  & 0xFF);
        }
        return null;
    }
}
