/*
 * Response carrying a status code and a rebootTime string, both set by the constructor.
 */
package net.jalrotro.commander.model.beanModel;

import net.jalrotro.commander.model.response.BaseResponse;

public class AutoRebootBean extends BaseResponse {
    public int status;
    public String rebootTime;

    public AutoRebootBean(int status, String rebootTime) {
        this.status = status;
        this.rebootTime = rebootTime;
    }
}
