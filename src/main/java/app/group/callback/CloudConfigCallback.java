/*
 * Applies the cloud server configuration to the group settings screen. It stores the configuration
 * on the fragment, where HostSetCallback later updates its host, and sets the cloud toggle's text
 * and icon from its status.
 */
package app.group.callback;

import app.log.LogUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.group.GroupSettingFragment;
import net.jalrotro.commander.model.cloud.CloudServerConfig;
import net.jalrotro.commander.model.response.BaseResponse;

public class CloudConfigCallback extends ResponseCallback {
    public final GroupSettingFragment fragment;

    public CloudConfigCallback(GroupSettingFragment groupSettingFragment) {
        fragment = groupSettingFragment;

    }

    @Override
    public void onSuccess(Object result) {
        CloudServerConfig response = (CloudServerConfig) result;
        fragment.cloudServerConfig = response;
        // Status 1 shows the close-cloud label and icon and any other status the open ones, so the
        // button offers the opposite of the current state.
        if (response.getStatus() == 1) {
            fragment.tv_open_cloud.setText(R.string.close_cloud);
            fragment.iv_open_cloud.setImageResource(R.drawable.setting_closekares);
        } else {
            fragment.tv_open_cloud.setText(R.string.open_cloud);
            fragment.iv_open_cloud.setImageResource(R.drawable.setting_open_cloud);
        }
    }

    @Override
    public void showResult(BaseResponse response) {
        LogUtil.error("log_tag", response.toString());
    }
}
