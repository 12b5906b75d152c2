/*
 * Reads a device's sync status and sets the fragment's syncEnabled flag and the sync toggle's text
 * and icon to match.
 */
package app.group.callback;

import app.log.LogUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.group.GroupSettingFragment;
import net.jalrotro.commander.model.beanModel.StatusBean;
import net.jalrotro.commander.model.response.BaseResponse;

public class SyncStatusCallback extends ResponseCallback {
    public final GroupSettingFragment fragment;

    public SyncStatusCallback(GroupSettingFragment groupSettingFragment) {
        fragment = groupSettingFragment;
    }

    @Override
    public void onSuccess(Object response) {
        StatusBean res = (StatusBean) response;
        // Any nonzero status counts as enabled, 2 as well as 1. The label then offers to close
        // sync and shows the stop icon, while 0 offers to open it.
        fragment.syncEnabled = res.getStatus() != 0;
        if (fragment.syncEnabled) {
            fragment.tv_sync.setText(fragment.getString(R.string.sync_close));
            fragment.iv_sync.setImageResource(R.drawable.setting_synstop);
        } else {
            fragment.tv_sync.setText(fragment.getString(R.string.sync_open));
            fragment.iv_sync.setImageResource(R.drawable.setting_synplay);
        }
    }

    @Override
    public void showResult(BaseResponse response) {
        LogUtil.error("log_tag", response.toString());
    }
}
