/*
 * Shows the set_success toast on the application context whenever onSuccess runs. The reply is
 * cast to BaseResponse but left unread, and the activity serves only to resolve the string.
 */
package app.device.callback;

import android.widget.Toast;

import app.log.ToastUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.HdmiSettingActivity;
import net.jalrotro.commander.model.response.BaseResponse;

public class HdmiResetCallback extends ResponseCallback {

	public final HdmiSettingActivity activity;

	public HdmiResetCallback(HdmiSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		BaseResponse baseResponse = (BaseResponse) response;
		ToastUtil.showToast(MyApp.getAppContext(), activity.getString(R.string.set_success), Toast.LENGTH_SHORT);
	}
}
