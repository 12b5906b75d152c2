/*
 * Fills the Ethernet settings fragment from an IP-state reply. Code 200 also picks the static or
 * automatic radio button, while the address fields are filled whenever the reply carries an IP.
 */
package app.remote.callback.net;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.net.EthSettingFragment;
import net.jalrotro.commander.model.beanModel.IpStateBean;

public class EthIpStateCallback extends ResponseCallback{

    public final EthSettingFragment fragment;

    public EthIpStateCallback(EthSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object t) {
        IpStateBean response = (IpStateBean)t;
        if (response.getCode() == 200) {
            // State 1 checks the static radio, and every other state, including 0, checks auto.
            if (response.getState() == 1) {
                fragment.rb_static.setChecked(true);
            } else {
                fragment.rb_auto.setChecked(true);
            }

            // Only the IP is null-checked, and gateway and mask are passed to setIp as they
            // arrive.
            if (response.getIp() != null) {
                fragment.et_ip.setIp(response.getIp());
                fragment.et_gate_way.setIp(response.getGateway());
                fragment.et_mask.setIp(response.getMask());
            }
        } else {
            if (response.getIp() != null) {
                fragment.et_ip.setIp(response.getIp());
                fragment.et_gate_way.setIp(response.getGateway());
                fragment.et_mask.setIp(response.getMask());
            }
        }
    }

}
