package net.jalrotro.commander.client.ui.activity.remote;

import android.view.View;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.widget.MyViewpager;

public class DeviceInfoActivity_ViewBinding implements Unbinder{
    public DeviceInfoActivity_ViewBinding(
            final DeviceInfoActivity target, View source) {
        // Both IDs must exist in the layout bound here, or these lookups fail when the activity
        // binds.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.window_detail_edit_view_pager, "field 'mViewPager'", MyViewpager.class);
    }

    @Override
    public void unbind() {
    }
}
