/*
 * Handles the forget-password button of the 401 dialog by passing the fragment and device that
 * started the login to TerminalListFragment.forgetPassword.
 */
package net.jalrotro.commander.client.ui.activity.local;

import android.content.DialogInterface;

public class ForgetPasswordListener implements DialogInterface.OnClickListener {
    public final DeviceLoginCallback callback;

    public ForgetPasswordListener(DeviceLoginCallback callback) {
        this.callback = callback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        DeviceClickListener deviceClickListener = callback.clickListener;
        TerminalListFragment.forgetPassword(deviceClickListener.groupHolder.fragment, deviceClickListener.device);
    }
}
