/*
 * Shows the reply's message as a toast on the activity's context in both onSuccess and showResult,
 * so the server's text is shown either way.
 */
package app.device.callback;

import android.widget.Toast;

import app.log.ToastUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.ThirdAppActivity;
import net.jalrotro.commander.model.response.BaseResponse;

public class ThirdAppResultCallback extends ResponseCallback {
	public final ThirdAppActivity activity;

	public ThirdAppResultCallback(ThirdAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		BaseResponse baseResponse = (BaseResponse) response;
		// Success and error both toast in the activity.
		ToastUtil.showToast(activity.context, baseResponse.getMessage(), Toast.LENGTH_SHORT);
	}

	@Override
	public void showResult(BaseResponse response) {
		// super.showResult is not called, so this toast is the only handling.
		ToastUtil.showToast(activity.context, response.getMessage(), Toast.LENGTH_SHORT);
	}
}
