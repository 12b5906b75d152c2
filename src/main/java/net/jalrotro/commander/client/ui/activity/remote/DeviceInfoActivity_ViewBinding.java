package net.jalrotro.commander.client.ui.activity.remote;

import android.view.View;

import b.b.d_2;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.widget.MyViewpager;

public class DeviceInfoActivity_ViewBinding implements Unbinder{
    public DeviceInfoActivity_ViewBinding(
            final DeviceInfoActivity target, View source) {
        // Both IDs must exist in the layout bound here, or these lookups fail when the activity
        // binds.
        target.mTabLayout = d_2.b(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = d_2.b(source, R.id.window_detail_edit_view_pager, "field 'mViewPager'", MyViewpager.class);
    }
}
