/*
 * Compares the device time in a ServerTimeBean reply with the phone's clock. When they differ by
 * more than 30 seconds, it asks the activity to reset the device time. Failures are only logged.
 */
package app.device.callback;

import app.log.LogUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.DeviceInfoActivity;
import net.jalrotro.commander.model.beanModel.ServerTimeBean;
import net.jalrotro.commander.model.response.BaseResponse;

public class ServerTimeCallback extends ResponseCallback {
	public final DeviceInfoActivity activity;

	public ServerTimeCallback(DeviceInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		ServerTimeBean timeBean = (ServerTimeBean) response;
		long currentTimeMillis = System.currentTimeMillis();
		// For example, a device 45000 ms behind triggers a reset to the phone's time, while 20000
		// ms does not.
		if (Math.abs(currentTimeMillis - timeBean.getCurTimeMills()) > 30000) {
			DeviceInfoActivity.resetDeviceTime(this.activity, currentTimeMillis);
		}
	}

	@Override
	public void showResult(BaseResponse response) {
		LogUtil.error("log_tag", response.toString());
	}
}
