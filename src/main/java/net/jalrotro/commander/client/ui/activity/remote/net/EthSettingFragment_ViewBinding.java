package net.jalrotro.commander.client.ui.activity.remote.net;

import app.util.y;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import b.b.b_2;
import b.b.d_2;

import butterknife.Unbinder;

import app.net.api.DeviceApi;
import app.remote.callback.net.EthApplyRefreshCallback;
import app.remote.callback.net.EthSetRefreshCallback;
import app.remote.callback.net.EthSetSuccessCallback;
import app.log.ToastUtil;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.widget.IpInputEditText;

/**
 * Binds the network fields and handles the confirm button here instead of calling a method on the
 * fragment.
 */
public class EthSettingFragment_ViewBinding implements Unbinder {
  public EthSettingFragment_ViewBinding(final EthSettingFragment target, View source) {
    target.rg_net = d_2.b(source, R.id.rg_net, "field 'rg_net'", RadioGroup.class);
    target.rb_auto = d_2.b(source, R.id.rb_auto, "field 'rb_auto'", RadioButton.class);
    target.rb_static = d_2.b(source, R.id.rb_static, "field 'rb_static'", RadioButton.class);
    target.et_ip = d_2.b(source, R.id.et_ip, "field 'et_ip'", IpInputEditText.class);
    target.et_mask = d_2.b(source, R.id.et_mask, "field 'et_mask'", IpInputEditText.class);
    target.et_gate_way = d_2.b(source, R.id.et_gate_way, "field 'et_gate_way'", IpInputEditText.class);
    target.ll_static = d_2.a(source, R.id.ll_static, "field 'll_static'");
    target.et_dns = d_2.b(source, R.id.et_dns, "field 'et_dns'", IpInputEditText.class);
    target.cb_dns = d_2.b(source, R.id.cb_dns, "field 'cb_dns'", CheckBox.class);
    View view;
    
    view = d_2.a(source,  R.id.bt_confirm, "method 'confirm'");
    
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p) {
        // With DHCP nothing is validated and setEthDhcp is sent at once.
        if (target.dhcpEnabled) {
            DeviceApi.settingApi(target.device.getIp()).setEthDhcp().a(new EthSetSuccessCallback(target));
        }else{
            // ip, mask and gateway are checked in this order with y.j; the first failure shows its
            // own toast and returns, so nothing is sent.
            String ip = target.et_ip.getIp();
            if (!y.j(ip)) {
                ToastUtil.showToast(MyApp.getAppContext(), target.b(R.string.ip_error), Toast.LENGTH_SHORT);
                return;
            }
            String mask = target.et_mask.getIp();
            if (!y.j(mask)) {
                ToastUtil.showToast(MyApp.getAppContext(), target.b(R.string.mask_error), Toast.LENGTH_SHORT);
                return;
            }
            String gateway = target.et_gate_way.getIp();
            if (!y.j(gateway)) {
                ToastUtil.showToast(MyApp.getAppContext(), target.b(R.string.gateway_error), Toast.LENGTH_SHORT);
                return;
            }

            // DNS is read and checked only when cb_dns is ticked; otherwise any text in et_dns is
            // ignored.
            if (target.cb_dns.isChecked()) {
                String dns = target.et_dns.getIp();
                if (!y.j(dns)) {
                    ToastUtil.showToast(MyApp.getAppContext(), target.b(R.string.dns_error), Toast.LENGTH_SHORT);
                    return;
                }
                // The two static calls use different callbacks: with DNS EthApplyRefreshCallback,
                // without it EthSetRefreshCallback.
                DeviceApi.settingApi(target.device.getIp()).setEthStaticWithDns(ip, mask, gateway, dns).a(new EthApplyRefreshCallback(target));
            } else {
                DeviceApi.settingApi(target.device.getIp()).setEthStatic(ip, mask, gateway).a(new EthSetRefreshCallback(target));
            }

        }
      }
    });
    
  }
  
  /**
   * Releases nothing; the listener keeps its reference to target.
   */
  public void unbind() {
  }
}
