/*
 * Holds the sensor on/off state that was requested, and writes it to fragment.sensorEnabled only
 * on the success path. If that path does not run, the fragment keeps its old state.
 */
package app.device.callback;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.SensorControlFragment;
import net.jalrotro.commander.model.response.BaseResponse;

public class SensorStateCallback extends ResponseCallback {
    public final SensorControlFragment fragment;
    public final boolean enabled;

    public SensorStateCallback(SensorControlFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public void onSuccess(Object obj) {
        BaseResponse response = (BaseResponse) obj;
        fragment.sensorEnabled = enabled;
    }
}
