package app.device.callback;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.HdmiSettingActivity;
import net.jalrotro.commander.model.beanModel.CollageBean;

/**
 * Stores the scale values into the Async fields (mode 2) and redraws the shown fields.
 */
public class CollageGeometryCallback extends ResponseCallback {
	public final HdmiSettingActivity activity;

	public CollageGeometryCallback(HdmiSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		CollageBean collageBean = (CollageBean) response;
		// Views are not refreshed here; refreshViews is called from CollageRefreshCallback and
		// HdmiGeometryCallback.
		activity.scaleEnabledAsync = collageBean.getStatus();
		activity.scaleXAsync = collageBean.getStartX();
		activity.scaleYAsync = collageBean.getStartY();
		activity.scaleWidthAsync = collageBean.getWidth();
		activity.scaleHeightAsync = collageBean.getHeight();
		// the shown tab is mode 2 until one is chosen, and this answer may come after the ones that refresh it
		HdmiSettingActivity.refreshViews(activity);
	}
}
