/*
 * Starts a login to a device when its row is clicked. It shows a new loading dialog and sends a
 * login request to the device's IP. The dialog is handed to DeviceLoginCallback, which dismisses
 * it.
 */
package net.jalrotro.commander.client.ui.activity.local;

import android.view.View;

import app.dialog.LoadingDialog;
import app.net.api.DeviceApi;

import net.jalrotro.commander.model.othermodel.Device;

public class DeviceClickListener implements View.OnClickListener {

    public final TerminalListFragment.GroupViewHolder groupHolder;
    public final Device device;

    public DeviceClickListener(TerminalListFragment.GroupViewHolder groupViewHolder, Device device) {
        this.groupHolder = groupViewHolder;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        LoadingDialog loadingDialog = new LoadingDialog(groupHolder.fragment.getContext());
        loadingDialog.show();
        DeviceApi.create(device.getIp()).login().enqueue(new DeviceLoginCallback(this, loadingDialog));
    }
}
