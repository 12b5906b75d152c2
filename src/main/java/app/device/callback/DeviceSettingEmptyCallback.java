/*
 * Retrofit callback whose response and failure handlers are both empty, so a request sent with it
 * gives no visible feedback whether it succeeds or fails.
 */
package app.device.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import net.jalrotro.commander.client.ui.activity.remote.DeviceSettingFragment;
import net.jalrotro.commander.model.response.BaseResponse;

public class DeviceSettingEmptyCallback implements Callback<BaseResponse> {
    public DeviceSettingEmptyCallback(DeviceSettingFragment fragment) {
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
    }
}
