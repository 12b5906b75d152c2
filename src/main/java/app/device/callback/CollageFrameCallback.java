/*
 * Copies the status, start X/Y, width and height from a CollageBean reply into the activity's
 * crop…Sync fields. It does not call refreshViews, so the new values appear only after something
 * else redraws the screen.
 */
package app.device.callback;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.HdmiSettingActivity;
import net.jalrotro.commander.model.beanModel.CollageBean;

public class CollageFrameCallback extends ResponseCallback {
	public final HdmiSettingActivity activity;

	public CollageFrameCallback(HdmiSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		CollageBean collageBean = (CollageBean) response;
		activity.cropEnabledSync = collageBean.getStatus();
		activity.cropXSync = collageBean.getStartX();
		activity.cropYSync = collageBean.getStartY();
		activity.cropWidthSync = collageBean.getWidth();
		activity.cropHeightSync = collageBean.getHeight();
	}
}
