/*
 * Fills the group settings screen once the screen parameters load. On success it copies
 * brightness, contrast and screen power state into the fragment's fields, sliders and switch, sets
 * volume from the group device, and closes the loading dialog. On failure it only closes the
 * dialog.
 */
package app.group.callback;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.group.GroupSettingFragment;
import net.jalrotro.commander.model.beanModel.ScreenParamsBean;
import net.jalrotro.commander.model.response.BaseResponse;

public class GroupSettingLoadCallback extends ResponseCallback {

	public final GroupSettingFragment fragment;

	public GroupSettingLoadCallback(GroupSettingFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object object) {
		ScreenParamsBean screenParamsBean = (ScreenParamsBean) object;
		// Volume is read from the group device, not from the response, and is scaled by 100 for
		// the slider; a value of 0.456 would become progress 45, since the cast drops the
		// fraction.
		fragment.sb_volume.setProgress((int) (fragment.groupDevice.getVoice() * 100));
		// Brightness and contrast go into the fragment's spare fields first, and the sliders are
		// then set from those fields, so both hold the same values.
		fragment.spareIntOne = screenParamsBean.getBright();
		fragment.spareIntTwo = screenParamsBean.getContrast();
		fragment.sb_bright.setProgress(fragment.spareIntOne);
		fragment.sb_contrast.setProgress(fragment.spareIntTwo);
		fragment.switchScreen.setChecked(screenParamsBean.isScreenOn());
		GroupSettingFragment.getLoadingDialog(fragment).dismiss();
	}

	@Override
	public void showResult(BaseResponse response) {
		fragment.loadingDialog.dismiss();
	}
}
