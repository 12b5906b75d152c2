/*
 * Binds the activity's views by id before initViews uses them: the toolbar, four bulk buttons, the
 * px30 container, and three lists built in the fixed order of their ids. findRequiredView and
 * findRequiredViewAsType look up each id under the given root and cast it, failing with the quoted
 * field name in the message when the view is absent. The order inside each list sets the index the
 * activity uses, so switch_1 drives bit 0 of the relay mask and iv_9 renames the first px30
 * switch.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import net.jalrotro.commander.client.R;

public class MultiSettingActivity_ViewBinding implements Unbinder {
    public MultiSettingActivity_ViewBinding(MultiSettingActivity multiSettingActivity, View view) {
        multiSettingActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        multiSettingActivity.cb_all_open = Utils.findRequiredViewAsType(view, R.id.cb_all_open, "field 'cb_all_open'", Button.class);
        multiSettingActivity.cb_all_close = Utils.findRequiredViewAsType(view, R.id.cb_all_close, "field 'cb_all_close'", Button.class);
        multiSettingActivity.cb_px30_all_open = Utils.findRequiredViewAsType(view, R.id.cb_px30_all_open, "field 'cb_px30_all_open'", Button.class);
        multiSettingActivity.cb_px30_all_close = Utils.findRequiredViewAsType(view, R.id.cb_px30_all_close, "field 'cb_px30_all_close'", Button.class);
        // Kept as a plain View because the activity only changes its visibility.
        multiSettingActivity.ll_px30 = Utils.findRequiredView(view, R.id.ll_px30, "field 'll_px30'");

        // Eight relay switches, matching the eight relayStates slots and the eight bits of a byte.
        // Every lookup is required, so listFilteringNull has no null to drop and the list keeps
        // all eight.
        multiSettingActivity.listSwitch = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(view, R.id.switch_1, "field 'listSwitch'", SwitchCompat.class),
                Utils.findRequiredViewAsType(view, R.id.switch_2, "field 'listSwitch'", SwitchCompat.class),
                Utils.findRequiredViewAsType(view, R.id.switch_3, "field 'listSwitch'", SwitchCompat.class),
                Utils.findRequiredViewAsType(view, R.id.switch_4, "field 'listSwitch'", SwitchCompat.class),
                Utils.findRequiredViewAsType(view, R.id.switch_5, "field 'listSwitch'", SwitchCompat.class),
                Utils.findRequiredViewAsType(view, R.id.switch_6, "field 'listSwitch'", SwitchCompat.class),
                Utils.findRequiredViewAsType(view, R.id.switch_7, "field 'listSwitch'", SwitchCompat.class),
                Utils.findRequiredViewAsType(view, R.id.switch_8, "field 'listSwitch'", SwitchCompat.class));

        // Only three px30 switches, at positions 0 to 2 of px30States.
        multiSettingActivity.px30ListSwitch = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(view, R.id.switch_9, "field 'px30ListSwitch'", SwitchCompat.class),
                Utils.findRequiredViewAsType(view, R.id.switch_10, "field 'px30ListSwitch'", SwitchCompat.class),
                Utils.findRequiredViewAsType(view, R.id.switch_11, "field 'px30ListSwitch'", SwitchCompat.class));

        // Eleven icons: iv_1 to iv_8 are relays at indexes 0 to 7, and iv_9 to iv_11 reach px30
        // switches 0 to 2 through index - 8 in RenameInputCallback.
        multiSettingActivity.listImage = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(view, R.id.iv_1, "field 'listImage'", ImageView.class),
                Utils.findRequiredViewAsType(view, R.id.iv_2, "field 'listImage'", ImageView.class),
                Utils.findRequiredViewAsType(view, R.id.iv_3, "field 'listImage'", ImageView.class),
                Utils.findRequiredViewAsType(view, R.id.iv_4, "field 'listImage'", ImageView.class),
                Utils.findRequiredViewAsType(view, R.id.iv_5, "field 'listImage'", ImageView.class),
                Utils.findRequiredViewAsType(view, R.id.iv_6, "field 'listImage'", ImageView.class),
                Utils.findRequiredViewAsType(view, R.id.iv_7, "field 'listImage'", ImageView.class),
                Utils.findRequiredViewAsType(view, R.id.iv_8, "field 'listImage'", ImageView.class),
                Utils.findRequiredViewAsType(view, R.id.iv_9, "field 'listImage'", ImageView.class),
                Utils.findRequiredViewAsType(view, R.id.iv_10, "field 'listImage'", ImageView.class),
                Utils.findRequiredViewAsType(view, R.id.iv_11, "field 'listImage'", ImageView.class));
    }

    @Override
    public void unbind() {
        // The bound views are left in place
    }

}
