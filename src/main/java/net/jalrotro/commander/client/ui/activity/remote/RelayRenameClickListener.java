/*
 * Click handler for one relay's rename icon. It opens the text dialog with an empty default and
 * passes the entry to RelayRenameCallback, which reads this listener's activity and position.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import app.util.CommonUtils;

import android.view.View;

import net.jalrotro.commander.client.R;

public class RelayRenameClickListener implements View.OnClickListener {
    public final RelaySettingActivity activity;
    /**
     * Icon index; from 8 upward it addresses the px30 bank.
     */
    public final int position;

    public RelayRenameClickListener(RelaySettingActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.showPasswordDialog(
                activity.getString(R.string.rename_relay),
                activity.getString(R.string.input_new_name),
                "",
                RelaySettingActivity.contextOf(activity),
                new RelayRenameCallback(this)
        );
    }
}
