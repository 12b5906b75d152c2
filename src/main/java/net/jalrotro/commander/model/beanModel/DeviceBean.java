/*
 * Wraps a Device as the payload of a BaseResponse<Device>, passed to the inherited setData by the
 * constructor.
 */
package net.jalrotro.commander.model.beanModel;

import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.response.BaseResponse;

public class DeviceBean extends BaseResponse<Device> {
    public DeviceBean(Device data) {
        this.setData(data);
    }
}
