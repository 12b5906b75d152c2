/*
 * Stores the status, start X/Y, width and height from a CollageBean reply in the activity's
 * scale…Sync fields, then redraws the activity's views.
 */
package app.device.callback;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.HdmiSettingActivity;
import net.jalrotro.commander.model.beanModel.CollageBean;

public class CollageRefreshCallback extends ResponseCallback {
	public final HdmiSettingActivity activity;

	public CollageRefreshCallback(HdmiSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		CollageBean collageBean = (CollageBean) response;
		activity.scaleEnabledSync = collageBean.getStatus();
		activity.scaleXSync = collageBean.getStartX();
		activity.scaleYSync = collageBean.getStartY();
		activity.scaleWidthSync = collageBean.getWidth();
		activity.scaleHeightSync = collageBean.getHeight();
		// The redraw runs after all five fields are set, so refreshViews reads the complete new
		// set.
		HdmiSettingActivity.refreshViews(activity);
	}
}
