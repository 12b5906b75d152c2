/*
 * ResponseCallback whose success handler only casts the result to BaseResponse, so the request
 * gives no feedback. A result of another type throws ClassCastException.
 */
package app.device.callback;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.DeviceSettingFragment;
import net.jalrotro.commander.model.response.BaseResponse;

public class DeviceSettingNoopCallback extends ResponseCallback {

    public DeviceSettingNoopCallback(DeviceSettingFragment fragment) {
    }

    @Override
    public void onSuccess(Object obj) {
        BaseResponse response = (BaseResponse) obj;
    }
}
