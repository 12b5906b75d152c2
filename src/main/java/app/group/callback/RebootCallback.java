/*
 * Reply handler for a reboot request. onSuccess changes nothing, and showResult shows a
 * reboot_fail toast without a device name, since no device is kept. RebootAction creates one
 * instance per device, so several devices can each produce a toast.
 */
package app.group.callback;

import android.widget.Toast;

import app.log.ToastUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.group.GroupSettingFragment;
import net.jalrotro.commander.model.response.BaseResponse;

public class RebootCallback extends ResponseCallback {

    public RebootCallback(GroupSettingFragment groupSettingFragment) {

    }

    @Override
    public void onSuccess(Object response) {
        BaseResponse baseResponse = (BaseResponse) response;

    }

    @Override
    public void showResult(BaseResponse response) {
        ToastUtil.showToast(MyApp.getAppContext(), MyApp.getAppContext().getString(R.string.reboot_fail), Toast.LENGTH_SHORT);
    }
}
