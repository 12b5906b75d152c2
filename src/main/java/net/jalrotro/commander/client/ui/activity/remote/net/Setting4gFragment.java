/*
 * Shows the 4G state of the device that SessionManager2 holds when the fragment is constructed;
 * initView requests that state and hands the fragment to Setting4gStateCallback.
 */
package net.jalrotro.commander.client.ui.activity.remote.net;

import android.view.View;
import android.widget.TextView;

import app.net.api.DeviceApi;
import app.remote.callback.net.Setting4gStateCallback;
import app.ui.pager.LazyFragment;
import app.core.client.ui.session.SessionManager2;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.model.othermodel.Device;

public class Setting4gFragment extends LazyFragment  {

    /**
     * Assigned by Setting4gFragment_ViewBinding.
     */
    public TextView tv_4g_state;

    public Device device;

    public Setting4gFragment(){
        this.device = SessionManager2.getInstance().device;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting_4g;
    }

    @Override
    public void initView(View view) {
        DeviceApi.settingApi(device.getIp()).get4gState().enqueue(new Setting4gStateCallback(Setting4gFragment.this));
    }
}
