/*
 * Wraps a list of ScheduleData items as the payload of a BaseResponse, passed to the inherited
 * setData by the constructor.
 */
package net.jalrotro.commander.model.beanModel;

import java.util.List;

import net.jalrotro.commander.model.othermodel.ScheduleData;
import net.jalrotro.commander.model.response.BaseResponse;

public class ScheduleListBean extends BaseResponse<List<ScheduleData>> {
    public ScheduleListBean(List<ScheduleData> data) {
        this.setData(data);
    }

}
