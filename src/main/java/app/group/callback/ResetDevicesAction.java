/*
 * onSelectItems first calls GroupSettingFragment.resetSettingsOf on the fragment, then sends a
 * reset request to each device in fragment.devices with a ResetDeviceCallback naming that device.
 */
package app.group.callback;

import app.common.ResultCallback;
import app.net.api.DeviceApi;

import net.jalrotro.commander.client.ui.activity.group.GroupSettingFragment;
import net.jalrotro.commander.model.othermodel.Device;

public class ResetDevicesAction extends ResultCallback {
    public final GroupSettingFragment fragment;

    public ResetDevicesAction(GroupSettingFragment groupSettingFragment) {
        fragment = groupSettingFragment;
    }

    @Override
    public void onSelectItems(String... result) {
        // This runs before any request is queued, and it runs even when the device list is empty.
        GroupSettingFragment.resetSettingsOf(fragment);
        for (Device device : fragment.devices) {
            DeviceApi.getService(device.getIp()).reset().enqueue(new ResetDeviceCallback(fragment, device));
        }
    }
}
