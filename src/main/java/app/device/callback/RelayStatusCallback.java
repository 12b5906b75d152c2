/*
 * Spreads one packed relay status integer over the switches of RelaySettingActivity. The low byte
 * drives listSwitch and relayStates; the next byte drives px30ListSwitch, px30RelayStates and
 * switch_13. Each switch is set to match and marked selected, and the boolean arrays keep the same
 * values.
 */
package app.device.callback;

import androidx.appcompat.widget.SwitchCompat;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.RelaySettingActivity;
import net.jalrotro.commander.model.beanModel.StatusBean;
import net.jalrotro.commander.model.response.BaseResponse;

public class RelayStatusCallback extends ResponseCallback {
    public final RelaySettingActivity activity;

    public RelayStatusCallback(RelaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        StatusBean bean = (StatusBean) obj;
        int status = bean.getStatus();
        for (int i = 0; i < activity.listSwitch.size(); i++) {
            SwitchCompat switchCompat = activity.listSwitch.get(i);
            // The byte cast keeps only the low 8 bits, so status 0x0305 gives 0x05 here;
            // relayStates needs at least listSwitch.size() entries.
            boolean set = RelaySettingActivity.isRelayOn((byte) status, i);
            switchCompat.setChecked(set);
            switchCompat.setSelected(true);
            activity.relayStates[i] = set;
        }
        // the second byte holds the px30 relay bits
        status = status >> 8;
        // After the shift, the same 0x0305 gives 0x03, which feeds both this loop and switch_13.
        for (int i = 0; i < activity.px30ListSwitch.size(); i++) {
            SwitchCompat switchCompat = activity.px30ListSwitch.get(i);
            boolean set = RelaySettingActivity.isRelayOn((byte) status, i);
            switchCompat.setChecked(set);
            switchCompat.setSelected(true);
            activity.px30RelayStates[i] = set;
        }
        // Position 3 of the second byte goes to switch_13 and to px30RelayStates[3], so that array
        // needs at least four entries.
        boolean set = RelaySettingActivity.isRelayOn((byte) status, 3);
        activity.switch_13.setChecked(set);
        activity.switch_13.setSelected(true);
        activity.px30RelayStates[3] = set;
    }

    @Override
    public void showResult(BaseResponse response) {
    }
}
