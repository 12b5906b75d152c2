/*
 * Wires the relay settings screen's views into fields of the activity passed in. The constructor
 * looks up each view by resource id under the given root view and assigns it, gathering numbered
 * ids into ordered lists of switches and images. After the constructor returns, the activity's
 * fields hold every view it names.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import net.jalrotro.commander.client.R;

public class RelaySettingActivity_ViewBinding implements Unbinder {
    /**
     * All lookups run in the constructor, so the root view must already contain the inflated
     * layout. A required lookup throws if an id is absent, and the quoted field name is used only
     * in that error message.
     */
    public RelaySettingActivity_ViewBinding(RelaySettingActivity relaySettingActivity, View view) {
        relaySettingActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        relaySettingActivity.switch_13 = Utils.findRequiredViewAsType(view, R.id.switch_13, "field 'switch_13'", SwitchCompat.class);
        relaySettingActivity.cb_all_open = Utils.findRequiredViewAsType(view, R.id.cb_all_open, "field 'cb_all_open'", Button.class);
        relaySettingActivity.cb_all_close = Utils.findRequiredViewAsType(view, R.id.cb_all_close, "field 'cb_all_close'", Button.class);
        relaySettingActivity.cb_px30_all_open = Utils.findRequiredViewAsType(view, R.id.cb_px30_all_open, "field 'cb_px30_all_open'", Button.class);
        relaySettingActivity.cb_px30_all_close = Utils.findRequiredViewAsType(view, R.id.cb_px30_all_close, "field 'cb_px30_all_close'", Button.class);
        // Looked up without a type argument, so the field receives the view as a plain View.
        relaySettingActivity.ll_px30 = Utils.findRequiredView(view, R.id.ll_px30, "field 'll_px30'");
        // List order follows switch_1 to switch_8, so index 0 is switch_1. listFilteringNull drops
        // nulls, but required lookups throw instead of returning null, so the list always holds
        // eight switches.
        relaySettingActivity.listSwitch = Utils.listFilteringNull(Utils.findRequiredViewAsType(view, R.id.switch_1, "field 'listSwitch'", SwitchCompat.class), Utils.findRequiredViewAsType(view, R.id.switch_2, "field 'listSwitch'", SwitchCompat.class), Utils.findRequiredViewAsType(view, R.id.switch_3, "field 'listSwitch'", SwitchCompat.class), Utils.findRequiredViewAsType(view, R.id.switch_4, "field 'listSwitch'", SwitchCompat.class), Utils.findRequiredViewAsType(view, R.id.switch_5, "field 'listSwitch'", SwitchCompat.class), Utils.findRequiredViewAsType(view, R.id.switch_6, "field 'listSwitch'", SwitchCompat.class), Utils.findRequiredViewAsType(view, R.id.switch_7, "field 'listSwitch'", SwitchCompat.class), Utils.findRequiredViewAsType(view, R.id.switch_8, "field 'listSwitch'", SwitchCompat.class));
        // switch_9 to switch_11 form a separate three-entry list, with index 0 being switch_9.
        // switch_13 is bound on its own above.
        relaySettingActivity.px30ListSwitch = Utils.listFilteringNull(Utils.findRequiredViewAsType(view, R.id.switch_9, "field 'px30ListSwitch'", SwitchCompat.class), Utils.findRequiredViewAsType(view, R.id.switch_10, "field 'px30ListSwitch'", SwitchCompat.class), Utils.findRequiredViewAsType(view, R.id.switch_11, "field 'px30ListSwitch'", SwitchCompat.class));
        // One list covers iv_1 to iv_11 in order, so index 8 is iv_9, matching by number the first
        // switch of the second list.
        relaySettingActivity.listImage = Utils.listFilteringNull(Utils.findRequiredViewAsType(view, R.id.iv_1, "field 'listImage'", ImageView.class), Utils.findRequiredViewAsType(view, R.id.iv_2, "field 'listImage'", ImageView.class), Utils.findRequiredViewAsType(view, R.id.iv_3, "field 'listImage'", ImageView.class), Utils.findRequiredViewAsType(view, R.id.iv_4, "field 'listImage'", ImageView.class), Utils.findRequiredViewAsType(view, R.id.iv_5, "field 'listImage'", ImageView.class), Utils.findRequiredViewAsType(view, R.id.iv_6, "field 'listImage'", ImageView.class), Utils.findRequiredViewAsType(view, R.id.iv_7, "field 'listImage'", ImageView.class), Utils.findRequiredViewAsType(view, R.id.iv_8, "field 'listImage'", ImageView.class), Utils.findRequiredViewAsType(view, R.id.iv_9, "field 'listImage'", ImageView.class), Utils.findRequiredViewAsType(view, R.id.iv_10, "field 'listImage'", ImageView.class), Utils.findRequiredViewAsType(view, R.id.iv_11, "field 'listImage'", ImageView.class));
    }

    /**
     * Nothing is released here; the fields set by the constructor stay assigned.
     */
    @Override
    public void unbind() {
    }
}
