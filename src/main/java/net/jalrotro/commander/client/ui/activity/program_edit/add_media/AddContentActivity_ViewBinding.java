/*
 * Looks up the toolbar, tab strip and pager by id in the inflated view and assigns them to the
 * activity's fields. findRequiredViewAsType fails if a view is absent or has the wrong type.
 * unbind does nothing, so the fields keep their views.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.add_media;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.jalrotro.commander.client.R;

public class AddContentActivity_ViewBinding implements Unbinder {

    public AddContentActivity_ViewBinding(AddContentActivity target, View view) {
        target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(view, R.id.window_detail_edit_view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
    }
}
