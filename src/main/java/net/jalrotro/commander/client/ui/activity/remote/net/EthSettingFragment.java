/*
 * Shows the Ethernet settings of the device held by SessionManager2 and shows or hides the
 * static-address fields as the DHCP/static radio choice changes. The radio listener sets
 * dhcpEnabled, and EthSettingFragment_ViewBinding's confirm handler reads it to choose the request
 * to send. initView also asks the device for its current Ethernet state through
 * EthIpStateCallback.
 */
package net.jalrotro.commander.client.ui.activity.remote.net;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.net.api.DeviceApi;
import app.remote.callback.net.EthIpStateCallback;
import app.ui.pager.LazyFragment;
import app.core.client.ui.session.SessionManager2;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.widget.IpInputEditText;
import net.jalrotro.commander.model.othermodel.Device;

public class EthSettingFragment extends LazyFragment {
    public RadioGroup rg_net;
    public RadioButton rb_auto;
    public RadioButton rb_static;

    public IpInputEditText et_ip;
    public IpInputEditText et_mask;
    public IpInputEditText et_gate_way;
    public View ll_static;
    public IpInputEditText et_dns;
    public CheckBox cb_dns;

    public boolean dhcpEnabled = false;
    /**
     * Taken from the SessionManager2 singleton when the fragment object is created, not when its
     * view is built.
     */
    public Device device = SessionManager2.getInstance().device;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_eth0_setting;
    }

    @Override
    public void initView(View view) {
        rg_net.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_auto counts as static and shows ll_static.
                if (checkedId == R.id.rb_auto) {
                    dhcpEnabled = true;
                    ll_static.setVisibility(View.GONE);
                } else {
                    dhcpEnabled = false;
                    ll_static.setVisibility(View.VISIBLE);
                }
            }
        });
        DeviceApi.settingApi(device.getIp()).getEthState().enqueue(new EthIpStateCallback(EthSettingFragment.this));
    }
}
