package app.device.callback;

import com.google.gson.JsonElement;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.SensorControlFragment;
import net.jalrotro.commander.model.beanModel.CommonBean;

public class SensorControlDataCallback extends ResponseCallback {
    public final SensorControlFragment fragment;

    public SensorControlDataCallback(SensorControlFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onSuccess(Object obj) {
        CommonBean response = (CommonBean) obj;
        // The payload must be a JsonElement, or the cast throws ClassCastException; it goes unchanged to the
        // fragment's loader.
        JsonElement data = (JsonElement) response.getData();
        SensorControlFragment.loadControlData(fragment, data);
    }

}
