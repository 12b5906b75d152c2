/*
 * Reports the outcome of an Ethernet setting request as a toast. Unlike the refresh variants,
 * onSuccess shows plain set_success, and showResult shows set_fail.
 */
package app.remote.callback.net;

import app.log.ToastUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.net.EthSettingFragment;
import net.jalrotro.commander.model.response.BaseResponse;

public class EthSetSuccessCallback extends ResponseCallback{
    public final EthSettingFragment fragment;

    public EthSetSuccessCallback(EthSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object t) {
        BaseResponse response = (BaseResponse)t;
        // The cast reply is not inspected, so the success toast appears for any object delivered
        // here, whatever its code.
        ToastUtil.showToast(MyApp.getAppContext(), fragment.getString(R.string.set_success), 0);
    }

    @Override
    public void showResult(BaseResponse baseResponse) {
        ToastUtil.showToast(MyApp.getAppContext(), fragment.getString(R.string.set_fail), 0);
    }

}
