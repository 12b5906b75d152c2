/*
 * Refreshes the sensor data every 10 seconds while autoRefreshEnabled and isCreated both hold,
 * checking the flags once per round. Exceptions are printed without ending the loop, and
 * refreshRunning is cleared on exit.
 */
package app.device.callback;

import net.jalrotro.commander.client.ui.activity.remote.SensorDataFragment;

/**
 * 传感器数据轮询线程
 */
public class SensorPollThread extends Thread {
	public final SensorDataFragment fragment;

	public SensorPollThread(SensorDataFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		while (fragment.autoRefreshEnabled && fragment.isCreated) {
			try {
				SensorDataFragment.triggerRefresh(fragment);
				Thread.sleep(10000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.fragment.refreshRunning = false;
	}
}
