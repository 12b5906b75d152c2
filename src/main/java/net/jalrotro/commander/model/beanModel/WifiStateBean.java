/*
 * Holds a Wi-Fi setup's name, password, open flag and channel as a BaseResponse subtype, with
 * public fields and matching getters and setters.
 */
package net.jalrotro.commander.model.beanModel;

import net.jalrotro.commander.model.response.BaseResponse;

public class WifiStateBean extends BaseResponse {
    /**
     * Public like the other fields, so callers can bypass setOpen; the isOpen() method reads this
     * same field.
     */
    public boolean isOpen;
    public String password;
    public String name;
    public String channel;

    /**
     * Leaves channel null; use the four-argument constructor or setChannel to supply one.
     */
    public WifiStateBean(String name, String password, boolean isOpen){
        this.name = name;
        this.password = password;
        this.isOpen = isOpen;
    }

    public WifiStateBean(String name, String password, boolean isOpen,String channel) {
        this.name = name;
        this.password = password;
        this.isOpen = isOpen;
        this.channel=channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
