/*
 * Applies a loaded integer setting to KaresSettingActivity's radio group: 1 checks rb_kares, and
 * any other value checks rb_haikang. The success path and showResult both end by setting
 * checkListenerEnabled to true.
 */
package app.device.callback;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.KaresSettingActivity;
import net.jalrotro.commander.model.response.BaseResponse;

public class KaresSettingLoadCallback extends ResponseCallback {
    public final KaresSettingActivity activity;

    public KaresSettingLoadCallback(KaresSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showResult(BaseResponse response) {
        activity.checkListenerEnabled = true;
    }

    @Override
    public void onSuccess(Object obj) {
        BaseResponse<Integer> response = (BaseResponse<Integer>) obj;
        // getData() returns an Integer that is unboxed for the comparison, so a null payload
        // throws NullPointerException; 0 and 2 both select rb_haikang.
        if (response.getData() == 1) {
            activity.rg_kares.check(R.id.rb_kares);
        } else {
            activity.rg_kares.check(R.id.rb_haikang);
        }
        activity.checkListenerEnabled = true;
    }

}
