/*
 * Turns the reply to an Ethernet apply request into a toast. onSuccess shows the
 * set_success_refresh text and showResult shows set_fail, both read through the fragment's
 * getString and shown on the application context.
 */
package app.remote.callback.net;

import app.log.ToastUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.net.EthSettingFragment;
import net.jalrotro.commander.model.response.BaseResponse;

public class EthApplyRefreshCallback extends ResponseCallback{

    public final EthSettingFragment fragment;

    public EthApplyRefreshCallback(EthSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object t) {
        BaseResponse response = (BaseResponse)t;
        // The cast reply is not inspected, so any object reaching onSuccess yields the same toast.
        ToastUtil.showToast(MyApp.getAppContext(), fragment.getString(R.string.set_success_refresh), 0);
    }

    @Override
    public void showResult(BaseResponse baseResponse) {
        ToastUtil.showToast(MyApp.getAppContext(), fragment.getString(R.string.set_fail), 0);
    }

}
