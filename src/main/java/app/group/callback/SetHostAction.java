/*
 * Sends the first selected host name to every device in fragment.devices; each request gets a
 * HostSetCallback that records the same name.
 */
package app.group.callback;

import app.common.ResultCallback;
import app.net.api.DeviceApi;

import net.jalrotro.commander.client.ui.activity.group.GroupSettingFragment;
import net.jalrotro.commander.model.othermodel.Device;

public class SetHostAction extends ResultCallback {
    public final GroupSettingFragment fragment;

    public SetHostAction(GroupSettingFragment groupSettingFragment) {
        fragment = groupSettingFragment;
    }

    @Override
    public void onSelectItems(String... result) {
        // An empty selection sends nothing, and entries after the first are ignored.
        if (result.length > 0) {
            String selected = result[0];
            for (Device device : fragment.devices) {
                DeviceApi.getService(device.getIp()).setCloudHost(selected).enqueue(new HostSetCallback(fragment, selected));

            }
        }
    }
}
