/*
 * Shows the set_success toast and marks the activity's result as RESULT_OK when onSuccess is
 * called, without reading the reply. It keeps the base showResult handling rather than overriding
 * it.
 */
package app.device.callback;

import android.app.Activity;
import android.widget.Toast;

import app.net.ResponseCallback;
import app.text.TextBuilder;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.TimeSettingActivity;
import net.jalrotro.commander.model.response.BaseResponse;

public class TimeSetCallback extends ResponseCallback {
	public final TimeSettingActivity activity;

	public TimeSetCallback(TimeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		BaseResponse baseResponse = (BaseResponse) response;
		TextBuilder.showToast(R.string.set_success, MyApp.getAppContext(), Toast.LENGTH_SHORT);
		activity.setResult(Activity.RESULT_OK);
	}
}
