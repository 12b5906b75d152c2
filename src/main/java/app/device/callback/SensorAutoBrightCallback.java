/*
 * Mirrors the device's auto-brightness status into the sensor fragment: a status of 1 means on,
 * and any other value means off.
 */
package app.device.callback;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.SensorControlFragment;
import net.jalrotro.commander.model.beanModel.StatusBean;

public class SensorAutoBrightCallback extends ResponseCallback{
    public final SensorControlFragment fragment;

    public SensorAutoBrightCallback(SensorControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object t) {
        StatusBean response = (StatusBean) t;
        // The flag is stored on the fragment before the checkbox is set, so both hold the same
        // value.
        this.fragment.autoBrightOpen = response.getStatus() == 1;
        this.fragment.cb_auto_bright.setChecked(this.fragment.autoBrightOpen);
    }

}
