/*
 * Binds the access-point fragment's name and password fields, route block, switch, AP block and
 * channel spinner. Confirm validates the name and password, then saves them with the fragment's
 * current channel through WifiApSaveCallback.
 */
package net.jalrotro.commander.client.ui.activity.remote.net;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import app.net.api.DeviceApi;
import app.remote.callback.net.WifiApSaveCallback;
import app.log.ToastUtil;

import net.jalrotro.commander.client.R;

public class WifiApSettingFragment_ViewBinding implements Unbinder {
  public WifiApSettingFragment_ViewBinding(final WifiApSettingFragment target, View source) {
    target.et_wifi_ap_name = Utils.findRequiredViewAsType(source, R.id.et_wifi_ap_name, "field 'et_wifi_ap_name'", EditText.class);
    target.et_wifi_ap_password = Utils.findRequiredViewAsType(source, R.id.et_wifi_ap_password, "field 'et_wifi_ap_password'", EditText.class);
    target.ll_route = Utils.findRequiredView(source, R.id.ll_route, "field 'll_route'");
    target.switch_wifi_ap = Utils.findRequiredViewAsType(source, R.id.switch_wifi_ap, "field 'switch_wifi_ap'", SwitchCompat.class);
    target.ll_wifi_ap = Utils.findRequiredView(source, R.id.ll_wifi_ap, "field 'll_wifi_ap'");
    target.sp_channel = Utils.findRequiredViewAsType(source, R.id.sp_channel, "field 'sp_channel'", Spinner.class);
    View view;
    
    view = Utils.findRequiredView(source,  R.id.bt_confirm, "method 'confirm'");
    
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        // Both inputs are trimmed first, so surrounding spaces count toward no length check and
        // are not sent to the device.
        String wifiName = target.et_wifi_ap_name.getText().toString().trim();
        String wifiPassword = target.et_wifi_ap_password.getText().toString().trim();

        if (TextUtils.isEmpty(wifiName)) {
            ToastUtil.showToast(target.context, target.context.getString(R.string.wifi_ap_can_not_empty), Toast.LENGTH_SHORT);
            return;
        }

        // The password needs at least 8 characters after trimming: " pass 1234 " becomes "pass
        // 1234", 9 characters, and is accepted, while "secret", 6 characters, is rejected.
        if (wifiPassword == null || wifiPassword.length() < 8) {
            ToastUtil.showToast(target.context, target.context.getString(R.string.wifi_ap_password_hint), Toast.LENGTH_SHORT);
            return;
        }

        // target.channel is whatever the spinner last set, or 11 if it never reported a selection.
        DeviceApi.settingApi(target.device.getIp()).saveWifiAp(wifiName, wifiPassword, target.channel).enqueue(new WifiApSaveCallback(target));
      }
    });
    
  }
  
  public void unbind() {
  }
}
