/*
 * Binds the Ethernet fragment's radio group, address fields, static block and DNS checkbox, and
 * handles the confirm button. When target.dhcpEnabled is set, a click sends a DHCP request.
 * Otherwise it validates the typed addresses and sends a static setup, with or without DNS, and
 * each request reports to its own callback that holds the fragment.
 */
package net.jalrotro.commander.client.ui.activity.remote.net;

import app.util.CommonUtils;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import app.net.api.DeviceApi;
import app.remote.callback.net.EthApplyRefreshCallback;
import app.remote.callback.net.EthSetRefreshCallback;
import app.remote.callback.net.EthSetSuccessCallback;
import app.log.ToastUtil;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.widget.IpInputEditText;

public class EthSettingFragment_ViewBinding implements Unbinder {
  public EthSettingFragment_ViewBinding(final EthSettingFragment target, View source) {
    target.rg_net = Utils.findRequiredViewAsType(source, R.id.rg_net, "field 'rg_net'", RadioGroup.class);
    target.rb_auto = Utils.findRequiredViewAsType(source, R.id.rb_auto, "field 'rb_auto'", RadioButton.class);
    target.rb_static = Utils.findRequiredViewAsType(source, R.id.rb_static, "field 'rb_static'", RadioButton.class);
    target.et_ip = Utils.findRequiredViewAsType(source, R.id.et_ip, "field 'et_ip'", IpInputEditText.class);
    target.et_mask = Utils.findRequiredViewAsType(source, R.id.et_mask, "field 'et_mask'", IpInputEditText.class);
    target.et_gate_way = Utils.findRequiredViewAsType(source, R.id.et_gate_way, "field 'et_gate_way'", IpInputEditText.class);
    target.ll_static = Utils.findRequiredView(source, R.id.ll_static, "field 'll_static'");
    target.et_dns = Utils.findRequiredViewAsType(source, R.id.et_dns, "field 'et_dns'", IpInputEditText.class);
    target.cb_dns = Utils.findRequiredViewAsType(source, R.id.cb_dns, "field 'cb_dns'", CheckBox.class);
    View view;
    
    view = Utils.findRequiredView(source,  R.id.bt_confirm, "method 'confirm'");
    
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        // With DHCP chosen, the typed addresses are neither read nor checked.
        if (target.dhcpEnabled) {
            DeviceApi.settingApi(target.device.getIp()).setEthDhcp().enqueue(new EthSetSuccessCallback(target));
        }else{
            // Addresses are checked in the order IP, mask, gateway. The first that fails
            // CommonUtils.isValidIpv4 shows its own message and ends the click before any request
            // goes out, so if both IP and mask are bad, only the IP error appears.
            String ip = target.et_ip.getIp();
            if (!CommonUtils.isValidIpv4(ip)) {
                // The toast uses the application context, while its text comes from the fragment's
                // resources.
                ToastUtil.showToast(MyApp.getAppContext(), target.getString(R.string.ip_error), Toast.LENGTH_SHORT);
                return;
            }
            String mask = target.et_mask.getIp();
            if (!CommonUtils.isValidIpv4(mask)) {
                ToastUtil.showToast(MyApp.getAppContext(), target.getString(R.string.mask_error), Toast.LENGTH_SHORT);
                return;
            }
            String gateway = target.et_gate_way.getIp();
            if (!CommonUtils.isValidIpv4(gateway)) {
                ToastUtil.showToast(MyApp.getAppContext(), target.getString(R.string.gateway_error), Toast.LENGTH_SHORT);
                return;
            }

            // The DNS field is read and validated only when cb_dns is checked; a bad DNS blocks
            // the whole request.
            if (target.cb_dns.isChecked()) {
                String dns = target.et_dns.getIp();
                if (!CommonUtils.isValidIpv4(dns)) {
                    ToastUtil.showToast(MyApp.getAppContext(), target.getString(R.string.dns_error), Toast.LENGTH_SHORT);
                    return;
                }
                // The DNS variant reports to EthApplyRefreshCallback, the plain static one to
                // EthSetRefreshCallback, and DHCP to EthSetSuccessCallback.
                DeviceApi.settingApi(target.device.getIp()).setEthStaticWithDns(ip, mask, gateway, dns).enqueue(new EthApplyRefreshCallback(target));
            } else {
                DeviceApi.settingApi(target.device.getIp()).setEthStatic(ip, mask, gateway).enqueue(new EthSetRefreshCallback(target));
            }

        }
      }
    });
    
  }
  
  public void unbind() {
  }
}
