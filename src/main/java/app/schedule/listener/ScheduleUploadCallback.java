/*
 * Response callback for a schedule upload from ScheduleActivity. It shows an upload-success toast
 * when the response code is 200, and no other code is handled here.
 */
package app.schedule.listener;

import android.widget.Toast;

import app.log.ToastUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.schedule.ScheduleActivity;
import net.jalrotro.commander.model.response.BaseResponse;

public class ScheduleUploadCallback extends ResponseCallback {
    public final ScheduleActivity activity;

    public ScheduleUploadCallback(ScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object res) {
        // The result is cast to BaseResponse, so any other type throws ClassCastException.
        BaseResponse baseResponse = (BaseResponse) res;
        if (baseResponse.getCode() == 200) {
            ToastUtil.showToast(MyApp.getAppContext(), activity.getString(R.string.upload_success), Toast.LENGTH_SHORT);
        }
    }
}
