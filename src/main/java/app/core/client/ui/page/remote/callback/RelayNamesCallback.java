package app.core.client.ui.page.remote.callback;

import app.log.LogUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.MultiSettingActivity;
import net.jalrotro.commander.model.response.BaseResponse;

/**
 * Stores the names the device reports in MultiSettingActivity.relayNames and labels the switches with them.
 */
public class RelayNamesCallback extends ResponseCallback<BaseResponse<String[]>> {
    private final MultiSettingActivity activity;

    public RelayNamesCallback(MultiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse<String[]> response) {
        activity.relayNames = response.getData();
        for (int i = 0; i < activity.relayNames.length && i < activity.listSwitch.size(); i++) {
            activity.listSwitch.get(i).setText(activity.relayNames[i]);
        }
    }

    @Override
    public void showResult(BaseResponse response) {
        LogUtil.error("log_tag", String.valueOf(response));
    }
}
