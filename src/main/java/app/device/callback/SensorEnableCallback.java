/*
 * Once onSuccess is reached, records the requested on or off state in the fragment's
 * autoBrightOpen flag. The value comes from the constructor argument, not from the reply.
 */
package app.device.callback;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.SensorControlFragment;
import net.jalrotro.commander.model.response.BaseResponse;

public class SensorEnableCallback extends ResponseCallback {
	public final SensorControlFragment fragment;
	public final boolean enabled;

	public SensorEnableCallback(SensorControlFragment fragment, boolean enabled) {
		this.fragment = fragment;
		this.enabled = enabled;
	}

	@Override
	public void onSuccess(Object response) {
		BaseResponse res = (BaseResponse) response;
		this.fragment.autoBrightOpen = this.enabled;
	}
}
