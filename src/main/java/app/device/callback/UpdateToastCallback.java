/*
 * Uses activity.context to toast whatever message the server returns for an update request,
 * whether the reply arrives through onSuccess or through showResult. Nothing else in the activity
 * is changed.
 */
package app.device.callback;

import android.widget.Toast;

import app.log.ToastUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.UpdateActivity;
import net.jalrotro.commander.model.response.BaseResponse;

public class UpdateToastCallback extends ResponseCallback {

    public final UpdateActivity activity;

    public UpdateToastCallback(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        BaseResponse response = (BaseResponse) obj;
        ToastUtil.showToast(activity.context, response.getMessage(), Toast.LENGTH_SHORT);
    }

    @Override
    public void showResult(BaseResponse response) {
        ToastUtil.showToast(activity.context, response.getMessage(), Toast.LENGTH_SHORT);
    }
}
