/*
 * Selection handler that, for any choice, hides the fragment's bt_manager view and shows
 * view_bottom; it sends no request itself.
 */
package app.device.callback;

import android.view.View;

import app.common.ResultCallback;

import net.jalrotro.commander.client.ui.activity.remote.DeviceScreenSettingFragment;

public class ScreenSettingAction extends ResultCallback {
    public final DeviceScreenSettingFragment fragment;

    public ScreenSettingAction(DeviceScreenSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectItems(String... labels) {
        // GONE also frees the space bt_manager took in the layout, unlike INVISIBLE.
        fragment.bt_manager.setVisibility(View.GONE);
        fragment.view_bottom.setVisibility(View.VISIBLE);
    }
}
