/*
 * Response callback for setting a schedule on one device from SettingScheduleActivity. A response
 * with code 200 shows an upload-success toast, and other codes show nothing here. showResult shows
 * a toast with the device name followed by the set-fail text.
 */
package app.schedule.listener;

import android.widget.Toast;

import app.log.ToastUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.schedule.SettingScheduleActivity;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.response.BaseResponse;

public class SettingScheduleDeviceSetCallback extends ResponseCallback {
    public final SettingScheduleActivity activity;
    public final Device device;

    public SettingScheduleDeviceSetCallback(SettingScheduleActivity activity, Device device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public void onSuccess(Object res) {
        BaseResponse baseResponse = (BaseResponse) res;
        if (baseResponse.getCode() == 200) {
            // The toast is shown on the application context, while its text is read through the
            // activity.
            ToastUtil.showToast(MyApp.getAppContext(), activity.getString(R.string.upload_success), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void showResult(BaseResponse baseResponse) {
        ToastUtil.showToast(MyApp.getAppContext(), device.getDeviceName() + " " + MyApp.getAppContext().getString(R.string.set_fail), Toast.LENGTH_SHORT);
    }
}
