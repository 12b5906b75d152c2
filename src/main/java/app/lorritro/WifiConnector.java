package app.lorritro;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import app.log.LogUtil;

/**
 * Joins a Wi-Fi network as a client: turns Wi-Fi on if needed, adds the network and connects to it.
 */
public class WifiConnector {
    public enum WifiCipher {
        WIFICIPHER_WPA, WIFICIPHER_NOPASS
    }

    public final WifiManager wifiManager;

    public WifiConnector(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    public class ConnectRunnable implements Runnable {
        public final String ssid;
        public final String password;
        public final WifiCipher type;

        public ConnectRunnable(String ssid, String password, WifiCipher type) {
            this.ssid = ssid;
            this.password = password;
            this.type = type;
        }

        @Override
        public void run() {
            try {
                if (!wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                }
                // Wait up to 10 s for Wi-Fi to come up before adding the network.
                for (int i = 0; i < 100 && wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED; i++) {
                    Thread.sleep(100);
                }
                WifiConfiguration config = new WifiConfiguration();
                config.SSID = "\"" + ssid + "\"";
                if (type == WifiCipher.WIFICIPHER_NOPASS) {
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                } else {
                    config.preSharedKey = "\"" + password + "\"";
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                }
                int netId = wifiManager.addNetwork(config);
                if (netId < 0) {
                    LogUtil.error("log_tag", "wifi addNetwork failed for " + ssid);
                    return;
                }
                wifiManager.enableNetwork(netId, true);
                wifiManager.reconnect();
            } catch (Exception e) {
                LogUtil.error("log_tag", "wifi connect failed: " + e);
            }
        }
    }
}
