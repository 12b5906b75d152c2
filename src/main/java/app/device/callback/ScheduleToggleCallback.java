/*
 * On a code 200 reply, flips the fragment's scheduleRunning flag. The iv_schedule icon, its
 * selected state and a toast then show the new state. Replies with other codes change nothing.
 */
package app.device.callback;

import android.widget.Toast;

import app.log.ToastUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.DeviceProgramFragment;
import net.jalrotro.commander.model.response.BaseResponse;

public class ScheduleToggleCallback extends ResponseCallback {
	public final DeviceProgramFragment fragment;

	public ScheduleToggleCallback(DeviceProgramFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object response) {
		BaseResponse baseResponse = (BaseResponse) response;
		if (baseResponse.getCode() == 200) {
			// The new state comes from the old flag, not from the reply. False becomes true and
			// shows the start icon and toast; true becomes false and shows the stop ones.
			this.fragment.scheduleRunning = !this.fragment.scheduleRunning;
			if (this.fragment.scheduleRunning) {
				this.fragment.iv_schedule.setSelected(true);
				this.fragment.iv_schedule.setImageResource(R.drawable.schedule_start);
				ToastUtil.showToast(this.fragment.getContext(), this.fragment.getString(R.string.schedule_start), Toast.LENGTH_SHORT);
				return;
			}
			this.fragment.iv_schedule.setSelected(false);
			this.fragment.iv_schedule.setImageResource(R.drawable.schedule_stop);
			ToastUtil.showToast(this.fragment.getContext(), this.fragment.getString(R.string.schedule_stop), Toast.LENGTH_SHORT);
		}
	}
}
