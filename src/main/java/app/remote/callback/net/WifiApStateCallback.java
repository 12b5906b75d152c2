/*
 * Loads the hotspot switch, name, password and channel into the hotspot settings fragment from a
 * state reply. It then sets syncingSwitch once the reply has been applied or reported through
 * showResult.
 */
package app.remote.callback.net;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.net.WifiApSettingFragment;
import net.jalrotro.commander.model.beanModel.WifiStateBean;
import net.jalrotro.commander.model.response.BaseResponse;

public class WifiApStateCallback extends ResponseCallback {

    public final WifiApSettingFragment fragment;

    public WifiApStateCallback(WifiApSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object t) {
        WifiStateBean response = (WifiStateBean)t;
        if (response.getCode() == 200) {
            fragment.switch_wifi_ap.setChecked(response.isOpen());
            fragment.et_wifi_ap_name.setText(response.getName());
            fragment.et_wifi_ap_password.setText(response.getPassword());
            try {
                // The channel arrives as text. A value that is not a number is printed and
                // skipped, leaving channel and spinner unchanged while the other fields still
                // apply.
                fragment.channel = Integer.parseInt(response.getChannel());
                // For example, channel 6 selects spinner position 5.
                fragment.sp_channel.setSelection(fragment.channel - 1);//频道值从 1 开始
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Set after the fields are filled, so the views already hold the device's values when
            // the flag turns true. A non-200 reply leaves the flag as it was.
            fragment.syncingSwitch = true;
        }
    }

    @Override
    public void showResult(BaseResponse baseResponse) {
        super.showResult(baseResponse);
        fragment.syncingSwitch = true;
    }
}
