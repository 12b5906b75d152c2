/*
 * Makes one SensorDataFragment.triggerRefresh call for the given fragment on its own thread, then
 * ends.
 */
package app.device.callback;

import net.jalrotro.commander.client.ui.activity.remote.SensorDataFragment;

public class SensorDataThread extends Thread {
	public final SensorDataFragment fragment;

	public SensorDataThread(SensorDataFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		SensorDataFragment.triggerRefresh(fragment);
	}
}
