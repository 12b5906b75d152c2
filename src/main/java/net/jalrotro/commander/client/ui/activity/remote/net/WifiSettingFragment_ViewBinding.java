/*
 * Binds the Wi-Fi settings fragment's views into its fields and wires the confirm button, which
 * checks the selected network and password and then sends them to the device through DeviceApi.
 * Each lookup uses a required-view helper, so a layout missing any of these ids fails when binding
 * rather than later.
 */
package net.jalrotro.commander.client.ui.activity.remote.net;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.net.api.DeviceApi;
import app.remote.callback.net.WifiSaveCallback;
import app.log.ToastUtil;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

public class WifiSettingFragment_ViewBinding implements Unbinder {

    public WifiSettingFragment_ViewBinding(final WifiSettingFragment target, View source) {
        target.sp_wifi_name = Utils.findRequiredViewAsType(source, R.id.sp_wifi_name, "field 'sp_wifi_name'", Spinner.class);
        target.et_wifi_password = Utils.findRequiredViewAsType(source, R.id.et_wifi_password, "field 'et_wifi_password'", EditText.class);
        target.switch_wifi = Utils.findRequiredViewAsType(source, R.id.switch_wifi, "field 'switch_wifi'", SwitchCompat.class);
        target.tv_refresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
        target.ll_wifi = Utils.findRequiredView(source, R.id.ll_wifi, "field 'll_wifi'");

        // The listener is debounced, so a quick double tap does not send the request twice.
        Utils.findRequiredView(source, R.id.bt_confirm, "method 'confirm'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Trimmed before checking, so surrounding spaces neither count toward the
                // 8-character minimum nor reach the device; for example "abc" shows the password
                // hint, while "" or "abcdefgh" is sent.
                String password = target.et_wifi_password.getText().toString().trim();
                // The network name is checked from target.selectedWifiName, not read from sp_wifi_name
                // here.
                if (TextUtils.isEmpty(target.selectedWifiName)) {
                    Context context = target.context;
                    ToastUtil.showToast(context, context.getString(R.string.wifi_ap_can_not_empty), 0);
                } else if (password.length() != 0 && password.length() < 8) {
                    // an empty password means an open network; otherwise at least 8 characters
                    Context context = target.context;
                    ToastUtil.showToast(context, context.getString(R.string.wifi_ap_password_hint), 0);
                } else {
                    // Sent to the bound device's IP with the trimmed password; the request is
                    // enqueued and its outcome handled by WifiSaveCallback, which receives the
                    // fragment.
                    DeviceApi.create(target.device.getIp()).setWifi(target.selectedWifiName, password)
                            .enqueue(new WifiSaveCallback(target));
                }
            }
        });
    }

    @Override
    public void unbind() {
    }
}
