/*
 * Shows a toast for a WiFi save request using only the application context. onSuccess goes through
 * TextBuilder with the set_success resource id, and showResult goes through ToastUtil with the
 * resolved set_fail text.
 */
package app.remote.callback.net;

import app.log.ToastUtil;
import app.net.ResponseCallback;

import app.text.TextBuilder;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.net.WifiSettingFragment;
import net.jalrotro.commander.model.response.BaseResponse;

public class WifiSaveCallback extends ResponseCallback{
    /**
     * The fragment argument is not kept, since neither toast needs it.
     */
    public WifiSaveCallback(WifiSettingFragment fragment) {

    }

    @Override
    public void onSuccess(Object t) {
        BaseResponse response = (BaseResponse)t;
        TextBuilder.showToast(R.string.set_success, MyApp.getAppContext(), 0);
    }

    @Override
    public void showResult(BaseResponse baseResponse) {
        ToastUtil.showToast(MyApp.getAppContext(), MyApp.getAppContext().getString(R.string.set_fail), 0);
    }

}
