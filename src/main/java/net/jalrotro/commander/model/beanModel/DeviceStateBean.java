/*
 * Response holding a device state code and a program name, both set through setters because there
 * is no constructor with arguments.
 */
package net.jalrotro.commander.model.beanModel;

import net.jalrotro.commander.model.response.BaseResponse;

public class DeviceStateBean extends BaseResponse {
    /**
     * 熄灭
     */
    public static final int STATE_SCREEN_OFF = 1;
    /**
     * 正在播放
     */
    public static final int STATE_PLAY = 2;
    /**
     * STATE_SCREEN_OFF is 1 and STATE_PLAY is 2; the default 0 matches neither constant.
     */
    public int state;
    public String programName;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }
}
