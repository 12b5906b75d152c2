/*
 * Success handler for a playlist upload that shows upload_success, using the context from
 * PlayListEditActivity.contextOf, and then calls finish(). The editor therefore closes only on
 * this success path; failure handling is left to ResponseCallback.
 */
package app.device.callback;

import android.widget.Toast;

import app.log.ToastUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.PlayListEditActivity;
import net.jalrotro.commander.model.response.BaseResponse;

public class PlayListUploadCallback extends ResponseCallback {
    public final PlayListEditActivity activity;

    public PlayListUploadCallback(PlayListEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        BaseResponse response = (BaseResponse) obj;
        ToastUtil.showToast(PlayListEditActivity.contextOf(activity), activity.getString(R.string.upload_success), Toast.LENGTH_SHORT);
        activity.finish();
    }
}
