/*
 * Holds the PpmControlData sent with a request while it runs, and assigns it to
 * fragment.ppmControl when the request succeeds.
 */
package app.device.callback;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.SensorControlFragment;
import net.jalrotro.commander.model.beanModel.sensor.PpmControlData;
import net.jalrotro.commander.model.response.BaseResponse;

public class PpmControlCallback extends ResponseCallback {
    public final SensorControlFragment fragment;
    public final PpmControlData ppmControl;

    public PpmControlCallback(SensorControlFragment fragment, PpmControlData ppmControl) {
        this.fragment = fragment;
        this.ppmControl = ppmControl;
    }

    @Override
    public void onSuccess(Object obj) {
        BaseResponse response = (BaseResponse) obj;
        // Nothing else in this class assigns the field, so the fragment keeps its earlier value
        // unless this method runs.
        fragment.ppmControl = ppmControl;
    }
}
