/*
 * Response callback for the schedule list request. On response code 200 it hands the data list to
 * ScheduleActivity.setSchedules; any other code leaves the screen unchanged.
 */
package app.schedule.listener;

import app.net.ResponseCallback;

import java.util.List;

import net.jalrotro.commander.client.ui.activity.schedule.ScheduleActivity;
import net.jalrotro.commander.model.beanModel.ScheduleListBean;

public class ScheduleListCallback extends ResponseCallback {
    public final ScheduleActivity activity;

    public ScheduleListCallback(ScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object res) {
        ScheduleListBean scheduleResponse = (ScheduleListBean) res;
        if (scheduleResponse.getCode()==200){
            // Raw List, passed on without an element type check.
            List schedules = scheduleResponse.getData();
            activity.setSchedules(schedules);
        }
    }
}
