/*
 * Takes the width and height from a CollageBean reply and keeps them in the activity's inputWidth
 * and inputHeight fields. Each value is also shown in its edit box as a plain decimal number.
 */
package app.device.callback;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.HdmiSettingActivity;
import net.jalrotro.commander.model.beanModel.CollageBean;

public class CollageSizeCallback extends ResponseCallback {
	public final HdmiSettingActivity activity;

	public CollageSizeCallback(HdmiSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		CollageBean collageBean = (CollageBean) response;
		this.activity.inputWidth = collageBean.getWidth();
		// The field is set before the text, so the box shows the stored value. For example, a
		// width of 1920 shows as "1920".
		this.activity.et_width.setText(String.valueOf(this.activity.inputWidth));
		this.activity.inputHeight = collageBean.getHeight();
		this.activity.et_height.setText(String.valueOf(this.activity.inputHeight));
	}
}
