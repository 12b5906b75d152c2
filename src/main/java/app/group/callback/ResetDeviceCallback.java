/*
 * Reports the outcome of one device's reset request; ResetDevicesAction creates one instance per
 * device.
 */
package app.group.callback;

import android.widget.Toast;

import app.log.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.group.GroupSettingFragment;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.response.BaseResponse;

/**
 * Plain Retrofit callback. Any HTTP reply lands in onResponse. Error statuses and
 * transport failures show a toast naming the device.
 */
public class ResetDeviceCallback implements Callback<BaseResponse> {
    /**
     * Kept only to name the device in the toast.
     */
    public final Device device;

    public ResetDeviceCallback(GroupSettingFragment fragment, Device selectedDevice) {
        device = selectedDevice;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        // Only the HTTP status is checked, so a 2xx reply stays silent whatever code its body
        // carries; for example, a 500 reply shows the device name, a space and the set_fail
        // string.
        if (!response.isSuccessful()) {
            ToastUtil.showToast(MyApp.getAppContext(), device.getDeviceName() + " " + MyApp.getAppContext().getString(R.string.set_fail), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        ToastUtil.showToast(MyApp.getAppContext(), device.getDeviceName() + " " + MyApp.getAppContext().getString(R.string.set_fail), Toast.LENGTH_SHORT);
    }
}
