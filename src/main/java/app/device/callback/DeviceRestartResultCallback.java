/*
 * Retrofit callback that reports a settings request with a toast: set_success when any response
 * arrives, set_fail when the call itself fails.
 */
package app.device.callback;

import android.widget.Toast;

import app.log.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.DeviceSettingFragment;
import net.jalrotro.commander.model.response.BaseResponse;

public class DeviceRestartResultCallback implements Callback<BaseResponse> {
    public DeviceRestartResultCallback(DeviceSettingFragment fragment) {
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        ToastUtil.showToast(MyApp.getAppContext(), MyApp.getAppContext().getString(R.string.set_success), Toast.LENGTH_SHORT);
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        ToastUtil.showToast(MyApp.getAppContext(), MyApp.getAppContext().getString(R.string.set_fail), Toast.LENGTH_SHORT);
    }
}
