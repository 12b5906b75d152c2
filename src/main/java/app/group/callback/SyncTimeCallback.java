/*
 * Confirms a time sync with a toast and shows the phone's own clock as the new server time.
 */
package app.group.callback;

import android.widget.Toast;

import app.log.LogUtil;
import app.net.ResponseCallback;

import app.text.TextBuilder;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.group.GroupSettingFragment;
import net.jalrotro.commander.model.response.BaseResponse;

public class SyncTimeCallback extends ResponseCallback {
    public final GroupSettingFragment fragment;

    public SyncTimeCallback(GroupSettingFragment groupSettingFragment) {
        fragment = groupSettingFragment;
    }

    @Override
    public void onSuccess(Object response) {
        BaseResponse baseResponse = (BaseResponse) response;
        TextBuilder.showToast(R.string.syc_time, MyApp.getAppContext(), Toast.LENGTH_SHORT);
        // The time comes from System.currentTimeMillis, not from the reply, and unlike
        // ServerTimeCallback this callback does not reschedule the ticker.
        fragment.serverTime = System.currentTimeMillis();
        fragment.tv_server_time.setText(fragment.timeFormat.format(fragment.serverTime));
    }

    @Override
    public void showResult(BaseResponse response) {
        // showResult only logs, and the displayed time stays as it was.
        LogUtil.error("log_tag", response.toString());
    }
}
