/*
 * Handles the reply to saving the setting chosen in KaresSettingActivity. On success it shows
 * set_success and then calls the activity's loadCloudConfig. A failure goes through showResult,
 * which adds nothing to the superclass behaviour.
 */
package app.device.callback;

import android.widget.Toast;

import app.log.ToastUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.KaresSettingActivity;
import net.jalrotro.commander.model.response.BaseResponse;

public class KaresSettingCallback extends ResponseCallback {
    public final KaresSettingActivity activity;

    public KaresSettingCallback(KaresSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showResult(BaseResponse response) {
        // Delegates unchanged; this override adds no behaviour of its own.
        super.showResult(response);
    }

    @Override
    public void onSuccess(Object obj) {
        BaseResponse response = (BaseResponse) obj;
        ToastUtil.showToast(MyApp.getAppContext(), activity.getString(R.string.set_success), Toast.LENGTH_SHORT);
        activity.loadCloudConfig();
    }
}
