/*
 * Sets the fragment's WiFi switch from a state reply and then raises syncingSwitch. showResult
 * raises the flag too, so it is set on every reply path except a non-200 onSuccess.
 */
package app.remote.callback.net;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.net.WifiSettingFragment;
import net.jalrotro.commander.model.beanModel.WifiStateBean;
import net.jalrotro.commander.model.response.BaseResponse;

public class WifiStateCallback extends ResponseCallback{
    public final WifiSettingFragment fragment;
    public WifiStateCallback(WifiSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object t) {
        WifiStateBean response = (WifiStateBean)t;
        if (response.getCode() == 200) {
            fragment.switch_wifi.setChecked(response.isOpen());
            // Raised after setChecked, so the switch already shows the device's state when the
            // flag turns true.
            fragment.syncingSwitch = true;
        }
    }

    @Override
    public void showResult(BaseResponse baseResponse) {
        fragment.syncingSwitch = true;
    }
}
