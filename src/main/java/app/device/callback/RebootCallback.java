/*
 * Turns the reply to a reboot request into a toast: reboot_success from onSuccess and reboot_fail
 * from showResult. The reply's code is not checked, so any reply that reaches onSuccess counts as
 * success.
 */
package app.device.callback;

import android.widget.Toast;

import app.log.ToastUtil;
import app.net.ResponseCallback;
import app.text.TextBuilder;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.DeviceSettingFragment;
import net.jalrotro.commander.model.response.BaseResponse;

public class RebootCallback extends ResponseCallback {

    public RebootCallback(DeviceSettingFragment fragment) {
    }

    @Override
    public void onSuccess(Object obj) {
        BaseResponse response = (BaseResponse) obj;
        TextBuilder.showToast(R.string.reboot_success, MyApp.getAppContext(), 0);
    }

    @Override
    public void showResult(BaseResponse response) {
        ToastUtil.showToast(MyApp.getAppContext(), MyApp.getAppContext().getString(R.string.reboot_fail), Toast.LENGTH_SHORT);
    }
}
