/*
 * Does the same for the px30 relays: the reply's names go to px30Names and, by position, onto the
 * px30ListSwitch labels. A failure is only logged.
 */
package app.device.callback;

import app.log.LogUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.RelaySettingActivity;
import net.jalrotro.commander.model.response.BaseResponse;

public class RelayPx30NamesCallback extends ResponseCallback {
    public final RelaySettingActivity activity;

    public RelayPx30NamesCallback(RelaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        BaseResponse<String[]> response = (BaseResponse<String[]>) obj;
        activity.px30Names = response.getData();
        // More names than px30ListSwitch.size() make get(i) throw IndexOutOfBoundsException; fewer
        // names leave the remaining labels as they were.
        for (int i = 0; i < activity.px30Names.length; i++) {
            activity.px30ListSwitch.get(i).setText(activity.px30Names[i]);
        }
    }

    @Override
    public void showResult(BaseResponse response) {
        LogUtil.error("log_tag", response.toString());
    }
}
