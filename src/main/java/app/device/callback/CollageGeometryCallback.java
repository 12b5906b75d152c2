package app.device.callback;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.HdmiSettingActivity;
import net.jalrotro.commander.model.beanModel.CollageBean;

/**
 * Stores the scale values into the Async fields without redrawing.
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
	}
}
