/*
 * Reports a switch request on DeviceSettingFragment. A 200 code shows switch_success, and any
 * other code in a delivered reply shows switch_fail. showResult only logs the response, with no
 * toast.
 */
package app.device.callback;

import android.widget.Toast;

import app.log.LogUtil;
import app.log.ToastUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.DeviceSettingFragment;
import net.jalrotro.commander.model.response.BaseResponse;

public class SwitchResultCallback extends ResponseCallback {
    public final DeviceSettingFragment fragment;

    public SwitchResultCallback(DeviceSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj) {
        BaseResponse response = (BaseResponse) obj;
        // Unlike DeleteProgramCallback, every non-200 code, 1000 included, gets the same failure
        // text.
        if (response.getCode() == 200) {
            ToastUtil.showToast(MyApp.getAppContext(), fragment.getString(R.string.switch_success), Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showToast(MyApp.getAppContext(), fragment.getString(R.string.switch_fail), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void showResult(BaseResponse response) {
        LogUtil.error("log_tag", response.toString());
    }

}
