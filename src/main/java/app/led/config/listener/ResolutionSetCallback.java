/*
 * Reports the result of a resolution change with a short toast. onSuccess shows the set-success
 * text. showResult, the failure path, shows the set-fail text.
 */
package app.led.config.listener;

import android.widget.Toast;

import app.log.ToastUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.led.config.ResolutionSettingActivity;
import net.jalrotro.commander.model.response.BaseResponse;

public class ResolutionSetCallback extends ResponseCallback {

    public final ResolutionSettingActivity activity;

    public ResolutionSetCallback(ResolutionSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        BaseResponse response = (BaseResponse) object;
        ToastUtil.showToast(activity.context, activity.getString(R.string.set_success), Toast.LENGTH_SHORT);
    }

    /**
     * The failing response is not inspected, so every kind of failure gives the same message.
     */
    @Override
    public void showResult(BaseResponse response) {
        ToastUtil.showToast(activity.context, activity.getString(R.string.set_fail), Toast.LENGTH_SHORT);
    }

}
