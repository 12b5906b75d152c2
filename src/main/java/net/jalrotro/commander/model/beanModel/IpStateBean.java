/*
 * Response carrying an addressing mode in state along with ip, mask and gateway strings, all set
 * by the constructor and changeable through setters.
 */
package net.jalrotro.commander.model.beanModel;

import net.jalrotro.commander.model.response.BaseResponse;

public class IpStateBean extends BaseResponse {
    public static final int IP_AUTO = 0;
    public static final int IP_STATIC = 1;

    /**
     * IP_AUTO (0) and IP_STATIC (1) name the two values this class gives for state; the strings
     * are stored as passed, with no format check.
     */
    public int state;
    public String ip;
    public String mask;
    public String gateway;

    public IpStateBean(int state, String ip, String mask, String gateway) {
        this.state = state;
        this.ip = ip;
        this.mask = mask;
        this.gateway = gateway;
    }

    public String getGateway() {
        return gateway;
    }

    public String getIp() {
        return ip;
    }

    public String getMask() {
        return mask;
    }

    public int getState() {
        return state;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public void setState(int state) {
        this.state = state;
    }
}
