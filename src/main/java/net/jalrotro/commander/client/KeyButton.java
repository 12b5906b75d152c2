/*
 * Lists the control buttons, each holding a Chinese display label that desc() returns unchanged.
 */
package net.jalrotro.commander.client;

public enum KeyButton {
    app("应用"),
    playPause("播放/暂停"),
    stop("停止"),
    hdmi("HDMI"),
    pd("屏幕"),
    mode("模式"),
    deviceLock("设备锁"),
    ;
    public final String name;
    KeyButton(String name){
        this.name = name;
    }
    public String desc(){
        return name;
    }
}
