/*
 * Reads the device's sync status into the fragment's syncEnabled flag and sets the tv_sync
 * button's text and top icon to match. Replies passed to showResult are only logged.
 */
package app.device.callback;

import app.log.LogUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.DeviceSettingFragment;
import net.jalrotro.commander.model.beanModel.StatusBean;
import net.jalrotro.commander.model.response.BaseResponse;

public class DeviceSettingCallback extends ResponseCallback {
	public final DeviceSettingFragment fragment;

	public DeviceSettingCallback(DeviceSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object response) {
		StatusBean status = (StatusBean) response;
		// Any nonzero status counts as enabled, not only 1.
		fragment.syncEnabled = status.getStatus() != 0;
		// While sync is on, the button offers to close it with the stop icon. Otherwise it offers
		// to open it with the play icon.
		if (fragment.syncEnabled) {
			fragment.tv_sync.setText(fragment.getString(R.string.sync_close));
			fragment.tv_sync.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.setting_synstop, 0, 0);
		} else {
			fragment.tv_sync.setText(fragment.getString(R.string.sync_open));
			fragment.tv_sync.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.setting_synplay, 0, 0);
		}
	}

	@Override
	public void showResult(BaseResponse response) {
		LogUtil.error("log_tag", response.toString());
	}

}
