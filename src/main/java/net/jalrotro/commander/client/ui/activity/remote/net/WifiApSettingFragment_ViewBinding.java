package net.jalrotro.commander.client.ui.activity.remote.net;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import b.b.b_2;
import b.b.d_2;

import butterknife.Unbinder;

import app.net.api.DeviceApi;
import app.remote.callback.net.WifiApSaveCallback;
import app.log.ToastUtil;

import net.jalrotro.commander.client.R;

/**
 * Binds the access point fields; the confirm button is handled here and saves name, password and
 * channel.
 */
public class WifiApSettingFragment_ViewBinding implements Unbinder {
  public WifiApSettingFragment_ViewBinding(final WifiApSettingFragment target, View source) {
    target.et_wifi_ap_name = d_2.b(source, R.id.et_wifi_ap_name, "field 'et_wifi_ap_name'", EditText.class);
    target.et_wifi_ap_password = d_2.b(source, R.id.et_wifi_ap_password, "field 'et_wifi_ap_password'", EditText.class);
    target.ll_route = d_2.a(source, R.id.ll_route, "field 'll_route'");
    target.switch_wifi_ap = d_2.b(source, R.id.switch_wifi_ap, "field 'switch_wifi_ap'", SwitchCompat.class);
    target.ll_wifi_ap = d_2.a(source, R.id.ll_wifi_ap, "field 'll_wifi_ap'");
    target.sp_channel = d_2.b(source, R.id.sp_channel, "field 'sp_channel'", Spinner.class);
    View view;
    
    view = d_2.a(source,  R.id.bt_confirm, "method 'confirm'");
    
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p) {
        // Both values are trimmed before they are checked and sent.
        String wifiName = target.et_wifi_ap_name.getText().toString().trim();
        String wifiPassword = target.et_wifi_ap_password.getText().toString().trim();

        if (TextUtils.isEmpty(wifiName)) {
            ToastUtil.showToast(target.context, target.context.getString(R.string.wifi_ap_can_not_empty), Toast.LENGTH_SHORT);
            return;
        }

        // At least 8 characters after trimming: " abc12345 " passes as "abc12345", "1234567" is
        // rejected.
        if (wifiPassword == null || wifiPassword.length() < 8) {
            ToastUtil.showToast(target.context, target.context.getString(R.string.wifi_ap_password_hint), Toast.LENGTH_SHORT);
            return;
        }

        // target.channel is the last spinner pick, or 11 if none was made.
        DeviceApi.settingApi(target.device.getIp()).saveWifiAp(wifiName, wifiPassword, target.channel).a(new WifiApSaveCallback(target));
      }
    });
    
  }
  
  public void unbind() {
  }
}
