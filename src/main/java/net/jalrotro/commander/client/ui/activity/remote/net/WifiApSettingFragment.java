/*
 * Controls the Wi-Fi access point of the device held by SessionManager2. initView wires the on/off
 * switch, fills the channel spinner with channels 1 to 13 and requests the current AP state
 * through WifiApStateCallback. The switch always shows or hides the AP settings block, but it
 * sends the change through setWifiApEnabled only while syncingSwitch is true. channel keeps the
 * picked number for the save handler in WifiApSettingFragment_ViewBinding.
 */
package net.jalrotro.commander.client.ui.activity.remote.net;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import app.net.api.DeviceApi;
import app.remote.callback.net.WifiApStateCallback;
import app.remote.callback.net.WifiApVisibilityCallback;
import app.ui.pager.LazyFragment;
import app.core.client.ui.session.SessionManager2;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.model.othermodel.Device;

public class WifiApSettingFragment extends LazyFragment {

    public EditText et_wifi_ap_name;
    public EditText et_wifi_ap_password;
    public View ll_route;
    public SwitchCompat switch_wifi_ap;
    public View ll_wifi_ap;
    public Spinner sp_channel;

    /**
     * Channel number sent by the save handler; 11 is used until the spinner reports a selection.
     */
    public int channel = 11;
    public Device device;
    /**
     * Decides whether a switch change reaches the device; while false, toggling only changes
     * visibility.
     */
    public boolean syncingSwitch = false;

    public WifiApSettingFragment(){
        this.device = SessionManager2.getInstance().device;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_wifi_ap_setting;
    }

    @Override
    public void initView(View view) {
        if (!"P4".equals(device.getModel())) {
            // 只有p4 无线网络路由器有路由器功能
            ll_route.setVisibility(View.GONE);
        }

        switch_wifi_ap.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_wifi_ap.setVisibility(View.VISIBLE);
                    if (syncingSwitch) {
                        setWifiApEnabled(WifiApSettingFragment.this, true);
                    }
                } else {
                    ll_wifi_ap.setVisibility(View.GONE);
                    if (syncingSwitch) {
                        setWifiApEnabled(WifiApSettingFragment.this, false);
                    }
                }
            }
        });

        List<Integer> channels = new ArrayList<>();
        // Spinner position p holds channel p+1, so position 0 is channel 1 and position 10 is
        // channel 11.
        for (int i = 1; i <= 13; i++) {
            channels.add(i);
        }
        ArrayAdapter<Integer> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, channels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_channel.setAdapter(adapter);
        sp_channel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The channel is worked out from the position rather than read from the adapter,
                // which holds because the list is built in order starting at 1.
                channel = position + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        DeviceApi.settingApi(device.getIp()).getWifiApState().enqueue(new WifiApStateCallback(WifiApSettingFragment.this));
    }


    /**
     * Sends 1 to turn the access point on and 0 to turn it off; WifiApVisibilityCallback gets the
     * fragment and the requested state.
     */
    public static void setWifiApEnabled(WifiApSettingFragment fragment, boolean visibility){
        DeviceApi.settingApi(fragment.device.getIp()).switchWifiAp(visibility ? 1 : 0).enqueue(new WifiApVisibilityCallback(fragment,visibility));
    }

}
