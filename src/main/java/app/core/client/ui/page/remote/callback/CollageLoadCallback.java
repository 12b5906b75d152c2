package app.core.client.ui.page.remote.callback;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.remote.CollageSettingActivity;
import net.jalrotro.commander.model.beanModel.CollageBean;
import net.jalrotro.commander.model.response.BaseResponse;

/**
 * Shows the device's auto-collage setting: the box is ticked for status 1 and the width field gets
 * the width; the box and field listeners store the values in the activity.
 */
public class CollageLoadCallback extends ResponseCallback<BaseResponse<CollageBean>> {
    private final CollageSettingActivity activity;

    public CollageLoadCallback(CollageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse<CollageBean> response) {
        CollageBean bean = response.getData();
        if (bean == null) {
            return;
        }
        activity.cb_auto_collage.setChecked(bean.getStatus() == 1);
        activity.autoCollage = bean.getStatus();
        activity.et_collage_width.setText(String.valueOf(bean.getWidth()));
    }
}
