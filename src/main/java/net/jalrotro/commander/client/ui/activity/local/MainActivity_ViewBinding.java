/*
 * Assigns MainActivity's tab layout and view pager from the root view by resource id.
 * findRequiredViewAsType fails, naming the field, when a view is missing or has the wrong type;
 * unbind clears nothing.
 */
package net.jalrotro.commander.client.ui.activity.local;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import net.jalrotro.commander.client.R;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity_ViewBinding(MainActivity target, View source) {
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.window_detail_edit_view_pager, "field 'mViewPager'", ViewPager.class);

  }

  @Override
  public void unbind() {

  }
}
