package net.jalrotro.commander.model.beanModel;

import net.jalrotro.commander.model.response.BaseResponse;

/**
 * Reply carrying the player's address, its wired MAC address and its serial number.
 */
public class DeviceDetailBean extends BaseResponse {
    public String ip;
    public String mac;
    public String serialNumber;

    public DeviceDetailBean(String ip, String mac, String serialNumber) {
        this.ip = ip;
        this.mac = mac;
        this.serialNumber = serialNumber;
    }
}
