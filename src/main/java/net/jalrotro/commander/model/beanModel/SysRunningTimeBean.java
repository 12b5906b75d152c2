/*
 * Response holding a single long runningTime, set by the constructor.
 */
package net.jalrotro.commander.model.beanModel;

import net.jalrotro.commander.model.response.BaseResponse;

public class SysRunningTimeBean extends BaseResponse {
    public long runningTime;

    public SysRunningTimeBean(long runningTime) {
        this.runningTime = runningTime;
    }
}
