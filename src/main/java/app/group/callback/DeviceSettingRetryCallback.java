/*
 * Handles a reply to a settings request sent to one device. onSuccess takes no action after the
 * cast, and showResult toasts the device name followed by the set_fail text.
 */
package app.group.callback;

import android.widget.Toast;

import app.log.ToastUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.group.GroupSettingFragment;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.response.BaseResponse;

public class DeviceSettingRetryCallback extends ResponseCallback {
    public final Device device;

    public DeviceSettingRetryCallback(GroupSettingFragment fragment, Device selectedDevice) {
        // The device is stored so the toast can say which device the message is about.
        device = selectedDevice;
    }

    @Override
    public void onSuccess(Object response) {
        BaseResponse baseResponse = (BaseResponse) response;

    }

    @Override
    public void showResult(BaseResponse response) {
        ToastUtil.showToast(MyApp.getAppContext(), device.getDeviceName() + " " + MyApp.getAppContext().getString(R.string.set_fail), Toast.LENGTH_SHORT);

    }
}
