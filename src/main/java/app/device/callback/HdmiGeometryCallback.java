/*
 * Copies the status, start X/Y, width and height of a CollageBean reply into the activity's
 * crop…Async fields. It then calls refreshViews so the screen shows them.
 */
package app.device.callback;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.HdmiSettingActivity;
import net.jalrotro.commander.model.beanModel.CollageBean;

public class HdmiGeometryCallback extends ResponseCallback {
	public final HdmiSettingActivity activity;

	public HdmiGeometryCallback(HdmiSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		CollageBean collageBean = (CollageBean) response;
		activity.cropEnabledAsync = collageBean.getStatus();
		activity.cropXAsync = collageBean.getStartX();
		activity.cropYAsync = collageBean.getStartY();
		activity.cropWidthAsync = collageBean.getWidth();
		activity.cropHeightAsync = collageBean.getHeight();
		// The redraw follows all five assignments, so the views read the full new set of values.
		HdmiSettingActivity.refreshViews(activity);
	}
}
