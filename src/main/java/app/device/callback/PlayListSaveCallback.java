/*
 * On a successful save reply, shows the upload_success toast through the activity's context and
 * then finishes PlayListEditActivity, closing the editor. showResult is not overridden, so
 * failures keep the ResponseCallback default handling.
 */
package app.device.callback;

import android.widget.Toast;

import app.log.ToastUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.PlayListEditActivity;
import net.jalrotro.commander.model.response.BaseResponse;

public class PlayListSaveCallback extends ResponseCallback {
    public final PlayListEditActivity activity;

    public PlayListSaveCallback(PlayListEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        BaseResponse response = (BaseResponse) obj;
        ToastUtil.showToast(PlayListEditActivity.contextOf(activity), activity.getString(R.string.upload_success), Toast.LENGTH_SHORT);
        activity.finish();
    }
}
