/*
 * Shows a loaded resolution in the resolution settings screen by writing its height and width as
 * decimal text into the two input fields. A failed load does nothing, so the fields keep their
 * earlier text.
 */
package app.led.config.listener;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.led.config.ResolutionSettingActivity;
import net.jalrotro.commander.model.beanModel.ResolutionBean;
import net.jalrotro.commander.model.response.BaseResponse;

public class ResolutionLoadCallback extends ResponseCallback {

	public final ResolutionSettingActivity activity;

	public ResolutionLoadCallback(ResolutionSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object object) {
		// The payload must be a ResolutionBean; any other type throws ClassCastException here.
		ResolutionBean data = (ResolutionBean) object;
		activity.et_height.setText(String.valueOf(data.getHeight()));
		activity.et_width.setText(String.valueOf(data.getWidth()));
	}

	@Override
	public void showResult(BaseResponse response) {
		// fail
	}
}
