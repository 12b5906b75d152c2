/*
 * Click handler for a rename icon; it keeps the activity and the icon index, which
 * RenameInputCallback reads to place the new name.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import android.view.View;

import app.util.CommonUtils;

import net.jalrotro.commander.client.R;

public class RenameRelayListener implements View.OnClickListener {
    final MultiSettingActivity activity;
    final int index;

    public RenameRelayListener(MultiSettingActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Opens the rename dialog with an empty initial value; the entered text comes back through
        // RenameInputCallback.
        CommonUtils.showPasswordDialog(activity.getString(R.string.rename_relay), activity.getString(R.string.input_new_name), "", MultiSettingActivity.getContext(activity), new RenameInputCallback(this));
    }
}
