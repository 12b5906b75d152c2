/*
 * Holds the TempControlData sent with a request and assigns it to fragment.tempControl once the
 * request succeeds. The fragment keeps its earlier settings until then, and the reply body is only
 * cast.
 */
package app.device.callback;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.SensorControlFragment;
import net.jalrotro.commander.model.beanModel.sensor.TempControlData;
import net.jalrotro.commander.model.response.BaseResponse;

public class TempControlCallback extends ResponseCallback {
    public final SensorControlFragment fragment;
    public final TempControlData tempControl;

    public TempControlCallback(SensorControlFragment fragment, TempControlData tempControl) {
        this.fragment = fragment;
        this.tempControl = tempControl;
    }

    @Override
    public void onSuccess(Object obj) {
        BaseResponse response = (BaseResponse) obj;
        fragment.tempControl = tempControl;
    }

}
