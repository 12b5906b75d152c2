/*
 * Callback for a setting request sent to one device; it keeps that device only to name it in a
 * toast.
 */
package app.group.callback;

import android.widget.Toast;

import app.log.ToastUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.group.GroupProgramFragment;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.response.BaseResponse;

public class DeviceSetCallback extends ResponseCallback {
    public final Device device;

    public DeviceSetCallback(GroupProgramFragment fragment, Device selectedDevice) {
        device = selectedDevice;
    }

    @Override
    public void onSuccess(Object response) {
        BaseResponse baseResponse = (BaseResponse) response;
        // The code is read but nothing depends on it, so success changes no state.
        baseResponse.getCode();
    }

    @Override
    public void showResult(BaseResponse response) {
        // The message is the device name, a space, then the set_fail string.
        ToastUtil.showToast(MyApp.getAppContext(), device.getDeviceName() + " " + MyApp.getAppContext().getString(R.string.set_fail), Toast.LENGTH_SHORT);
    }
}
