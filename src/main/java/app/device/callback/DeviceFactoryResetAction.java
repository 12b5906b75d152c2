/*
 * Selection handler that first resets the setting fragment's local values with restoreDefaults,
 * then sends a factory reset to the device's IP. DeviceRestartResultCallback turns the reply into
 * a success or failure toast.
 */
package app.device.callback;

import app.common.ResultCallback;
import app.net.api.DeviceApi;

import net.jalrotro.commander.client.ui.activity.remote.DeviceSettingFragment;

public class DeviceFactoryResetAction extends ResultCallback {
    public final DeviceSettingFragment fragment;

    public DeviceFactoryResetAction(DeviceSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectItems(String... labels) {
        fragment.restoreDefaults();
        DeviceApi.getService(fragment.device.getIp()).factoryReset().enqueue(new DeviceRestartResultCallback(fragment));
    }
}
