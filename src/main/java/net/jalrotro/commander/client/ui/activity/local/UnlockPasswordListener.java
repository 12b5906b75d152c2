/*
 * Sends the password typed in the 401 dialog to the device whose login was refused. It reshows the
 * login's loading dialog while the request runs, and UnlockResponseCallback handles the reply and
 * dismisses the dialog.
 */
package net.jalrotro.commander.client.ui.activity.local;

import android.content.DialogInterface;
import android.widget.EditText;

import app.net.api.DeviceApi;

public class UnlockPasswordListener implements DialogInterface.OnClickListener {
    public final DeviceLoginCallback callback;
    public final EditText input;

    public UnlockPasswordListener(DeviceLoginCallback callback, EditText input) {
        this.callback = callback;
        this.input = input;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        callback.dialog.show();
        DeviceApi.create(callback.clickListener.device.getIp()).unlock(input.getText().toString()).enqueue(new UnlockResponseCallback(this));
    }
}
