/*
 * Holds the WetControlData sent with a request and assigns it to fragment.wetControl on success,
 * so the fragment's values change only after this path runs. The reply body is only cast.
 */
package app.device.callback;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.SensorControlFragment;
import net.jalrotro.commander.model.beanModel.sensor.WetControlData;
import net.jalrotro.commander.model.response.BaseResponse;

public class WetControlCallback extends ResponseCallback {
    public final SensorControlFragment fragment;
    public final WetControlData wetControl;

    public WetControlCallback(SensorControlFragment fragment, WetControlData wetControl) {
        this.fragment = fragment;
        this.wetControl = wetControl;
    }

    @Override
    public void onSuccess(Object obj) {
        BaseResponse response = (BaseResponse) obj;
        fragment.wetControl = wetControl;
    }

}
