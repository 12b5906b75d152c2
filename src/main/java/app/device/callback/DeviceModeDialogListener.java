/*
 * Dialog choice handler that maps the first item (which 0) to mode 1 and any other item to mode 2.
 * It passes that mode to requestSync with 1 as the first argument, then closes the dialog.
 */
package app.device.callback;

import android.content.DialogInterface;

import net.jalrotro.commander.client.ui.activity.remote.DeviceSettingFragment;

public class DeviceModeDialogListener implements DialogInterface.OnClickListener {
    public final DeviceSettingFragment fragment;

    public DeviceModeDialogListener(DeviceSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.requestSync(1, which == 0 ? 1 : 2);
        dialog.dismiss();
    }
}
