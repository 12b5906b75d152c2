/*
 * Stores the integer array from a successful sensor reply as SensorControlFragment.relayLevels,
 * replacing the previous array reference. It does not refresh any view itself.
 */
package app.device.callback;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.SensorControlFragment;
import net.jalrotro.commander.model.response.BaseResponse;

public class SensorDataCallback extends ResponseCallback {
    public final SensorControlFragment fragment;

    public SensorDataCallback(SensorControlFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onSuccess(Object obj) {
        BaseResponse<int[]> sensorData = (BaseResponse<int[]>) obj;
        fragment.relayLevels = sensorData.getData();

    }

}
