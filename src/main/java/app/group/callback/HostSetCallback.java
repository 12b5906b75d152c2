/*
 * Handles one device's reply to a cloud host change sent by SetHostAction; only a fully successful
 * reply shows a success toast and records the new host in the fragment's cloud configuration.
 */
package app.group.callback;

import android.widget.Toast;

import app.log.LogUtil;
import app.log.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.group.GroupSettingFragment;
import net.jalrotro.commander.model.response.BaseResponse;

public class HostSetCallback implements Callback<BaseResponse> {
    public final GroupSettingFragment fragment;
    public final String hostName;

    public HostSetCallback(GroupSettingFragment groupSettingFragment, String selected) {
        fragment = groupSettingFragment;
        hostName = selected;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        // Three cases count as failure and are only logged: a non-2xx status, an empty body, or a
        // body code other than BaseResponse.SUCCESS.
        if (!response.isSuccessful() || response.body() == null || response.body().getCode() != BaseResponse.SUCCESS) {
            LogUtil.error("log_tag", "fail");
            return;
        }
        ToastUtil.showToast(MyApp.getAppContext(), MyApp.getAppContext().getString(R.string.set_success), Toast.LENGTH_SHORT);
        // Needs fragment.cloudServerConfig already set, as CloudConfigCallback does; each device
        // that succeeds repeats the toast.
        fragment.cloudServerConfig.setHost(hostName);
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        LogUtil.error("log_tag", "fail");
    }
}
