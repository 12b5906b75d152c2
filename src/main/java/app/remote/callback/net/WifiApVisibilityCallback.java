/*
 * Applies a hotspot visibility change to the fragment. On a 200 reply it shows set_success and
 * shows or hides the ll_wifi_ap block according to the visible flag given at construction.
 */
package app.remote.callback.net;

import android.view.View;

import app.log.ToastUtil;
import app.net.ResponseCallback;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.remote.net.WifiApSettingFragment;
import net.jalrotro.commander.model.response.BaseResponse;

public class WifiApVisibilityCallback extends ResponseCallback{
    public final WifiApSettingFragment fragment;
    /**
     * The visibility this request asked for, which decides between VISIBLE and GONE.
     */
    public final boolean visible;

    public WifiApVisibilityCallback(WifiApSettingFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void onSuccess(Object t) {
        BaseResponse response = (BaseResponse)t;
        // Other codes produce neither a toast nor a layout change.
        if (response.getCode() == 200) {
            ToastUtil.showToast(fragment.context, fragment.getString(R.string.set_success), 0);
            if (visible) {
                fragment.ll_wifi_ap.setVisibility(View.VISIBLE);
            } else {
                fragment.ll_wifi_ap.setVisibility(View.GONE);
            }
        }
    }
}
