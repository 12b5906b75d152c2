/*
 * Retrofit callback for a setting change that shows set_success for any HTTP reply. When the call
 * fails outright, it only writes an error log entry and tells the user nothing.
 */
package app.device.callback;

import android.widget.Toast;

import app.log.LogUtil;
import app.log.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.DeviceSettingFragment;
import net.jalrotro.commander.model.response.BaseResponse;

public class DeviceSettingSetCallback implements Callback<BaseResponse> {

    public DeviceSettingSetCallback(DeviceSettingFragment fragment) {
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        ToastUtil.showToast(MyApp.getAppContext(), MyApp.getAppContext().getString(R.string.set_success), Toast.LENGTH_SHORT);
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        LogUtil.error("log_tag", "fail");
    }
}
