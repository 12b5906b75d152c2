/*
 * Reports the outcome of an Ethernet setting request with a toast. onSuccess shows
 * set_success_refresh and showResult shows set_fail, with the text read through the fragment and
 * shown on the application context.
 */
package app.remote.callback.net;

import app.log.ToastUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.net.EthSettingFragment;
import net.jalrotro.commander.model.response.BaseResponse;

public class EthSetRefreshCallback extends ResponseCallback{

    public final EthSettingFragment fragment;

    public EthSetRefreshCallback(EthSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object t) {
        BaseResponse response = (BaseResponse)t;
        // The reply is cast but not read, so every call to onSuccess gives the same message.
        ToastUtil.showToast(MyApp.getAppContext(), fragment.getString(R.string.set_success_refresh), 0);
    }

    @Override
    public void showResult(BaseResponse baseResponse) {
        ToastUtil.showToast(MyApp.getAppContext(), fragment.getString(R.string.set_fail), 0);
    }

}
