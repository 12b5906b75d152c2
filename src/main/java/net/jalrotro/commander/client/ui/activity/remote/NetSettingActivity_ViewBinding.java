/*
 * Fills NetSettingActivity's toolbar, tab layout and view pager fields from the layout. Each
 * lookup throws when its id is missing, and unbind releases nothing.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.jalrotro.commander.client.R;

public class NetSettingActivity_ViewBinding implements Unbinder {
    public NetSettingActivity_ViewBinding(final NetSettingActivity target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);

        target.tb_net = Utils.findRequiredViewAsType(source, R.id.tb_net, "field 'tb_net'", TabLayout.class);

        target.vp_net = Utils.findRequiredViewAsType(source, R.id.vp_net, "field 'vp_net'", ViewPager.class);

    }

    @Override
    public void unbind() {
    }
}
