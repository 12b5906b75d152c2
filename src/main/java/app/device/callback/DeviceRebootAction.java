/*
 * Selection handler that sends a reboot request to the IP of the setting fragment's device.
 * RebootCallback turns the reply into a success or failure toast.
 */
package app.device.callback;

import app.common.ResultCallback;
import app.net.api.DeviceApi;

import net.jalrotro.commander.client.ui.activity.remote.DeviceSettingFragment;

public class DeviceRebootAction extends ResultCallback {
    public final DeviceSettingFragment fragment;

    public DeviceRebootAction(DeviceSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectItems(String... labels) {
        DeviceApi.getService(fragment.device.getIp()).reboot().enqueue(new RebootCallback(fragment));
    }
}
