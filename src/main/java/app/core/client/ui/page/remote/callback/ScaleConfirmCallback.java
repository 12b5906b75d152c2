package app.core.client.ui.page.remote.callback;

import android.widget.Toast;

import app.log.ToastUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.CollageSettingActivity;
import net.jalrotro.commander.model.response.BaseResponse;

/**
 * Toasts success when the device took the setting, else the device's message.
 */
public class ScaleConfirmCallback extends ResponseCallback<BaseResponse> {
    private final CollageSettingActivity activity;

    public ScaleConfirmCallback(CollageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        ToastUtil.showToast(activity, activity.getString(R.string.set_success), Toast.LENGTH_SHORT);
    }

    @Override
    public void showResult(BaseResponse response) {
        super.showResult(response);
        if (response != null) {
            ToastUtil.showToast(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }
}
