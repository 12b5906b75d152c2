package app.core.client.ui.page.remote.callback;

import androidx.appcompat.widget.SwitchCompat;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.MultiSettingActivity;
import net.jalrotro.commander.model.beanModel.StatusBean;

/**
 * Sets the relay switches from the low byte of the device's status and the px30 switches from the
 * second byte, keeping the states in relayStates and px30States. setSelected(false) while checking
 * keeps the switches' listeners from sending the state back.
 */
public class SwitchStatesCallback extends ResponseCallback<StatusBean> {
    private final MultiSettingActivity activity;

    public SwitchStatesCallback(MultiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(StatusBean bean) {
        int status = bean.getStatus();
        for (int i = 0; i < activity.listSwitch.size(); i++) {
            boolean set = MultiSettingActivity.isBitSet((byte) status, i);
            SwitchCompat switchCompat = activity.listSwitch.get(i);
            switchCompat.setSelected(false);
            switchCompat.setChecked(set);
            switchCompat.setSelected(true);
            activity.relayStates[i] = set;
        }
        for (int i = 0; i < activity.px30ListSwitch.size(); i++) {
            boolean set = MultiSettingActivity.isBitSet((byte) (status >> 8), i);
            SwitchCompat switchCompat = activity.px30ListSwitch.get(i);
            switchCompat.setSelected(false);
            switchCompat.setChecked(set);
            switchCompat.setSelected(true);
            activity.px30States[i] = set;
        }
    }
}
