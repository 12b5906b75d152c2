package app.core.client.ui.page.remote.callback;

import app.log.LogUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.MultiSettingActivity;
import net.jalrotro.commander.model.response.BaseResponse;

/**
 * Stores the names the device reports in MultiSettingActivity.px30Names and labels the switches with them.
 */
public class Px30NamesCallback extends ResponseCallback<BaseResponse<String[]>> {
    private final MultiSettingActivity activity;

    public Px30NamesCallback(MultiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse<String[]> response) {
        activity.px30Names = response.getData();
        for (int i = 0; i < activity.px30Names.length && i < activity.px30ListSwitch.size(); i++) {
            activity.px30ListSwitch.get(i).setText(activity.px30Names[i]);
        }
    }

    @Override
    public void showResult(BaseResponse response) {
        LogUtil.error("log_tag", String.valueOf(response));
    }
}
