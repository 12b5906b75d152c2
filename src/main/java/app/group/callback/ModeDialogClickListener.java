/*
 * Turns a choice in the sync mode dialog into a call to GroupSettingFragment.sendSyncModeFor, then
 * closes the dialog.
 */
package app.group.callback;

import android.content.DialogInterface;

import net.jalrotro.commander.client.ui.activity.group.GroupSettingFragment;

public class ModeDialogClickListener implements DialogInterface.OnClickListener {
    public final GroupSettingFragment fragment;

    public ModeDialogClickListener(GroupSettingFragment groupSettingFragment) {
        fragment = groupSettingFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Item 0 maps to 1 and any other position to 2.
        GroupSettingFragment.sendSyncModeFor(fragment, 1, (which == 0) ? 1 : 2);
        dialog.dismiss();
    }
}
