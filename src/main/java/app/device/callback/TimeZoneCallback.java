/*
 * Fills the time settings from a ServerTimeBean reply. The internet time checkbox follows
 * isInternetTime, and the time zone label shows the name mapped from the zone id. Failures are
 * only logged.
 */
package app.device.callback;

import app.log.LogUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.TimeSettingActivity;
import net.jalrotro.commander.model.beanModel.ServerTimeBean;
import net.jalrotro.commander.model.response.BaseResponse;

public class TimeZoneCallback extends ResponseCallback {
	public final TimeSettingActivity activity;

	public TimeZoneCallback(TimeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		ServerTimeBean timeBean = (ServerTimeBean) response;
		activity.cb_internet_time.setChecked(timeBean.isInternetTime());
		// A null id leaves the label as it was. Any other id is looked up in timeZoneIdToName.
		if (timeBean.getTimeZoneId() != null) {
			String tz = activity.timeZoneIdToName.get(timeBean.getTimeZoneId());
			activity.tv_time_zone.setText(tz);
		}
	}

	@Override
	public void showResult(BaseResponse response) {
		LogUtil.error("log_tag", response.toString());
	}
}
