/*
 * When onSuccess runs, marks the activity's result as RESULT_OK and shows the set_success toast.
 * Replies passed to showResult are only logged and leave the result unset.
 */
package app.device.callback;

import android.app.Activity;
import android.widget.Toast;

import app.log.LogUtil;
import app.net.ResponseCallback;
import app.text.TextBuilder;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.TimeSettingActivity;
import net.jalrotro.commander.model.response.BaseResponse;

public class TimeConfirmCallback extends ResponseCallback {
	public final TimeSettingActivity activity;

	public TimeConfirmCallback(TimeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		BaseResponse baseResponse = (BaseResponse) response;
		// setResult only stores the code for whoever started the activity; it does not finish the
		// activity.
		activity.setResult(Activity.RESULT_OK);
		TextBuilder.showToast(R.string.set_success, MyApp.getAppContext(), Toast.LENGTH_SHORT);
	}

	@Override
	public void showResult(BaseResponse response) {
		LogUtil.error("log_tag", response.toString());
	}
}
