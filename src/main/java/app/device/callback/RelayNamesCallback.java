/*
 * Loads the relay names from the reply into RelaySettingActivity.relayNames and sets each one, by
 * position, as the label of the matching switch in listSwitch. showResult only logs the response.
 */
package app.device.callback;

import app.log.LogUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.RelaySettingActivity;
import net.jalrotro.commander.model.response.BaseResponse;

public class RelayNamesCallback extends ResponseCallback {
    public final RelaySettingActivity activity;

    public RelayNamesCallback(RelaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        BaseResponse<String[]> response = (BaseResponse<String[]>) obj;
        activity.relayNames = response.getData();
        // The names array drives the loop, so listSwitch needs at least as many entries or get(i)
        // throws. A null payload throws NullPointerException.
        for (int i = 0; i < activity.relayNames.length; i++) {
            activity.listSwitch.get(i).setText(activity.relayNames[i]);
        }
    }

    @Override
    public void showResult(BaseResponse response) {
        LogUtil.error("log_tag", response.toString());
    }
}
