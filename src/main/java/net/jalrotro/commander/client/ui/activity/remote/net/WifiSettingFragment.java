/*
 * Manages the Wi-Fi client settings of the device held by SessionManager2: an on/off switch, a
 * spinner of scanned network names and a password field. initView requests the current Wi-Fi state
 * through WifiStateCallback, then wires the switch, the spinner adapter and the refresh text.
 * loadWifiNames asks the device to scan and replaces the spinner entries on a 200 response. Either
 * scan callback hides the loading dialog that refresh shows. syncingSwitch decides whether switch
 * changes are sent through setWifiEnabled.
 */
package net.jalrotro.commander.client.ui.activity.remote.net;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.net.ResponseCallback;
import app.net.api.DeviceApi;
import app.remote.callback.net.WifiStateCallback;
import app.remote.callback.net.WifiVisibilityCallback;
import app.ui.pager.LazyFragment;
import app.dialog.LoadingDialog;
import app.core.client.ui.session.SessionManager2;

import java.util.ArrayList;
import java.util.Collection;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.model.beanModel.WifiNameBean;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.response.BaseResponse;

public class WifiSettingFragment extends LazyFragment {


    public SwitchCompat switch_wifi;
    public Spinner sp_wifi_name;
    public View ll_wifi;
    public EditText et_wifi_password;
    public TextView tv_refresh;

    public Device device;
    /**
     * While false, switch changes only update the view. When true, turning Wi-Fi on also starts a
     * scan, and both on and off are sent to the device.
     */
    public boolean syncingSwitch = false;
    /**
     * Updated from the adapter each time the spinner reports a selection.
     */
    public String selectedWifiName;
    public LoadingDialog loadingDialog;

    public ArrayAdapter<String> wifiNameAdapter;

    public WifiSettingFragment(){
        this.device = SessionManager2.getInstance().device;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_wifi_setting;
    }

    @Override
    public void initView(View view) {
        loadingDialog = new LoadingDialog(context);
        DeviceApi.settingApi(device.getIp()).getWifiState().enqueue(new WifiStateCallback(WifiSettingFragment.this));

        switch_wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_wifi.setVisibility(View.VISIBLE);
                    if (syncingSwitch) {
                        // The scan starts before the enable request and does not show the loading
                        // dialog.
                        loadWifiNames();
                        setWifiEnabled(WifiSettingFragment.this, true);
                    }
                } else {
                    ll_wifi.setVisibility(View.GONE);
                    // Unchecking empties the name list whether or not the change is sent to the
                    // device.
                    wifiNameAdapter.clear();
                    if (syncingSwitch) {
                        setWifiEnabled(WifiSettingFragment.this, false);
                    }
                }
            }
        });

        // Starts empty; loadWifiNames fills it.
        wifiNameAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, new ArrayList<>());
        wifiNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_wifi_name.setAdapter(wifiNameAdapter);
        sp_wifi_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedWifiName = wifiNameAdapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tv_refresh.setOnClickListener((v) -> {
            // Either callback of loadWifiNames hides the dialog shown here.
            loadingDialog.show();
            loadWifiNames();
        });
    }


    public final void loadWifiNames(){
        DeviceApi.settingApi(device.getIp()).scanWifi().enqueue(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // On code 200 the bean's data replaces the spinner's names. Any other code keeps
                // the previous list, and in both cases the dialog is hidden if it is showing.
                BaseResponse bean = (WifiNameBean) data;
                if (bean.getCode() == 200) {
                    wifiNameAdapter.clear();
                    wifiNameAdapter.addAll((Collection) bean.getData());
                }
                if (loadingDialog.isShowing()) {
                    loadingDialog.hide();
                }
            }

            // This callback path also hides the dialog but leaves the list as it was.
            @Override
            public void showResult(BaseResponse data) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.hide();
                }
            }
        });
    }


    /**
     * Maps the requested state to 1 or 0 for switchWifi; WifiVisibilityCallback gets the fragment
     * and the same flag.
     */
    public static void setWifiEnabled(WifiSettingFragment fragment, boolean visibility){
        DeviceApi.settingApi(fragment.device.getIp()).switchWifi(visibility ? 1 : 0).enqueue(new WifiVisibilityCallback(fragment,visibility));
    }

}
