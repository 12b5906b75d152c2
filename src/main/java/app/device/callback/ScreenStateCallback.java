/*
 * Reports the result of switching a device's screen. On success it shows screen_state_on or
 * screen_state_off, depending on the state that was requested. showResult shows set_fail.
 */
package app.device.callback;

import android.widget.Toast;

import app.log.ToastUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.DeviceSettingFragment;
import net.jalrotro.commander.model.response.BaseResponse;

public class ScreenStateCallback extends ResponseCallback {
    public final DeviceSettingFragment fragment;
    /**
     * Kept from the request, so that onSuccess can pick the toast text without reading anything
     * from the reply.
     */
    public final boolean on;

    public ScreenStateCallback(DeviceSettingFragment fragment, boolean on) {
        this.fragment = fragment;
        this.on = on;
    }

    @Override
    public void showResult(BaseResponse response) {
        ToastUtil.showToast(MyApp.getAppContext(), MyApp.getAppContext().getString(R.string.set_fail), Toast.LENGTH_SHORT);
    }

    @Override
    public void onSuccess(Object obj) {
        BaseResponse response = (BaseResponse) obj;
        ToastUtil.showToast(MyApp.getAppContext(), on ? fragment.getString(R.string.screen_state_on) : fragment.getString(R.string.screen_state_off), Toast.LENGTH_SHORT);
    }
}
