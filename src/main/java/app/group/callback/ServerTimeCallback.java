/*
 * Shows the time reported by the server on the settings screen and schedules the fragment's
 * timeTicker to run one second later.
 */
package app.group.callback;

import app.log.LogUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.group.GroupSettingFragment;
import net.jalrotro.commander.model.beanModel.ServerTimeBean;
import net.jalrotro.commander.model.response.BaseResponse;

public class ServerTimeCallback extends ResponseCallback {
    public final GroupSettingFragment fragment;

    public ServerTimeCallback(GroupSettingFragment groupSettingFragment) {
        fragment = groupSettingFragment;
    }

    @Override
    public void onSuccess(Object response) {
        ServerTimeBean res1 = (ServerTimeBean) response;
        fragment.serverTime = res1.getCurTimeMills();
        fragment.tv_server_time.setText(fragment.timeFormat.format(fragment.serverTime));
        // Removing first keeps a single pending timeTicker, so several replies do not stack into
        // extra ticks.
        fragment.handler.removeCallbacks(fragment.timeTicker);
        fragment.handler.postDelayed(fragment.timeTicker, 1000);
    }

    @Override
    public void showResult(BaseResponse response) {
        LogUtil.error("log_tag", response.toString());
    }
}
