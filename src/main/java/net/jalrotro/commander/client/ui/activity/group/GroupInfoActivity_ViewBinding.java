/*
 * Assigns GroupInfoActivity's tab layout and view pager from the inflated layout; both lookups are
 * required, so a missing id fails when binding.
 */
package net.jalrotro.commander.client.ui.activity.group;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.widget.MyViewpager;

public class GroupInfoActivity_ViewBinding implements Unbinder {
  public GroupInfoActivity_ViewBinding(GroupInfoActivity target, View source) {
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.window_detail_edit_view_pager, "field 'mViewPager'", MyViewpager.class);
  }

  /**
   * Unbinding releases nothing.
   */
  @Override
  public void unbind() {
  }
}
