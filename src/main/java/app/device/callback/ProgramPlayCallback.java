/*
 * Handles the reply to playing the program at position. On code 200 it marks that item as playing,
 * clears the flag on any other playing item, sets scheduleRunning to false and notifies both rows.
 * On code 1000 it toasts the server's message, and other codes do nothing.
 */
package app.device.callback;

import android.widget.Toast;

import app.log.ToastUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.DeviceProgramFragment;
import net.jalrotro.commander.model.response.BaseResponse;

public class ProgramPlayCallback extends ResponseCallback {
	public final int position;

	public final DeviceProgramFragment fragment;

	public ProgramPlayCallback(DeviceProgramFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onSuccess(Object response) {
		BaseResponse baseResponse = (BaseResponse) response;
		if (baseResponse.getCode() == 200) {
			this.fragment.scheduleRunning = false;
			// Both indexes start at 0. If no other item was playing, or position is outside the
			// list, row 0 is the one notified.
			int lastPlayIndex = 0;
			int currPlayPosition = 0;
			for (int i = 0; i < this.fragment.programAdapter.items.size(); i++) {
				if (i == this.position) {
					this.fragment.programAdapter.items.get(i).setPlay(true);
					currPlayPosition = i;
				}
				else if (this.fragment.programAdapter.items.get(i).isPlay()) {
					this.fragment.programAdapter.items.get(i).setPlay(false);
					lastPlayIndex = i;
				}
			}
			this.fragment.programAdapter.notifyItemChanged(currPlayPosition);
			this.fragment.programAdapter.notifyItemChanged(lastPlayIndex);
		} else if (baseResponse.getCode() == 1000) {
			ToastUtil.showToast(this.fragment.getContext(), baseResponse.getMessage(), Toast.LENGTH_SHORT);
		}
	}
}
