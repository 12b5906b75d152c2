/*
 * Sets the fragment's sensorEnabled flag from a StatusBean reply and shows it on the cb_sensor
 * checkbox.
 */
package app.device.callback;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.SensorControlFragment;
import net.jalrotro.commander.model.beanModel.StatusBean;

public class SensorStatusCallback extends ResponseCallback {
	public final SensorControlFragment fragment;

	public SensorStatusCallback(SensorControlFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object response) {
		StatusBean statusBean = (StatusBean) response;
		// Only status 1 counts as enabled. A status of 0, 2 or any other value leaves it off.
		this.fragment.sensorEnabled = statusBean.getStatus() == 1;
		this.fragment.cb_sensor.setChecked(this.fragment.sensorEnabled);
	}
}
