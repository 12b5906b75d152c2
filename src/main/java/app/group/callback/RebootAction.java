/*
 * onSelectItems sends a reboot request to each device in fragment.devices, each with its own
 * RebootCallback; the strings passed in are ignored, and an empty device list sends nothing.
 */
package app.group.callback;

import app.common.ResultCallback;
import app.net.api.DeviceApi;

import net.jalrotro.commander.client.ui.activity.group.GroupSettingFragment;
import net.jalrotro.commander.model.othermodel.Device;

public class RebootAction extends ResultCallback {
    public final GroupSettingFragment fragment;

    public RebootAction(GroupSettingFragment groupSettingFragment) {
        fragment = groupSettingFragment;
    }

    @Override
    public void onSelectItems(String... result) {
        for (Device device : fragment.devices) {
            DeviceApi.getService(device.getIp()).reboot().enqueue(new RebootCallback(fragment));
        }
    }
}
